package app.viewmodel;

import android.view.View;

import com.echolac.app.R;

import app.databinding2.BaseLinearBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The header bar of a screen (layout include_header): its left, centre and right items, built with
 * TipItemBuilder.
 */
public class ContentViewModel extends BaseViewModel<ViewInterface<BaseLinearBinding>> {
    /**
     * The getters hand out these lists themselves, not copies.
     */
    private final List<BaseViewModel> first = new ArrayList<>();
    private final List<BaseViewModel> second = new ArrayList<>();
    private final List<BaseViewModel> third = new ArrayList<>();

    /**
     * The items on the left.
     */
    public List<BaseViewModel> getFirst() {
        return first;
    }

    /**
     * The items in the centre.
     */
    public List<BaseViewModel> getSecond() {
        return second;
    }

    /**
     * The items on the right.
     */
    public List<BaseViewModel> getThird() {
        return third;
    }

    /**
     * The bar's background, a colour or drawable resource: dark, so that both back icons the app
     * sets (accent and white) and the white title show on it.
     */
    public int getBackground() {
        return R.color.black;
    }

    /**
     * The bar is always shown.
     */
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.INCLUDE_HEADER;
    }

    @Override
    public void onViewAttached(View view) {
    }

    public static class TipItemBuilder {
        /**
         * One model per builder. build() returns the same instance each time, and later setter
         * calls add to it.
         */
        private final ContentViewModel content = new ContentViewModel();

        /**
         * The left item: the screen's back button (ItemViewModel.ActivityHolder) or another item,
         * e.g. an avatar.
         */
        public TipItemBuilder setActivityHolder(BaseViewModel item) {
            // Appends, so calling a setter twice puts two items in that place, in call order.
            content.first.add(item);
            return this;
        }

        /**
         * The centre item: the title (ItemViewModel.StringProvider).
         */
        public TipItemBuilder setStringProvider(BaseViewModel item) {
            content.second.add(item);
            return this;
        }

        /**
         * The right item, e.g. an icon button.
         */
        public TipItemBuilder setRightItem(BaseViewModel item) {
            content.third.add(item);
            return this;
        }

        public ContentViewModel build() {
            return content;
        }
    }
}
