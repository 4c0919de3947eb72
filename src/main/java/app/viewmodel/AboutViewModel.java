/*
 * Builds the About screen: when the view model attaches it binds a content header titled with the
 * about string into the layout's container, and when the view attaches it fills three observable
 * properties for the layout to show. These are the logo drawable, a flag that shows the version,
 * and the version text.
 */
package app.viewmodel;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.echolac.app.R;

import app.databinding.LinearLayoutBinding;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

/**
 * Description：关于
 */
public class AboutViewModel extends BaseViewModel<ActivityInterface<LinearLayoutBinding>> {

    /**
     * Starts as an empty string, so a bound text view shows nothing until onViewAttached sets the
     * version.
     */
    private RxProperty<String> versionText = new RxProperty<>("");
    /**
     * Has no initial value; it stays unset until onViewAttached sets it to true.
     */
    private RxProperty<Boolean> showVersion = new RxProperty<>();
    private RxProperty<Drawable> logoDrawable = new RxProperty<>();

    private void bindContent() {
        ContentViewModel contentViewModel = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.about)))
                .build();
        // Binds the header into the container view of this screen's binding, so getView() must
        // already return a view with its binding when onAttach runs.
        ViewModelHelper.bind(getView().getBinding().container, this, contentViewModel);
    }

    public RxProperty<Drawable> getLogoDrawable() {
        return logoDrawable;
    }

    public RxProperty<Boolean> getShowVersion() {
        return showVersion;
    }

    public RxProperty<String> getVersionText() {
        return versionText;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // The header is bound once, after the base class has finished its own attach work.
        bindContent();
    }

    @Override
    public void onViewAttached(View view) {
        // The logo is a drawable made from a colour resource, so the layout shows a flat black
        // area, not an image.
        logoDrawable.setValue(ContextCompat.getDrawable(getContext(), R.color.black));
        showVersion.setValue(true);
        versionText.setValue("v1.7.1");

    }
}
