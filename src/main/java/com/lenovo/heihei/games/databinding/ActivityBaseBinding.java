/*
 * Holds typed references to the views of the activity_base layout, so callers reach them as fields
 * instead of repeated findViewById calls. inflate builds the view tree from the layout and hands
 * its root to bind. bind looks up each required child by id, stops at the first one that is
 * missing and throws naming it; otherwise it passes all the views to the constructor. The instance
 * keeps no other state, and getRoot returns the root that bind received.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.common.view.TitleBar;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageLoadBase;

  @NonNull
  public final ImageView imageWrongBase;

  @NonNull
  public final FrameLayout layoutContentBase;

  @NonNull
  public final FrameLayout layoutLoadBase;

  /**
   * layoutRootBase is not a child but the root itself, so this field and rootView refer to the
   * same object.
   */
  @NonNull
  public final LinearLayout layoutRootBase;

  @NonNull
  public final LinearLayout layoutWrongBase;

  @NonNull
  public final TitleBar titleBarBase;

  @NonNull
  public final TextView tvWrongBase;

  public ActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageLoadBase,
      @NonNull ImageView imageWrongBase, @NonNull FrameLayout layoutContentBase,
      @NonNull FrameLayout layoutLoadBase, @NonNull LinearLayout layoutRootBase,
      @NonNull LinearLayout layoutWrongBase, @NonNull TitleBar titleBarBase,
      @NonNull TextView tvWrongBase) {
    this.rootView = rootView;
    this.imageLoadBase = imageLoadBase;
    this.imageWrongBase = imageWrongBase;
    this.layoutContentBase = layoutContentBase;
    this.layoutLoadBase = layoutLoadBase;
    this.layoutRootBase = layoutRootBase;
    this.layoutWrongBase = layoutWrongBase;
    this.titleBarBase = titleBarBase;
    this.tvWrongBase = tvWrongBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so the parent only supplies layout params;
   * attaching is done separately by addView. Passing attachToParent true with a null parent fails
   * at addView with a NullPointerException.
   */
  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first, so when a lookup returns null and breaks out of this labeled
    // block, id still holds the missing view's id. For example, if image_load_base is found but
    // image_wrong_base is not, the message names image_wrong_base. Only the first missing view in
    // this order is reported.
    missingId: {
      id = R.id.image_load_base;
      ImageView imageLoadBase = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadBase == null) {
        break missingId;
      }

      id = R.id.image_wrong_base;
      ImageView imageWrongBase = ViewBindings.findChildViewById(rootView, id);
      if (imageWrongBase == null) {
        break missingId;
      }

      id = R.id.layout_content_base;
      FrameLayout layoutContentBase = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentBase == null) {
        break missingId;
      }

      id = R.id.layout_load_base;
      FrameLayout layoutLoadBase = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadBase == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups run.
      LinearLayout layoutRootBase = (LinearLayout) rootView;

      id = R.id.layout_wrong_base;
      LinearLayout layoutWrongBase = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrongBase == null) {
        break missingId;
      }

      id = R.id.title_bar_base;
      TitleBar titleBarBase = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBase == null) {
        break missingId;
      }

      id = R.id.tv_wrong_base;
      TextView tvWrongBase = ViewBindings.findChildViewById(rootView, id);
      if (tvWrongBase == null) {
        break missingId;
      }

      return new ActivityBaseBinding((LinearLayout) rootView, imageLoadBase, imageWrongBase,
          layoutContentBase, layoutLoadBase, layoutRootBase, layoutWrongBase, titleBarBase,
          tvWrongBase);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
