package viewcompat;

import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Flings a scrollable view. The velocity is the finger's (pixels per second, as a resolver's
 * VelocityTracker gives it), so the content scrolls the opposite way.
 */
public final class ViewScrollCompat {

    private ViewScrollCompat() {
    }

    public static void flingX(View view, float velocity) {
        // Negates the finger's velocity; the int cast drops the fraction, so under 1 px/s nothing
        // flings.
        int v = (int) -velocity;
        // Views of any other type are left unflung, without error.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(v, 0);
        } else if (view instanceof HorizontalScrollView) {
            ((HorizontalScrollView) view).fling(v);
        }
    }

    public static void flingY(View view, float velocity) {
        int v = (int) -velocity;
        // AbsListView covers ListView and GridView; a view matching none of these branches is left
        // as it is.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, v);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(v);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(v);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(v);
        }
    }
}
