/*
 * Binds the activity_setup layout, rooted in a NestedScrollView, to typed fields: a checkbox, an
 * image, three row layouts, seven text views and one plain View. inflate creates the tree and
 * passes it to bind. bind looks up all thirteen children by id in a fixed order and throws naming
 * the first missing one; otherwise it hands them to the constructor. The object keeps only these
 * final references and the root.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ActivitySetupBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final CheckBox checkBoxSetupsNotify;

  @NonNull
  public final ImageView imageSetupsVRight;

  @NonNull
  public final LinearLayout layoutSetupsClear;

  @NonNull
  public final RelativeLayout layoutSetupsNotify;

  @NonNull
  public final RelativeLayout layoutSetupsVersion;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvSetupsCacheSize;

  @NonNull
  public final TextView tvSetupsVersion;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvVersion;

  /**
   * Typed as a plain View because bind asks only for a View; anything beyond View methods needs a
   * cast by the caller.
   */
  @NonNull
  public final View viewSetupsDot;

  /**
   * Stores the root and all thirteen references without run-time checks. Argument order must match
   * the field list, and seven adjacent parameters share the TextView type, so a swap would still
   * compile.
   */
  public ActivitySetupBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox checkBoxSetupsNotify, @NonNull ImageView imageSetupsVRight,
      @NonNull LinearLayout layoutSetupsClear, @NonNull RelativeLayout layoutSetupsNotify,
      @NonNull RelativeLayout layoutSetupsVersion, @NonNull TextView tvPolicy,
      @NonNull TextView tvRate, @NonNull TextView tvService, @NonNull TextView tvSetupsCacheSize,
      @NonNull TextView tvSetupsVersion, @NonNull TextView tvShare, @NonNull TextView tvVersion,
      @NonNull View viewSetupsDot) {
    this.rootView = rootView;
    this.checkBoxSetupsNotify = checkBoxSetupsNotify;
    this.imageSetupsVRight = imageSetupsVRight;
    this.layoutSetupsClear = layoutSetupsClear;
    this.layoutSetupsNotify = layoutSetupsNotify;
    this.layoutSetupsVersion = layoutSetupsVersion;
    this.tvPolicy = tvPolicy;
    this.tvRate = tvRate;
    this.tvService = tvService;
    this.tvSetupsCacheSize = tvSetupsCacheSize;
    this.tvSetupsVersion = tvSetupsVersion;
    this.tvShare = tvShare;
    this.tvVersion = tvVersion;
    this.viewSetupsDot = viewSetupsDot;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only. Attachment is a separate addView when attachToParent is
   * true, which throws if parent is null.
   */
  @NonNull
  public static ActivitySetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in the declared order with id set first. For example, if tv_rate is absent, the
    // first six lookups succeed, id is left at tv_rate, and the remaining six are skipped.
    missingId: {
      id = R.id.check_box_setups_notify;
      CheckBox checkBoxSetupsNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSetupsNotify == null) {
        break missingId;
      }

      id = R.id.image_setups_v_right;
      ImageView imageSetupsVRight = ViewBindings.findChildViewById(rootView, id);
      if (imageSetupsVRight == null) {
        break missingId;
      }

      id = R.id.layout_setups_clear;
      LinearLayout layoutSetupsClear = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetupsClear == null) {
        break missingId;
      }

      id = R.id.layout_setups_notify;
      RelativeLayout layoutSetupsNotify = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetupsNotify == null) {
        break missingId;
      }

      id = R.id.layout_setups_version;
      RelativeLayout layoutSetupsVersion = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetupsVersion == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tv_setups_cache_size;
      TextView tvSetupsCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupsCacheSize == null) {
        break missingId;
      }

      id = R.id.tv_setups_version;
      TextView tvSetupsVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSetupsVersion == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view_setups_dot;
      View viewSetupsDot = ViewBindings.findChildViewById(rootView, id);
      if (viewSetupsDot == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView throws ClassCastException here, and only after all
      // lookups have passed.
      return new ActivitySetupBinding((NestedScrollView) rootView, checkBoxSetupsNotify,
          imageSetupsVRight, layoutSetupsClear, layoutSetupsNotify, layoutSetupsVersion, tvPolicy,
          tvRate, tvService, tvSetupsCacheSize, tvSetupsVersion, tvShare, tvVersion, viewSetupsDot);
    }
    // The saved id is converted to its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
