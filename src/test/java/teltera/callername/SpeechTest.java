/*
 * Runs SpeachService directly through a Robolectric service controller. The tests check what its
 * text-to-speech engine was asked to say, how it sets and restores stream volumes, and how a shake
 * or a stop command ends speech. Messages go in as the "msg" extra of start commands. Results are
 * read from the shadow engine's spoken list, the AudioManager, the sensor manager's listeners and
 * the static speaking flag.
 */
package teltera.callername;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.settings.MaskedContactsDb;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first send and reused after it, so every message reaches the same service and
     * engine.
     */
    ServiceController<SpeachService> controller;
    SpeachService service;

    @Before
    public void notSpeaking() {
        // The flag is static and outlives a test's app.
        SpeachService.speaking = false;
    }

    /** Starts the service with the msg, as the screens do. */
    void send(String msg) {
        Intent intent = new Intent(app, SpeachService.class).putExtra("msg", msg);
        if (controller == null) {
            controller = Robolectric.buildService(SpeachService.class, intent).create();
            service = controller.get();
        }
        // withIntent changes the intent the controller delivers. The service itself is created
        // only once, on the first send.
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** What the engine was asked to say, once it holds the count or five seconds have passed. */
    List<String> spoken(int count) throws InterruptedException {
        // Polls because the engine is fed off the test thread. A short list is still returned, so
        // the caller's assert reports the shortfall.
        for (int i = 0; i < 100 && shadowOf(service.tts).getSpokenTextList().size() < count; i++)
            Thread.sleep(50);
        return shadowOf(service.tts).getSpokenTextList();
    }

    ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void testSaysTheTextOnceEvenOnAJustRebuiltEngine() throws Exception {
        send("start");
        // Marked dirty between start and test, so the service is expected to rebuild its engine
        // first, yet the text must be said once, not twice.
        App.editor.putBoolean("DIRTY_SETTINGS", true).commit();
        send("test hello");
        assertEquals(Arrays.asList("hello"), spoken(1));
        assertTrue(SpeachService.speaking);
        // speaking stays true after the text is queued and is expected to turn false only once the
        // main looper runs.
        AppDriver.idle();
        assertFalse(SpeachService.speaking);
    }

    @Test
    public void callerIsSaidRepeatCountTimesByNicknameAndOtherCommandsWait() throws Exception {
        // The nickname Boss is expected to replace the full name and to be said
        // NUMBER_OF_REPEATING times.
        new MaskedContactsDb(app).insertContact("7", "Sam Smith", "Boss");
        App.editor.putInt("NUMBER_OF_REPEATING", 3).commit();
        send("Sam Smith");
        assertEquals(Arrays.asList("Boss", "Boss", "Boss"), spoken(3));
        // A second caller arriving now must add nothing; after idle and a 200 ms pause the list
        // still holds three entries.
        send("Someone else");
        AppDriver.idle();
        assertFalse(SpeachService.speaking);
        Thread.sleep(200);
        assertEquals(3, spoken(3).size());
    }

    @Test
    public void stopRestoresTheLevelsAndUnregistersTheSensor() throws Exception {
        // LOWER_VOLUME is expected to set music to SPEECH_LEVEL and ring to
        // DURING_SPEAK_RINGTONE_LEVEL while speaking. The two keys ending in 2 hold the levels
        // that stop puts back: 6 for music and 5 for ring.
        App.editor.putBoolean("LOWER_VOLUME", true).putInt("SPEECH_LEVEL", 3)
                .putInt("DURING_SPEAK_RINGTONE_LEVEL", 2).putInt("PHONE_MEDIA_LEVEL2", 6)
                .putInt("PHONE_RING_LEVEL2", 5).putBoolean("SHAKE_SILENT", true).commit();
        // An accelerometer is added so that SHAKE_SILENT has a sensor to listen to.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        send("Sam");
        spoken(1);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(sensors().hasListener(service));

        send("stop");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(sensors().hasListener(service));
        // isStopped is the shadow engine's record that stop was called on it.
        assertTrue(shadowOf(service.tts).isStopped());
        assertFalse(SpeachService.speaking);
    }

    @Test
    public void onlyAShakePastTheThresholdStopsSpeech() throws Exception {
        App.editor.putBoolean("SHAKE_SILENT", true).commit();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(accelerometer);
        send("Sam");
        spoken(1);
        for (float z : new float[] {9.8f, 10.5f}) // the first reading, then a change of 7 %
            sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
        assertTrue(SpeachService.speaking);
        // 13.5 is about 29 % above the previous 10.5 and 38 % above the first 9.8, which is
        // expected to cross the threshold and end speech.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 13.5f}).build());
        assertFalse(SpeachService.speaking);
    }

    @Test
    public void arabicNamesAreSaidInEnglish() throws Exception {
        send("test أحمد سمير");
        // The Arabic text is expected to be spoken as this Latin string, without the "test "
        // prefix.
        assertEquals(Arrays.asList("Ahmed smyr"), spoken(1));
    }

    @Test
    public void aStopDuringTheWaitBeforeTalkingSaysNothing() throws Exception {
        // TIME_BEFORE_TALKING delays speech, and the stop sent after 300 ms is meant to land
        // inside that delay. Nothing may be spoken even after the full poll.
        App.editor.putInt("TIME_BEFORE_TALKING", 1).commit();
        send("Sam");
        Thread.sleep(300);
        send("stop");
        assertTrue(spoken(1).isEmpty());
    }
}
