/*
 * Maps layout resource ids and view tags to the generated binding classes for this module's four
 * data-bound layouts. `getDataBinder` first turns an app layout id into a small internal number
 * through `INTERNAL_LAYOUT_ID_LOOKUP`, then checks the root view's tag before building the
 * matching `*BindingImpl`. `getLayoutId` goes the other way, from tag string to layout id, through
 * `InnerLayoutIdLookup`. `convertBrIdToString` reads `InnerBrLookup`. `collectDependencies` adds
 * the base adapters mapper, so bindings from that library are resolved too.
 */
package in.org.miberio.samvaad;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.org.miberio.samvaad.databinding.ActivityJoinBindingImpl;
import in.org.miberio.samvaad.databinding.ActivityMainBindingImpl;
import in.org.miberio.samvaad.databinding.ChangeUrlLayoutBindingImpl;
import in.org.miberio.samvaad.databinding.WindowLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYJOIN = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_CHANGEURLLAYOUT = 3;

  private static final int LAYOUT_WINDOWLAYOUT = 4;

  /**
   * Internal numbers start at 1 on purpose: `SparseIntArray.get` returns 0 for a key that is
   * missing, so 0 can only mean "not one of this module's layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join, LAYOUT_ACTIVITYJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_url_layout, LAYOUT_CHANGEURLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.window_layout, LAYOUT_WINDOWLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // Example: for `R.layout.activity_main` this gives 2; for any other layout it gives 0, the
    // `if` below is skipped, and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The generated layout stores its identity in the root view's tag, so a missing tag means
      // the view was not inflated from a data-bound layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }

      // Each case accepts only the tag that matches its own layout, with the `_0` suffix. A view
      // from another layout that is passed in with this layout id fails here with an
      // IllegalArgumentException, not a wrong binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYJOIN: {
          if ("layout/activity_join_0".equals(tag)) {
            return new ActivityJoinBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_join is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEURLLAYOUT: {
          if ("layout/change_url_layout_0".equals(tag)) {
            return new ChangeUrlLayoutBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for change_url_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WINDOWLAYOUT: {
          if ("layout/window_layout_0".equals(tag)) {
            return new WindowLayoutBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for window_layout is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned for layouts this mapper does not own, so the caller can try the mappers
    // returned by `collectDependencies`.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so `views[0]` is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    if (tag == null) {
      return 0;
    }
    // An unknown tag is not in the map and gives null, which is turned into 0, the same "not
    // found" value the tag-less case returns.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id gives null from the SparseArray.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Without this entry, layouts that use binding adapters from the base library would not be
    // resolved by this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The holder class fills its map only the first time it is touched, so the string table is built
   * only when `getLayoutId` is first called.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_join_0", R.layout.activity_join);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/change_url_layout_0", R.layout.change_url_layout);
      sKeys.put("layout/window_layout_0", R.layout.window_layout);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
