/*
 * Holds one inflated layout's views as final fields, plus a bindable TrunkViewModel slot that the
 * layout's expressions read. The constructor receives every view already looked up and hands the
 * binding component, the root view and the local field count to ViewDataBinding. Nothing here sets
 * or reads viewModel; that is left to code outside this class.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevia.app.view.widget.BatteryView;
import com.zenrevia.app.view.widget.LoadingView;

import trunk.TrunkViewModel;

/**
 * Base for the trunk tab binding (fragment_trunk): the views the TrunkViewModel reaches directly and
 * the bindable TrunkViewModel; the subclass holds the rebind logic.
 */
public abstract class ContentBaseBinding extends ViewDataBinding {
    /**
     * The annotation on this and every following view field promises callers a non-null view, so
     * the layout must provide each of these ids.
     */
    @NonNull
    public final Button btnAction;
    @NonNull
    public final Button btnLock;
    @NonNull
    public final FrameLayout flyContent;
    @NonNull
    public final LinearLayout includeHeader;
    @NonNull
    public final LinearLayout llyWeight;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final RelativeLayout rlyEmpty;
    @NonNull
    public final RelativeLayout rlyViewer;
    @NonNull
    public final Space spaceNoWeight;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvOptionOff;
    @NonNull
    public final TextView tvOptionOn;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final TextView tvWeight;
    @NonNull
    public final BatteryView viewBattery;
    @Bindable
    protected TrunkViewModel viewModel;

    /**
     * Each view argument is stored unchanged in the field of the same name; _localFieldCount is
     * the number of observable fields ViewDataBinding tracks for this layout.
     */
    protected ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 Button btnAction, Button btnLock, FrameLayout flyContent, LinearLayout includeHeader,
                                 LinearLayout llyWeight, LoadingView loadingView, RelativeLayout rlyEmpty,
                                 RelativeLayout rlyViewer, Space spaceNoWeight, TextView tvName, TextView tvOptionOff,
                                 TextView tvOptionOn, TextView tvStatus, TextView tvUnit, TextView tvWeight,
                                 BatteryView viewBattery) {
        // Java requires the ViewDataBinding setup to run before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAction = btnAction;
        this.btnLock = btnLock;
        this.flyContent = flyContent;
        this.includeHeader = includeHeader;
        this.llyWeight = llyWeight;
        this.loadingView = loadingView;
        this.rlyEmpty = rlyEmpty;
        this.rlyViewer = rlyViewer;
        this.spaceNoWeight = spaceNoWeight;
        this.tvName = tvName;
        this.tvOptionOff = tvOptionOff;
        this.tvOptionOn = tvOptionOn;
        this.tvStatus = tvStatus;
        this.tvUnit = tvUnit;
        this.tvWeight = tvWeight;
        this.viewBattery = viewBattery;
    }
}
