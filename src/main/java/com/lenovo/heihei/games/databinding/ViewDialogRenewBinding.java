/*
 * Gives typed access to the close image and three text views of the view_dialog_renew layout,
 * rooted at a LinearLayout. Either inflate overload loads the layout and passes the root to bind.
 * bind searches for the four children in a fixed order and stops at the first absent id with a
 * NullPointerException naming it, so a returned binding always has all four views.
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

public final class ViewDialogRenewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageCloseUpdate;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateVersion;

  public ViewDialogRenewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCloseUpdate, @NonNull TextView tvUpdate,
      @NonNull TextView tvUpdateContent, @NonNull TextView tvUpdateVersion) {
    this.rootView = rootView;
    this.imageCloseUpdate = imageCloseUpdate;
    this.tvUpdate = tvUpdate;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateVersion = tvUpdateVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogRenewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The addView below does so, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dialog_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogRenewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order is image_close_update, tv_update, tv_update_content, tv_update_version. A null at
    // any step breaks out to the throw below, and reaching the return means all four were found.
    missingId: {
      id = R.id.image_close_update;
      // image_close_update must be an ImageView; a view of another class under that id throws
      // ClassCastException here.
      ImageView imageCloseUpdate = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_version;
      TextView tvUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVersion == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ViewDialogRenewBinding((LinearLayout) rootView, imageCloseUpdate, tvUpdate,
          tvUpdateContent, tvUpdateVersion);
    }
    // If tv_update is absent, the message names tv_update and the last two ids are never searched,
    // even if they are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
