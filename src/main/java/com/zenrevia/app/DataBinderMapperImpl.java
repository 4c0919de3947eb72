/*
 * Maps Android layout resource ids and root-view tag strings to the data binding classes that wrap
 * inflated views, for the 45 layouts listed here. getDataBinder turns a resource id into a small
 * local number through layoutIds. It then switches on that number and checks the view's tag before
 * it builds the matching binding. getLayoutId goes the other way, from a tag string to a resource
 * id through LayoutTags, and convertBrIdToString names binding variable ids through BrIds. All
 * three tables are static, filled once in static initializers and only read afterwards, so the
 * constants, the tables and the switch must be changed together when a layout is added.
 */
package com.zenrevia.app;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.echolac.app.R;

import app.databinding.ActivityTrunkListBinding;
import app.databinding.ActivityWelcomeBinding;
import app.databinding.AddIconBinding;
import app.databinding.ArticlesBinding;
import app.databinding.AvatarBinding;
import app.databinding.BottomTabBinding;
import app.databinding.CheckItemBinding;
import app.databinding.ClearableEditBinding;
import app.databinding.ClickableTextBinding;
import app.databinding.ContainerBinding;
import app.databinding.DeviceSettingsBinding;
import app.databinding.DrawableTextBinding;
import app.databinding.IncludeInputBinding;
import app.databinding.EmptyAddBinding;
import app.databinding.FormLayoutBindingImpl;
import app.databinding.FrameItemBinding;
import app.databinding.HeaderBinding;
import app.databinding.HeaderPagerBinding;
import app.databinding.ImageTextBinding;
import app.databinding.ImageTextItemBinding;
import app.databinding.IncludeHeaderBinding;
import app.databinding.IncludeLongButtonBinding;
import app.databinding.ItemActionsBinding;
import app.databinding.ItemDetailBinding;
import app.databinding.IncludeInfoBinding;
import app.databinding.ItemInventoryDetailCommonBinding;
import app.databinding.ItemInventoryDetailFooterBinding;
import app.databinding.ItemPairBinding;
import app.databinding.ItemSwitchBinding;
import app.databinding.LabelViewModelBinding;
import app.databinding.LanguageListBinding;
import app.databinding.LinearContainerBinding;
import app.databinding.LoginBinding;
import app.databinding.MenuBinding;
import app.databinding.ActivityModifyPasswordBinding;
import app.databinding.ProfileBinding;
import app.databinding.RegisterLayoutBinding;
import app.databinding.RelativeLayoutBinding;
import app.databinding.SearchBarBinding;
import app.databinding.ActivityMainBindTrunkBinding;
import app.databinding.SearchInputBinding;
import app.databinding.SimpleLayoutBinding;
import app.databinding.SwipeMenuItemBinding;
import app.databinding.TextContainerBinding;
import app.databinding.TextOnlyBinding;
import app.databinding.CardItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves this module's layouts. For a layout it does not know, getDataBinder returns null and
 * getLayoutId returns 0, instead of throwing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local layout numbers run from 1 to 45 with no gaps, and none may be 0. SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads a result of 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYBOTTOMTABSMAIN = 2;

  private static final int LAYOUT_ACTIVITYCOMMON = 3;

  private static final int LAYOUT_ACTIVITYCREATEINVENTORY = 4;

  private static final int LAYOUT_ACTIVITYDEVICEINFO = 5;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 6;

  private static final int LAYOUT_ACTIVITYLOGINANDREGISTER = 7;

  private static final int LAYOUT_ACTIVITYMAIN = 8;

  private static final int LAYOUT_ACTIVITYMAINBINDTRUNK = 9;

  private static final int LAYOUT_ACTIVITYMODIFYPASSWORD = 10;

  private static final int LAYOUT_ACTIVITYRESETPASSWORD = 11;

  private static final int LAYOUT_ACTIVITYTRUNKLIST = 12;

  private static final int LAYOUT_ACTIVITYWELCOME = 13;

  private static final int LAYOUT_DIALOGDISTANCE = 14;

  private static final int LAYOUT_DIALOGLANGUAGE = 15;

  private static final int LAYOUT_DIALOGLUGGAGEADD = 16;

  private static final int LAYOUT_DIALOGLUGGAGESIZE = 17;

  private static final int LAYOUT_DIVIDERGREYE51PX = 18;

  private static final int LAYOUT_FRAGMENTME = 19;

  private static final int LAYOUT_FRAGMENTTRUNK = 20;

  private static final int LAYOUT_FRAGMENTWEATHER = 21;

  private static final int LAYOUT_INCLUDEINFO = 22;

  private static final int LAYOUT_INCLUDEINPUT = 23;

  private static final int LAYOUT_INCLUDEINVENTORYHEADER = 24;

  private static final int LAYOUT_INCLUDELONGBUTTON = 25;

  private static final int LAYOUT_INCLUDEVERIFYCODE = 26;

  private static final int LAYOUT_ITEMADDCHECK = 27;

  private static final int LAYOUT_ITEMADDTRUNK = 28;

  private static final int LAYOUT_ITEMADJUSTWEIGHTING = 29;

  private static final int LAYOUT_ITEMCOMMON = 30;

  private static final int LAYOUT_ITEMCOMMONHEADER = 31;

  private static final int LAYOUT_ITEMCONTRIBUTOR = 32;

  private static final int LAYOUT_ITEMCUSTOMTAB = 33;

  private static final int LAYOUT_ITEMEMPTYINVENTORY = 34;

  private static final int LAYOUT_ITEMINVENTORY = 35;

  private static final int LAYOUT_ITEMINVENTORYDETAIL = 36;

  private static final int LAYOUT_ITEMINVENTORYDETAILCOMMON = 37;

  private static final int LAYOUT_ITEMINVENTORYDETAILFOOTER = 38;

  private static final int LAYOUT_ITEMISSUE = 39;

  private static final int LAYOUT_ITEMROUNDIMAGE = 40;

  private static final int LAYOUT_ITEMTEXT = 41;

  private static final int LAYOUT_ITEMTIMESTATUS = 42;

  private static final int LAYOUT_ITEMTRUNK = 43;

  private static final int LAYOUT_ITEMWEATHERINVENTORY = 44;

  private static final int LAYOUT_VIEWDIVIDER = 45;

  /**
   * Sized for the 45 entries put in the static block below, one per local constant, so the array
   * does not need to grow while it is filled.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(45);

  static {
    // Keys are resource ids from R.layout and values are the local constants. The resource ids are
    // arbitrary ints, so this table packs them into 1..45 for the switch in getDataBinder. For
    // example, whatever int R.layout.activity_welcome holds, looking it up here gives 13.
    layoutIds.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    layoutIds.put(R.layout.activity_bottom_tabs_main, LAYOUT_ACTIVITYBOTTOMTABSMAIN);
    layoutIds.put(R.layout.activity_common, LAYOUT_ACTIVITYCOMMON);
    layoutIds.put(R.layout.activity_create_inventory, LAYOUT_ACTIVITYCREATEINVENTORY);
    layoutIds.put(R.layout.activity_device_info, LAYOUT_ACTIVITYDEVICEINFO);
    layoutIds.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    layoutIds.put(R.layout.activity_login_and_register, LAYOUT_ACTIVITYLOGINANDREGISTER);
    layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(R.layout.activity_main_bind_trunk, LAYOUT_ACTIVITYMAINBINDTRUNK);
    layoutIds.put(R.layout.activity_modify_password, LAYOUT_ACTIVITYMODIFYPASSWORD);
    layoutIds.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
    layoutIds.put(R.layout.activity_trunk_list, LAYOUT_ACTIVITYTRUNKLIST);
    layoutIds.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    layoutIds.put(R.layout.dialog_distance, LAYOUT_DIALOGDISTANCE);
    layoutIds.put(R.layout.dialog_language, LAYOUT_DIALOGLANGUAGE);
    layoutIds.put(R.layout.dialog_luggage_add, LAYOUT_DIALOGLUGGAGEADD);
    layoutIds.put(R.layout.dialog_luggage_size, LAYOUT_DIALOGLUGGAGESIZE);
    layoutIds.put(R.layout.divider_grey_e5_1px, LAYOUT_DIVIDERGREYE51PX);
    layoutIds.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    layoutIds.put(R.layout.fragment_trunk, LAYOUT_FRAGMENTTRUNK);
    layoutIds.put(R.layout.fragment_weather, LAYOUT_FRAGMENTWEATHER);
    layoutIds.put(R.layout.include_info, LAYOUT_INCLUDEINFO);
    layoutIds.put(R.layout.include_input, LAYOUT_INCLUDEINPUT);
    layoutIds.put(R.layout.include_inventory_header, LAYOUT_INCLUDEINVENTORYHEADER);
    layoutIds.put(R.layout.include_long_button, LAYOUT_INCLUDELONGBUTTON);
    layoutIds.put(R.layout.include_verify_code, LAYOUT_INCLUDEVERIFYCODE);
    layoutIds.put(R.layout.item_add_check, LAYOUT_ITEMADDCHECK);
    layoutIds.put(R.layout.item_add_trunk, LAYOUT_ITEMADDTRUNK);
    layoutIds.put(R.layout.item_adjust_weighting, LAYOUT_ITEMADJUSTWEIGHTING);
    layoutIds.put(R.layout.item_common, LAYOUT_ITEMCOMMON);
    layoutIds.put(R.layout.item_common_header, LAYOUT_ITEMCOMMONHEADER);
    layoutIds.put(R.layout.item_contributor, LAYOUT_ITEMCONTRIBUTOR);
    layoutIds.put(R.layout.item_custom_tab, LAYOUT_ITEMCUSTOMTAB);
    layoutIds.put(R.layout.item_empty_inventory, LAYOUT_ITEMEMPTYINVENTORY);
    layoutIds.put(R.layout.item_inventory, LAYOUT_ITEMINVENTORY);
    layoutIds.put(R.layout.item_inventory_detail, LAYOUT_ITEMINVENTORYDETAIL);
    layoutIds.put(R.layout.item_inventory_detail_common, LAYOUT_ITEMINVENTORYDETAILCOMMON);
    layoutIds.put(R.layout.item_inventory_detail_footer, LAYOUT_ITEMINVENTORYDETAILFOOTER);
    layoutIds.put(R.layout.item_issue, LAYOUT_ITEMISSUE);
    layoutIds.put(R.layout.item_round_image, LAYOUT_ITEMROUNDIMAGE);
    layoutIds.put(R.layout.item_text, LAYOUT_ITEMTEXT);
    layoutIds.put(R.layout.item_time_status, LAYOUT_ITEMTIMESTATUS);
    layoutIds.put(R.layout.item_trunk, LAYOUT_ITEMTRUNK);
    layoutIds.put(R.layout.item_weather_inventory, LAYOUT_ITEMWEATHERINVENTORY);
    layoutIds.put(R.layout.view_divider, LAYOUT_VIEWDIVIDER);
  }

  /**
   * Returns the other modules' mappers that sit alongside this one. A new list with new instances
   * is built on each call, so the caller owns the returned list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Each entry is written with its fully qualified name because every one shares the simple name
    // DataBinderMapperImpl with this class, so importing them would clash.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.wdullaer.materialdatetimepicker.DataBinderMapperImpl());
    result.add(new io.galvafen.library.DataBinderMapperImpl());
    result.add(new io.galvafen.viewmodel.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the name of a binding variable id by looking it up in BrIds.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 through 4 return their names, and any other id returns null because SparseArray.get
    // yields null for a missing key. For example, 2 gives "data" and 7 gives null.
    return BrIds.brIdNames.get(localId);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in layoutIds.
   * It throws RuntimeException when the layout is known but the view has no tag, and
   * IllegalArgumentException when the tag is not one of the strings accepted for that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put into layoutIds comes back as the default 0, which skips the
    // whole block and ends in the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag tells which resource variant produced the view. A null tag would fail every equals
      // check below anyway, but rejecting it here gives a message that tells it apart from a wrong
      // tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the string "layout/<name>_0" for its layout and returns
      // one binding class, passing both the component and the view to its constructor. Any other
      // tag reaches an IllegalArgumentException that names the layout and quotes the tag it
      // received. Every case ends in a return or a throw, so no case falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Example: a view from activity_about tagged "layout/activity_about_0" maps to local
          // number 1, enters this case and gets a HeaderBinding. The same layout id with the tag
          // "layout/item_text_0" throws instead.
          if ("layout/activity_about_0".equals(tag)) {
            return new HeaderBinding(component, view);
          }
          // The received tag is concatenated into the message, so a mismatch shows in the stack
          // trace without a debugger.
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOTTOMTABSMAIN: {
          if ("layout/activity_bottom_tabs_main_0".equals(tag)) {
            return new BottomTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bottom_tabs_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMON: {
          if ("layout/activity_common_0".equals(tag)) {
            return new HeaderPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEINVENTORY: {
          if ("layout/activity_create_inventory_0".equals(tag)) {
            return new ArticlesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_inventory is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEINFO: {
          if ("layout/activity_device_info_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if ("layout/activity_forget_password_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINANDREGISTER: {
          if ("layout/activity_login_and_register_0".equals(tag)) {
            return new RegisterLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_and_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new SimpleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINBINDTRUNK: {
          if ("layout/activity_main_bind_trunk_0".equals(tag)) {
            return new ActivityMainBindTrunkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_bind_trunk is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYPASSWORD: {
          if ("layout/activity_modify_password_0".equals(tag)) {
            return new ActivityModifyPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_password is invalid. Received: " + tag);
        }
        // The object built here is FormLayoutBindingImpl, the one class in this switch whose name
        // ends in Impl. A change to the import must keep this case in step with it.
        case  LAYOUT_ACTIVITYRESETPASSWORD: {
          if ("layout/activity_reset_password_0".equals(tag)) {
            return new FormLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRUNKLIST: {
          if ("layout/activity_trunk_list_0".equals(tag)) {
            return new ActivityTrunkListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trunk_list is invalid. Received: " + tag);
        }
        // activity_welcome is the only layout with two accepted tags, one for each resource
        // folder. Both share R.layout.activity_welcome, so both reach this same case 13.
        case  LAYOUT_ACTIVITYWELCOME: {
          // A view from the layout-night variant gets a RelativeLayoutBinding, while the plain
          // layout folder gives an ActivityWelcomeBinding. A tag can equal only one of the two
          // literals, so the order of these checks does not change the result.
          if ("layout-night/activity_welcome_0".equals(tag)) {
            return new RelativeLayoutBinding(component, view);
          }
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDISTANCE: {
          if ("layout/dialog_distance_0".equals(tag)) {
            return new MenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_distance is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLANGUAGE: {
          if ("layout/dialog_language_0".equals(tag)) {
            return new LanguageListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_language is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLUGGAGEADD: {
          if ("layout/dialog_luggage_add_0".equals(tag)) {
            return new SearchInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_luggage_add is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLUGGAGESIZE: {
          if ("layout/dialog_luggage_size_0".equals(tag)) {
            return new ItemActionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_luggage_size is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERGREYE51PX: {
          if ("layout/divider_grey_e5_1px_0".equals(tag)) {
            return new IncludeHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for divider_grey_e5_1px is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new LinearContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRUNK: {
          if ("layout/fragment_trunk_0".equals(tag)) {
            return new DeviceSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trunk is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHER: {
          if ("layout/fragment_weather_0".equals(tag)) {
            return new ItemDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEINFO: {
          if ("layout/include_info_0".equals(tag)) {
            return new IncludeInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEINPUT: {
          if ("layout/include_input_0".equals(tag)) {
            return new IncludeInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_input is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEINVENTORYHEADER: {
          if ("layout/include_inventory_header_0".equals(tag)) {
            return new ClearableEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_inventory_header is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDELONGBUTTON: {
          if ("layout/include_long_button_0".equals(tag)) {
            return new IncludeLongButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_long_button is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEVERIFYCODE: {
          if ("layout/include_verify_code_0".equals(tag)) {
            return new ClickableTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_verify_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDCHECK: {
          if ("layout/item_add_check_0".equals(tag)) {
            return new SearchBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDTRUNK: {
          if ("layout/item_add_trunk_0".equals(tag)) {
            return new AddIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_add_trunk is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADJUSTWEIGHTING: {
          if ("layout/item_adjust_weighting_0".equals(tag)) {
            return new ContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_adjust_weighting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMON: {
          if ("layout/item_common_0".equals(tag)) {
            return new CheckItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMONHEADER: {
          if ("layout/item_common_header_0".equals(tag)) {
            return new ItemSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_common_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTRIBUTOR: {
          if ("layout/item_contributor_0".equals(tag)) {
            return new LabelViewModelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contributor is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCUSTOMTAB: {
          if ("layout/item_custom_tab_0".equals(tag)) {
            return new ItemPairBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_custom_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEMPTYINVENTORY: {
          if ("layout/item_empty_inventory_0".equals(tag)) {
            return new EmptyAddBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty_inventory is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVENTORY: {
          if ("layout/item_inventory_0".equals(tag)) {
            return new SwipeMenuItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inventory is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVENTORYDETAIL: {
          if ("layout/item_inventory_detail_0".equals(tag)) {
            return new ImageTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inventory_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVENTORYDETAILCOMMON: {
          if ("layout/item_inventory_detail_common_0".equals(tag)) {
            return new ItemInventoryDetailCommonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inventory_detail_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVENTORYDETAILFOOTER: {
          if ("layout/item_inventory_detail_footer_0".equals(tag)) {
            return new ItemInventoryDetailFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inventory_detail_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMISSUE: {
          if ("layout/item_issue_0".equals(tag)) {
            return new TextOnlyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_issue is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROUNDIMAGE: {
          if ("layout/item_round_image_0".equals(tag)) {
            return new AvatarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_round_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXT: {
          if ("layout/item_text_0".equals(tag)) {
            return new DrawableTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMESTATUS: {
          if ("layout/item_time_status_0".equals(tag)) {
            return new TextContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_time_status is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRUNK: {
          if ("layout/item_trunk_0".equals(tag)) {
            return new ImageTextItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trunk is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERINVENTORY: {
          if ("layout/item_weather_inventory_0".equals(tag)) {
            return new FrameItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_inventory is invalid. Received: " + tag);
        }
        // view_divider holds the highest local number, 45. A new layout needs a constant 46, a put
        // in layoutIds, a case here and its tag in LayoutTags, or one of the lookups will miss it.
        case  LAYOUT_VIEWDIVIDER: {
          if ("layout/view_divider_0".equals(tag)) {
            return new CardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_divider is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId. Local numbers 1 to 45 each have a
    // case that returns or throws.
    return null;
  }

  /**
   * Overload that takes an array of root views. It returns null for a null or empty array. For a
   * known layout it throws RuntimeException when the first view has no tag. Every path that does
   * not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and length checks come first, so views[0] below cannot throw an index or null
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view overload. A result of 0 means layoutId is not in this
    // module's table, and the tag check is skipped.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the tag of the first element is read. The other views in the array are not touched.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Converts a root-view tag back to its resource id. It returns 0 for a null or unknown tag. The
   * two activity_welcome tags both give the same id.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check returns before the map is touched, and with it before the LayoutTags class is
    // first loaded.
    if (tag == null) {
      return 0;
    }
    // The map returns a boxed Integer, so a missing tag comes back as null rather than as a
    // resource id.
    Integer tmpVal = LayoutTags.layoutIdByTag.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the missing case is turned into
    // 0 before the value is returned.
    return tmpVal == null ? 0 : tmpVal;
  }
  /**
   * The map is kept in a nested holder class, so it is built only when the class is first used. By
   * Java's class initialization rules, that happens at the first getLayoutId call with a non-null
   * tag.
   */
  private static class LayoutTags {
    /**
     * Capacity 46 counts the tags put below: one for each of the 45 layouts, plus the extra
     * layout-night tag for activity_welcome.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(46);

    static {
      // Each key must match the literal compared in getDataBinder exactly. A tag that is listed
      // here but not accepted there lets getLayoutId succeed while getDataBinder throws for the
      // same view.
      layoutIdByTag.put("layout/activity_about_0", R.layout.activity_about);
      layoutIdByTag.put("layout/activity_bottom_tabs_main_0", R.layout.activity_bottom_tabs_main);
      layoutIdByTag.put("layout/activity_common_0", R.layout.activity_common);
      layoutIdByTag.put("layout/activity_create_inventory_0", R.layout.activity_create_inventory);
      layoutIdByTag.put("layout/activity_device_info_0", R.layout.activity_device_info);
      layoutIdByTag.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      layoutIdByTag.put("layout/activity_login_and_register_0", R.layout.activity_login_and_register);
      layoutIdByTag.put("layout/activity_main_0", R.layout.activity_main);
      layoutIdByTag.put("layout/activity_main_bind_trunk_0", R.layout.activity_main_bind_trunk);
      layoutIdByTag.put("layout/activity_modify_password_0", R.layout.activity_modify_password);
      layoutIdByTag.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
      layoutIdByTag.put("layout/activity_trunk_list_0", R.layout.activity_trunk_list);
      // Both welcome tags map to the same resource id, so getLayoutId cannot tell the night
      // variant from the plain one. Only getDataBinder separates them by tag.
      layoutIdByTag.put("layout-night/activity_welcome_0", R.layout.activity_welcome);
      layoutIdByTag.put("layout/activity_welcome_0", R.layout.activity_welcome);
      layoutIdByTag.put("layout/dialog_distance_0", R.layout.dialog_distance);
      layoutIdByTag.put("layout/dialog_language_0", R.layout.dialog_language);
      layoutIdByTag.put("layout/dialog_luggage_add_0", R.layout.dialog_luggage_add);
      layoutIdByTag.put("layout/dialog_luggage_size_0", R.layout.dialog_luggage_size);
      layoutIdByTag.put("layout/divider_grey_e5_1px_0", R.layout.divider_grey_e5_1px);
      layoutIdByTag.put("layout/fragment_me_0", R.layout.fragment_me);
      layoutIdByTag.put("layout/fragment_trunk_0", R.layout.fragment_trunk);
      layoutIdByTag.put("layout/fragment_weather_0", R.layout.fragment_weather);
      layoutIdByTag.put("layout/include_info_0", R.layout.include_info);
      layoutIdByTag.put("layout/include_input_0", R.layout.include_input);
      layoutIdByTag.put("layout/include_inventory_header_0", R.layout.include_inventory_header);
      layoutIdByTag.put("layout/include_long_button_0", R.layout.include_long_button);
      layoutIdByTag.put("layout/include_verify_code_0", R.layout.include_verify_code);
      layoutIdByTag.put("layout/item_add_check_0", R.layout.item_add_check);
      layoutIdByTag.put("layout/item_add_trunk_0", R.layout.item_add_trunk);
      layoutIdByTag.put("layout/item_adjust_weighting_0", R.layout.item_adjust_weighting);
      layoutIdByTag.put("layout/item_common_0", R.layout.item_common);
      layoutIdByTag.put("layout/item_common_header_0", R.layout.item_common_header);
      layoutIdByTag.put("layout/item_contributor_0", R.layout.item_contributor);
      layoutIdByTag.put("layout/item_custom_tab_0", R.layout.item_custom_tab);
      layoutIdByTag.put("layout/item_empty_inventory_0", R.layout.item_empty_inventory);
      layoutIdByTag.put("layout/item_inventory_0", R.layout.item_inventory);
      layoutIdByTag.put("layout/item_inventory_detail_0", R.layout.item_inventory_detail);
      layoutIdByTag.put("layout/item_inventory_detail_common_0", R.layout.item_inventory_detail_common);
      layoutIdByTag.put("layout/item_inventory_detail_footer_0", R.layout.item_inventory_detail_footer);
      layoutIdByTag.put("layout/item_issue_0", R.layout.item_issue);
      layoutIdByTag.put("layout/item_round_image_0", R.layout.item_round_image);
      layoutIdByTag.put("layout/item_text_0", R.layout.item_text);
      layoutIdByTag.put("layout/item_time_status_0", R.layout.item_time_status);
      layoutIdByTag.put("layout/item_trunk_0", R.layout.item_trunk);
      layoutIdByTag.put("layout/item_weather_inventory_0", R.layout.item_weather_inventory);
      layoutIdByTag.put("layout/view_divider_0", R.layout.view_divider);
    }
  }
    /**
     * A holder class like LayoutTags, built the first time convertBrIdToString runs.
     */
    private static class BrIds {
        /**
         * Capacity 5 matches the ids 0 through 4 put below.
         */
        static final SparseArray<String> brIdNames = new SparseArray<String>(5);

        static {
            // The ids are contiguous from 0, and each maps to the name convertBrIdToString returns
            // for it. For example, 3 gives "listener" and 4 gives "vh".
            brIdNames.put(0, "_all");
            brIdNames.put(1, "adapter");
            brIdNames.put(2, "data");
            brIdNames.put(3, "listener");
            brIdNames.put(4, "vh");
        }
    }
}
