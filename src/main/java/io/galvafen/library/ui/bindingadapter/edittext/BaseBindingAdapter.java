package io.galvafen.library.ui.bindingadapter.edittext;

import android.widget.EditText;

/**
 * EditText attributes the bindings set.
 */
public class BaseBindingAdapter {

    /**
     * An enabled field shows its underline; a disabled one shows none.
     */
    public static void setEditTextBackground(EditText editText, boolean enabled) {
        editText.setEnabled(enabled);
        // 255 draws the background fully and 0 hides it. getBackground() must not be null.
        editText.getBackground().setAlpha(enabled ? 255 : 0);
    }
}
