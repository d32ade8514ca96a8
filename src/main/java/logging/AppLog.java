/*
 * Each event is written at info level as "type: action: details"; tag is static, so one value
 * serves every instance.
 */
package logging;

import android.util.Log;

/**
 * The app's event log: each event goes to android.util.Log under the tag the app's config sets.
 */
public class AppLog {
    public static String tag = "AppLog";

    public void log(String type, String action, String details) {
        Log.i(tag, type + ": " + action + ": " + details);
    }
}
