/*
 * Abstract data-binding base that exposes the layout's FrameLayout as a public final field; a
 * subclass such as FrameBinding finds that view and passes it through the constructor.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseFrameBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    protected BaseFrameBinding(Object bindingComponent, View root, int localFieldCount
                               , FrameLayout frameLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
    }
}
