/*
 * Row view model for the empty-inventory placeholder. On attach it fills the title and subtitle
 * with localized strings from AppContext. Clicks are forwarded to an Action1 supplied through a
 * setter that returns this for chaining.
 */
package weather;

import android.content.Context;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;

import app.databinding.TextPairBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action1;

public class ActionViewModel extends BaseViewModel<ViewInterface<TextPairBinding>> {

    private Action1<View> onClickListener = null;

    public ActionViewModel setOnClickListener(Action1<View> onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public Action1<View> getOnClickListener() {
        return onClickListener;
    }

    public void performClick(View view) {
        // setOnClickListener must be called first; with a null listener this throws
        // NullPointerException.
        onClickListener.call(view);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_empty_inventory;
    }

    @Override
    public void onViewAttached(View view) {
        // Strings come from AppContext's localized context, not from the attached view's context.
        Context context = AppContext.getInstance().getLocalizedContext();
        getView().getBinding().titleText.setText(context.getString(R.string.inventory_add));
        getView().getBinding().subtitleText.setText(context.getString(R.string.inventory_empty));
    }
}
