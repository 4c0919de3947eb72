/*
 * Holds the size, insets, thickness and colour of a list divider for its layout to read. Size and
 * insets are stored as dimension resource IDs and turned into pixels when read. Every inset
 * defaults to the dp_0 resource and the colour to transparent.
 */
package app.viewmodel;

import android.view.View;

import com.echolac.app.R;

import app.databinding.BaseDataBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;

public class DividerViewModel extends BaseViewModel<AdapterInterface<BaseDataBinding>> {
    /**
     * A dimension resource ID; 0 means "use fixedSize".
     */
    private int sizeRes; // 尺寸
    /**
     * A raw pixel size, used only when sizeRes is 0; this class never assigns it, so it stays 0
     * here.
     */
    private int fixedSize; // 尺寸
    private int leftInset = R.dimen.dp_0;
    private int topInset = R.dimen.dp_0;
    private int rightInset = R.dimen.dp_0;
    private int bottomInset = R.dimen.dp_0;
    private int thickness;
    private int dividerColor = R.color.transparent;

    public int getThickness() {
        return thickness;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * With a size resource set, getDimensionPixelOffset truncates its value to whole pixels;
     * otherwise fixedSize is returned as is.
     */
    public int getSize() {
        if (sizeRes != 0) {
            return getResources().getDimensionPixelOffset(sizeRes);
        }
        return fixedSize;
    }

    public int getTopInset() {
        // Insets use getDimensionPixelSize, which rounds the value and gives at least one pixel
        // for any nonzero size.
        return getResources().getDimensionPixelSize(topInset);
    }

    public int getRightInset() {
        return getResources().getDimensionPixelSize(rightInset);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_divider;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public int getBottomInset() {
        return getResources().getDimensionPixelSize(bottomInset);
    }

    public int getLeftInset() {
        return getResources().getDimensionPixelSize(leftInset);
    }

    /**
     * Returns this so calls can be chained while building the divider.
     */
    public DividerViewModel setSizeRes(int sizeRes) {
        this.sizeRes = sizeRes;
        return this;
    }
}
