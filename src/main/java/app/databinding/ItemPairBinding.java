/*
 * Binds a layout that includes two child layouts, an image item and a text item, under a
 * LinearLayout root, and has no expressions of its own. A pass just clears its own bits and runs
 * both children. Pending checks, invalidation and the lifecycle owner are all forwarded to the two
 * children. The view model it receives is stored but neither registered nor used to mark anything
 * dirty.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.databinding2.BaseItemBinding;
import app.databinding2.BaseTextItemBinding;
import com.zenrevia.app.viewmodel.main.TabItemViewModel;
import io.galvafen.library.BR;

public class ItemPairBinding extends MainLayoutBinding  {

	@Nullable
	private static final IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		// The single include entry belongs to the root at index 0. The two included layouts fill
		// binding slots 1 and 2, matching the three-slot mapBindings call.
		sIncludes = new IncludedLayouts(3);
		sIncludes.setIncludes(0
			, new String[] {"item_image_view_model", "item_text_view_model"}
			, new int[] {1, 2}
			, new int[] {com.echolac.app.R.layout.item_image_view_model,com.echolac.app.R.layout.item_text_view_model});
		sViewsWithIds = null;
	}

	@NonNull
	private final LinearLayout mRoot;

	private long mDirtyFlags = -1L;

	public ItemPairBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private ItemPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 3
			, (BaseItemBinding) bindings[1]
			, (BaseTextItemBinding) bindings[2]
			);
		// Links each included child binding to this one, so the child is handled as part of this
		// binding.
		this.setContainedBinding(this.headerBar);
		this.mRoot = (LinearLayout) bindings[0];
		this.mRoot.setTag(null);
		this.setContainedBinding(this.bodyContent);
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * There is nothing of its own to evaluate, so clearing the bits and running each child's
	 * bindings is the whole pass.
	 */
	@Override
	protected void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
		executeBindingsOn(headerBar);
		executeBindingsOn(bodyContent);
	}
	/**
	 * Pending if this binding or either child has work waiting.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if(mDirtyFlags != 0) {
				return true;
			}
		}
		if (headerBar.hasPendingBindings()) {
			return true;
		}
		if (bodyContent.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x8 sits above the field bits 0x1 to 0x4. Being nonzero, it keeps
				// hasPendingBindings true until the next pass, and both children are invalidated
				// as well.
				mDirtyFlags = 8;
		}
		headerBar.invalidateAll();
		this.bodyContent.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		if (BR.data == variableId) {
			setViewModel((TabItemViewModel) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	/**
	 * Only stores the model. No registration or dirty bit is set, so a new model does not schedule
	 * a rebind by itself.
	 */
	public void setViewModel(@Nullable TabItemViewModel ViewModel) {
		this.viewModel = ViewModel;
	}

	@Override
	public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		headerBar.setLifecycleOwner(lifecycleOwner);
		bodyContent.setLifecycleOwner(lifecycleOwner);
	}

	/**
	 * Ids 0 to 2 map to bits 0x1, 0x2 and 0x4, and each counts only on a BR._all notification.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onImageViewModelChanged((BaseItemBinding) object, fieldId);
			case 1 :
				return onTextViewModelChanged((BaseTextItemBinding) object, fieldId);
			case 2 :
				return onMainViewModelChanged((TabItemViewModel) object, fieldId);
		}
		return false;
	}
	private boolean onImageViewModelChanged(BaseItemBinding HeaderBar, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onTextViewModelChanged(BaseTextItemBinding BodyContent, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onMainViewModelChanged(TabItemViewModel ViewModel, int fieldId) {
		if (fieldId == BR._all) {
			synchronized(this) {
					mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
}
