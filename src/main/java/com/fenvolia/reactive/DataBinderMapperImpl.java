/*
 * Data binding mapper for a single layout, activity_list. It maps that layout id to a local
 * constant and creates an ActivityListBinding for a root view tagged layout/activity_list_0.
 */
package com.fenvolia.reactive;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.resources.ids.LayoutIds;

import com.fenvolia.reactive.databinding.ActivityListBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYLIST = 1;

  /**
   * Layout ids missing from this map read as 0, which getDataBinder treats as not handled.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(LayoutIds.activity_list, LAYOUT_ACTIVITYLIST);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.fenvolia.reactive.DataBinderMapperImpl());
    result.add(new com.fenvolia.reactive.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layouts return null. A known layout needs a tag on the root view, and any tag other
    // than layout/activity_list_0 is rejected with IllegalArgumentException.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLIST: {
          if("layout/activity_list_0".equals(tag)) {
            return new ActivityListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return getDataBinderForViews(component, views, layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from the tag string to the layout id, giving 0 for any other tag.
    if("layout/activity_list_0".equals(tag)) {
      return LayoutIds.activity_list;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No binding variable names are mapped, so every id gives null.
    return null;
  }

  public ViewDataBinding getDataBinderForViews(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty view arrays give null; for a known layout the first view must carry a tag, or
    // a RuntimeException is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
