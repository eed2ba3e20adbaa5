package com.lenovo.heihei.games.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.publics.view.TitleBar;

/**
 * Every screen sits in the base layout: a title bar above a content container, with a loading view
 * and an error view laid over it. onCreate runs the hooks initLayout, initView and initData in that
 * order; a tap on the error view calls reload.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public Context context;
    public TitleBar titleBar;
    public View loadingView;
    public View errorView;
    public ImageView errorImage;
    public TextView errorText;
    public FrameLayout contentLayout;
    public Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Calls the superclass form because this class's setContentView inflates into
        // contentLayout, which is not found until the lines below.
        super.setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.title_bar_base);
        loadingView = findViewById(R.id.layout_load_base);
        errorView = findViewById(R.id.layout_wrong_base);
        errorImage = findViewById(R.id.image_wrong_base);
        errorText = findViewById(R.id.tv_wrong_base);
        contentLayout = findViewById(R.id.layout_content_base);
        // The GIF load is tied to this activity's lifecycle.
        Glide.with(this).asGif().load(R.mipmap.icon_load).into((ImageView) findViewById(R.id.image_load_base));
        errorView.setOnClickListener(v -> reload());
        // The hooks run only after every base view is found, so subclasses can use titleBar,
        // contentLayout and the rest.
        initLayout();
        initView();
        initData();
    }

    /**
     * Sets up the title bar and base views, then calls setContentView with the screen's layout;
     * screens that do this in initView keep this empty hook.
     */
    public void initLayout() {
    }

    /** Looks up and prepares the screen's views. */
    public abstract void initView();

    /** Loads what the screen shows; screens that load nothing keep this empty hook. */
    public void initData() {
    }

    /** Called by a tap on the error view; screens that can load again override it. */
    public void reload() {
    }

    /** Puts the screen's layout into the content container of the base layout. */
    @Override
    public void setContentView(int layoutResID) {
        // Adds the layout as a child of contentLayout. A second call adds another layout beside
        // the first rather than replacing it.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    /** Shows the loading dialog with the given text. */
    public void showLoading(String message) {
        // Built once and reused; later calls only change the text.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.view_dialog_load);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back and outside touches do not close it; only dismissLoading does.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) loadingDialog.findViewById(R.id.tv_load_tip)).setText(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity goes, so its window is not left behind.
        dismissLoading();
        super.onDestroy();
    }
}
