/*
 * Caches Typefaces by name so each font file is loaded from assets once; for example, "Roboto"
 * loads fonts/Roboto.ttf. Lookups and loads run under a lock on the map, so concurrent first calls
 * for one name create only one Typeface.
 */
package support;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class FontCache {
    private static final SimpleArrayMap<String, Typeface> typefaceCache =
            new SimpleArrayMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String typefaceName) {
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(typefaceName)) {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), String.format("fonts/%s.ttf", typefaceName));
                typefaceCache.put(typefaceName, typeface);
                return typeface;
            }

            return typefaceCache.get(typefaceName);
        }
    }
}
