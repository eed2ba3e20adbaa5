/*
 * Custom view that inflates view_title_bar into itself and exposes its back area, left icon and
 * centre title through setters. The three child views are looked up once in the constructor and
 * kept in final fields, so the layout must contain layout_back, img_left and tv_middle.
 */
package com.lenovo.heihei.games.publics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.heihei.games.R;

/**
 * Title bar of the base layout: a back button on the left and a title in the middle
 * (view_title_bar).
 */
public class TitleBar extends FrameLayout {
    public final View backLayout;
    public final ImageView leftImage;
    public final TextView middleText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views sit directly under this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        backLayout = findViewById(R.id.layout_back);
        leftImage = findViewById(R.id.img_left);
        middleText = findViewById(R.id.tv_middle);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * The listener is attached to layout_back, not to leftImage itself.
     */
    public void setLeftImageViewOnClickListener(View.OnClickListener listener) {
        backLayout.setOnClickListener(listener);
    }

    public void setMiddleText(CharSequence text) {
        middleText.setText(text);
    }
}
