package targets;

import android.view.View;

import scroll.ScrollTarget;

/**
 * Adapts any View into a ScrollTarget along y.
 */
public final class VerticalScrollTargets {

    private VerticalScrollTargets() {
    }

    /**
     * RecyclerView, ListView, ScrollView and the like report their range through
     * canScrollVertically; a view that does not scroll answers false both ways.
     */
    public static ScrollTarget from(final View view) {
        return new ScrollTarget() {
            @Override
            public boolean canScrollStart() {
                // A negative direction asks whether the content can still move up, that is, is not
                // yet at its top.
                return view.canScrollVertically(-1);
            }

            @Override
            public boolean canScrollEnd() {
                return view.canScrollVertically(1);
            }
        };
    }
}
