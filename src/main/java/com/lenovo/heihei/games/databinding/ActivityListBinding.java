/*
 * Binds the activity_list layout to typed fields: adViewList, pullRefreshList with
 * refreshHeaderList and loadFooterList, and recyclerList. inflate creates the view tree and passes
 * it to bind. bind resolves the five children by id in a fixed order and throws naming the first
 * absent one. Apart from these final references and the root, nothing is held.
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
import com.lenovo.heihei.games.common.fresh.LoadFooterView;
import com.lenovo.heihei.games.common.fresh.RefreshHeaderView;
import com.lenovo.heihei.games.common.fresh.weight.PullRefreshLayout;

public final class ActivityListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adViewList;

  @NonNull
  public final LoadFooterView loadFooterList;

  @NonNull
  public final PullRefreshLayout pullRefreshList;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final RefreshHeaderView refreshHeaderList;

  public ActivityListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adViewList,
      @NonNull LoadFooterView loadFooterList, @NonNull PullRefreshLayout pullRefreshList,
      @NonNull RecyclerView recyclerList, @NonNull RefreshHeaderView refreshHeaderList) {
    this.rootView = rootView;
    this.adViewList = adViewList;
    this.loadFooterList = loadFooterList;
    this.pullRefreshList = pullRefreshList;
    this.recyclerList = recyclerList;
    this.refreshHeaderList = refreshHeaderList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only for layout params. When attachToParent is true, the root is added
   * with addView, so a null parent combined with true throws a NullPointerException.
   */
  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id already
    // set. For example, if recycler_list is the first absent view, ad_view_list, load_footer_list
    // and pull_refresh_list are found first. The break then leaves id at recycler_list, and
    // refresh_header_list is never looked up.
    missingId: {
      id = R.id.ad_view_list;
      FrameLayout adViewList = ViewBindings.findChildViewById(rootView, id);
      if (adViewList == null) {
        break missingId;
      }

      id = R.id.load_footer_list;
      LoadFooterView loadFooterList = ViewBindings.findChildViewById(rootView, id);
      if (loadFooterList == null) {
        break missingId;
      }

      id = R.id.pull_refresh_list;
      PullRefreshLayout pullRefreshList = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshList == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.refresh_header_list;
      RefreshHeaderView refreshHeaderList = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeaderList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ActivityListBinding((LinearLayout) rootView, adViewList, loadFooterList,
          pullRefreshList, recyclerList, refreshHeaderList);
    }
    // The id saved at the break is turned into its resource name to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
