/*
 * Binds a WeatherViewModel to a row of four text views and a clickable right-hand layout. Six
 * RxProperty values (temperature, city name, description, last update and two text sizes) are each
 * unwrapped to an ObservableField, registered in a listener slot and tied to one dirty bit. The
 * view model itself owns bit 0x2, and full invalidation owns 0x80. executeBindings updates a view
 * only when its property's bit, 0x2 or 0x80 is set, and clicks on the right layout reach onClick,
 * which calls openInventoryList.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter;
import weather.WeatherViewModel;
import io.galvafen.library.BR;

public class ItemDetailBinding extends ButtonRowBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView countView;
    private final TextView hintView;
    private final View.OnClickListener clickCallback;
    /**
     * Bits per source: 0x1 temperature, 0x2 view model, 0x4 city name, 0x8 primary size, 0x10 last
     * update, 0x20 description, 0x40 secondary size, 0x80 full invalidation. Starting at -1 forces
     * a complete first pass.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // include_header is located by id into slot 6; there are no tagged includes.
        sViewsWithIds.put(R.id.include_header, 6);
    }

    public ItemDetailBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    private ItemDetailBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Seven observed slots, one for each onFieldChange case.
        super(component, view, 7
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[5]
        );
        this.rightLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.countView = (TextView) bindings[3];
        this.countView.setTag(null);
        this.hintView = (TextView) bindings[4];
        this.hintView.setTag(null);
        setRootTag(view);
        // Built once; executeBindings attaches it to rightLayout only during a full invalidation.
        clickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        WeatherViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            // With no view model set, the click does nothing.
            viewModel.openInventoryList();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock makes the read consistent with callbacks that set bits from other threads.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is 0x80, which appears in every mask in executeBindings.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    public void setViewModel(@Nullable WeatherViewModel viewModel) {
        // Slot 1 routes the model's own notifications to onViewModelChanged. Setting 0x2 makes the
        // next pass re-read and re-register all six properties.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls in executeBindings: 0 temperature, 2 city name,
        // 3 primary size, 4 last update, 5 description, 6 secondary size.
        switch (localFieldId) {
            case 0:
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onViewModelChanged((WeatherViewModel) object, fieldId);
            case 2:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onNameSizeChanged((ObservableField<Integer>) object, fieldId);
            case 4:
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onTitleSizeChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((WeatherViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onNameChanged(ObservableField<String> ObservableField, int fieldId) {
        // Only the BR._all notification marks the bit; other field ids return false, and every
        // handler below follows the same rule.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(WeatherViewModel item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onNameSizeChanged(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onHintChanged(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onSubtitleChanged(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onTitleSizeChanged(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so changes arriving mid-pass are
            // kept for the next pass.
            this.dirtyFlags = 0;
        }
        WeatherViewModel viewModel = this.mViewModel;
        String titleText = null;
        String hintText;
        int titleSize;
        String subtitleText;
        int nameSize;
        String nameText;
        // 0xff is the union of all source bits, so any pending change enters this block.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each mask is the property's own bit plus 0x2 and 0x80. Example: a last-update change
            // sets 0x10, which only 0x92 matches, so the pass refreshes hintView alone.
            if ((dirtyFlags & 0x92L) != 0) {
                RxProperty<String> hint = viewModel != null ? viewModel.getLastUpdate() : null;
                ObservableField<String> hintGet = hint != null ? hint.getGet() : null;
                // Re-registering slot 4 moves the listener onto this model's observable, so later
                // updates arrive as onHintChanged.
                updateRegistration(4, hintGet);
                hintText = hintGet != null ? hintGet.get() : null;
            } else {
                hintText = null;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                RxProperty<Integer> titleTextSize = viewModel != null ? viewModel.getSecondaryTextSize() : null;
                ObservableField<Integer> titleTextSizeGet = titleTextSize != null ? titleTextSize.getGet() : null;
                updateRegistration(6, titleTextSizeGet);
                // safeUnbox turns a missing size into 0.
                titleSize = ViewDataBinding.safeUnbox(titleTextSizeGet != null ? titleTextSizeGet.get() : null);
            } else {
                titleSize = 0;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                RxProperty<String> subtitle = viewModel != null ? viewModel.getDescription() : null;
                ObservableField<String> subtitleGet = subtitle != null ? subtitle.getGet() : null;
                updateRegistration(5, subtitleGet);
                subtitleText = subtitleGet != null ? subtitleGet.get() : null;
            } else {
                subtitleText = null;
            }
            if ((dirtyFlags & 0x8aL) != 0) {
                RxProperty<Integer> size = viewModel != null ? viewModel.getPrimaryTextSize() : null;
                ObservableField<Integer> sizeGet = size != null ? size.getGet() : null;
                updateRegistration(3, sizeGet);
                nameSize = ViewDataBinding.safeUnbox(sizeGet != null ? sizeGet.get() : null);
            } else {
                nameSize = 0;
            }
            if ((dirtyFlags & 0x83L) != 0) {
                RxProperty<String> name = viewModel != null ? viewModel.getTemperature() : null;
                ObservableField<String> nameGet = name != null ? name.getGet() : null;
                updateRegistration(0, nameGet);
                nameText = nameGet != null ? nameGet.get() : null;
            } else {
                nameText = null;
            }
            if ((dirtyFlags & 0x86L) != 0) {
                RxProperty<String> title = viewModel != null ? viewModel.getCityName() : null;
                ObservableField<String> titleGet = title != null ? title.getGet() : null;
                updateRegistration(2, titleGet);
                // titleText stays null when the city name has no observable.
                if (titleGet != null) {
                    titleText = titleGet.get();
                }
            }
        } else {
            titleText = null;
            hintText = null;
            nameText = null;
            subtitleText = null;
            nameSize = 0;
            titleSize = 0;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // The listener object never changes, so it is set only on full invalidation and not
            // when the view model is replaced.
            this.rightLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The title view takes its size from getSecondaryTextSize.
            BaseBindingAdapter.setTextSize(this.titleView, 0, titleSize);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // The count view shows the temperature, and its size comes from getPrimaryTextSize.
            TextViewBindingAdapter.setText(this.countView, nameText);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            BaseBindingAdapter.setTextSize(this.countView, 0, nameSize);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            // The hint view shows the last-update text.
            TextViewBindingAdapter.setText(this.hintView, hintText);
        }
    }
}
