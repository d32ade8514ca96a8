/*
 * The first test covers DatabaseHelper. prepareDatabase copies the dictionary into the files
 * directory once, and a known name gets its stored English form. An unknown name comes back in
 * Latin letters and is logged under AppLog.tag with an "UNKNOW WORD" message. The second test
 * checks Transliterator on its extra letter groups.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import logging.AppLog;
import transliteration.Transliterator;

@RunWith(RobolectricTestRunner.class)
public class NamesDictionaryTest {

    @Test
    public void firstPrepareCopiesTheDictionaryAndLaterOnesReuseIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File copy = new File(app.getFilesDir(), "assets/names");
        assertFalse(copy.exists());
        DatabaseHelper names = new DatabaseHelper(app);
        names.prepareDatabase();
        assertTrue(copy.exists());
        assertEquals("Mohamed", names.translateName("محمد"));
        assertEquals("smyr", names.translateName("سمير"));
        assertTrue(ShadowLog.getLogsForTag(AppLog.tag).stream()
                .anyMatch(log -> log.msg.contains("UNKNOW WORD") && log.msg.contains("smyr")));
        names.close();

        // A marker time: had the second prepare copied the file again, its modified time would no
        // longer be 1000.
        copy.setLastModified(1000);
        new DatabaseHelper(app).prepareDatabase();
        assertEquals(1000, copy.lastModified());
    }

    @Test
    public void transliterationCoversHamzaTaaMarbutaAlifMaqsuraAndPassesTheRest() {
        // The space and the digit 7 come through unchanged.
        assertEquals("fatma mstfa aiaa'ue 7", Transliterator.transliterate("فاطمة مصطفى أإآءؤئ 7"));
    }
}
