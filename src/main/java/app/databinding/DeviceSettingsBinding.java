/*
 * Binds a TrunkViewModel's observable state to a device settings screen: connection status, lock
 * and action buttons, the weighting on and off options, weight text and unit, a name, and an
 * empty-state panel. Setters and observable callbacks OR bits into mDirtyFlags under the object
 * lock and ask for a rebind. executeBindings then takes and clears those bits, reads only the
 * values whose masks meet them, re-registers the observables it read and pushes the results to
 * views. The ten local fields, ids 0 to 9, map to bits 0x1 to 0x200, and invalidateAll sets bit
 * 0x400 to force every view to refresh.
 */
package app.databinding;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;
import com.zenrevia.app.view.widget.BatteryView;
import com.zenrevia.app.view.widget.LoadingView;

import widget.ClickListener;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.utils.util.Strings;
import trunk.TrunkViewModel;
import io.galvafen.library.BR;

public class DeviceSettingsBinding extends ContentBaseBinding implements ClickListener.ClickCallback {
	
	/**
	 * No included layouts. The table below lists views that are found by id rather than by binding
	 * tag, with their slots 14 to 17 in the bindings array.
	 */
	@Nullable
	private static final IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.include_header, 14);
		sViewsWithIds.put(R.id.view_battery, 15);
		sViewsWithIds.put(R.id.rly_viewer, 16);
		sViewsWithIds.put(R.id.loading_view, 17);
	}

	@NonNull
	private final LinearLayout llRoot;

	@NonNull
	private final RelativeLayout rlContainer;

	@Nullable
	private final View.OnClickListener mClickListener2;

	/**
	 * Pending-change bits. The constructor's invalidateAll replaces the initial all-ones value
	 * with 0x400, and every read and write happens inside synchronized(this).
	 */
	private long mDirtyFlags = -1L;

	@Nullable
	private final View.OnClickListener mClickListener1;

	public DeviceSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings fills an 18-slot array: tagged views in slots 0 to 13 and the id-only views
		// in slots 14 to 17.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
	}
	private DeviceSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 10 is the local field count, one slot for each observable registered through
		// updateRegistration under ids 0 to 9.
		super(bindingComponent, root, 10
			, (Button) bindings[12]
			, (Button) bindings[13]
			, (FrameLayout) bindings[1]
			, (LinearLayout) bindings[14]
			, (LinearLayout) bindings[7]
			, (LoadingView) bindings[17]
			, (RelativeLayout) bindings[3]
			, (RelativeLayout) bindings[16]
			, (Space) bindings[5]
			, (TextView) bindings[11]
			, (TextView) bindings[10]
			, (TextView) bindings[9]
			, (TextView) bindings[8]
			, (TextView) bindings[4]
			, (TextView) bindings[6]
			, (BatteryView) bindings[15]
			);
		// Clears the binding tags that mapBindings used to find each view, so none of these views
		// keeps a leftover tag.
		this.btnLock.setTag(null);
		this.btnAction.setTag(null);
		this.flyContent.setTag(null);
		this.llyWeight.setTag(null);
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.rlContainer = (RelativeLayout) bindings[2];
		this.rlContainer.setTag(null);
		this.rlyEmpty.setTag(null);
		this.spaceNoWeight.setTag(null);
		this.tvName.setTag(null);
		this.tvUnit.setTag(null);
		this.tvOptionOff.setTag(null);
		this.tvOptionOn.setTag(null);
		this.tvStatus.setTag(null);
		this.tvWeight.setTag(null);
		// Stores this binding on the root view so it can be looked up from that view.
		setRootTag(root);
		// Each listener calls onClick with its id. Id 2 is attached to tvOptionOff and id 1 to
		// tvOptionOn.
		mClickListener2 = new ClickListener(this, 2);
		mClickListener1 = new ClickListener(this, 1);
		// Marks everything dirty so the first pass binds every view.
		invalidateAll();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Takes a snapshot of the bits and clears them under the lock. A change signalled while
		// this pass runs sets fresh bits and schedules another pass, so it is not lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		// The field is read once into a local, so a setViewModel during the pass does not change
		// the model this pass uses. A null model leaves every derived value at its default.
		TrunkViewModel viewModel = this.viewModel;
		Drawable actionBackground;
		boolean optionOn;
		boolean optionOff;
		boolean contentHidden;
		boolean notConnected;
		Drawable lockBackground;
		View.OnClickListener containerClick;
		boolean buttonsEnabled;
		View.OnClickListener actionClick;
		View.OnClickListener lockClick;
		Drawable lockDrawable;
		String statusText;
		String lockText;
		float weightTextSize;
		String unitText;
		String nameText;
		boolean contentShown;
		boolean noWeight;
		String weightText;
		boolean hasWeight;
		// 0x7ff covers bits 0x1 to 0x400. When none of them is set, the else branch defaults every
		// value and no section below touches its views.
		if((dirtyFlags & 0x7ffL)!=0L)
		{
			// The mask 0x413 includes the signal-weak bit 0x10. A signal change therefore also
			// recomputes notConnected, which the status visibility below needs.
			if((dirtyFlags & 0x413L)!=0L)
			{
				ObservableBoolean connected;
				if(viewModel!=null)
				{
					connected = viewModel.getConnected();
				}
				else
				{
					connected = null;
				}
				// Points local field 1 at the current observable, or drops the listener when the
				// observable is null. Its callback raises bit 0x2 through onConnectedChanged.
				updateRegistration(1, connected);
				boolean connectedGet;
				if(connected!=null)
				{
					connectedGet = connected.get();
				}
				else
				{
					// A missing model or observable counts as disconnected. The status then shows
					// the bluetooth_off text and stays visible.
					connectedGet = false;
				}
				if((dirtyFlags & 0x403L)!=0L)
				{
					dirtyFlags |= connectedGet ? 0x40000L : 0x20000L;
				}
				if((dirtyFlags & 0x403L)!=0L)
				{
					statusText = tvStatus.getResources().getString(connectedGet ? R.string.disconnect : R.string.bluetooth_off);
				}
				else
				{
					statusText = null;
				}
				notConnected = !connectedGet;
				// Bit 0x800 is raised only here, and only when connected. It gates the signal-weak
				// read below, so the weak-signal flag counts only while connected.
				if((dirtyFlags & 0x413L)!=0L)
				{
					if(notConnected)
					{
						dirtyFlags |= 0x1000L;
					}
					else
					{
						dirtyFlags |= 0x800L;
					}
				}
			}
			else
			{
				notConnected = false;
				statusText = null;
			}
			// The name text comes from getTimeText and refreshes tvName on bit 0x4, on a new model
			// or on a full refresh.
			if((dirtyFlags & 0x405L)!=0L)
			{
				ObservableField<String> name;
				if(viewModel!=null)
				{
					name = viewModel.getTimeText();
				}
				else
				{
					name = null;
				}
				updateRegistration(2, name);
				if(name!=null)
				{
					nameText = name.get();
				}
				else
				{
					nameText = null;
				}
			}
			else
			{
				nameText = null;
			}
			// A single enabled flag drives both buttons. When enabled they get shape_green_oval
			// and are clickable; otherwise they get shape_grey_oval. A null model or observable
			// counts as disabled.
			long enabledFlags = dirtyFlags & 0x421L;
			if(enabledFlags!=0L)
			{
				ObservableBoolean enabled;
				if(viewModel!=null)
				{
					actionClick = viewModel.getUnlockClickListener();
					lockClick = viewModel.getLockClickListener();
					enabled = viewModel.getBluetoothEnabled();
				}
				else
				{
					enabled = null;
					actionClick = null;
					lockClick = null;
				}
				updateRegistration(5, enabled);
				if(enabled!=null)
				{
					buttonsEnabled = enabled.get();
				}
				else
				{
					buttonsEnabled = false;
				}
				if(enabledFlags!=0L)
				{
					if(buttonsEnabled)
					{
						dirtyFlags = dirtyFlags | 0x10000L | 0x1000000L;
					}
					else
					{
						dirtyFlags = dirtyFlags | 0x8000L | 0x800000L;
					}
				}
				Context context = btnAction.getContext();
				if(buttonsEnabled)
				{
					actionBackground = AppCompatResources.getDrawable(context, R.drawable.shape_green_oval);
				}
				else
				{
					actionBackground = AppCompatResources.getDrawable(context, R.drawable.shape_grey_oval);
				}
				if(buttonsEnabled)
				{
					lockBackground = AppCompatResources.getDrawable(btnLock.getContext(), R.drawable.shape_green_oval);
				}
				else
				{
					lockBackground = AppCompatResources.getDrawable(btnLock.getContext(), R.drawable.shape_grey_oval);
				}
			}
			else
			{
				buttonsEnabled = false;
				lockBackground = null;
				actionBackground = null;
				actionClick = null;
				lockClick = null;
			}
			// No observable stands behind the container listener, so it is read again only on a
			// new model or a full refresh.
			if((dirtyFlags & 0x401L)!=0L && viewModel!=null)
			{
				containerClick = viewModel.getBindClickListener();
			}
			else
			{
				containerClick = null;
			}
			// Weighting is an RxProperty, and the ObservableField from its getGet() is what gets
			// registered as id 7. Changes to that field raise bit 0x80.
			if((dirtyFlags & 0x481L)!=0L)
			{
				RxProperty<Boolean> option;
				if(viewModel!=null)
				{
					option = viewModel.getWeighting();
				}
				else
				{
					option = null;
				}
				ObservableField<Boolean> optionGet;
				if(option!=null)
				{
					optionGet = option.getGet();
				}
				else
				{
					optionGet = null;
				}
				updateRegistration(7, optionGet);
				// safeUnbox turns a null Boolean into false. With no value, optionOn is false and
				// optionOff is true, so the off option is the one selected.
				optionOn = ViewDataBinding.safeUnbox(optionGet != null ? optionGet.get() : null);
				optionOff = ViewDataBinding.safeUnbox(Boolean.valueOf(!optionOn));
			}
			else
			{
				optionOn = false;
				optionOff = false;
			}
			// showEmpty is inverted. When it is true, rlyEmpty shows and flyContent hides. With a
			// null model or observable, contentShown is false, so the empty panel shows.
			if((dirtyFlags & 0x441L)!=0L)
			{
				ObservableBoolean showEmpty;
				if(viewModel!=null)
				{
					showEmpty = viewModel.getShowEmpty();
				}
				else
				{
					showEmpty = null;
				}
				updateRegistration(6, showEmpty);
				if(showEmpty!=null)
				{
					contentShown = !showEmpty.get();
				}
				else
				{
					contentShown = false;
				}
				contentHidden = !contentShown;
			}
			else
			{
				contentShown = false;
				contentHidden = false;
			}
			// Lock state is read the same way as weighting. Locked puts ic_lock on top of tvWeight
			// and the unlock label on btnLock. Unlocked, including a null value, puts ic_unlock
			// and the lock label.
			long lockedFlags = dirtyFlags & 0x409L;
			if(lockedFlags!=0L)
			{
				RxProperty<Boolean> locked;
				if(viewModel!=null)
				{
					locked = viewModel.getLockState();
				}
				else
				{
					locked = null;
				}
				ObservableField<Boolean> lockedGet;
				if(locked!=null)
				{
					lockedGet = locked.getGet();
				}
				else
				{
					lockedGet = null;
				}
				updateRegistration(3, lockedGet);
				boolean isLocked = ViewDataBinding.safeUnbox(lockedGet != null ? lockedGet.get() : null);
				if(lockedFlags!=0L)
				{
					if(isLocked)
					{
						dirtyFlags = dirtyFlags | 0x400000L | 0x4000000L;
					}
					else
					{
						dirtyFlags = dirtyFlags | 0x200000L | 0x2000000L;
					}
				}
				lockDrawable = AppCompatResources.getDrawable(tvWeight.getContext(),
						isLocked ? R.drawable.ic_lock : R.drawable.ic_unlock);
				Resources resources;
				int textId;
				if(isLocked)
				{
					resources = btnLock.getResources();
					textId = R.string.unlock;
				}
				else
				{
					resources = btnLock.getResources();
					textId = R.string.lock;
				}
				lockText = resources.getString(textId);
			}
			else
			{
				lockText = null;
				lockDrawable = null;
			}
			// The unit text comes from getWeightValueText and is shown in tvUnit.
			if((dirtyFlags & 0x501L)!=0L)
			{
				ObservableField<String> unit;
				if(viewModel!=null)
				{
					unit = viewModel.getWeightValueText();
				}
				else
				{
					unit = null;
				}
				updateRegistration(8, unit);
				if(unit!=null)
				{
					unitText = unit.get();
				}
				else
				{
					unitText = null;
				}
			}
			else
			{
				unitText = null;
			}
			// noWeight is true when Strings.isEquals matches the raw weight text to "no_weight".
			// In that case llyWeight and tvUnit are hidden, spaceNoWeight is shown, and font_16 is
			// used instead of font_22.
			long weightFlags = dirtyFlags & 0x601L;
			if(weightFlags!=0L)
			{
				ObservableField<String> weight;
				if(viewModel!=null)
				{
					weight = viewModel.getWeightText();
				}
				else
				{
					weight = null;
				}
				updateRegistration(9, weight);
				if(weight!=null)
				{
					weightText = weight.get();
				}
				else
				{
					weightText = null;
				}
				noWeight = Strings.isEquals(weightText, "no_weight");
				if(weightFlags!=0L)
				{
					if(noWeight)
					{
						dirtyFlags = dirtyFlags | 0x4000L | 0x100000L;
					}
					else
					{
						dirtyFlags = dirtyFlags | 0x2000L | 0x80000L;
					}
				}
				hasWeight = !noWeight;
				// getDimension returns pixels for the chosen dimension resource. That value is
				// later passed to setTextSize on tvWeight.
				weightTextSize = tvWeight.getResources().getDimension(noWeight ? R.dimen.font_16 : R.dimen.font_22);
			}
			else
			{
				hasWeight = false;
				weightText = null;
				weightTextSize = 0.0F;
				noWeight = false;
			}
		}
		else
		{
			contentShown = false;
			buttonsEnabled = false;
			noWeight = false;
			contentHidden = false;
			hasWeight = false;
			notConnected = false;
			optionOn = false;
			optionOff = false;
			actionBackground = null;
			lockText = null;
			lockDrawable = null;
			lockClick = null;
			actionClick = null;
			lockBackground = null;
			weightText = null;
			statusText = null;
			unitText = null;
			nameText = null;
			containerClick = null;
			weightTextSize = 0.0F;
		}
		// The sentinel is swapped for the no_weighting string only here, after noWeight has been
		// worked out from the raw value. Any other text is shown as it is.
		long weightDirty = dirtyFlags & 0x601L;
		if(weightDirty!=0L)
		{
			if(noWeight)
			{
				weightText = tvWeight.getResources().getString(R.string.no_weighting);
			}
		}
		else
		{
			weightText = null;
		}
		// tvStatus is visible when disconnected; when connected it follows getSignalWeak.
		// Connected with a weak signal shows it, connected without a weak signal hides it, and
		// disconnected always shows it.
		boolean statusVisible;
		if((dirtyFlags & 0x800L)!=0L)
		{
			ObservableBoolean showStatus = viewModel != null ? viewModel.getSignalWeak() : null;
			updateRegistration(4, showStatus);
			if(showStatus!=null)
			{
				statusVisible = showStatus.get();
			}
			else
			{
				statusVisible = false;
			}
		}
		else
		{
			statusVisible = false;
		}
		long connectedDirty = dirtyFlags & 0x413L;
		if(connectedDirty!=0L)
		{
			if(notConnected)
			{
				statusVisible = true;
			}
		}
		else
		{
			statusVisible = false;
		}
		// setOnClick applies both the listener and the clickable flag. In the disabled state the
		// buttons are not clickable even though a listener is set.
		if((dirtyFlags & 0x421L)!=0L)
		{
			ViewBindingAdapter.setBackground(btnLock, lockBackground);
			ViewBindingAdapter.setOnClick(btnLock, lockClick, buttonsEnabled);
			ViewBindingAdapter.setBackground(btnAction, actionBackground);
			ViewBindingAdapter.setOnClick(btnAction, actionClick, buttonsEnabled);
		}
		// The lock label goes on btnLock, but the lock icon is placed above the weight text in
		// tvWeight.
		if((dirtyFlags & 0x409L)!=0L)
		{
			TextViewBindingAdapter.setText(btnLock, lockText);
			TextViewBindingAdapter.setDrawableTop(tvWeight, lockDrawable);
		}
		if((dirtyFlags & 0x441L)!=0L)
		{
			BaseBindingAdapter.visible(flyContent, contentShown);
			BaseBindingAdapter.visible(rlyEmpty, contentHidden);
		}
		if(weightDirty!=0L)
		{
			BaseBindingAdapter.visible(llyWeight, hasWeight);
			BaseBindingAdapter.visible(spaceNoWeight, noWeight);
			BaseBindingAdapter.visible(tvUnit, hasWeight);
			TextViewBindingAdapter.setText(tvWeight, weightText);
			TextViewBindingAdapter.setTextSize(tvWeight, weightTextSize);
		}
		if((dirtyFlags & 0x401L)!=0L)
		{
			this.rlContainer.setOnClickListener(containerClick);
		}
		if((dirtyFlags & 0x405L)!=0L)
		{
			TextViewBindingAdapter.setText(tvName, nameText);
		}
		if((dirtyFlags & 0x501L)!=0L)
		{
			TextViewBindingAdapter.setText(tvUnit, unitText);
		}
		// The option listeners never change, so they are attached only on a full refresh, bit
		// 0x400.
		if((dirtyFlags & 0x400L)!=0L)
		{
			this.tvOptionOff.setOnClickListener(mClickListener2);
			this.tvOptionOn.setOnClickListener(mClickListener1);
		}
		if((dirtyFlags & 0x481L)!=0L)
		{
			BaseBindingAdapter.selected(this.tvOptionOff, optionOff);
			BaseBindingAdapter.selected(tvOptionOn, optionOn);
		}
		if((dirtyFlags & 0x403L)!=0L)
		{
			TextViewBindingAdapter.setText(tvStatus, statusText);
		}
		// Uses the connection mask rather than 0x800. A weak-signal change reaches this point
		// through the 0x10 bit inside 0x413.
		if(connectedDirty!=0L)
		{
			BaseBindingAdapter.visible(tvStatus, statusVisible);
		}
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if(mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the bits with 0x400 instead of ORing into them. Every mask that updates views
	 * includes 0x400, and requestRebind then schedules the pass.
	 */
	@Override
	public void invalidateAll() {
		synchronized(this) {
				mDirtyFlags = 1024;
		}
		requestRebind();
	}

	/**
	 * Only BR.data is accepted. Any other id returns false, telling the caller that the variable
	 * does not belong to this layout.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (BR.data == variableId) {
			setViewModel((TrunkViewModel) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	/**
	 * Registers the model as local field 0 and raises bit 0x1. That bit is in every section mask,
	 * so all values are read again on the next pass.
	 */
	public void setViewModel(@Nullable TrunkViewModel ViewModel) {
		updateRegistration(0, ViewModel);
		this.viewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.data);
		super.requestRebind();
	}

	/**
	 * Maps each registration id to its handler. The cast matches the type registered under that id
	 * in executeBindings or setViewModel.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onViewModelChanged((TrunkViewModel) object, fieldId);
			case 1 :
				return onConnectedChanged((ObservableBoolean) object, fieldId);
			case 2 :
				return onNameChanged((ObservableField<String>) object, fieldId);
			case 3 :
				return onLockStateChanged((ObservableField<Boolean>) object, fieldId);
			case 4 :
				return onSignalWeakChanged((ObservableBoolean) object, fieldId);
			case 5 :
				return onBluetoothEnabledChanged((ObservableBoolean) object, fieldId);
			case 6 :
				return onShowEmptyChanged((ObservableBoolean) object, fieldId);
			case 7 :
				return onWeightingChanged((ObservableField<Boolean>) object, fieldId);
			case 8 :
				return onUnitChanged((ObservableField<String>) object, fieldId);
			case 9 :
				return onWeightTextChanged((ObservableField<String>) object, fieldId);
		}
		return false;
	}
	/**
	 * Each handler reacts only to BR._all, the whole-object notification. Any other field id
	 * returns false and requests no rebind.
	 */
	private boolean onViewModelChanged(TrunkViewModel ViewModel, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onConnectedChanged(ObservableBoolean ConnectedChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onNameChanged(ObservableField<String> NameChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onLockStateChanged(ObservableField<Boolean> LockStateChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	private boolean onSignalWeakChanged(ObservableBoolean SignalWeakChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	private boolean onBluetoothEnabledChanged(ObservableBoolean BluetoothEnabledChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}
	private boolean onShowEmptyChanged(ObservableBoolean ShowEmptyChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}
	private boolean onWeightingChanged(ObservableField<Boolean> WeightingChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}
	private boolean onUnitChanged(ObservableField<String> UnitChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}
	private boolean onWeightTextChanged(ObservableField<String> WeightTextChanged, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Id 1 turns weighting on and id 2 turns it off. With no model, a click does nothing.
	 */
	@Override
	public final void onClick(int sourceId, View view) {
		boolean androidBooleanFalse = false;
		TrunkViewModel viewModel = this.viewModel;
		switch(sourceId) {
			case 1: {
				boolean viewModelNotNull = viewModel != null;
				if (viewModelNotNull) {
					androidBooleanFalse = true;
				}
				if (androidBooleanFalse) {
					viewModel.setWeighting(true);
				}
				break;
			}
			case 2: {
				boolean viewModelNull = viewModel == null;
				if (!viewModelNull) {
					androidBooleanFalse = true;
				}
				if (androidBooleanFalse) {
					viewModel.setWeighting(false);
				}
				break;
			}
		}
	}
}
