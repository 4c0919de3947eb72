/*
 * Abstract base for the welcome screen binding. It holds the two included button bindings and
 * their enclosing layout, which a subclass passes in already resolved, plus the bindable
 * WelcomeViewModel that the subclass sets and reads.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import app.viewmodel.WelcomeViewModel;

public abstract class WelcomeBinding extends ViewDataBinding {
    @NonNull
    public final LongButtonBinding mLeftButton;
    @NonNull
    public final LongButtonBinding mRightButton;
    @NonNull
    public final LinearLayout mRootLayout;
    @Bindable
    protected WelcomeViewModel mViewModel;

    /**
     * All three views are stored exactly as given; nothing here checks them.
     */
    protected WelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, LongButtonBinding mLeftButton, LongButtonBinding mRightButton, LinearLayout mRootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mLeftButton = mLeftButton;
        this.mRightButton = mRightButton;
        this.mRootLayout = mRootLayout;
    }
}
