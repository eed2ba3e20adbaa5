/*
 * Horizontal version of EventResolver. It drags the host along x through scrollOnMove in the touch
 * path, and through onNestedPreScroll and onNestedScroll as a nested-scrolling parent; it also
 * flings children horizontally. An offset away from zero grows with rising resistance up to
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

import targets.HorizontalScrollTargets;

public class FlingXResolver extends EventResolver {
    public FlingXResolver(FlingLayout.FlingHost host) {
        super(host);
    }

    @Override
    public ScrollTarget attachScrollTarget(ScrollTarget target) {
        // Returns null for any target.
        return null;
    }

    @Override
    public ScrollTarget getScrollTarget(View view) {
        return HorizontalScrollTargets.from(view);
    }

    @Override
    public void flingView(View target, float velocity) {
        if (target == null) {
            return;
        }
        ViewScrollCompat.flingX(target, velocity);
    }

    @Override
    public void computeVelocity(MotionEvent ev) {
        velocityTracker.computeCurrentVelocity(1000);
        final float velocityY = velocityTracker.getYVelocity();
        final float velocityX = velocityTracker.getXVelocity();
        // Velocity is kept only when the release is at least as horizontal as it is vertical; for
        // example, vx = 800 and vy = -1200 give 0.
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            velocity = 0.0F;
        } else {
            velocity = velocityX;
        }
    }


    @Override
    public boolean scrollOnMove(MotionEvent ev, float oldX, float oldY, float x, float y) {
        final int dx = (int) (x - oldX);
        final int dy = (int) (y - oldY);
        // Before a drag starts, a move that is no more horizontal than vertical, such as dx = 3
        // and dy = 8, has its x reset to downX, so the dispatch that follows sees no horizontal
        // travel.
        if (!dragging && Math.abs(dx) <= Math.abs(dy)) {
            ev.setLocation(downX, y);
        } else {
            dragging = true;
            // From here on, ancestors stop intercepting this gesture.
            host.getView().getParent().requestDisallowInterceptTouchEvent(true);
            float hostOffset = host.getOffset();
            if (hostOffset == 0) {
                // From rest, a pull starts only in a direction the host allows; returning true
                // keeps the event from superDispatchTouchEvent.
                if ((dx > 0 && host.canPullStart()) || (dx < 0 && host.canPullEnd())) {
                    host.moveBy(dx);
                    return true;
                }
            } else {
                // While offset, children get CANCEL. A move that crosses zero, for example
                // hostOffset = -30 with dx = 40, snaps to 0 and becomes DOWN so the child restarts.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                if ((hostOffset < 0.0F && (dx + hostOffset) >= 0.0F) || (hostOffset > 0.0F && (dx + hostOffset) <= 0.0F)) {
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    host.moveTo(0.0F);
                } else if ((hostOffset > 0.0F && dx > 0) || (hostOffset < 0.0F && dx < 0)) {
                    int offset = host.getMaxOffset();
                    if (Math.abs(hostOffset) < offset) {
                        // damp the pull the further it already is
                        int half = dx / 2;
                        // With a max offset of 100, an offset of 50 and dx = 20: half = 10 and
                        // damped = -5 - 10 = -15, so the host moves 5; at an offset of 10, the
                        // same dx moves it 9.
                        int damped = (int) (-half * Math.abs(hostOffset) / offset) - half;
                        host.moveBy(damped + dx);
                    } else if (hostOffset > offset) {
                        host.moveTo(offset);
                    } else if (hostOffset < -offset) {
                        host.moveTo(-offset);
                    }
                } else {
                    // A move back toward zero that does not cross it is applied undamped.
                    host.moveBy(dx);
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
            if(host.canPullStart() && velocityX > 0.0F) {
                return true;
            } else {
                return host.canPullEnd() && velocityX < 0.0F;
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
        // With the host displaced, the whole vertical delta is claimed. The host moves by -dx,
        // because a nested dx is positive when the finger moves left.
        consumed[1] = dy;
        stopNestedScroll();
        if ((hostOffset < 0.0F && (-dx + hostOffset) >= 0.0F) || (hostOffset > 0.0F && (-dx + hostOffset) <= 0.0F)) {
            host.moveTo(0.0F);
            startNestedScroll(View.SCROLL_AXIS_HORIZONTAL);
            // Crossing zero: with an offset of 30 and dx = 40, the host snaps to 0, 30 is reported
            // as consumed, and the remaining 10 goes to the parent.
            consumed[0] = (int) hostOffset;
            int[] backConsumed = new int[2];
            dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], backConsumed, null);
            consumed[0] += backConsumed[0];
            consumed[1] += backConsumed[1];
        } else if ((hostOffset > 0.0F && -dx > 0) || (hostOffset < 0.0F && -dx < 0)) {
            int offset = host.getMaxOffset();
            if (Math.abs(hostOffset) < offset) {
                int delta = -dx;
                int half = delta / 2;
                int damped = (int) (-half * Math.abs(hostOffset) / offset) - half;
                host.moveBy(damped + delta);
            } else if (hostOffset > offset) {
                host.moveTo(offset);
            } else if (hostOffset < -offset) {
                host.moveTo(-offset);
            }
            consumed[0] = dx;
        } else {
            host.moveBy(-dx);
            consumed[0] = dx;
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        host.getView().getParent().requestDisallowInterceptTouchEvent(true);
        int[] consumed = new int[2];
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumed);
        // The array passed as offsetInWindow is read back after the dispatch, and the host moves
        // by minus the leftover dx, less that array's index 0.
        host.moveBy(-dxUnconsumed - consumed[0]);

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        parentScrollHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(View.SCROLL_AXIS_HORIZONTAL);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        if (!isNestedScrollingEnabled()) {
            setNestedScrollingEnabled(true);
        }
        // Turning nested scrolling on switches dispatchTouchEvent to pass-through; only horizontal
        // nested scrolls are accepted.
        return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
    }
}
