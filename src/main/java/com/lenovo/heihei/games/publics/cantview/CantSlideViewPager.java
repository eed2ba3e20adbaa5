/*
 * Keeps the ViewPager's own touch handling from acting on touches, so no drag turns the page.
 */
package com.lenovo.heihei.games.publics.cantview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the finger does not swipe; pages change only through setCurrentItem.
 */
public class CantSlideViewPager extends ViewPager {

    public CantSlideViewPager(Context context) {
        super(context);
    }

    public CantSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepting leaves each touch with the page view under the finger, so its taps still
     * work.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Touches that reach the pager itself are not consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
