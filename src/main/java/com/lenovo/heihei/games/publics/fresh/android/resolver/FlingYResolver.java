/*
 * Vertical version of EventResolver. It drags the host along y through scrollOnMove in the touch
 * path, and through onNestedPreScroll and onNestedScroll as a nested-scrolling parent; it also
 * flings children vertically. An offset away from zero grows with rising resistance up to
 * host.getMaxOffset(). A move back toward zero applies one to one, and a move that crosses zero
 * snaps to zero.
 */
package com.lenovo.heihei.games.publics.fresh.android.resolver;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.lenovo.heihei.games.publics.fresh.weight.FlingLayout;

import scroll.ScrollTarget;

import viewcompat.ViewScrollCompat;

import targets.VerticalScrollTargets;

public class FlingYResolver extends EventResolver {

    public FlingYResolver(FlingLayout.FlingHost host) {
        super(host);
    }

    @Override
    public ScrollTarget attachScrollTarget(ScrollTarget target) {
        // Returns null for any target.
        return null;
    }

    @Override
    public ScrollTarget getScrollTarget(View view) {
        return VerticalScrollTargets.from(view);
    }

    @Override
    public void computeVelocity(MotionEvent ev) {
        velocityTracker.computeCurrentVelocity(1000);
        final float velocityY = velocityTracker.getYVelocity();
        final float velocityX = velocityTracker.getXVelocity();
        // Velocity is kept only when the release is at least as vertical as it is horizontal; for
        // example, vy = 600 and vx = 900 give 0.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            velocity = 0.0F;
        } else {
            velocity = velocityY;
        }
    }

    @Override
    public void flingView(View target, float velocity) {
        if (target == null) {
            return;
        }
        ViewScrollCompat.flingY(target, velocity);
    }

    @Override
    public boolean scrollOnMove(MotionEvent ev, float oldX, float oldY, float x, float y) {
        final int dx = (int) (x - oldX);
        final int dy = (int) (y - oldY);
        // Before a drag starts, a move that is no more vertical than horizontal, such as dy = 2
        // and dx = 6, has its y reset to downY, so the dispatch that follows sees no vertical
        // travel.
        if (!dragging && Math.abs(dy) <= Math.abs(dx)) {
            ev.setLocation(x, downY);
        } else {
            dragging = true;
            // From here on, ancestors stop intercepting this gesture.
            host.getView().getParent().requestDisallowInterceptTouchEvent(true);
            float hostOffset = host.getOffset();
            if (hostOffset == 0) {
                // From rest, a pull starts only in a direction the host allows; returning true
                // keeps the event from superDispatchTouchEvent.
                if ((dy > 0 && host.canPullStart()) || (dy < 0 && host.canPullEnd())) {
                    host.moveBy(dy);
                    return true;
                }
            } else {
                // While offset, children get CANCEL. A move that crosses zero, for example
                // hostOffset = -30 with dy = 40, snaps to 0 and becomes DOWN so the child restarts.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                if ((hostOffset < 0.0F && (dy + hostOffset) >= 0.0F) || (hostOffset > 0.0F && (dy + hostOffset) <= 0.0F)) {
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    host.moveTo(0.0F);
                } else if ((hostOffset > 0.0F && dy > 0) || (hostOffset < 0.0F && dy < 0)) {
                    int offset = host.getMaxOffset();
                    if (Math.abs(hostOffset) < offset) {
                        // damp the pull the further it already is
                        int half = dy / 2;
                        // With a max offset of 200, an offset of 150 and dy = 40: half = 20 and
                        // damped = -15 - 20 = -35, so the host moves 5; at an offset of 20, the
                        // same dy moves it 18.
                        int damped = (int) (-half * Math.abs(hostOffset) / offset) - half;
                        host.moveBy(damped + dy);
                    } else if (hostOffset > offset) {
                        host.moveTo(offset);
                    } else if (hostOffset < -offset) {
                        host.moveTo(-offset);
                    }
                } else {
                    // A move back toward zero that does not cross it is applied undamped.
                    host.moveBy(dy);
                }
            }
        }
        // False lets the base class dispatch the event, which may have been relocated or turned
        // into CANCEL or DOWN.
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (dispatchNestedPreFling(velocityX, velocityY)) {
            return true;
        } else {
            // The fling is also claimed when its direction is one the host can pull, so the child
            // does not fling.
            if(host.canPullStart() && velocityY > 0.0F) {
                return true;
            } else {
                return host.canPullEnd() && velocityY < 0.0F;
            }
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        float hostOffset = host.getOffset();
        // Without a target, or with the host at rest, the parent chain gets the whole delta.
        if (host.getTarget() == null || hostOffset == 0) {
            dispatchNestedPreScroll(dx, dy, consumed, null);
            return;
        }
        host.getView().getParent().requestDisallowInterceptTouchEvent(true);
        // With the host displaced, the whole horizontal delta is claimed. The host moves by -dy,
        // because a nested dy is positive when the finger moves up.
        consumed[0] = dx;
        stopNestedScroll();
        if ((hostOffset < 0.0F && (-dy + hostOffset) >= 0.0F) || (hostOffset > 0.0F && (-dy + hostOffset) <= 0.0F)) {
            host.moveTo(0.0F);
            startNestedScroll(View.SCROLL_AXIS_VERTICAL);
            // Crossing zero: with an offset of 25 and dy = 60, the host snaps to 0, 25 is reported
            // as consumed, and the remaining 35 goes to the parent.
            consumed[1] = (int) hostOffset;
            int[] backConsumed = new int[2];
            dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], backConsumed, null);
            consumed[1] += backConsumed[1];
        } else if ((hostOffset > 0.0F && -dy > 0) || (hostOffset < 0.0F && -dy < 0)) {
            int offset = host.getMaxOffset();
            if (Math.abs(hostOffset) < offset) {
                int delta = -dy;
                int half = delta / 2;
                int damped = (int) (-half * Math.abs(hostOffset) / offset) - half;
                host.moveBy(damped + delta);
            } else if (hostOffset > offset) {
                host.moveTo(offset);
            } else if (hostOffset < -offset) {
                host.moveTo(-offset);
            }
            consumed[1] = dy;
        } else {
            host.moveBy(-dy);
            consumed[1] = dy;
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        host.getView().getParent().requestDisallowInterceptTouchEvent(true);
        int[] consumed = new int[2];
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumed);
        // The array passed as offsetInWindow is read back after the dispatch, and the host moves
        // by minus the leftover dy, less that array's index 1.
        host.moveBy(-dyUnconsumed - consumed[1]);

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        parentScrollHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(View.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        if (!isNestedScrollingEnabled()) {
            setNestedScrollingEnabled(true);
        }
        // Turning nested scrolling on switches dispatchTouchEvent to pass-through; only vertical
        // nested scrolls are accepted.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }
}
