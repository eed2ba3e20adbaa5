/*
 * Gives typed access to two images, a RecyclerView and three text views of the view_dialog_stop
 * layout, rooted at a LinearLayout. The inflate overloads load the layout and hand the root to
 * bind. bind finds the six children one at a time and throws a NullPointerException naming the
 * first id it cannot find, so a returned binding always has all six fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ViewDialogStopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageQuitCollect;

  @NonNull
  public final ImageView imgQuitShare;

  @NonNull
  public final RecyclerView recyclerQuit;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvQuit;

  public ViewDialogStopBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageQuitCollect, @NonNull ImageView imgQuitShare,
      @NonNull RecyclerView recyclerQuit, @NonNull TextView messageText,
      @NonNull TextView tvContinue, @NonNull TextView tvQuit) {
    this.rootView = rootView;
    this.imageQuitCollect = imageQuitCollect;
    this.imgQuitShare = imgQuitShare;
    this.recyclerQuit = recyclerQuit;
    this.messageText = messageText;
    this.tvContinue = tvContinue;
    this.tvQuit = tvQuit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogStopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialogStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the explicit addView below, never by the inflater. That call
    // throws a NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.view_dialog_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogStopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Six lookups run in field order, and any null breaks out of this block to the shared throw.
    missingId: {
      id = R.id.image_quit_collect;
      ImageView imageQuitCollect = ViewBindings.findChildViewById(rootView, id);
      if (imageQuitCollect == null) {
        break missingId;
      }

      id = R.id.img_quit_share;
      ImageView imgQuitShare = ViewBindings.findChildViewById(rootView, id);
      if (imgQuitShare == null) {
        break missingId;
      }

      id = R.id.recycler_quit;
      // recycler_quit must be a RecyclerView. A view of another class under that id throws
      // ClassCastException at this assignment rather than the missing-view error.
      RecyclerView recyclerQuit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerQuit == null) {
        break missingId;
      }

      // The field messageText is found under the id text, not under an id matching its own name.
      // Renaming that id in the layout affects this lookup.
      id = R.id.text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuit == null) {
        break missingId;
      }

      // The layout root has to be a LinearLayout for this cast to succeed.
      return new ViewDialogStopBinding((LinearLayout) rootView, imageQuitCollect, imgQuitShare,
          recyclerQuit, messageText, tvContinue, tvQuit);
    }
    // Only the first absent id is named. For example, if recycler_quit is missing, the text,
    // tv_continue and tv_quit lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
