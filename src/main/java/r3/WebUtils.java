package r3;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** WebView setup shared by the game page and the policy page. */
public final class WebUtils {
    private WebUtils() {
    }

    /** Sets webView up for web games: scripts, storage, media without a tap, page fits the view. */
    public static void attachWebView(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Lets game sound and video start without a tap first.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        // With the wide viewport, the page first shows zoomed out to the view's width.
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets an https page load http content that the strict default would block.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Focus in touch mode lets the page take key input, such as from the soft keyboard.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }
}
