package res;

import com.echolac.app.R;

/**
 * Dimensions of the io.galvafen.viewmodel module.
 */
public class Dimens {
    /**
     * Resource ids, not pixels. Resolve them with getDimensionPixelSize.
     */
    public static final int paddingLarge = R.dimen.paddingLarge;
    public static final int paddingNormal = R.dimen.paddingNormal;
}
