/*
 * Stand-in for the ad service's loader (no ad service is served here): it shows no ad and leaves
 * the ad container empty.
 */
package f3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public final class AdLoader {

    private AdLoader() {
    }

    /** The screen's top ad: none, so the container is left empty. */
    public static void loadAd(Activity activity, ViewGroup container) {
        container.removeAllViews();
    }

    /** A banner of the given ad unit: none, so the container is left empty. */
    public static void loadBanner(Context context, ViewGroup container, String unitId) {
        container.removeAllViews();
    }
}
