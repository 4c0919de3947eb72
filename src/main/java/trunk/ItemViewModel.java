/*
 * Row view model for one Trunk in a selectable list. At construction it copies the trunk's display
 * name and avatar into observable fields and keeps an observable selected flag. On click it
 * reports the row's adapter position to a listener and then toggles its own selection.
 */
package trunk;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.model.Trunk;

import app.databinding.IconTextBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

import app.notify.CheckListHelper;

public class ItemViewModel extends BaseViewModel<AdapterInterface<IconTextBinding>> {

    private ObservableBoolean selected = new ObservableBoolean(false);
    private ItemClickListener listener = null;
    private Trunk trunk = null;
    private ObservableField<String> name = new ObservableField<>();
    private ObservableField<String> avatar = new ObservableField<>();

    public ItemViewModel(Trunk trunk, boolean selected, ItemClickListener listener) {
        setSelected(selected);
        this.listener = listener;
        this.trunk = trunk;
        // The display name is produced by CheckListHelper from the trunk's name and its size.
        // trunk is dereferenced here, so it must be non-null.
        name.set(CheckListHelper.getLanguageCheckText(trunk.name,trunk.getSizeAsInt()));
        avatar.set(trunk.avator);
    }

    public ObservableField<String> getName() {
        return name;
    }

    public String getMacAddress() {
        return trunk.macAddress;
    }

    public ObservableBoolean getSelected() {
        return selected;
    }

    public ObservableField<String> getAvatar() {
        return avatar;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_trunk;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener runs before the toggle, so TrunkListViewModel.onItemClick sees
                    // the state from before the click. For example, an unselected row still reads
                    // false there and becomes true on the next line.
                    listener.onItemClick(getView().getViewHolder().getAdapterPosition());
                }
                // The toggle happens even when no listener was given.
                setSelected(!getSelected().get());
            }
        };
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
