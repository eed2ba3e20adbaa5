/*
 * Gives typed access to the policy checkbox and six text views of the view_dialog_pact layout,
 * rooted at a LinearLayout. The inflate overloads load the layout and pass the root to bind. bind
 * looks up the seven children in a fixed order and, at the first one absent, throws a
 * NullPointerException naming its id. Callers therefore get either a binding with every field
 * filled or an exception, never a partly filled object.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ViewDialogPactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxPolicy;

  @NonNull
  public final TextView tvDialogPolicy;

  @NonNull
  public final TextView tvPolicyAgree;

  @NonNull
  public final TextView tvStorage;

  @NonNull
  public final TextView tvStorageTag;

  @NonNull
  public final TextView tvWifi;

  @NonNull
  public final TextView tvWifiTag;

  public ViewDialogPactBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxPolicy, @NonNull TextView tvDialogPolicy,
      @NonNull TextView tvPolicyAgree, @NonNull TextView tvStorage, @NonNull TextView tvStorageTag,
      @NonNull TextView tvWifi, @NonNull TextView tvWifiTag) {
    this.rootView = rootView;
    this.checkBoxPolicy = checkBoxPolicy;
    this.tvDialogPolicy = tvDialogPolicy;
    this.tvPolicyAgree = tvPolicyAgree;
    this.tvStorage = tvStorage;
    this.tvStorageTag = tvStorageTag;
    this.tvWifi = tvWifi;
    this.tvWifiTag = tvWifiTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogPactBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no container, so it stays detached and has no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogPactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the addView below does it. attachToParent true
    // with a null parent throws at that call.
    View root = inflater.inflate(R.layout.view_dialog_pact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogPactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The seven lookups run in field order: the checkbox first, then the policy, storage and wifi
    // text views. Any null breaks out of this block.
    missingId: {
      id = R.id.check_box_policy;
      // check_box_policy must be a CheckBox. A view of another class under that id throws
      // ClassCastException at this assignment rather than the missing-view error.
      CheckBox checkBoxPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxPolicy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_policy;
      TextView tvDialogPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPolicy == null) {
        break missingId;
      }

      id = R.id.tv_policy_agree;
      TextView tvPolicyAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyAgree == null) {
        break missingId;
      }

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      id = R.id.tv_storage_tag;
      TextView tvStorageTag = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageTag == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi_tag;
      TextView tvWifiTag = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTag == null) {
        break missingId;
      }

      // The layout root has to be a LinearLayout, or this cast throws ClassCastException.
      return new ViewDialogPactBinding((LinearLayout) rootView, checkBoxPolicy, tvDialogPolicy,
          tvPolicyAgree, tvStorage, tvStorageTag, tvWifi, tvWifiTag);
    }
    // Only the first gap is reported. For example, if tv_storage is absent, the message names
    // tv_storage, and tv_storage_tag, tv_wifi and tv_wifi_tag are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
