/*
 * Shows a page holding a single block of text passed to the constructor. bindView puts a header
 * into the page's content layout, and when the view attaches the text is added to the list as one
 * item.
 */
package app.viewmodel;

import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import app.databinding2.RecyclerPageBinding;
import app.viewmodel.BaseListViewModel;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import viewmodel.TextItem;

/**
 * Description：文本布局构建
 */
public class TextSectionViewModel extends BaseListViewModel<ActivityInterface<RecyclerPageBinding>> {
    private String text;


    public TextSectionViewModel(String text) {
        // The text is kept as given and only read when the view attaches.
        this.text = text;
    }

    @Override
    public void bindView(ViewGroup contentLayout) {
        // The header gets the activity but no string provider, unlike the other pages built with
        // this builder.
        ContentViewModel contentViewModel = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .build();
        ViewModelHelper.bind(contentLayout, this, contentViewModel);
    }

    @Override
    public void onViewAttached(View view) {
        // Adds a single text item, then finishLoading() marks loading as finished.
        getAdapter().add(new TextItem(text));
        finishLoading();
    }
}
