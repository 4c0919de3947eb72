/*
 * Screen view model for choosing a trunk. On attach it builds the toolbar, binds a vertical
 * recycler, and loads the trunks from TrunkManager as ItemViewModel rows. The row whose MAC
 * address matches the one passed in is marked as selected. When a different row is clicked, the
 * old row is deselected and the new MAC address is put in the activity result under "data"; any
 * row click then closes the activity. The recycler must be bound before loading, because the load
 * callbacks write to recyclerViewModel's adapter.
 */
package trunk;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.Trunk;
import com.zenrevia.app.view.activity.TrunkListActivity;

import app.databinding.TrunkListBinding;

import app.ble.TrunkManager;

import decoration.DividerItemDecoration;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.viewmodel.ContentViewModel;
import app.viewmodel.ContentViewModel.TipItemBuilder;
import app.viewmodel.ItemViewModel.StringProvider;
import app.viewmodel.BaseItemViewModel;
import app.viewmodel.BaseItemViewModel.ToolbarButtonConfigBuilder;

public class TrunkListViewModel extends BaseViewModel<ActivityInterface<TrunkListBinding>>
        implements ItemViewModel.ItemClickListener {

    private String selectedMacAddress = null;
    private RecyclerViewModel recyclerViewModel = null;
    /**
     * This is the index of the row onItemClick deselects when a different row is picked. It starts
     * at 0 and becomes the preselected row's index once the list is loaded.
     */
    private int selectedPosition = 0;

    public TrunkListViewModel(String selectedMacAddress) {
        this.selectedMacAddress = selectedMacAddress;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_trunk_list;
    }

    @Override
    public void onViewAttached(View view) {
        setupToolbar();
        setupRecycler();
        // Runs after setupRecycler so that recyclerViewModel is non-null when the load callbacks
        // use it.
        loadTrunks();
    }


    private void loadTrunks() {
        // getTrunks() runs on the calling thread, because Observable.just receives an already
        // evaluated list. subscribeOn(io) moves only the mapping to rows and the list building off
        // that thread. observeOn returns the result to the main thread for the adapter changes.
        Observable.just(TrunkManager.getInstance().getTrunks())
                .compose(RxVMLifecycle.<List<Trunk>>bindViewModel(this))
                .flatMap(new Func1<List<Trunk>, Observable<Trunk>>() {
                    @Override
                    public Observable<Trunk> call(List<Trunk> trunks) {
                        return Observable.from(trunks);
                    }
                })
                .map(new Func1<Trunk, ItemViewModel>() {
                    @Override
                    public ItemViewModel call(Trunk trunk) {
                        // Each trunk becomes exactly one row, and only rows whose macAddress
                        // matches selectedMacAddress start out selected.
                        if (Strings.isEquals(trunk.macAddress, selectedMacAddress)) {
                            return new ItemViewModel(trunk, true, TrunkListViewModel.this);
                        } else {
                            return new ItemViewModel(trunk, false, TrunkListViewModel.this);
                        }
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<ItemViewModel>>() {
                    @Override
                    public void call(List<ItemViewModel> items) {
                        // Rows are appended in list order, so list index i matches adapter
                        // position i when the adapter starts empty. The loop keeps the last
                        // selected index: for trunks [A, B, C] with B matching, selectedPosition
                        // becomes 1, and with no match it stays 0.
                        recyclerViewModel.getAdapter().addAll(items);
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getSelected().get()) {
                                selectedPosition = i;
                            }
                        }
                        // The add row goes after the trunks, at position 3 for three trunks, so it
                        // never shifts item positions. The error path appends it as well, so the
                        // add row appears even when loading fails.
                        recyclerViewModel.getAdapter().add(new AddIconViewModel());
                        recyclerViewModel.getAdapter().notifyDataSetChanged();
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RxActions.printThrowable().call(throwable);
                        recyclerViewModel.getAdapter().add(new AddIconViewModel());
                        recyclerViewModel.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void setupToolbar() {
        AvatarViewModel userViewModel = new AvatarViewModel();
        userViewModel.setText("");
        userViewModel.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TrunkListActivity) getView().getActivity()).finishActivity(null);
            }
        });

        StringProvider itemViewStringProvider = new StringProvider(getResources().getString(R.string.trunk_title));

        BaseItemViewModel toolbarButtonConfig = new ToolbarButtonConfigBuilder()
                .setPadding(R.dimen.dp_8)
                .setIcon(R.drawable.ic_helper)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        ((TrunkListActivity) getView().getActivity()).finishActivity(null);
                    }
                })
                .build();

        // The toolbar combines the avatar holder, the title provider and the help button, and is
        // then bound into the header binding.
        ContentViewModel toolbarViewModel = new TipItemBuilder()
                .setActivityHolder(userViewModel)
                .setStringProvider(itemViewStringProvider)
                .setRightItem(toolbarButtonConfig)
                .build();

        ViewModelHelper.bind(getView().getBinding().headerBinding, toolbarViewModel);
    }

    private void setupRecycler() {
        (recyclerViewModel = ViewModelHelper.bind(
                getView().getBinding().recyclerBinding,
                this,
                RecyclerViewModel.linerLayout(getContext(), LinearLayoutManager.VERTICAL)))
                .itemDecoration(new DividerItemDecoration(getContext().getApplicationContext()));
    }

    @Override
    public void onItemClick(int position) {
        // Only a click on a row that is not yet selected changes the choice. The casts require
        // that both position and selectedPosition refer to ItemViewModel rows, not the trailing
        // add row.
        if (!((ItemViewModel) recyclerViewModel.getAdapter().get(position)).getSelected().get()) {
            ((ItemViewModel) recyclerViewModel.getAdapter().get(selectedPosition)).setSelected(false);
            selectedPosition = position;

            String macAddress = ((ItemViewModel) recyclerViewModel.getAdapter().get(position)).getMacAddress();
            // The chosen MAC goes back with RESULT_OK as the "data" extra on the activity's own
            // intent. Clicking the already selected row sets no result.
            getView().getActivity().setResult(Activity.RESULT_OK,
                    getView().getActivity().getIntent().putExtra("data", macAddress));
        }
        // Every row click closes the screen, whether or not the selection changed.
        createBackClickListener().onClick(null);
    }

    public View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TrunkListActivity) getView().getActivity()).finishActivity(null);
            }
        };
    }
}
