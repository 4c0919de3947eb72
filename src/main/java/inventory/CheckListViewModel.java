/*
 * Fills a list page with one CheckItemViewModel per Check and keeps a parallel list of the checks,
 * so a later update can find a row by its check. Every row gets the same click callback.
 */
package inventory;

import android.view.View;

import com.zenrevia.app.model.Check;

import app.viewmodel.BaseListViewModel;
import app.databinding2.RecyclerPageBinding;
import decoration.DividerItemDecoration;

import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CheckListViewModel extends BaseListViewModel<ViewInterface<RecyclerPageBinding>> {
    private List<Check> checks = new ArrayList<>();
    private Action1<CheckItemViewModel> onItemClick;

    public CheckListViewModel(Action1<CheckItemViewModel> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onDestroy() {
        checks.clear();

        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerViewModel().itemDecoration(new DividerItemDecoration(getContext()));
    }

    public void populate(List<Check> checks, List<Check> selectedChecks) {
        getAdapter().clear();
        this.checks.clear();

        this.checks.addAll(checks);
        for (Check check : checks) {
            CheckItemViewModel vm = new CheckItemViewModel(check, onItemClick);
            // A row starts ticked when selectedChecks holds a Check equal to it, as decided by
            // Check.equals.
            vm.getChecked().setValue(selectedChecks.contains(check));
            getAdapter().add(vm);
        }

        getAdapter().notifyDataSetChanged();
        finishLoading();
    }

    public void updateChecked(Check check, boolean checked) {
        // Relies on checks and the adapter being in the same order, which populate keeps; with
        // duplicates only the first matching row is updated, and a check not on this page is
        // ignored.
        if (checks.contains(check)) {
            int position = checks.indexOf(check);
            CheckItemViewModel vm = (CheckItemViewModel) getAdapter().get(position);
            vm.getChecked().setValue(checked);
        }
    }

}
