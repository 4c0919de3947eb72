package com.zenrevia.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zenrevia.app.bean.Constants;

import app.services.UserSession;

import io.galvafen.library.BaseApp;
import io.galvafen.library.Config;
import io.galvafen.utils.util.Strings;

import java.util.Arrays;
import java.util.Locale;

/**
 * The application: the process-wide Context, with the screens' language and the alarm distance
 * setting.
 */
public class AppContext extends BaseApp {
    /**
     * Config key of the chosen language. While it is empty, getLanguage follows the system
     * language.
     */
    private static final String LANGUAGE_KEY = "language";
    /**
     * The languages the app offers; a system language outside them starts the app in English.
     */
    private static final String[] LANGUAGES = {Constants.LANGUAGE_EN, Constants.LANGUAGE_ZH, Constants.LANGUAGE_FR,
            Constants.LANGUAGE_DE, Constants.LANGUAGE_AR, Constants.LANGUAGE_JA, Constants.LANGUAGE_ES, Constants.LANGUAGE_PT};

    /**
     * With lockOnly set, a connected trunk is sent the lock command instead of the bind query.
     */
    public static boolean lockOnly;

    private Context localizedContext;

    public static AppContext getInstance() {
        return (AppContext) me();
    }

    /**
     * A Context whose resources are in the chosen language; it is rebuilt when the language
     * changes.
     */
    public Context getLocalizedContext() {
        // Built on first use and reset by setLanguage, so the next read picks up the new language.
        if (localizedContext == null) {
            localizedContext = localize(this);
        }
        return localizedContext;
    }

    /**
     * The base context in the chosen language, so every screen started after a change shows it.
     */
    @Override
    public Context localize(Context base) {
        // Copies the configuration, so the base context's own configuration stays unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        // A bare language code, without a country.
        configuration.setLocale(new Locale(getLanguage()));
        return base.createConfigurationContext(configuration);
    }

    public Context getContext() {
        return getLocalizedContext();
    }

    public Context getAppContext() {
        return getLocalizedContext();
    }

    public Context getResourceContext() {
        return getLocalizedContext();
    }

    public Resources getAppResources() {
        return getLocalizedContext().getResources();
    }

    public String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLanguage() {
        String language = Config.getString(LANGUAGE_KEY);
        if (Strings.isEmpty(language)) {
            // A saved language is used even if it is not in LANGUAGES. Only the system language is
            // checked against the list.
            language = Arrays.asList(LANGUAGES).contains(getSystemLanguage()) ? getSystemLanguage() : Constants.LANGUAGE_EN;
        }
        return language;
    }

    public void setLanguage(String language) {
        Config.putString(LANGUAGE_KEY, language);
        // Cleared so the next getLocalizedContext rebuilds it. Contexts handed out earlier keep
        // the old language.
        localizedContext = null;
    }

    public boolean isChineseLanguage() {
        return Constants.LANGUAGE_ZH.equals(getLanguage());
    }

    /**
     * The weather shows the weather service's own (English) city name as it is.
     */
    public boolean isCityOverridden() {
        return Constants.LANGUAGE_EN.equals(getLanguage());
    }

    /**
     * The weather takes its city name from the location fix (whose names are Chinese); in the
     * other languages the weather service's name is translated.
     */
    public boolean isLocateEnabled() {
        return isChineseLanguage();
    }

    /**
     * The alarm distance: Constants.NEAR_VALUE, MID_VALUE or FAR_VALUE, or ALARM_SHUT_OFF (-1)
     * when the alarm is off. The callers read this one setting under several names.
     */
    public int getDistanceUnit() {
        String distance = Config.getString(Constants.MAX_DISTANCE_CONFIG_KEY);
        // parseInt throws on a non-numeric saved value. setDistanceUnit writes only int values.
        return Strings.isEmpty(distance) ? Constants.DEFAULT_MAX_DISTANCE : Integer.parseInt(distance);
    }

    public void setDistanceUnit(int distance) {
        Config.putString(Constants.MAX_DISTANCE_CONFIG_KEY, String.valueOf(distance));
    }

    public int getDistance() {
        return getDistanceUnit();
    }

    public int getMaxDistance() {
        return getDistanceUnit();
    }

    public int getAlertDistance() {
        return getDistanceUnit();
    }

    /**
     * Ends the signed-in session: the cached user and trunk list are cleared, so the next start
     * shows the welcome screen and the next account does not see this one's trunks.
     */
    public static void clearSession() {
        UserSession.getInstance().clearUser();
        Config.putString(Constants.TRUNK_INFO, null);
    }

    public static void onLogout() {
        clearSession();
    }
}
