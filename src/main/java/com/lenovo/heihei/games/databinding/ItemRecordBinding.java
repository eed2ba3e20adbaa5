/*
 * Wraps the item_record layout, whose root is itself a single TextView. Both inflate overloads
 * load the layout and pass the root to bind, which rejects null and casts the root. The resulting
 * object holds that same view in both of its fields.
 */
package com.lenovo.heihei.games.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lenovo.heihei.games.R;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView recordText;

  public ItemRecordBinding(@NonNull TextView rootView, @NonNull TextView recordText) {
    this.rootView = rootView;
    this.recordText = recordText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Attaching happens by hand below, so attachToParent
    // true with a null parent fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // recordText is the root view itself, not a child. A root of any other view type throws
    // ClassCastException on this cast.
    TextView recordText = (TextView) rootView;

    return new ItemRecordBinding((TextView) rootView, recordText);
  }
}
