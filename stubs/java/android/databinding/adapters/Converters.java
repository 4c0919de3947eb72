/*
 * Stand-in for the data binding adapters library of the 3.1 era (android.databinding.adapters),
 * which no registry serves. Written from the calls the project's binding classes make.
 */
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

/**
 * Conversions the binding expressions apply between attribute types.
 */
public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
