package support;

import com.echolac.app.R;

/**
 * Colour resource ids the support helpers fall back to.
 */
public class ColorIds {
    /**
     * A resource id, not a colour. Resolve it with ContextCompat.getColor.
     */
    public static final int accentColor = R.color.colorAccent;
}
