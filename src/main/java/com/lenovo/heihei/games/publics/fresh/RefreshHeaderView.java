/*
 * Header shown during pull-to-refresh. It inflates view_refresh_header, plays the icon_load GIF
 * through Glide in its image, and updates its status text from the state number passed to
 * setRefreshState.
 */
package com.lenovo.heihei.games.publics.fresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.publics.fresh.weight.BaseHeaderView;

public class RefreshHeaderView extends BaseHeaderView {

    public TextView statusText;
    public ImageView loadingIcon;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view makes the inflated layout its children, so the findViewById calls
        // below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_header, this, true);
        loadingIcon = findViewById(R.id.loading);
        statusText = findViewById(R.id.textView);
        Glide
                .with(context)
                .asGif()
                .load(R.mipmap.icon_load)
                .into(loadingIcon);
    }

    @Override
    public float getSpanHeight() {
        // This is the laid-out height, which is 0 before the first layout.
        return getHeight();
    }

    @Override
    public void setRefreshState(int state) {
        // States 1 to 4 select pull_to_refresh, loosen_to_refresh, loading_refresh and
        // refresh_complete in that order; any other value keeps the current text.
        switch (state) {
            case 1:
                statusText.setText(R.string.pull_to_refresh);
                break;
            case 2:
                statusText.setText(R.string.loosen_to_refresh);
                break;
            case 3:
                statusText.setText(R.string.loading_refresh);
                break;
            case 4:
                statusText.setText(R.string.refresh_complete);
                break;
            default:
                break;
        }
    }
}
