/*
 * Binds the view_title_index layout, a LinearLayout root holding four LinearLayout children:
 * layout_category, layout_collect, layout_search and layout_setting. The inflate overloads create
 * the tree and pass it to bind, which resolves all four in order and builds the binding only if
 * every lookup succeeds, otherwise throwing with the first missing id.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ViewTitleIndexBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final LinearLayout collectLayout;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout settingLayout;

  public ViewTitleIndexBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryLayout, @NonNull LinearLayout collectLayout,
      @NonNull LinearLayout searchLayout, @NonNull LinearLayout settingLayout) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.collectLayout = collectLayout;
    this.searchLayout = searchLayout;
    this.settingLayout = settingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment is left to the flag below, which
    // assumes parent is non-null when true.
    View root = inflater.inflate(R.layout.view_title_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleIndexBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // Lookups run in the order category, collect, search, setting; if layout_collect were missing,
    // id would still hold layout_collect at the break, search and setting would go unchecked, and
    // the message would name layout_collect.
    missingId: {
      id = R.id.layout_category;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.layout_collect;
      LinearLayout collectLayout = ViewBindings.findChildViewById(rootView, id);
      if (collectLayout == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      // Reached only after all four children were found, so none of the fields is ever null.
      return new ViewTitleIndexBinding((LinearLayout) rootView, categoryLayout, collectLayout,
          searchLayout, settingLayout);
    }
    // The id left by the last failing lookup is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
