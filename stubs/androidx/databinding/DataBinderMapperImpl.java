// Stand-in for the merged mapper that the data-binding compiler generates into each app that uses
// data binding (DataBindingUtil creates it under this name; the runtime library does not ship it).
// This build has no data-binding compiler, and the app's own mapper of an older version
// (com.zalsatia.driver.DataBinderMapperImpl) stays out of the build, so this maps the one
// data-binding layout the build holds, instructions_fragment, to its binding class, and hands
// everything else to the library's base adapters mapper.
package androidx.databinding;

import android.view.View;

import com.zalsatia.driver.R;
import com.zalsatia.driver.databinding.InstructionsFragmentBindingImpl;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new BuiltLayouts());
  }

  private static class BuiltLayouts extends DataBinderMapper {
    private static final String INSTRUCTIONS_TAG = "layout/instructions_fragment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      if (layoutId != R.layout.instructions_fragment) {
        return null;
      }
      Object tag = view.getTag();
      if (!INSTRUCTIONS_TAG.equals(tag)) {
        throw new IllegalArgumentException("The tag for instructions_fragment is invalid. Received: " + tag);
      }
      return new InstructionsFragmentBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      return null;
    }

    @Override
    public int getLayoutId(String tag) {
      return INSTRUCTIONS_TAG.equals(tag) ? R.layout.instructions_fragment : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
      return null;
    }
  }
}
