/*
 * Gives typed access to the cancel and settings buttons of the view_dialog_notice layout, rooted
 * at a LinearLayout. Both inflate overloads load the layout and funnel into bind. bind searches
 * for the two buttons in order and throws a NullPointerException naming the first one absent, so
 * no binding object is created with a missing button.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ViewDialogNoticeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonNotifyCancel;

  @NonNull
  public final Button buttonNotifySettings;

  public ViewDialogNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNotifyCancel, @NonNull Button buttonNotifySettings) {
    this.rootView = rootView;
    this.buttonNotifyCancel = buttonNotifyCancel;
    this.buttonNotifySettings = buttonNotifySettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the explicit addView below handles attaching.
    // That call throws a NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.view_dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogNoticeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // button_notify_cancel is searched before button_notify_settings, and a null from either
    // breaks out to the throw below.
    missingId: {
      id = R.id.button_notify_cancel;
      Button buttonNotifyCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifyCancel == null) {
        break missingId;
      }

      id = R.id.button_notify_settings;
      Button buttonNotifySettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotifySettings == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout.
      return new ViewDialogNoticeBinding((LinearLayout) rootView, buttonNotifyCancel,
          buttonNotifySettings);
    }
    // When both buttons are absent, only button_notify_cancel is named, since the search ended
    // there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
