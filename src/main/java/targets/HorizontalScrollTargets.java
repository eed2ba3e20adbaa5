/*
 * Adapts any View to ScrollTarget along x, asking canScrollHorizontally with -1 for the left edge
 * and 1 for the right each time it is queried.
 */
package targets;

import android.view.View;

import scroll.ScrollTarget;

public final class HorizontalScrollTargets {

    private HorizontalScrollTargets() {
    }

    /** Same as VerticalScrollTargets, along x: start is left, end is right. */
    public static ScrollTarget from(final View view) {
        return new ScrollTarget() {
            @Override
            public boolean canScrollStart() {
                return view.canScrollHorizontally(-1);
            }

            @Override
            public boolean canScrollEnd() {
                return view.canScrollHorizontally(1);
            }
        };
    }
}
