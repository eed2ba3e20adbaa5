/*
 * Shows a web page whose URL and title come from the intent extras "url" and "title", under a
 * title bar with a back arrow. Whenever a page title arrives, the title bar shows the passed title
 * instead, and the loading view is hidden as each page finishes. The back arrow and the back key
 * both step back through page history and finish the activity when none is left; an empty URL
 * shows a toast and finishes at once.
 */
package com.lenovo.heihei.games.ui.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;

import r3.WebUtils;

import u3.ToastUtils;

public class PolicyWebActivity extends BaseAppCompatActivity {
    public WebView webView;
    /**
     * Replaced in initView by the "title" extra, which may be null.
     */
    public String titleText = "";

    public final View.OnClickListener backClickListener = v -> onBackClick(v);

    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's own title is ignored; the passed title is set each time one arrives.
            titleBar.setMiddleText(titleText);
            super.onReceivedTitle(view, title);
        }
    };

    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView and reported as handled.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void initView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        titleText = intent.getStringExtra("title");
        FrameLayout container = findViewById(R.id.layout_web);
        webView = new WebView(this);
        WebUtils.attachWebView(this, webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The WebView is attached before the URL is checked, so it is in the layout even when the
        // activity finishes for an empty URL.
        container.addView(webView);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, getString(R.string.game_crash_error));
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initLayout() {
        titleBar.setLeftImageResource(R.mipmap.icon_left);
        // The left arrow goes back through page history the same way the back key does.
        titleBar.setLeftImageViewOnClickListener(backClickListener);
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key acts once; returning true keeps the base class from
        // finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onBackClick(View v) {
        goBackOrFinish();
    }

    /**
     * Finishes only when there is no WebView or no earlier page to return to.
     */
    private void goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
