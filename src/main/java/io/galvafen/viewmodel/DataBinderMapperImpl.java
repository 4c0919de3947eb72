/*
 * Maps data-binding layouts to their generated ViewDataBinding classes. getLayoutId turns a view
 * tag such as "layout/include_header_0" into a LayoutConstants id through LayoutIdMap.
 * getDataBinder turns that id into a small code through layoutCodes, checks the view's tag against
 * the one string expected for that layout, and constructs the paired binding class. Ids missing
 * from layoutCodes return null. convertBrIdToString resolves binding variable ids through BrIdMap.
 * The two tables and the switch must stay in step: a tag in LayoutIdMap without a layoutCodes
 * entry or case yields no binding.
 */
package io.galvafen.viewmodel;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import layouts.LayoutConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding2.ViewModelStubBinding;
import app.databinding2.ImageItemBinding;
import app.databinding2.IncludeHeaderBinding;
import app.databinding2.InputFieldBinding;
import app.databinding2.FrameBinding;
import app.databinding2.TextItemBinding;
import app.databinding2.RecyclerPageBindingImpl;
import app.databinding2.SwipeRecyclerBindingImpl;
import app.databinding2.StubBinding;
import app.databinding2.TripleRelativeBinding;
import app.databinding2.SlidingTabBindingImpl;
import app.databinding2.IncludeViewPagerBindingImpl;
import app.databinding2.WebViewBindingImpl;
import app.databinding2.PhotoViewBindingImpl;
import app.databinding2.TabsLayoutBindingImpl;
import app.databinding2.ViewPagerBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats only code > 0 as found. A layout given code 0 would never be dispatched.
   */
  private static final int LAYOUT_INCLUDEBASEBOTTOMTABVIEWMODEL = 1;

  private static final int LAYOUT_INCLUDEEDITTEXTVIEWMODEL = 2;

  private static final int LAYOUT_INCLUDEFRAMELAYOUT = 3;

  private static final int LAYOUT_INCLUDEHEADER = 4;

  private static final int LAYOUT_INCLUDEHFRECYCLER = 5;

  private static final int LAYOUT_INCLUDEHFSWIPERECYCLER = 6;

  private static final int LAYOUT_INCLUDEPHOTOGALLERYVIEWMODEL = 7;

  private static final int LAYOUT_INCLUDESTUBVIEWMODEL = 8;

  private static final int LAYOUT_INCLUDETABITEMVIEWMODELS = 9;

  private static final int LAYOUT_INCLUDETABLAYOUTVIEWMODEL = 10;

  private static final int LAYOUT_INCLUDEVIEWPAGER = 11;

  private static final int LAYOUT_INCLUDEWEBVIEWMODEL = 12;

  private static final int LAYOUT_ITEMGALLERYPHOTOVIEW = 13;

  private static final int LAYOUT_ITEMHEADER = 14;

  private static final int LAYOUT_ITEMIMAGEVIEWMODEL = 15;

  private static final int LAYOUT_ITEMTEXTVIEWMODEL = 16;

  /**
   * Sized for the sixteen entries put in the static block below. Keys are LayoutConstants layout
   * ids; values are the private codes used by the switch.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(16);

  static {
    layoutCodes.put(LayoutConstants.INCLUDE_BASE_BOTTOM_TAB_VIEW_MODEL, LAYOUT_INCLUDEBASEBOTTOMTABVIEWMODEL);
    layoutCodes.put(LayoutConstants.INCLUDE_EDITTEXT_VIEW_MODEL, LAYOUT_INCLUDEEDITTEXTVIEWMODEL);
    layoutCodes.put(LayoutConstants.INCLUDE_FRAME_LAYOUT, LAYOUT_INCLUDEFRAMELAYOUT);
    layoutCodes.put(LayoutConstants.INCLUDE_HEADER, LAYOUT_INCLUDEHEADER);
    layoutCodes.put(LayoutConstants.INCLUDE_HF_RECYCLER, LAYOUT_INCLUDEHFRECYCLER);
    layoutCodes.put(LayoutConstants.INCLUDE_HF_SWIPE_RECYCLER, LAYOUT_INCLUDEHFSWIPERECYCLER);
    layoutCodes.put(LayoutConstants.INCLUDE_PHOTO_GALLERY_VIEW_MODEL, LAYOUT_INCLUDEPHOTOGALLERYVIEWMODEL);
    layoutCodes.put(LayoutConstants.INCLUDE_STUB_VIEW_MODEL, LAYOUT_INCLUDESTUBVIEWMODEL);
    layoutCodes.put(LayoutConstants.INCLUDE_TAB_ITEM_VIEW_MODELS, LAYOUT_INCLUDETABITEMVIEWMODELS);
    layoutCodes.put(LayoutConstants.INCLUDE_TABLAYOUT_VIEW_MODEL, LAYOUT_INCLUDETABLAYOUTVIEWMODEL);
    layoutCodes.put(LayoutConstants.INCLUDE_VIEW_PAGER, LAYOUT_INCLUDEVIEWPAGER);
    layoutCodes.put(LayoutConstants.INCLUDE_WEB_VIEW_MODEL, LAYOUT_INCLUDEWEBVIEWMODEL);
    layoutCodes.put(LayoutConstants.ITEM_GALLERY_PHOTO_VIEW, LAYOUT_ITEMGALLERYPHOTOVIEW);
    layoutCodes.put(LayoutConstants.ITEM_HEADER, LAYOUT_ITEMHEADER);
    layoutCodes.put(LayoutConstants.ITEM_IMAGE_VIEW_MODEL, LAYOUT_ITEMIMAGEVIEWMODEL);
    layoutCodes.put(LayoutConstants.ITEM_TEXT_VIEW_MODEL, LAYOUT_ITEMTEXTVIEWMODEL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Two mappers are returned: the framework's base adapters mapper and the library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new io.galvafen.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id not in BrIdMap. For example, 2 gives "data" and 5
    // gives null.
    return BrIdMap.names.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: layoutId LayoutConstants.INCLUDE_HEADER gives code 4. The tag must then equal
    // "layout/include_header_0", and an IncludeHeaderBinding is returned. An id not in the table
    // gives 0, skips the switch and returns null.
    int code = layoutCodes.get(layoutId);
    if(code > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root view has no tag fails with a RuntimeException rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the "_0" variant of its layout. Any other tag throws
      // IllegalArgumentException naming the layout and the received tag. The binding class names
      // do not follow the layout names, for example include_base_bottom_tab_view_model builds
      // TabsLayoutBindingImpl, so this switch is the only record of the pairing.
      switch(code) {
        case  LAYOUT_INCLUDEBASEBOTTOMTABVIEWMODEL: {
          if("layout/include_base_bottom_tab_view_model_0".equals(tag)) {
            return new TabsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_base_bottom_tab_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEEDITTEXTVIEWMODEL: {
          if("layout/include_edittext_view_model_0".equals(tag)) {
            return new InputFieldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_edittext_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEFRAMELAYOUT: {
          if("layout/include_frame_layout_0".equals(tag)) {
            return new FrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_frame_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHEADER: {
          if("layout/include_header_0".equals(tag)) {
            return new IncludeHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_header is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHFRECYCLER: {
          if("layout/include_hf_recycler_0".equals(tag)) {
            return new RecyclerPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_hf_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHFSWIPERECYCLER: {
          if("layout/include_hf_swipe_recycler_0".equals(tag)) {
            return new SwipeRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_hf_swipe_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPHOTOGALLERYVIEWMODEL: {
          if("layout/include_photo_gallery_view_model_0".equals(tag)) {
            // The photo gallery layout uses ViewPagerBindingImpl, while include_view_pager uses
            // IncludeViewPagerBindingImpl; swapping them binds the wrong generated class.
            return new ViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_photo_gallery_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESTUBVIEWMODEL: {
          if("layout/include_stub_view_model_0".equals(tag)) {
            return new StubBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_stub_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETABITEMVIEWMODELS: {
          if("layout/include_tab_item_view_models_0".equals(tag)) {
            return new TripleRelativeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_tab_item_view_models is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETABLAYOUTVIEWMODEL: {
          if("layout/include_tablayout_view_model_0".equals(tag)) {
            // include_tablayout_view_model uses SlidingTabBindingImpl, while
            // include_base_bottom_tab_view_model above uses TabsLayoutBindingImpl.
            return new SlidingTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_tablayout_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEVIEWPAGER: {
          if("layout/include_view_pager_0".equals(tag)) {
            return new IncludeViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEWEBVIEWMODEL: {
          if("layout/include_web_view_model_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_web_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERYPHOTOVIEW: {
          if("layout/item_gallery_photo_view_0".equals(tag)) {
            return new PhotoViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gallery_photo_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHEADER: {
          if("layout/item_header_0".equals(tag)) {
            // item_header builds ViewModelStubBinding, not the IncludeHeaderBinding used for
            // include_header. Each tag has its own class even when the layout names look alike.
            return new ViewModelStubBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMAGEVIEWMODEL: {
          if("layout/item_image_view_model_0".equals(tag)) {
            return new ImageItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_image_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTVIEWMODEL: {
          if("layout/item_text_view_model_0".equals(tag)) {
            return new TextItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text_view_model is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutCodes. Every code from 1 to 16 has a case that
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int code = layoutCodes.get(layoutId);
    if(code > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value SparseIntArray.get returns for an
    // unmapped layout in getDataBinder.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the null check keeps unboxing from throwing
    // a NullPointerException.
    Integer tmpVal = LayoutIdMap.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class BrIdMap {
    /**
     * Sized for the five binding variable ids, 0 to 4, that convertBrIdToString can name.
     */
    static final SparseArray<String> names = new SparseArray<String>(5);

    static {
      names.put(0, "_all");
      names.put(1, "adapter");
      names.put(2, "data");
      names.put(3, "listener");
      names.put(4, "vh");
    }
  }

  private static class LayoutIdMap {
    /**
     * Each key here must equal the string the matching case in getDataBinder compares against.
     * Otherwise getLayoutId would return an id whose binder lookup throws on the tag check.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(16);

    static {
      layoutIdsByTag.put("layout/include_base_bottom_tab_view_model_0", LayoutConstants.INCLUDE_BASE_BOTTOM_TAB_VIEW_MODEL);
      layoutIdsByTag.put("layout/include_edittext_view_model_0", LayoutConstants.INCLUDE_EDITTEXT_VIEW_MODEL);
      layoutIdsByTag.put("layout/include_frame_layout_0", LayoutConstants.INCLUDE_FRAME_LAYOUT);
      layoutIdsByTag.put("layout/include_header_0", LayoutConstants.INCLUDE_HEADER);
      layoutIdsByTag.put("layout/include_hf_recycler_0", LayoutConstants.INCLUDE_HF_RECYCLER);
      layoutIdsByTag.put("layout/include_hf_swipe_recycler_0", LayoutConstants.INCLUDE_HF_SWIPE_RECYCLER);
      layoutIdsByTag.put("layout/include_photo_gallery_view_model_0", LayoutConstants.INCLUDE_PHOTO_GALLERY_VIEW_MODEL);
      layoutIdsByTag.put("layout/include_stub_view_model_0", LayoutConstants.INCLUDE_STUB_VIEW_MODEL);
      layoutIdsByTag.put("layout/include_tab_item_view_models_0", LayoutConstants.INCLUDE_TAB_ITEM_VIEW_MODELS);
      layoutIdsByTag.put("layout/include_tablayout_view_model_0", LayoutConstants.INCLUDE_TABLAYOUT_VIEW_MODEL);
      layoutIdsByTag.put("layout/include_view_pager_0", LayoutConstants.INCLUDE_VIEW_PAGER);
      layoutIdsByTag.put("layout/include_web_view_model_0", LayoutConstants.INCLUDE_WEB_VIEW_MODEL);
      layoutIdsByTag.put("layout/item_gallery_photo_view_0", LayoutConstants.ITEM_GALLERY_PHOTO_VIEW);
      layoutIdsByTag.put("layout/item_header_0", LayoutConstants.ITEM_HEADER);
      layoutIdsByTag.put("layout/item_image_view_model_0", LayoutConstants.ITEM_IMAGE_VIEW_MODEL);
      layoutIdsByTag.put("layout/item_text_view_model_0", LayoutConstants.ITEM_TEXT_VIEW_MODEL);
    }
  }
}
