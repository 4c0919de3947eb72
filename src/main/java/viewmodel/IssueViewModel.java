/*
 * View model for an issue row that supplies the item_issue layout to BaseViewModel and does
 * nothing when its view attaches.
 */
package viewmodel;

import android.view.View;

import com.echolac.app.R;

import io.galvafen.library.viewmodel.BaseViewModel;

public class IssueViewModel extends BaseViewModel {
    public String getTitle() {
        throw null;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_issue;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
