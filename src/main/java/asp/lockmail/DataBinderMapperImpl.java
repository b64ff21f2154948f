/*
 * Serves the data-binding framework: getLayoutId turns a root view's tag into a layout id,
 * getDataBinder turns that id plus the view into a binding, and collectDependencies adds the
 * base-adapters mapper. Both lookups cover the same two layouts, so a new data-binding layout must
 * go into the constants, the static lookup and InnerLayoutIdLookup together.
 */
package asp.lockmail;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import asp.lockmail.databinding.DormeRixBindingImpl;
import asp.lockmail.databinding.RootDetectedBindingImpl;

/**
 * Maps the app's data-binding layouts (fragment_root_detected, fragment_root_statement) to their
 * binding classes, by layout id and the root view's "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTROOTDETECTED = 1;

  private static final int LAYOUT_FRAGMENTROOTSTATEMENT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_root_detected, LAYOUT_FRAGMENTROOTDETECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_root_statement, LAYOUT_FRAGMENTROOTSTATEMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root's tag is what tells which layout the view came from; without one the view cannot
      // be matched.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTROOTDETECTED: {
          // The tag must match exactly; any other value, even with the right layout id, throws
          // instead of binding.
          if ("layout/fragment_root_detected_0".equals(tag)) {
            return new RootDetectedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_root_detected is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTROOTSTATEMENT: {
          if ("layout/fragment_root_statement_0".equals(tag)) {
            return new DormeRixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_root_statement is invalid. Received: " + tag);
        }
      }
    }
    // Null lets the framework fall back on the mappers from collectDependencies.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array overload binds no layout here and always gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag counts as unknown and gives 0, the same as an unlisted tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 ("_all") is known; any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_root_detected_0", R.layout.fragment_root_detected);
      sKeys.put("layout/fragment_root_statement_0", R.layout.fragment_root_statement);
    }
  }
}
