/*
 * Maps the saver module's layout resource IDs and view tags to the binding classes that wrap them.
 * A static table turns each resource ID into a local ID from 1 to 8. getDataBinder then checks the
 * root view's tag against the expected string and builds the matching binding. getLayoutId runs
 * the lookup the other way, from tag to resource ID, and convertBrIdToString names bindable
 * property IDs. Layouts this mapper does not know yield null or 0, and collectDependencies lists
 * the mappers of other modules that may know them.
 */
package com.dordeno.vivashow.moudle_saver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dordeno.vivashow.moudle_saver.databinding.ActivityInsLoginBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.ActivitySaverBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.ActivitySaverBindingV26Impl;
import com.dordeno.vivashow.moudle_saver.databinding.ActivitySaverDetailBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.DialogInsSaverMoreBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.ItemInsFileWheelBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.ItemInsSaverBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.ModuleSaverDialogDeleteBindingImpl;
import com.dordeno.vivashow.moudle_saver.databinding.ModuleSaverDialogLoginBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local IDs start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this module".
   */
  public static final int LAYOUT_ID_ACTIVITY_INS_LOGIN = 1;

  public static final int LAYOUT_ID_ACTIVITY_SAVER = 2;

  public static final int LAYOUT_ID_ACTIVITY_SAVER_DETAIL = 3;

  public static final int LAYOUT_ID_DIALOG_INS_SAVER_MORE = 4;

  public static final int LAYOUT_ID_ITEM_INS_FILE_WHEEL = 5;

  public static final int LAYOUT_ID_ITEM_INS_SAVER = 6;

  public static final int LAYOUT_ID_MODULE_SAVER_DIALOG_DELETE = 7;

  public static final int LAYOUT_ID_MODULE_SAVER_DIALOG_LOGIN = 8;

  /**
   * Filled once in the static block below; getDataBinder relies on every local ID constant above
   * having an entry here.
   */
  public static final SparseIntArray LAYOUT_ID_BY_RESOURCE = new SparseIntArray(8);

  static {
    LAYOUT_ID_BY_RESOURCE.put(R.layout.activity_ins_login, LAYOUT_ID_ACTIVITY_INS_LOGIN);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.activity_saver, LAYOUT_ID_ACTIVITY_SAVER);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.activity_saver_detail, LAYOUT_ID_ACTIVITY_SAVER_DETAIL);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.dialog_ins_saver_more, LAYOUT_ID_DIALOG_INS_SAVER_MORE);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.item_ins_file_wheel, LAYOUT_ID_ITEM_INS_FILE_WHEEL);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.item_ins_saver, LAYOUT_ID_ITEM_INS_SAVER);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.module_saver_dialog_delete, LAYOUT_ID_MODULE_SAVER_DIALOG_DELETE);
    LAYOUT_ID_BY_RESOURCE.put(R.layout.module_saver_dialog_login, LAYOUT_ID_MODULE_SAVER_DIALOG_LOGIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a resource ID not in the table gives 0, the check below fails, and the method
    // returns null.
    int localizedLayoutId = LAYOUT_ID_BY_RESOURCE.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource folder and layout, such as layout/item_ins_saver_0, and is what
      // tells apart layout variants that share one resource ID.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag, so a view tagged for another layout raises
      // IllegalArgumentException rather than getting the wrong binding class.
      switch(localizedLayoutId) {
        case  LAYOUT_ID_ACTIVITY_INS_LOGIN: {
          if("layout/activity_ins_login_0".equals(tag)) {
            return new ActivityInsLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ins_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_ACTIVITY_SAVER: {
          // The layout-v26 tag is checked first and gives ActivitySaverBindingV26Impl, while the
          // plain layout tag gives ActivitySaverBindingImpl. Both come from the same resource ID,
          // so only the tag separates them.
          if("layout-v26/activity_saver_0".equals(tag)) {
            return new ActivitySaverBindingV26Impl(component, view);
          }
          if("layout/activity_saver_0".equals(tag)) {
            return new ActivitySaverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_saver is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_ACTIVITY_SAVER_DETAIL: {
          if("layout/activity_saver_detail_0".equals(tag)) {
            return new ActivitySaverDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_saver_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_DIALOG_INS_SAVER_MORE: {
          if("layout/dialog_ins_saver_more_0".equals(tag)) {
            return new DialogInsSaverMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ins_saver_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_ITEM_INS_FILE_WHEEL: {
          if("layout/item_ins_file_wheel_0".equals(tag)) {
            return new ItemInsFileWheelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ins_file_wheel is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_ITEM_INS_SAVER: {
          if("layout/item_ins_saver_0".equals(tag)) {
            return new ItemInsSaverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ins_saver is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_MODULE_SAVER_DIALOG_DELETE: {
          if("layout/module_saver_dialog_delete_0".equals(tag)) {
            return new ModuleSaverDialogDeleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_saver_dialog_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_ID_MODULE_SAVER_DIALOG_LOGIN: {
          if("layout/module_saver_dialog_login_0".equals(tag)) {
            return new ModuleSaverDialogLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_saver_dialog_login is invalid. Received: " + tag);
        }
      }
    }
    // Reached for resource IDs outside this module's table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. For a known layout, the first view must carry a tag, or a
    // RuntimeException follows.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_BY_RESOURCE.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This is the inverse of the tag check above. For example, both "layout-v26/activity_saver_0"
    // and "layout/activity_saver_0" give R.layout.activity_saver, while a null or unknown tag
    // gives 0.
    if (tag == null) {
      return 0;
    }
    Integer layoutId =  LayoutIds.LAYOUTS.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID not in BR_NAMES, such as 6 or above.
    return BrIds.BR_NAMES.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below, one for each library or module whose
    // binding classes this module uses.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dordeno.vivashow.base.DataBinderMapperImpl());
    result.add(new com.dordeno.vivashow.setting.DataBinderMapperImpl());
    result.add(new com.selterel.garvotia.module.tool.editor.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of bindable property IDs; ID 0, "_all", stands for every property at once.
   */
  public static class BrIds {
    public static final SparseArray<String> BR_NAMES = new SparseArray<String>(6);

    static {
      BR_NAMES.put(0, "_all");
      BR_NAMES.put(1, "buttonText");
      BR_NAMES.put(2, "canShowAd");
      BR_NAMES.put(3, "showBottom");
      BR_NAMES.put(4, "type");
      BR_NAMES.put(5, "vm");
    }
  }

  public static class LayoutIds {
    /**
     * Nine tags for eight layouts, because activity_saver has both a default and a layout-v26
     * variant.
     */
    public static final HashMap<String, Integer> LAYOUTS = new HashMap<String, Integer>(9);

    static {
      LAYOUTS.put("layout/activity_ins_login_0", R.layout.activity_ins_login);
      LAYOUTS.put("layout-v26/activity_saver_0", R.layout.activity_saver);
      LAYOUTS.put("layout/activity_saver_0", R.layout.activity_saver);
      LAYOUTS.put("layout/activity_saver_detail_0", R.layout.activity_saver_detail);
      LAYOUTS.put("layout/dialog_ins_saver_more_0", R.layout.dialog_ins_saver_more);
      LAYOUTS.put("layout/item_ins_file_wheel_0", R.layout.item_ins_file_wheel);
      LAYOUTS.put("layout/item_ins_saver_0", R.layout.item_ins_saver);
      LAYOUTS.put("layout/module_saver_dialog_delete_0", R.layout.module_saver_dialog_delete);
      LAYOUTS.put("layout/module_saver_dialog_login_0", R.layout.module_saver_dialog_login);
    }
  }
}
