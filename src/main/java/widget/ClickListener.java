/*
 * Adapts View clicks to a callback that also receives a list position fixed at construction, so
 * one callback can serve many rows.
 */
package widget;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void onClick(int position, View view);
    }

    final ClickCallback callback;
    final int position;

    public ClickListener(ClickCallback callback, int position) {
        super();
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onClick(position, v);

    }
}
