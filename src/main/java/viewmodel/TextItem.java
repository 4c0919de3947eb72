package viewmodel;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.databinding2.WebViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A web page or an HTML text shown in a WebView (layout include_web_view_model).
 */
public class TextItem extends BaseViewModel<ViewInterface<WebViewBinding>> {
    private final String text;

    /**
     * A web address (http or https) is loaded; any other text is shown as HTML.
     */
    public TextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Shows the item's page or text in the view; no item shows nothing new.
     */
    public static void loadContent(WebView webView, TextItem item) {
        // A missing item or a null text returns early and leaves whatever the view showed before.
        if (item == null || item.getText() == null) {
            return;
        }
        if (URLUtil.isNetworkUrl(item.getText())) {
            webView.loadUrl(item.getText());
        } else {
            // With a null base URL the HTML has no page address to resolve relative links against.
            webView.loadDataWithBaseURL(null, item.getText(), "text/html", "utf-8", null);
        }
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.INCLUDE_WEB_VIEW_MODEL;
    }

    /**
     * Nothing to set up here; content reaches the view only through loadContent.
     */
    @Override
    public void onViewAttached(View view) {
    }
}
