/*
 * Stand-in for MultiLanguages (com.hjq.language, not served by any registry): switches the app's
 * locale. The chosen locale (or none: follow the system) is kept in the stand-in's own
 * SharedPreferences; attach() wraps a base context in a Configuration with it, and setting or
 * clearing it also updates the running Application's resources and the default Locale.
 */
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS = "multilanguages_standin";
    private static final String KEY_LANGUAGE = "language_tag";

    private static Application sApplication;

    private MultiLanguages() {
    }

    /** Applies the saved locale to the application. */
    public static void init(Application application) {
        sApplication = application;
        applyToApplication(application, getAppLanguage(application));
    }

    /** Returns base wrapped with the saved locale's configuration, or base itself when none is saved. */
    public static Context attach(Context base) {
        Locale saved = savedLocale(base);
        if (saved == null || saved.equals(configLocale(base.getResources().getConfiguration()))) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        setLocale(config, saved);
        return base.createConfigurationContext(config);
    }

    /** Saves the locale and applies it to the application. */
    public static void setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        applyToApplication(context, locale);
    }

    /** Forgets the saved locale, so the app follows the system language again. */
    public static void clearAppLanguage(Context context) {
        prefs(context).edit().remove(KEY_LANGUAGE).apply();
        applyToApplication(context, getSystemLanguage());
    }

    /** The saved locale, or the system's when none is saved. */
    public static Locale getAppLanguage(Context context) {
        Locale saved = savedLocale(context);
        return saved != null ? saved : getSystemLanguage();
    }

    public static Locale getSystemLanguage() {
        return configLocale(Resources.getSystem().getConfiguration());
    }

    private static Locale savedLocale(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    @SuppressWarnings("deprecation")
    private static void applyToApplication(Context context, Locale locale) {
        Locale.setDefault(locale);
        Context app = sApplication != null ? sApplication : context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        Resources resources = app.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            config.setLocales(new LocaleList(locale));
        }
    }

    private static Locale configLocale(Configuration config) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
