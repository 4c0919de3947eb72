/*
 * Holds the bindable text item and the web view from the inflated layout, which a concrete
 * subclass uses to load the item's content into that view.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import viewmodel.TextItem;

public abstract class WebViewBinding extends ViewDataBinding {

    @Bindable
    protected TextItem model;

    @NonNull
    public final WebView webView;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
