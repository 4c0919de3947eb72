/*
 * Binds a page layout to a CreateInventoryViewModel. Two text inputs mirror the model's checklist
 * name and input text in both directions, a third text shows its trip time, and four views forward
 * clicks to model methods. Setters and field-change callbacks only set bits in dirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits under the lock, re-reads
 * only the affected model fields, pushes them into views and re-registers observers on the current
 * fields. The divider and recycler includes are rebound, invalidated and given the lifecycle owner
 * along with this binding.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import inventory.CreateInventoryViewModel;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter;
import io.galvafen.library.BR;

/**
 * Also serves as the callback for its ClickListener instances, which pass the numeric id given at
 * construction back to onClick.
 */
public class ArticlesBinding extends RecyclerPageBinding implements ClickListener.ClickCallback{
    /**
     * Describes the two layouts included directly under the root (index 0): the divider at binding
     * index 7 and the recycler page at index 8; built once in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseIncludes;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Nested binding for the included divider; executeBindings runs it and hasPendingBindings
     * consults it.
     */
    @Nullable
    private final AbstractDividerBinding dividerInclude;
    @NonNull
    private final ImageView coverImage;
    @NonNull
    private final EditText titleInput;
    @NonNull
    private final TextView tagText;
    @NonNull
    private final TextView moreText;
    @NonNull
    private final EditText subtitleInput;
    @NonNull
    private final TextView learnMoreText;
    /**
     * Listeners that forward clicks to onClick; each carries the id assigned to it in the
     * constructor.
     */
    @Nullable
    private final View.OnClickListener coverClickListener;
    @Nullable
    private final View.OnClickListener moreClickListener;
    @Nullable
    private final View.OnClickListener learnMoreClickListener;
    @Nullable
    private final View.OnClickListener actionClickListener;
    /**
     * Inverse listeners copy user edits from the two EditTexts back into the model; they are
     * attached only during a pass with bit 32 set.
     */
    private InverseBindingListener titleWatcher;
    private InverseBindingListener subtitleWatcher;
    // bits: 1 input text, 2 checklist name, 4 recycler include, 8 view model, 16 trip time, 32 one-time bindings
    private long dirtyFlags;

