/*
 * Binds the view_refresh_header layout, a LinearLayout root with an ImageView image_load and a
 * TextView tv_load. Both inflate overloads produce the view tree and delegate to bind, which
 * resolves the two children by id and builds the binding only when both exist, otherwise throwing
 * with the missing id's name.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ViewRefreshHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageLoad;

  @NonNull
  public final TextView tvLoad;

  public ViewRefreshHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageLoad,
      @NonNull TextView tvLoad) {
    this.rootView = rootView;
    this.imageLoad = imageLoad;
    this.tvLoad = tvLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachToParent alone controls addView; when that flag is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.view_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRefreshHeaderBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id that was not found.
    int id;
    // If image_load is absent, tv_load is never searched, because the break leaves the block at
    // once.
    missingId: {
      id = R.id.image_load;
      ImageView imageLoad = ViewBindings.findChildViewById(rootView, id);
      if (imageLoad == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a layout whose root is another type fails with a
      // ClassCastException rather than the missing-view message.
      return new ViewRefreshHeaderBinding((LinearLayout) rootView, imageLoad, tvLoad);
    }
    // Reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
