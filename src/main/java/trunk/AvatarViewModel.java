/*
 * Item model for the item_round_image layout, exposing a text string through an ObservableField
 * and an optional click listener.
 */
package trunk;

import android.databinding.ObservableField;
import android.view.View;

import com.echolac.app.R;

import app.databinding.ContentBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class AvatarViewModel extends BaseViewModel<ViewInterface<ContentBinding>> {

    /**
     * Observable, so setText() reaches any bound view without rebinding.
     */
    private ObservableField<String> text = new ObservableField<>();
    private View.OnClickListener clickListener = null;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_round_image;
    }

    @Override
    public void onViewAttached(View v) {

    }

    public ObservableField<String> getText() {
        return text;
    }

    public View.OnClickListener getClickListener() {
        // Null until setClickListener is called, so the item may have no click action.
        return null != clickListener ? clickListener : null;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setText(String text) {
        this.text.set(text);
    }
}