    /**
     * Maps the inflated view tree into a nine-slot array (seven views plus two includes) and hands
     * it to the private constructor.
     */
    public ArticlesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, sparseIncludes));
    }

    private ArticlesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 8 of the mapped array is the recycler include; five observer slots are reserved,
        // matching the five cases in onFieldChange.
        super(bindingComponent, root, 5, (IncludeRecyclerBinding)bindings[8]);
        this.setContainedBinding(this.includeRecycler);
        this.titleWatcher = new InverseBindingListener() {
            public void onChange() {
                // Reads the current title text and writes it into the checklist-name field only if
                // the model, its property and that property's field are all non-null; otherwise
                // the edit is dropped.
                String titleInputTextString = TextViewBindingAdapter.getTextString(ArticlesBinding.this.titleInput);
                CreateInventoryViewModel articleModel = ArticlesBinding.this.articleModel;
                boolean articleModelJavaLangObjectNull = articleModel != null;
                if(articleModelJavaLangObjectNull) {
                    RxProperty<String> articleModelChecklistName = articleModel.getChecklistName();
                    boolean articleModelChecklistNameJavaLangObjectNull = articleModelChecklistName != null;
                    if(articleModelChecklistNameJavaLangObjectNull) {
                        ObservableField<String> articleModelChecklistNameGet = articleModelChecklistName.getGet();
                        boolean articleModelChecklistNameGetJavaLangObjectNull = articleModelChecklistNameGet != null;
                        if(articleModelChecklistNameGetJavaLangObjectNull) {
                            articleModelChecklistNameGet.set(titleInputTextString);
                        }
                    }
                }
            }
        };
        this.subtitleWatcher = new InverseBindingListener() {
            public void onChange() {
                // Same null-guarded copy as the title watcher, but from the subtitle input into
                // the model's input-text field.
                String subtitleInputTextString = TextViewBindingAdapter.getTextString(ArticlesBinding.this.subtitleInput);
                CreateInventoryViewModel articleModel = ArticlesBinding.this.articleModel;
                boolean articleModelJavaLangObjectNull = articleModel != null;
                if(articleModelJavaLangObjectNull) {
                    RxProperty<String> articleModelInputText = articleModel.getInputText();
                    boolean articleModelInputTextJavaLangObjectNull = articleModelInputText != null;
                    if(articleModelInputTextJavaLangObjectNull) {
                        ObservableField<String> articleModelInputTextGet = articleModelInputText.getGet();
                        boolean articleModelInputTextGetJavaLangObjectNull = articleModelInputTextGet != null;
                        if(articleModelInputTextGetJavaLangObjectNull) {
                            articleModelInputTextGet.set(subtitleInputTextString);
                        }
                    }
                }
            }
        };
        // Starts with every bit set; invalidateAll at the end replaces this with bit 32, which
        // every mask in executeBindings contains, so the first pass refreshes every view.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.dividerInclude = (AbstractDividerBinding)bindings[7];
        this.setContainedBinding(this.dividerInclude);
        this.coverImage = (ImageView)bindings[1];
        this.coverImage.setTag(null);
        this.titleInput = (EditText)bindings[2];
        this.titleInput.setTag(null);
        this.tagText = (TextView)bindings[3];
        this.tagText.setTag(null);
        this.moreText = (TextView)bindings[4];
        this.moreText.setTag(null);
        this.subtitleInput = (EditText)bindings[5];
        this.subtitleInput.setTag(null);
        this.learnMoreText = (TextView)bindings[6];
        this.learnMoreText.setTag(null);
        this.setRootTag(root);
        // These ids must match the cases in onClick: cover image 1, tag text 2, more text 3,
        // learn-more text 4.
        this.coverClickListener = new ClickListener(this, 1);
        this.moreClickListener = new ClickListener(this, 3);
        this.learnMoreClickListener = new ClickListener(this, 4);
        this.actionClickListener = new ClickListener(this, 2);
        this.invalidateAll();
    }

    /**
     * Snapshots and clears dirtyFlags under the lock, so bits set while this pass runs are kept
     * for the next one, then recomputes only the values whose mask bits are set.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String articleModelChecklistNameGetJavaLangString = null;
        TextView.OnEditorActionListener articleModelEditorActionListener = null;
        String articleModelTripTimeGetJavaLangString = null;
        String articleModelInputTextGetJavaLangString = null;
        CreateInventoryViewModel articleModel = this.articleModel;
        // Mask 59 is bits 1, 2, 8, 16 and 32; a pass with only bit 4 (recycler include) set skips
        // all model reads, and the include is rebound separately at the end.
        boolean articleModelChanged = (dirtyFlags & 59L) != 0L;
        if(articleModelChanged) {
            // Each mask combines a field's own bit with bit 8 (new model) and bit 32 (first pass):
            // 42 = 32+8+2 for the checklist name, 40 = 32+8 for the editor listener, 56 = 32+16+8
            // for trip time, 41 = 32+8+1 for input text. For example, a change to only the
            // trip-time field sets 16, so only the 56 branch runs and only moreText is updated.
            boolean checklistNameDirty = (dirtyFlags & 42L) != 0L;
            boolean editorActionListenerDirty = (dirtyFlags & 40L) != 0L;
            boolean tripTimeDirty = (dirtyFlags & 56L) != 0L;
            boolean inputTextDirty = (dirtyFlags & 41L) != 0L;
            RxProperty articleModelChecklistName = null;
            ObservableField articleModelChecklistNameGet = null;
            RxProperty articleModelTripTime = null;
            ObservableField articleModelTripTimeGet = null;
            RxProperty articleModelInputText = null;
            ObservableField articleModelInputTextGet = null;
            if(checklistNameDirty) {
                if(articleModel != null) {
                    articleModelChecklistName = articleModel.getChecklistName();
                }

                if(articleModelChecklistName != null) {
                    articleModelChecklistNameGet = articleModelChecklistName.getGet();
                }

                // Moves slot 1 onto the current field, or onto nothing when it is null, before
                // reading it. A replaced model or property then stops notifying through the old
                // field, and changes in the new field set bit 2.
                this.updateRegistration(1, articleModelChecklistNameGet);
                if(articleModelChecklistNameGet != null) {
                    articleModelChecklistNameGetJavaLangString = (String)articleModelChecklistNameGet.get();
                }
            }

            // A new editor-action listener is created from the model on the first pass and
            // whenever the model is replaced; with a null model it stays null, and the subtitle
            // input's listener is cleared below.
            if(editorActionListenerDirty) {
                if(articleModel != null) {
                    articleModelEditorActionListener = articleModel.createEditorActionListener();
                }
            }

            if(tripTimeDirty) {
                if(articleModel != null) {
                    articleModelTripTime = articleModel.getTripTime();
                }

                if(articleModelTripTime != null) {
                    articleModelTripTimeGet = articleModelTripTime.getGet();
                }

                // Slot 4 follows the trip-time field. onTripTimeChanged sets bit 16, which mask 56
                // picks up for the more text.
                this.updateRegistration(4, articleModelTripTimeGet);
                if(articleModelTripTimeGet != null) {
                    articleModelTripTimeGetJavaLangString = (String)articleModelTripTimeGet.get();
                }
            }

            if(inputTextDirty) {
                if(articleModel != null) {
                    articleModelInputText = articleModel.getInputText();
                }

                if(articleModelInputText != null) {
                    articleModelInputTextGet = articleModelInputText.getGet();
                }

                // Slot 0 tracks the input-text field, whose changes set bit 1.
                this.updateRegistration(0, articleModelInputTextGet);
                if(articleModelInputTextGet != null) {
                    articleModelInputTextGetJavaLangString = (String)articleModelInputTextGet.get();
                }
            }
        }

        // Bit 32 is set only by invalidateAll, so click listeners, text watchers and the
        // learn-more text are applied once per invalidation, not on every model change.
        boolean initialBinding = (dirtyFlags & 32L) != 0L;
        if(initialBinding) {
            this.coverImage.setOnClickListener(this.coverClickListener);
            TextViewBindingAdapter.setTextWatcher(this.titleInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.titleWatcher);
            this.tagText.setOnClickListener(this.actionClickListener);
            this.moreText.setOnClickListener(this.moreClickListener);
            TextViewBindingAdapter.setTextWatcher(this.subtitleInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.subtitleWatcher);
            this.learnMoreText.setOnClickListener(this.learnMoreClickListener);
            // Passes the common_articles string resource through BaseBindingAdapter.fromHtml into
            // the learn-more text.
            BaseBindingAdapter.fromHtml(this.learnMoreText, this.learnMoreText.getResources().getString(R.string.common_articles));
        }

        // When the model, property or field is missing, the string is still null here and null is
        // passed to setText.
        if((dirtyFlags & 42L) != 0L) {
            TextViewBindingAdapter.setText(this.titleInput, articleModelChecklistNameGetJavaLangString);
        }

        if((dirtyFlags & 56L) != 0L) {
            TextViewBindingAdapter.setText(this.moreText, articleModelTripTimeGetJavaLangString);
        }

        if((dirtyFlags & 40L) != 0L) {
            this.subtitleInput.setOnEditorActionListener(articleModelEditorActionListener);
        }

        if((dirtyFlags & 41L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleInput, articleModelInputTextGetJavaLangString);
        }

        // Included bindings run last, after this layout's own views have been updated.
        executeBindingsOn(this.dividerInclude);
        executeBindingsOn(this.includeRecycler);
    }

    /**
     * Overwrites the flags with 32 instead of ORing, and every branch mask includes that bit, so
     * the next pass rebinds everything and reattaches listeners. Both includes are invalidated as
     * well.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32L;
        }

        this.dividerInclude.invalidateAll();
        this.includeRecycler.invalidateAll();
        this.requestRebind();
    }

    /**
     * Own flags are read under the lock; the includes are consulted only after it is released, and
     * only if no own bit is set.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0L) {
                return true;
            }
        }

        if(this.dividerInclude.hasPendingBindings()) {
            return true;
        } else if(this.includeRecycler.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts only BR.data and casts the value to CreateInventoryViewModel; any other id returns
     * false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.data == variableId) {
            this.setArticleModel((CreateInventoryViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setArticleModel(@Nullable CreateInventoryViewModel ArticleModel) {
        // Slot 3 observes the model itself, so a BR._all notification from it sets bit 8 through
        // onArticleModelChanged.
        this.updateRegistration(3, ArticleModel);
        this.articleModel = ArticleModel;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        // Notifies observers of this binding's BR.data property before scheduling the rebind.
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.dividerInclude.setLifecycleOwner(lifecycleOwner);
        this.includeRecycler.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from observer slot localFieldId to its handler; a true result tells the base
     * class that a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onInputTextChanged((ObservableField)object, fieldId);
            case 1:
                return this.onChecklistNameChanged((ObservableField)object, fieldId);
            case 2:
                return this.onIncludeRecyclerChanged((IncludeRecyclerBinding)object, fieldId);
            case 3:
                return this.onArticleModelChanged((CreateInventoryViewModel)object, fieldId);
            case 4:
                return this.onTripTimeChanged((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each on...Changed handler reacts only to BR._all and sets its own bit; any other field id
     * returns false, so no rebind is scheduled.
     */
    private boolean onInputTextChanged(ObservableField<String> InputTextChanged, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChecklistNameChanged(ObservableField<String> ChecklistNameChanged, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets bit 4, which none of the masks in executeBindings test; it only makes the flag word
     * nonzero, so hasPendingBindings reports work.
     */
    private boolean onIncludeRecyclerChanged(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onArticleModelChanged(CreateInventoryViewModel ArticleModelChanged, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onTripTimeChanged(ObservableField<String> TripTimeChanged, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(int id, View view) {
        CreateInventoryViewModel viewModel;
        boolean viewModelJavaLangObjectNull;
        switch(id) {
            case 1:
                viewModel = this.articleModel;
                viewModelJavaLangObjectNull = viewModel != null;
                if(viewModelJavaLangObjectNull) {
                    viewModel.refreshEmptyState();
                }
                break;
            case 2:
                viewModel = this.articleModel;
                viewModelJavaLangObjectNull = viewModel != null;
                if(viewModelJavaLangObjectNull) {
                    viewModel.submit();
                }
                break;
            case 3:
                viewModel = this.articleModel;
                viewModelJavaLangObjectNull = viewModel != null;
                if(viewModelJavaLangObjectNull) {
                    viewModel.onDateClick();
                }
                break;
            case 4:
                viewModel = this.articleModel;
                viewModelJavaLangObjectNull = viewModel != null;
                if(viewModelJavaLangObjectNull) {
                    viewModel.onCancel();
                }
        }

    }

    static {
        // Nine binding slots; the two layouts included under the root take indices 7 and 8,
        // matching the casts in the constructor.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"divider_grey_e5_1px", "include_recycler"}, new int[]{7, 8}, new int[]{R.layout.divider_grey_e5_1px, R.layout.include_recycler});
        sparseIncludes = null;
    }
}
