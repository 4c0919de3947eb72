/*
 * Builds the FAQ list page. bindView puts a header titled with the FAQ string into the page's
 * content layout. When the view attaches, the page fetches the FAQ from the support repository and
 * turns each string it emits into a padded, grey text item in the list. The subscription ends with
 * the view model through the lifecycle binding.
 */
package app.viewmodel;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.echolac.app.R;

import app.databinding2.RecyclerPageBinding;
import app.viewmodel.BaseListViewModel;
import app.viewmodel.ContentViewModel;
import app.viewmodel.DescriptionItem;
import app.viewmodel.ItemViewModel;
import app.remote.SupportRepository;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;

/**
 * Description：FAQ 答疑
 */
public class FaqViewModel extends BaseListViewModel<ActivityInterface<RecyclerPageBinding>> {

    @Override
    public void bindView(ViewGroup contentLayout) {
        ContentViewModel contentViewModel = new ContentViewModel.TipItemBuilder()
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.faq)))
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .build();
        // Binds the header into the container the list base class passes in, not into a field of
        // the page binding.
        ViewModelHelper.bind(contentLayout, this, contentViewModel);

    }

    @Override
    public void onViewAttached(View view) {
        // Sets a black colour drawable as the root background so the grey text stands out.
        getRootView().setBackground(ContextCompat.getDrawable(getContext(), R.color.black));
        SupportRepository.getInstance().getFaq()
                .compose(RxVMLifecycle.<String>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    // Each emitted string becomes one item with 10dp side padding and 5dp top and
                    // bottom padding.
                    DescriptionItem item = new DescriptionItem.DescriptionItemBuilder()
                            .setText(s)
                            .setPaddingLeft(R.dimen.dp_10).setPaddingRight(R.dimen.dp_10)
                            .setPaddingTop(R.dimen.dp_5).setPaddingBottom(R.dimen.dp_5)
                            .setTextColor(R.color.greyC7)
                            .build();
                    getAdapter().add(item);
                    // The adapter is refreshed on every item, so several emissions each add a row
                    // and trigger a full refresh.
                    getAdapter().notifyDataSetChanged();
                    // Loading is marked finished after each item. If getFaq emits nothing or
                    // fails, it is never called, and errors are only printed under this class's
                    // tag.
                    finishLoading();
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(FaqViewModel.class.getName() + "_onViewAttached"));
    }

}
