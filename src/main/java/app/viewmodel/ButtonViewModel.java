/*
 * Turns resource ids held by a ButtonBuilder into the values a long button layout binds to:
 * drawables, pixel sizes and colors. The constructor wires every property once by mapping each id
 * the builder's property emits through the app's resources, while text, visibility and the click
 * action are taken from the builder as they are. WelcomeViewModel builds its login and register
 * buttons this way and binds them into its own layout. Height and both margins keep the builder
 * defaults, since the builder has no setter for them.
 */
package app.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;

import app.databinding.LongButtonBinding;

import io.galvafen.library.BaseApp;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

public class ButtonViewModel extends BaseViewModel<ViewInterface<LongButtonBinding>> {

    /**
     * These package-private fields are assigned only by the constructor and its init methods; the
     * getters hand them to the layout binding.
     */
    RxProperty<Drawable> background;
    RxProperty<Integer> textSize;
    RxProperty<Integer> height;
    RxProperty<Integer> topMargin;
    RxProperty<Integer> bottomMargin;

    RxProperty<String> text;
    RxProperty<Integer> textColor;
    Action0 onClick;
    RxProperty<Boolean> visible;

    @Override
    public int getItemLayoutId() {
        return R.layout.include_long_button;
    }

    public ButtonViewModel(ButtonBuilder builder) {
        // Each init call maps the builder property's observable rather than a one-off value, so
        // each derived property is computed from whatever ids that observable emits.
        initTextSize(builder.textSizeRes.asObservable());
        initBackground(builder.backgroundRes.asObservable());
        initMargins(builder);
        initTextColor(builder.textColorRes.asObservable());
        initHeight(builder.heightRes.asObservable());

        // text and visible are the builder's own property objects, shared with it rather than
        // copied; onClick stays null when setOnClick was never called.
        text = builder.text;
        onClick = builder.clickAction;
        visible = builder.visibleObservable;

    }

    private void initBackground(Observable<Integer> observable) {
        background = new RxProperty<>(observable.map(new Func1<Integer, Drawable>() {

            @Override
            public Drawable call(Integer resId) {
                return ContextCompat.getDrawable(AppContext.getInstance(), resId);
            }

        }));
    }

    public RxProperty<Drawable> getBackground() {
        return background;
    }

    public RxProperty<Boolean> getVisible() {
        return visible;
    }

    private void initTextSize(Observable<Integer> observable) {
        textSize = new RxProperty<>(observable.map(new Func1<Integer, Integer>() {

            @Override
            public Integer call(Integer resId) {
                // getDimensionPixelOffset converts to whole pixels by truncation: 17dp at density
                // 1.5 is 25.5 and yields 25, while at density 2.0 it yields 34.
                return BaseApp.me().getResources().getDimensionPixelOffset(resId);
            }

        }));
    }

    public RxProperty<Integer> getTextSize() {
        return textSize;
    }

    private void initHeight(Observable<Integer> observable) {
        height = new RxProperty<>(observable.map(new Func1<Integer, Integer>() {

            @Override
            public Integer call(Integer resId) {
                // Uses the same conversion as the text size, so at density 3.0 the default 44dp
                // height becomes 132 pixels.
                return BaseApp.me().getResources().getDimensionPixelOffset(resId);
            }

        }));
    }

    public RxProperty<Integer> getHeight() {
        return height;
    }

    public RxProperty<Integer> getTopMargin() {
        return topMargin;
    }

    public RxProperty<Integer> getBottomMargin() {
        return bottomMargin;
    }

    /**
     * Both margins default to dp_0, so both map to 0 pixels unless the builder property emits
     * another id.
     */
    private void initMargins(ButtonBuilder builder) {
        topMargin = new RxProperty<>(builder.topMarginRes.asObservable().map(new Func1<Integer, Integer>() {

            @Override
            public Integer call(Integer resId) {
                return BaseApp.me().getResources().getDimensionPixelOffset(resId);
            }

        }));

        bottomMargin = new RxProperty<>(builder.bottomMarginRes.asObservable().map(new Func1<Integer, Integer>() {

            @Override
            public Integer call(Integer resId) {
                return BaseApp.me().getResources().getDimensionPixelOffset(resId);
            }

        }));
    }

    public RxProperty<String> getText() {
        return text;
    }

    private void initTextColor(Observable<Integer> observable) {
        textColor = new RxProperty<>(observable.map(new Func1<Integer, Integer>() {

            @Override
            public Integer call(Integer resId) {
                return ContextCompat.getColor(BaseApp.me(), resId);
            }

        }));
    }

    public RxProperty<Integer> getTextColor() {
        return textColor;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Called from the layout on click; a button built without setOnClick does nothing instead of
     * failing.
     */
    public void performClick() {
        if (onClick != null) {
            onClick.call();
        }
    }

    /**
     * Create button data builder
     */
    public static class ButtonBuilder {
        // default values
        RxProperty<Integer> textColorRes = new RxProperty<>(R.color.white);
        /**
         * With these defaults a plain build gives white 17dp text on the green rounded background,
         * 44dp high, visible, with empty text and no margins.
         */
        RxProperty<Integer> backgroundRes = new RxProperty<>(R.drawable.select_green_rec_radius_dp2);
        RxProperty<Integer> bottomMarginRes = new RxProperty<>(R.dimen.dp_0);
        RxProperty<Integer> topMarginRes = new RxProperty<>(R.dimen.dp_0);
        RxProperty<Integer> textSizeRes = new RxProperty<>(R.dimen.dp_17);
        RxProperty<String> text = new RxProperty<>("");
        RxProperty<Integer> heightRes = new RxProperty<>(R.dimen.dp_44);
        RxProperty<Boolean> visibleObservable = new RxProperty<>(true);

        Action0 clickAction;

        public ButtonBuilder setTextColor(@ColorRes int res) {
            this.textColorRes.setValue(res);
            return this;
        }

        public ButtonBuilder setBackground(@DrawableRes int res) {
            this.backgroundRes.setValue(res);
            return this;
        }

        /**
         * Unlike the other setters, this replaces the property object instead of setting its
         * value, so it must be called before build, which picks up whichever object is present at
         * that moment.
         */
        public ButtonBuilder setVisible(Observable<Boolean> observable) {
            this.visibleObservable = new RxProperty<>(observable);
            return this;
        }
        public ButtonBuilder setTextSize(@DimenRes int res) {
            this.textSizeRes.setValue(res);
            return this;
        }

        public ButtonBuilder setText(String text) {
            this.text.setValue(text);
            return this;
        }

        public ButtonBuilder setOnClick(Action0 clickAction) {
            this.clickAction = clickAction;
            return this;
        }

        /**
         * Each call creates a new view model over the same property objects, so two buttons built
         * from one builder share their text and visibility.
         */
        public ButtonViewModel build() {
            return new ButtonViewModel(this);
        }
    }

}
