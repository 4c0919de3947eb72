/*
 * Static helpers shared across screens. They cache values as JSON strings in Config and keep an
 * in-memory list of Check items. They also build localized labels for the alarm distance, the app
 * language and the weekday, and shrink a font size until a string fits a width. Labels are looked
 * up through AppContext's localized context.
 */
package app.notify;

import android.content.Context;
import android.graphics.Paint;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.model.Check;

import io.galvafen.library.Config;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.gson.Gsons;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CheckListHelper {
    /**
     * Shared list that getChecks fills lazily; setChecks can swap in another list or null.
     */
    private static List<Check> checks;

    /**
     * Returns null when the key is absent or holds an empty string. Otherwise the stored JSON is
     * parsed into cls.
     */
    public static <T> T readCache(String key, Class<T> cls) {
        String cached = Config.getString(key);
        if (Strings.isNotEmpty(cached)) {
            return Gsons.fromJson(cached, cls);
        } else {
            return null;
        }
    }

    /**
     * Never returns null: a missing list, including one cleared by setChecks(null), becomes a new
     * empty list that is kept for later calls.
     */
    public static List<Check> getChecks() {
        if (checks == null) {
            checks = new ArrayList<>();
        }
        return checks;
    }

    public static String getDistanceLabel() {
        int distance = AppContext.getInstance().getMaxDistance();
        Context context = AppContext.getInstance().getLocalizedContext();
        // -1 means the alarm is switched off
        if (distance == -1) {
            return context.getString(R.string.alarm_shut_off);
        }
        // Only 2 and 4 have their own labels; any other value except -1, such as 0 or 3, shows as
        // far.
        if (distance == 2) {
            return context.getString(R.string.near);
        }
        if (distance == 4) {
            return context.getString(R.string.mid);
        }
        return context.getString(R.string.far);
    }

    /**
     * A size of exactly 20 uses the carry text. Every other size uses the check text.
     */
    public static String getLanguageCheckText(String name, int size) {
        // size is passed to the format string as text. For example, size 10 gives the check text
        // with arguments (name, "10").
        if (size != 20)
            return AppContext.getInstance().getLocalizedContext().getString(R.string.check_langage_name, name, size + "");
        return AppContext.getInstance().getLocalizedContext().getString(R.string.carry_langage_name, name, size + "");

    }

    /**
     * Counts down one step at a time from maxTextSize and stops at the first size whose width fits
     * widthLimit, or at minTextSize. Measurement uses a default Paint, so only the size varies.
     * Null text is measured as empty, which returns maxTextSize. If maxTextSize is already at or
     * below minTextSize, it is returned unchanged.
     */
    public static int fitTextSize(int maxTextSize, int minTextSize, String text, int widthLimit) {
        int textSize = maxTextSize;
        Paint paint = new Paint();
        if (text == null) {
            text = "";
        }

        for (; ; ) {
            paint.setTextSize(textSize);
            if (textSize > minTextSize && paint.measureText(text) > widthLimit) {
                textSize--;
            } else {
                break;
            }
        }
        return textSize;
    }

    /**
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7 whatever day the locale's week starts on, so
     * Monday maps to index 0 and Sunday to index 6 of the Monday-first array. The
     * array needs seven entries.
     */
    public static String getWeekName(Context context) {
        // The system language, when set, picks the locale. Example: Wednesday is DAY_OF_WEEK 4,
        // day becomes 3, and array index 2 is read.
        Calendar calendar = Calendar.getInstance(Strings.isNotEmpty(AppContext.getInstance().getSystemLanguage()) ? new Locale(AppContext.getInstance().getSystemLanguage()) : Locale.getDefault());
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        int day = day_of_week - 1;
        if (day == 0) {
            day = 7;
        }
        return context.getResources().getStringArray(R.array.week_number)[day - 1];
    }

    public static String getLanguageName() {
        String language = AppContext.getInstance().getLanguage();
        int resId;
        // Any code other than the seven listed falls back to English. getLanguage must not return
        // null, because a switch on a null String throws NullPointerException.
        switch (language) {
            case "ar":
                resId = R.string.language_ar;
                break;
            case "es":
                resId = R.string.language_es;
                break;
            case "pt":
                resId = R.string.language_pt;
                break;
            case "de":
                resId = R.string.language_de;
                break;
            case "fr":
                resId = R.string.language_fr;
                break;
            case "ja":
                resId = R.string.language_ja;
                break;
            case "zh":
                resId = R.string.language_zh;
                break;
            default:
                resId = R.string.language_en;
                break;
        }

        return AppContext.getInstance().getLocalizedContext().getString(resId);
    }

    /**
     * Counterpart of readCache: stores data as a JSON string under cacheKey.
     */
    public static void saveCache(String cacheKey, Object data) {
        String jsoned = Gsons.toJson(data);
        Config.putString(cacheKey, jsoned);
    }

    public static void setChecks(List<Check> checks) {
        CheckListHelper.checks = checks;
    }
}
