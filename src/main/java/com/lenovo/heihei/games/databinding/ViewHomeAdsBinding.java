/*
 * Wraps the view_home_ads layout, whose root is itself a FrameLayout, and exposes that root both
 * through getRoot and as adsLayout. Callers either inflate the layout with one of the inflate
 * overloads or pass an existing view to bind, and every path ends in bind.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lenovo.heihei.games.R;

public final class ViewHomeAdsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsLayout;

  public ViewHomeAdsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adsLayout) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflated root gets matching layout parameters;
    // attachToParent alone decides attaching, and it needs a non-null parent when true.
    View root = inflater.inflate(R.layout.view_home_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeAdsBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail with an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no separate ads child, so adsLayout and rootView end up as the same object; a
    // root that is not a FrameLayout fails here with a ClassCastException.
    FrameLayout adsLayout = (FrameLayout) rootView;

    return new ViewHomeAdsBinding((FrameLayout) rootView, adsLayout);
  }
}
