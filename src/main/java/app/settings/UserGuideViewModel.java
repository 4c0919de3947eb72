/*
 * Shows a user-guide list page: bindView puts a title item into the given header container, and
 * onViewAttached paints the root view black, adds one guide image item to the list adapter and
 * refreshes the list.
 */
package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.echolac.app.R;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import app.viewmodel.BaseListViewModel;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import app.viewmodel.BaseItemViewModel;

import app.databinding2.RecyclerPageBinding;

public class UserGuideViewModel extends BaseListViewModel<ActivityInterface<RecyclerPageBinding>> {

    @Override
    public void bindView(ViewGroup headerContainer) {
        ContentViewModel headerItem = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.user_guide)))
                .build();
        ViewModelHelper.bind(headerContainer, this, headerItem);
    }

    @Override
    public void onViewAttached(View view) {
        view.setBackgroundResource(R.color.black);
        // FIT_XY stretches the direction drawable to the view's bounds, while the height is left
        // to wrap its content; the item is added before refreshItems is called.
        BaseItemViewModel guideItem = new BaseItemViewModel.ToolbarButtonConfigBuilder()
                .setIcon(R.drawable.ic_direction)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        getAdapter().add(guideItem);
        refreshItems();
    }
}
