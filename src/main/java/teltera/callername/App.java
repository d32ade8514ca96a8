/*
 * onCreate fills the static fields in a fixed order: preferences and editor first, then the log,
 * the config and last the locale manager, whose applyLocale reads prefs. Screens and the service
 * read these statics directly, so they must not be used before onCreate has run.
 */
package teltera.callername;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

import app.settings.AppConfig;
import logging.AppLog;

/**
 * Sets up the shared preferences, their one shared editor, the event log, the locale manager and
 * the app's config before any screen or the service runs.
 */
public class App extends Application {

    /** One SharedPreferences under both names the screens use. */
    public static SharedPreferences preferences, prefs;
    /**
     * One editor for the whole app: edits staged on it by one screen are written by whichever
     * commit comes next.
     */
    public static SharedPreferences.Editor editor;
    public static AppLog eventLog;
    public static LocaleManager manager;
    public static AppConfig config;
    /**
     * Starts true; the settings checkbox can switch it off.
     */
    public static boolean sendAnalytics = true;
    public static boolean canInstallMoreSounds = true;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        eventLog = new AppLog();
        // AppConfig sets AppLog.tag, which the log writes under.
        config = new AppConfig(this);
        manager = new LocaleManager(this);
        manager.applyLocale();
    }

    /**
     * Puts the interface language stored under spInterfaceLangauge on the app's resources: "no"
     * is the device's own language, "en" or "ar" that language.
     */
    public static class LocaleManager {
        public final Context context;
        public final Locale deviceLocale;

        public LocaleManager(Context context) {
            this.context = context;
            // Taken once from the system resources, which the app's locale change does not touch,
            // so "no" can restore it.
            deviceLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }

        public void applyLocale() {
            String code = prefs.getString(context.getString(R.string.spInterfaceLangauge), "no");
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // A code such as "ar" becomes new Locale("ar"). The configuration is changed in place
            // and then pushed back to the resources.
            configuration.setLocale(code.equals("no") ? deviceLocale : new Locale(code));
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
