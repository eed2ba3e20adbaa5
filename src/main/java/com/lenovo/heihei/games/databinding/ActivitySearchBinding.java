/*
 * Binds the activity_search layout to typed fields: a FlowLayout, an edit field, three
 * RecyclerViews, a pull-refresh layout with a load footer, a LinearLayout, and an included
 * sub-layout exposed as a ViewNoDataBinding. inflate creates the tree and delegates to bind. bind
 * finds the nine required views under the root in a fixed order, wraps the include in its own
 * binding, and throws naming the first id it cannot find. The finished object holds only these
 * final references and returns the FrameLayout root from getRoot.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.common.FlowLayout;
import com.lenovo.heihei.games.common.fresh.LoadFooterView;
import com.lenovo.heihei.games.common.fresh.weight.PullRefreshLayout;
import com.lenovo.heihei.games.common.view.PowerEditText;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FlowLayout layoutSearchFlow;

  /**
   * Wraps the included view found at layout_search_none; the children of that view are fields of
   * this nested binding.
   */
  @NonNull
  public final ViewNoDataBinding layoutSearchNone;

  @NonNull
  public final LinearLayout layoutSearchRecommend;

  @NonNull
  public final LoadFooterView loadFooterSearch;

  @NonNull
  public final PowerEditText powerEditSearch;

  /**
   * The three RecyclerView fields share one type, so they are told apart only by the ids they were
   * found with in bind.
   */
  @NonNull
  public final RecyclerView recyclerSearchPopular;

  @NonNull
  public final RecyclerView recyclerSearchRecord;

  @NonNull
  public final RecyclerView recyclerSearchResults;

  @NonNull
  public final PullRefreshLayout refreshSearch;

  /**
   * Stores the references without run-time checks; the include argument is a binding object, not a
   * view. Several adjacent parameters share the RecyclerView type, so swapping them would still
   * compile.
   */
  public ActivitySearchBinding(@NonNull FrameLayout rootView,
      @NonNull FlowLayout layoutSearchFlow, @NonNull ViewNoDataBinding layoutSearchNone,
      @NonNull LinearLayout layoutSearchRecommend, @NonNull LoadFooterView loadFooterSearch,
      @NonNull PowerEditText powerEditSearch, @NonNull RecyclerView recyclerSearchPopular,
      @NonNull RecyclerView recyclerSearchRecord, @NonNull RecyclerView recyclerSearchResults,
      @NonNull PullRefreshLayout refreshSearch) {
    this.rootView = rootView;
    this.layoutSearchFlow = layoutSearchFlow;
    this.layoutSearchNone = layoutSearchNone;
    this.layoutSearchRecommend = layoutSearchRecommend;
    this.loadFooterSearch = loadFooterSearch;
    this.powerEditSearch = powerEditSearch;
    this.recyclerSearchPopular = recyclerSearchPopular;
    this.recyclerSearchRecord = recyclerSearchRecord;
    this.recyclerSearchResults = recyclerSearchResults;
    this.refreshSearch = refreshSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent serves only for layout params. Attaching is done afterwards with addView when
   * requested, and that step throws on a null parent.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Before each lookup, id is set to the view sought; a null result breaks out with id
    // unchanged. For example, a missing power_edit_search comes after four successful lookups; id
    // then holds power_edit_search and the four remaining lookups are skipped.
    missingId: {
      id = R.id.layout_search_flow;
      FlowLayout layoutSearchFlow = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchFlow == null) {
        break missingId;
      }

      id = R.id.layout_search_none;
      View layoutSearchNone = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchNone == null) {
        break missingId;
      }
      // The include's root is passed to ViewNoDataBinding.bind right after it is found, before the
      // later lookups run.
      ViewNoDataBinding binding_layoutSearchNone = ViewNoDataBinding.bind(layoutSearchNone);

      id = R.id.layout_search_recommend;
      LinearLayout layoutSearchRecommend = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchRecommend == null) {
        break missingId;
      }

      id = R.id.load_footer_search;
      LoadFooterView loadFooterSearch = ViewBindings.findChildViewById(rootView, id);
      if (loadFooterSearch == null) {
        break missingId;
      }

      id = R.id.power_edit_search;
      PowerEditText powerEditSearch = ViewBindings.findChildViewById(rootView, id);
      if (powerEditSearch == null) {
        break missingId;
      }

      id = R.id.recycler_search_popular;
      RecyclerView recyclerSearchPopular = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearchPopular == null) {
        break missingId;
      }

      id = R.id.recycler_search_record;
      RecyclerView recyclerSearchRecord = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearchRecord == null) {
        break missingId;
      }

      id = R.id.recycler_search_results;
      RecyclerView recyclerSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSearchResults == null) {
        break missingId;
      }

      id = R.id.refresh_search;
      PullRefreshLayout refreshSearch = ViewBindings.findChildViewById(rootView, id);
      if (refreshSearch == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here.
      return new ActivitySearchBinding((FrameLayout) rootView, layoutSearchFlow,
          binding_layoutSearchNone, layoutSearchRecommend, loadFooterSearch, powerEditSearch,
          recyclerSearchPopular, recyclerSearchRecord, recyclerSearchResults, refreshSearch);
    }
    // Resolves the id saved at the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
