/*
 * Contract for an axis-specific touch handler of a fling layout, acting as both nested-scrolling
 * child and parent while handling touch dispatch, interception, scroll-target lookup, flinging a
 * child and the release velocity.
 */
package com.lenovo.heihei.games.publics.fresh.android.resolver;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;

import scroll.ScrollTarget;

public interface IEventResolver extends NestedScrollingChild, NestedScrollingParent {

    boolean isDragging();

    boolean interceptTouchEvent(MotionEvent ev);

    ScrollTarget attachScrollTarget(ScrollTarget target);

    boolean handleTouchEvent(MotionEvent ev);

    boolean dispatchTouchEvent(MotionEvent ev);

    ScrollTarget getScrollTarget(View view);

    //横向或者纵向划动
    void flingView(View child, float velocity);

    float getVelocity();

    void onDetachedFromWindow();
}
