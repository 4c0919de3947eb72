package app;

import com.echolac.app.R;

/**
 * Ids of the views the io.galvafen.viewmodel module's bindings find by id.
 */
public class ViewIds {
    /**
     * Each constant is the app's own R.id value, so these bindings find the views the layouts
     * declare.
     */
    public static final int viewStub = R.id.viewStub;
    public static final int headerLayout = R.id.headerLayout;
    public static final int bodyLayout = R.id.bodyLayout;
    public static final int footerLayout = R.id.footerLayout;
    public static final int dividerView = R.id.dividerView;
    public static final int viewPager = R.id.viewPager;
    public static final int progressBar = R.id.progressBar;
}
