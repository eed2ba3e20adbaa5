/*
 * Gives typed access to the two images, the RelativeLayout and the two text views of the
 * item_sort_child layout, rooted at a LinearLayout. Both inflate overloads load the layout and
 * hand the root to bind. bind finds the five children one at a time and stops at the first absent
 * id with a NullPointerException naming it. A binding object is built only after all five lookups
 * succeed, and its fields are fixed from then on.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lenovo.heihei.games.R;

public final class ItemSortChildBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageGameIcon;

  @NonNull
  public final ImageView imageSortGameLike;

  @NonNull
  public final RelativeLayout layoutSortInfo;

  @NonNull
  public final TextView tvSortGameName;

  @NonNull
  public final TextView tvSortGameSize;

  public ItemSortChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageGameIcon,
      @NonNull ImageView imageSortGameLike, @NonNull RelativeLayout layoutSortInfo,
      @NonNull TextView tvSortGameName, @NonNull TextView tvSortGameSize) {
    this.rootView = rootView;
    this.imageGameIcon = imageGameIcon;
    this.imageSortGameLike = imageSortGameLike;
    this.layoutSortInfo = layoutSortInfo;
    this.tvSortGameName = tvSortGameName;
    this.tvSortGameSize = tvSortGameSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The explicit addView below does that instead, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_sort_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortChildBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Five lookups run in field order. Any null breaks out of this block to the shared throw, and
    // falling through to the return means every view was found.
    missingId: {
      id = R.id.image_game_icon;
      ImageView imageGameIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageGameIcon == null) {
        break missingId;
      }

      id = R.id.image_sort_game_like;
      ImageView imageSortGameLike = ViewBindings.findChildViewById(rootView, id);
      if (imageSortGameLike == null) {
        break missingId;
      }

      id = R.id.layout_sort_info;
      // layout_sort_info must be a RelativeLayout. A view of another class under that id throws
      // ClassCastException at this assignment, not the missing-view error.
      RelativeLayout layoutSortInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortInfo == null) {
        break missingId;
      }

      id = R.id.tv_sort_game_name;
      TextView tvSortGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortGameName == null) {
        break missingId;
      }

      id = R.id.tv_sort_game_size;
      TextView tvSortGameSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSortGameSize == null) {
        break missingId;
      }

      // The layout root has to be a LinearLayout for this cast to succeed.
      return new ItemSortChildBinding((LinearLayout) rootView, imageGameIcon, imageSortGameLike,
          layoutSortInfo, tvSortGameName, tvSortGameSize);
    }
    // Only the first gap is reported. For example, with image_sort_game_like absent, the message
    // names it and the last three ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
