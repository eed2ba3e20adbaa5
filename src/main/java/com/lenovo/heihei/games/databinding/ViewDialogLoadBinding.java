/*
 * Gives typed access to the single tip text view of the view_dialog_load layout, rooted at a
 * FrameLayout. The inflate overloads load the layout and pass the root to bind. bind fails with a
 * NullPointerException naming tv_load_tip when that view is absent.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ViewDialogLoadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvLoadTip;

  public ViewDialogLoadBinding(@NonNull FrameLayout rootView, @NonNull TextView tvLoadTip) {
    this.rootView = rootView;
    this.tvLoadTip = tvLoadTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The addView below does, so a null parent with attachToParent
    // true throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_dialog_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogLoadBinding bind(@NonNull View rootView) {
    // With one required view, the check is written inline rather than through a labeled block.
    int id = R.id.tv_load_tip;
    TextView tvLoadTip = ViewBindings.findChildViewById(rootView, id);
    if (tvLoadTip == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ViewDialogLoadBinding((FrameLayout) rootView, tvLoadTip);
  }
}
