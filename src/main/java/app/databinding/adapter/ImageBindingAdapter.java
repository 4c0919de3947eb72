package app.databinding.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Binding adapter that shows an image loaded from a URL, with a placeholder until it arrives.
 */
public class ImageBindingAdapter {
    /**
     * The URL each view asked for last, so an older download that finishes late is not shown.
     */
    private static final Map<ImageView, String> requested = new WeakHashMap<>();

    /**
     * Shows the placeholder, then the image at the URL once it is downloaded; an empty URL keeps the
     * placeholder. A failed download shows the errorRes drawable, or keeps the placeholder when it
     * is 0.
     */
    public static void loadImage(final ImageView view, final int errorRes, final String url, Drawable placeholder) {
        // This is recorded before the empty-URL return, so clearing the URL also makes any pending
        // download for this view be ignored.
        requested.put(view, url);
        view.setImageDrawable(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // This runs on the io scheduler, and the stream is closed even when decoding
                // throws.
                InputStream in = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A result is shown only if this URL is still the view's latest request; a
                        // null bitmap means the data could not be decoded.
                        if (url.equals(requested.get(view))) {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else if (errorRes != 0) {
                                view.setImageResource(errorRes);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (errorRes != 0 && url.equals(requested.get(view))) {
                            view.setImageResource(errorRes);
                        }
                    }
                });
    }
}
