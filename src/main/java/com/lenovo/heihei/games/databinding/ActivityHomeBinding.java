/*
 * Binds the activity_home layout to typed fields, including two included sub-layouts that are
 * exposed as their own binding objects rather than as raw views. inflate creates the tree and
 * delegates to bind. bind finds each required view under the root in a fixed order and throws
 * naming the first id that is absent; otherwise it constructs the instance. getRoot returns the
 * root view narrowed to RelativeLayout.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFloatHome;

  /**
   * Wraps the view found at include_discover_history; its inner views are reached through this
   * binding's own fields, not through this class.
   */
  @NonNull
  public final ItemCommonBinding includeDiscoverHistory;

  /**
   * Binding built by ViewNoDataBinding.bind from the view found at layout_discover_none.
   */
  @NonNull
  public final ViewNoDataBinding layoutDiscoverNone;

  @NonNull
  public final FrameLayout layoutDiscoverTopAd;

  @NonNull
  public final SwipeRefreshLayout layoutRefreshDiscover;

  @NonNull
  public final RecyclerView recyclerDiscover;

  @NonNull
  public final TextView tvFloatHintHome;

  /**
   * Stores the given references without run-time checks; the two include arguments are binding
   * objects, not views.
   */
  public ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageFloatHome,
      @NonNull ItemCommonBinding includeDiscoverHistory,
      @NonNull ViewNoDataBinding layoutDiscoverNone, @NonNull FrameLayout layoutDiscoverTopAd,
      @NonNull SwipeRefreshLayout layoutRefreshDiscover, @NonNull RecyclerView recyclerDiscover,
      @NonNull TextView tvFloatHintHome) {
    this.rootView = rootView;
    this.imageFloatHome = imageFloatHome;
    this.includeDiscoverHistory = includeDiscoverHistory;
    this.layoutDiscoverNone = layoutDiscoverNone;
    this.layoutDiscoverTopAd = layoutDiscoverTopAd;
    this.layoutRefreshDiscover = layoutRefreshDiscover;
    this.recyclerDiscover = recyclerDiscover;
    this.tvFloatHintHome = tvFloatHintHome;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. If attachToParent is true, the root is
   * added afterwards with addView, and a null parent then throws there.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // id is updated before each lookup, so a break leaves it at the absent view's id. For example,
    // if include_discover_history is missing, the later lookups never run and the message names
    // include_discover_history.
    missingId: {
      id = R.id.image_float_home;
      ImageView imageFloatHome = ViewBindings.findChildViewById(rootView, id);
      if (imageFloatHome == null) {
        break missingId;
      }

      id = R.id.include_discover_history;
      View includeDiscoverHistory = ViewBindings.findChildViewById(rootView, id);
      if (includeDiscoverHistory == null) {
        break missingId;
      }
      // The included view is found as a plain View and handed to the nested binding's bind, which
      // wraps that subtree. This happens before the next lookup, so the nested bind runs even if a
      // later view turns out to be missing.
      ItemCommonBinding binding_includeDiscoverHistory = ItemCommonBinding.bind(includeDiscoverHistory);

      id = R.id.layout_discover_none;
      View layoutDiscoverNone = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscoverNone == null) {
        break missingId;
      }
      ViewNoDataBinding binding_layoutDiscoverNone = ViewNoDataBinding.bind(layoutDiscoverNone);

      id = R.id.layout_discover_top_ad;
      FrameLayout layoutDiscoverTopAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscoverTopAd == null) {
        break missingId;
      }

      id = R.id.layout_refresh_discover;
      SwipeRefreshLayout layoutRefreshDiscover = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefreshDiscover == null) {
        break missingId;
      }

      id = R.id.recycler_discover;
      RecyclerView recyclerDiscover = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDiscover == null) {
        break missingId;
      }

      id = R.id.tv_float_hint_home;
      TextView tvFloatHintHome = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatHintHome == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException here,
      // after all lookups have succeeded.
      return new ActivityHomeBinding((RelativeLayout) rootView, imageFloatHome,
          binding_includeDiscoverHistory, binding_layoutDiscoverNone, layoutDiscoverTopAd,
          layoutRefreshDiscover, recyclerDiscover, tvFloatHintHome);
    }
    // getResourceName converts the int id into the resource's full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
