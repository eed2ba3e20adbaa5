/*
 * Shared touch and nested-scroll logic for a FlingLayout host, with the axis-specific parts
 * scrollOnMove and computeVelocity left to subclasses. dispatchTouchEvent runs for every event. It
 * marks the host as touched, feeds the velocity tracker and follows one active pointer. While
 * nested scrolling is off, it lets scrollOnMove drag the host and calls host.onRelease when the
 * gesture ends. Once nested scrolling is on, the touch path only passes events through, and
 * onStopNestedScroll does the release instead. Nested calls go to two AndroidX helpers built on
 * the host view.
 */
package com.lenovo.heihei.games.publics.fresh.android.resolver;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;

import com.lenovo.heihei.games.publics.fresh.weight.FlingLayout;

public abstract class EventResolver implements IEventResolver {
    public FlingLayout.FlingHost host;
    public NestedScrollingParentHelper parentScrollHelper;
    public NestedScrollingChildHelper childScrollHelper;
    public VelocityTracker velocityTracker;

    /**
     * Id of the pointer whose coordinates drive the drag; it changes when another finger goes down
     * or when the active one lifts.
     */
    public int activePointerId;

    /**
     * downX and downY hold the ACTION_DOWN position, which subclasses use to pin the off-axis
     * coordinate; lastX and lastY hold the previous sample, from which each move's delta is
     * computed.
     */
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;

    /**
     * Set by the subclass once a move counts as a drag along its axis, and cleared at up or cancel
     * only while nested scrolling is off; while it is set, the touch handlers report events as
     * consumed.
     */
    public boolean dragging = false;
    /**
     * Written by computeVelocity at ACTION_UP, in pixels per second because of
     * computeCurrentVelocity(1000), and read back through getVelocity.
     */
    public float velocity = 0f;

    public EventResolver(FlingLayout.FlingHost host) {
        this.host = host;
        parentScrollHelper = new NestedScrollingParentHelper(host.getView());
        childScrollHelper = new NestedScrollingChildHelper(this.host.getView());
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        return host.superInterceptTouchEvent(ev);
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        // With nested scrolling on, the host's own touch handling decides. Otherwise DOWN is
        // claimed so that the rest of the gesture reaches this view, and later events count as
        // handled only while dragging.
        if (isNestedScrollingEnabled()) {
            return host.superTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return dragging;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        host.setState(FlingLayout.STATE_TOUCH);

        // The sample is taken before the switch, so at ACTION_UP the tracker exists and already
        // holds this event when computeVelocity runs.
        addVelocitySample(ev);

        final int pointerCount = ev.getPointerCount();
        final int pointerIndex = ev.getActionIndex();
        final int action = ev.getActionMasked();

        int id = MotionEvent.INVALID_POINTER_ID;
        float x = 0f;
        float y = 0f;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(pointerIndex);
                x = ev.getX(pointerIndex);
                y = ev.getY(pointerIndex);
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                // When the host is already displaced and the touch path is active, DOWN is claimed
                // here without reaching superDispatchTouchEvent.
                if (!isNestedScrollingEnabled() && host.getOffset() != 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns -1 when the active pointer is missing from this event,
                // and the fallback then reads the first pointer.
                id = ev.findPointerIndex(activePointerId);
                if (pointerCount > id && id >= 0) {
                    x = ev.getX(id);
                    y = ev.getY(id);
                } else {
                    x = ev.getX();
                    y = ev.getY();
                }
                final float oldX = lastX;
                final float oldY = lastY;
                lastX = x;
                lastY = y;

                // A true result means scrollOnMove moved the host, and the event then skips
                // superDispatchTouchEvent.
                if (!isNestedScrollingEnabled() && scrollOnMove(ev, oldX, oldY, x, y)) {
                    return true;
                }
                return (host.superDispatchTouchEvent(ev) || dragging);

            case MotionEvent.ACTION_POINTER_UP:
                id = ev.getPointerId(pointerIndex);
                if (activePointerId == id) {
                    // When the active pointer lifts, tracking moves to another finger: index 1 if
                    // index 0 lifted, otherwise index 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger becomes the active pointer, and lastX and lastY restart from
                // it so that the next delta does not jump.
                id = ev.getPointerId(pointerIndex);
                activePointerId = id;
                lastX = ev.getX(pointerIndex);
                lastY = ev.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_UP:
                // only a real release computes the fling velocity; cancel just resets
                computeVelocity(ev);
            case MotionEvent.ACTION_CANCEL:
                if (!isNestedScrollingEnabled()) {
                    host.onRelease();
                    dragging = false;
                }
                // The tracker is recycled at the end of every gesture, and the next
                // addVelocitySample obtains a fresh one.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return host.superDispatchTouchEvent(ev) || dragging;
    }

    public abstract boolean scrollOnMove(MotionEvent ev, float oldX, float oldY, float x, float y);

    public abstract void computeVelocity(MotionEvent ev);

    public void addVelocitySample(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentScrollHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childScrollHelper.hasNestedScrollingParent();
    }

    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onDetachedFromWindow() {
        childScrollHelper.onDetachedFromWindow();
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        // Nested gestures end here rather than in the touch path, so the host's release runs when
        // the nested child stops scrolling.
        host.onRelease();
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childScrollHelper.stopNestedScroll();
    }

    @Override
    public float getVelocity() {
        return velocity;
    }
}
