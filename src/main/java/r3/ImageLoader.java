package r3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lenovo.heihei.games.GamePlanet;

/** Loads images into views with Glide. */
public final class ImageLoader {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private ImageLoader() {
    }

    /**
     * Loads url into view, showing placeholder while it loads. When url fails, fallbackUrl is
     * tried (if given and different), then the placeholder stays. A non-empty key stores url under
     * that key in the preferences, so callers can find an icon later (e.g. Id + "recommend").
     */
    public static void load(Context context, String key, String url, String fallbackUrl, int placeholder, ImageView view) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
            SharedPreferences prefs = GamePlanet.getPreferences();
            // Skips the write when the same url is already stored, so binding a row again does not
            // commit the preferences each time.
            if (!url.equals(prefs.getString(key, ""))) {
                SpUtils.putString(prefs, key, url);
            }
        }
        // error(placeholder) keeps the placeholder after a failure instead of leaving the view
        // blank.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options);
        // A fallback equal to url would only repeat the request that just failed.
        if (!TextUtils.isEmpty(fallbackUrl) && !fallbackUrl.equals(url)) {
            // The fallback carries the same options, so the placeholder still stays when it fails
            // too.
            request = request.error(Glide.with(context).load(fallbackUrl).apply(options));
        }
        request.into(view);
    }
}
