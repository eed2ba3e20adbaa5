package com.lenovo.heihei.games.publics.fresh.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lenovo.heihei.games.publics.fresh.android.resolver.FlingXResolver;
import com.lenovo.heihei.games.publics.fresh.android.resolver.FlingYResolver;
import com.lenovo.heihei.games.publics.fresh.android.resolver.IEventResolver;

import scroll.ScrollTarget;

/**
 * Hosts one scrollable target (its first child) and shifts the content by an offset when the
 * target is pulled past its start or end. Touches and nested scrolls are handed to a resolver:
 * FlingYResolver, or FlingXResolver with android:orientation="horizontal". A positive offset
 * shows what lies before the start, a negative one what lies after the end.
 */
public class FlingLayout extends FrameLayout {

    /** The resolver sets this state for every touch event: a finger holds the content. */
    public static final int STATE_TOUCH = 1;

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final boolean vertical;
    private final IEventResolver resolver;
    private View target;
    private ScrollTarget scrollTarget;
    private float offset;
    private ValueAnimator animator;

    public FlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No attributes, or any orientation but horizontal, means vertical.
        vertical = attrs == null || attrs.getAttributeIntValue(ANDROID_NS, "orientation",
                LinearLayout.VERTICAL) != LinearLayout.HORIZONTAL;
        FlingHost host = new FlingHost();
        // Chosen once; changing the orientation later has no effect on the resolver.
        resolver = vertical ? new FlingYResolver(host) : new FlingXResolver(host);
    }

    /** What the resolvers see of this layout. */
    public class FlingHost {

        public ViewGroup getView() {
            return FlingLayout.this;
        }

        public View getTarget() {
            return target;
        }

        /**
         * The super calls give the resolver FrameLayout's own handling; calling this layout's
         * overrides instead would loop back into the resolver.
         */
        public boolean superDispatchTouchEvent(MotionEvent ev) {
            return FlingLayout.super.dispatchTouchEvent(ev);
        }

        public boolean superInterceptTouchEvent(MotionEvent ev) {
            return FlingLayout.super.onInterceptTouchEvent(ev);
        }

        public boolean superTouchEvent(MotionEvent ev) {
            return FlingLayout.super.onTouchEvent(ev);
        }

        public void setState(int state) {
            // A finger stops any settling, so the content stays where it is caught.
            if (state == STATE_TOUCH && animator != null) {
                animator.cancel();
            }
        }

        public float getOffset() {
            return offset;
        }

        public int getMaxOffset() {
            return FlingLayout.this.getMaxOffset();
        }

        public boolean canPullStart() {
            return FlingLayout.this.canPullStart();
        }

        public boolean canPullEnd() {
            return FlingLayout.this.canPullEnd();
        }

        public void moveBy(float delta) {
            moveTo(offset + delta);
        }

        public void moveTo(float to) {
            FlingLayout.this.moveTo(to);
        }

        public void onRelease() {
            FlingLayout.this.onRelease();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first child added becomes the target; later children do not replace it.
        if (target == null) {
            target = child;
            scrollTarget = resolver.getScrollTarget(child);
        }
    }

    public float getOffset() {
        return offset;
    }

    /** How far the content can be pulled: half the layout along the axis. */
    public int getMaxOffset() {
        // Integer division: a layout 801 px tall gives 400.
        return (vertical ? getHeight() : getWidth()) / 2;
    }

    public boolean canPullStart() {
        // Pulling at the start needs a target that cannot scroll further back; with no target
        // nothing pulls.
        return scrollTarget != null && !scrollTarget.canScrollStart();
    }

    public boolean canPullEnd() {
        return scrollTarget != null && !scrollTarget.canScrollEnd();
    }

    /** A drag moves the content here; leaving rest is allowed only toward a side that can pull. */
    public void moveTo(float to) {
        // Checked only when leaving rest or crossing zero: from offset 30, a move to -10 becomes 0
        // unless the end can pull. A move that stays on the same side is not checked.
        if ((to > 0 && offset <= 0 && !canPullStart()) || (to < 0 && offset >= 0 && !canPullEnd())) {
            to = 0;
        }
        setOffset(to);
    }

    /** Called when the finger lifts or the nested scroll stops: back to rest. */
    public void onRelease() {
        settleTo(0);
    }

    protected void settleTo(float to) {
        if (animator != null) {
            animator.cancel();
        }
        // Nothing to animate; any running animation is already canceled.
        if (offset == to) {
            return;
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(250);
        // Frames call setOffset, not moveTo, so settling back is never blocked by the pull checks.
        animator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float to) {
        offset = to;
        if (vertical) {
            // The sign is flipped: an offset of 40 scrolls to y -40, moving the content down 40 px
            // to show what lies above.
            scrollTo(0, -Math.round(to));
        } else {
            scrollTo(-Math.round(to), 0);
        }
    }

    protected boolean isVertical() {
        return vertical;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resolver.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return resolver.interceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return resolver.handleTouchEvent(ev);
    }

    // A nested-scrolling child (RecyclerView) reports its scrolls here; the resolver then moves
    // the content by what the child could not use.

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return resolver.onStartNestedScroll(child, target, axes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        resolver.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        resolver.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        resolver.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return resolver.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return resolver.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(View target) {
        resolver.onStopNestedScroll(target);
    }

    @Override
    public int getNestedScrollAxes() {
        return resolver.getNestedScrollAxes();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation so it no longer moves a detached view.
        if (animator != null) {
            animator.cancel();
        }
        resolver.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }
}
