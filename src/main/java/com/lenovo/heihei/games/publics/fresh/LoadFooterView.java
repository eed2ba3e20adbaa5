/*
 * Footer for loading more items. It inflates the view_refresh_header layout, plays the icon_load
 * resource as an animated GIF through Glide in the loading image, and sets its text from the state
 * number that the BaseFooterView caller passes to setRefreshState.
 */
package com.lenovo.heihei.games.publics.fresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.publics.fresh.weight.BaseFooterView;

public class LoadFooterView extends BaseFooterView {

    public TextView loadingText;
    public ImageView loadingIcon;
    /**
     * Used by getString in setRefreshState; the three-argument constructor, which every other
     * constructor reaches, assigns it before anything reads it.
     */
    public Context context;

    public LoadFooterView(Context context) {
        this(context, null);
        this.context = context;
    }

    public LoadFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public LoadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_header, this, true);
        loadingIcon = findViewById(R.id.loading);
        loadingText = findViewById(R.id.textView);
        // Glide ties the GIF request to the lifecycle of the given context.
        Glide
                .with(this.context)
                .asGif()
                .load(R.mipmap.icon_load)
                .into(loadingIcon);
    }

    @Override
    public float getSpanHeight() {
        // The span is the view's current laid-out height, so it is 0 until the first layout pass.
        return getHeight();
    }

    @Override
    public void setRefreshState(int state) {
        // Only states 1 to 4 change the text; any other value leaves the previous text showing.
        switch (state) {
            case 1:
                loadingText.setText(context.getString(R.string.pull_on_loading));
                break;
            case 2:
                loadingText.setText(context.getString(R.string.loosen_the_load));
                break;
            case 3:
                loadingText.setText(context.getString(R.string.being_loaded));
                break;
            case 4:
                loadingText.setText(context.getString(R.string.pull_loaded));
                break;
            default:
                break;
        }
    }
}
