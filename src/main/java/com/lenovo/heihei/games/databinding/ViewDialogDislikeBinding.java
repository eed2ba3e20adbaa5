/*
 * Gives typed access to the two buttons of the view_dialog_dislike layout, rooted at a
 * LinearLayout. The inflate overloads load the layout and pass the root to bind. bind finds the
 * cancel button first, then the sure button. A missing button stops the search with a
 * NullPointerException naming its id, so a returned binding always holds both buttons.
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

public final class ViewDialogDislikeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonLikeCancel;

  @NonNull
  public final Button buttonLikeSure;

  public ViewDialogDislikeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonLikeCancel, @NonNull Button buttonLikeSure) {
    this.rootView = rootView;
    this.buttonLikeCancel = buttonLikeCancel;
    this.buttonLikeSure = buttonLikeSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogDislikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogDislikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater. The addView below does it, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dialog_dislike, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogDislikeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null from either lookup breaks out of this block to the throw after it.
    missingId: {
      id = R.id.button_like_cancel;
      Button buttonLikeCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonLikeCancel == null) {
        break missingId;
      }

      id = R.id.button_like_sure;
      Button buttonLikeSure = ViewBindings.findChildViewById(rootView, id);
      if (buttonLikeSure == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type throws ClassCastException.
      return new ViewDialogDislikeBinding((LinearLayout) rootView, buttonLikeCancel, buttonLikeSure);
    }
    // If button_like_cancel is absent, the message names it and button_like_sure is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
