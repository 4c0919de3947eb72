/*
 * List item for the item_add_trunk layout whose add listener opens BindActivity for a result with
 * request code 123, to be received by the hosting activity's onActivityResult.
 */
package trunk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.view.activity.BindActivity;

import app.databinding.ImageBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

public class AddIconViewModel extends BaseViewModel<AdapterInterface<ImageBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_add_trunk;
    }

    public View.OnClickListener getAddClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() must be an Activity; otherwise the cast throws ClassCastException.
                Intent intent = BindActivity.newIntent(getContext());
                ((Activity) getContext()).startActivityForResult(intent, 123);
            }
        };
    }

    @Override
    public void onViewAttached(View view) {

    }
}
