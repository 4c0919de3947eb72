/*
 * Gathers the app's generated layout resource ids into named int constants in one class, so code
 * can refer to them through these names. Each field copies exactly one R.layout value and adds
 * nothing else.
 */
package layouts;

import com.echolac.app.R;

/**
 * Layout ids of the io.galvafen.viewmodel module's layouts, which are resources of the app.
 */
public class LayoutConstants {
    /**
     * Each value is read from the app's R class, so every name must match an existing layout
     * resource, or the build fails.
     */
    public static final int INCLUDE_BASE_BOTTOM_TAB_VIEW_MODEL = R.layout.include_base_bottom_tab_view_model;
    public static final int INCLUDE_EDITTEXT_VIEW_MODEL = R.layout.include_edittext_view_model;
    public static final int INCLUDE_FRAME_LAYOUT = R.layout.include_frame_layout;
    public static final int INCLUDE_HEADER = R.layout.include_header;
    public static final int INCLUDE_HF_RECYCLER = R.layout.include_hf_recycler;
    public static final int INCLUDE_HF_SWIPE_RECYCLER = R.layout.include_hf_swipe_recycler;
    public static final int INCLUDE_PHOTO_GALLERY_VIEW_MODEL = R.layout.include_photo_gallery_view_model;
    public static final int INCLUDE_STUB_VIEW_MODEL = R.layout.include_stub_view_model;
    public static final int INCLUDE_TAB_ITEM_VIEW_MODELS = R.layout.include_tab_item_view_models;
    public static final int INCLUDE_TABLAYOUT_VIEW_MODEL = R.layout.include_tablayout_view_model;
    public static final int INCLUDE_VIEW_PAGER = R.layout.include_view_pager;
    public static final int INCLUDE_WEB_VIEW_MODEL = R.layout.include_web_view_model;
    /**
     * The ITEM_ and INCLUDE_ prefixes are only part of the names; the class treats both groups the
     * same.
     */
    public static final int ITEM_GALLERY_PHOTO_VIEW = R.layout.item_gallery_photo_view;
    public static final int ITEM_HEADER = R.layout.item_header;
    public static final int ITEM_IMAGE_VIEW_MODEL = R.layout.item_image_view_model;
    public static final int ITEM_TEXT_VIEW_MODEL = R.layout.item_text_view_model;
}
