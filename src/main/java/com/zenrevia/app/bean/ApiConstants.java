/*
 * Holds endpoint strings for network calls. Most entries are paths relative to some base address,
 * grouped by prefix: auth, devices, check_lists, goods_cates, faqDoc and history. Three are full
 * absolute URLs for public weather, reverse-geocoding and translation services. Callers join the
 * relative paths to a base address themselves; nothing here builds or checks a URL.
 */
package com.zenrevia.app.bean;

public class ApiConstants {
    public static final String AUTH_SIGNIN = "auth/signin";
    /**
     * These three absolute URLs, unlike the relative paths around them, are meant to be used as
     * they are and not prefixed with a base address; the first two use plain HTTP.
     */
    public static final String WEATHER = "http://api.openweathermap.org/data/2.5/weather";
    public static final String ADDRESS = "http://nominatim.openstreetmap.org/reverse";
    public static final String TRANSLATE = "https://translate.googleapis.com/translate_a/single";

    public static final String AUTH_DEL_USER = "auth/del-user";
    public static final String AUTH_SENDEMAIL = "auth/sendemail";
    public static final String AUTH_VALIDEMAIL = "auth/validemail";
    public static final String AUTH_REGISTER = "auth/register";
    public static final String AUTH_UPDATE_LOGIN = "auth/update-login-info";
    public static final String AUTH_SAVEPSD = "auth/savepsd";
    public static final String AUTH_MODIFYPWD = "auth/modifypwd";

    public static final String DEVICE_LIST = "devices/service";
    public static final String DEVICE_CHECK = "devices/exists";
    public static final String DEVICE_ADD = "devices/add";
    public static final String DEVICE_MODIFY = "devices/modify";
    public static final String DEVICE_DELETE = "devices/del";

    public static final String CHECK_LISTS = "check_lists/check-list";
    public static final String CHECK_LISTS_SHOW = "check_lists/show";
    public static final String CHECK_LISTS_SHOWNOW = "check_lists/shownow";
    public static final String CHECK_LISTS_EDIT = "check_lists/edit";
    public static final String CHECK_LISTS_DEL = "check_lists/del";

    public static final String GOODS_CATES_GOODS = "goods_cates/goods";

    public static final String CONTACT_EMAIL = "faqDoc/email";
    public static final String FAQDOC = "faqDoc";

    public static final String COMMON_HISTORY = "history";

}
