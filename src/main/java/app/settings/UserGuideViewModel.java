package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.echolac.app.R;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import app.common.BaseListViewModel;
import app.common.ContentViewModel;
import app.common.HeaderElements;
import app.common.ItemViewModel;

import app.databinding2.RecyclerPageBinding;

/**
 * Single-page guide: a titled header plus one full-width image item.
 */
public class UserGuideViewModel extends BaseListViewModel<ActivityInterface<RecyclerPageBinding>> {

    @Override
    public void bindHeader(ViewGroup headerContainer) {
        // The activity holder ties the header to this screen's activity.
        ContentViewModel headerItem = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new HeaderElements.ActivityHolder(getView().getActivity()))
                .setTitle(new HeaderElements.StringProvider(getContext().getString(R.string.user_guide)))
                .build();
        ViewModelHelper.bind(headerContainer, this, headerItem);
    }

    @Override
    public void onViewAttached(View view) {
        // Black background behind the image.
        view.setBackgroundResource(R.color.black);
        ItemViewModel guideItem = new ItemViewModel.Builder()
                .setImageRes(R.drawable.ic_direction)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        getAdapter().add(guideItem);
        // Items added to the adapter do not appear until refreshed.
        refreshItems();
    }
}
