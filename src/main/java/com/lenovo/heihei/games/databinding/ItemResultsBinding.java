/*
 * Gives typed access to the logo image and the two text views of the item_results layout, whose
 * root is a LinearLayout. Either inflate overload loads the layout and passes the root to bind.
 * bind looks up each child by id in a fixed order and throws on the first one it cannot find, so a
 * binding object exists only when all three views were found.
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

public final class ItemResultsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageGameLogo;

  @NonNull
  public final TextView tvGameInfo;

  @NonNull
  public final TextView tvGameName;

  public ItemResultsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageGameLogo,
      @NonNull TextView tvGameInfo, @NonNull TextView tvGameName) {
    this.rootView = rootView;
    this.imageGameLogo = imageGameLogo;
    this.tvGameInfo = tvGameInfo;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches. Adding to parent is done
    // by hand below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and landing on
    // the shared throw. Reaching the return means all three lookups found a view.
    missingId: {
      id = R.id.image_game_logo;
      ImageView imageGameLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageGameLogo == null) {
        break missingId;
      }

      id = R.id.tv_game_info;
      TextView tvGameInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvGameInfo == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemResultsBinding((LinearLayout) rootView, imageGameLogo, tvGameInfo,
          tvGameName);
    }
    // Only the first absent view is reported. For example, if tv_game_info is absent, the message
    // names it and tv_game_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
