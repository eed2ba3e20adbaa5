/*
 * Shows a draggable, semi-transparent image button that floats over an activity, sits against the
 * left or right screen edge and slides half of itself off-screen after a period without touches.
 * The constructor sizes and places the view and starts hideTimer. onTouchEvent moves the view with
 * the finger, snaps it to the nearer edge on release, restarts the timer and reports short presses
 * through FloatClickListener. The touch handler and the timer share the state field: the timer
 * reads it to pick the side to hide on, and the touch handler reads it to pull a hidden view back
 * into full view.
 */
package com.lenovo.heihei.games.publics.view.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.lenovo.heihei.games.R;

import r3.ScreenUtils;

@SuppressLint("ViewConstructor")
public class FloatView extends AppCompatImageView {

    /**
     * Records which edge the view is attached to, and whether it is fully visible or half hidden
     * there.
     */
    public enum FloatState {
        FLOAT_STATE_SHOW_LEFT,
        FLOAT_STATE_HIDE_LEFT,
        FLOAT_STATE_SHOW_RIGHT,
        FLOAT_STATE_HIDE_RIGHT
    }

    /**
     * Raw screen coordinates of the previous touch event, so each move can be turned into a delta.
     */
    public float lastRawX;
    public float lastRawY;
    public long pressTime; // 记录按下屏幕的时间

    public FloatState state;
    /**
     * Screen size is read once at construction; all edge and clamping maths uses these values
     * rather than the parent's size.
     */
    public final int screenWidth;
    public final int screenHeight;

    public interface FloatClickListener {
        void onFloatClick();
    }

    public FloatClickListener clickListener;

    public FloatView(Activity activity) {
        super(activity);
        setImageResource(R.mipmap.icon_float_back);
        setAlpha(0.8f);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // Each side is a fraction of the shorter screen side. With 1080 as the shorter side, a
        // tablet gets 1080*90/1000 = 97 px and a phone gets 1080*130/1000 = 140 px, because of
        // integer division.
        int size = Math.min(screenWidth, screenHeight);
        if (ScreenUtils.isTablet(activity)) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size * 90 / 1000, size * 90 / 1000);
            setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size * 130 / 1000, size * 130 / 1000);
            setLayoutParams(params);
        }

        // Starts 80% of the way down the screen, for example y = 1536 on a screen 1920 high.
        setY((float) (screenHeight * 0.8));

        // 设置初始状态为贴左侧状态
        state = FloatState.FLOAT_STATE_SHOW_LEFT;
        // hideTimer is a field initializer, so it already exists here even though it is declared
        // further down. Unless the view is touched, it hides itself 5 seconds after creation.
        hideTimer.start();
    }

    // 创建贴边动画
    public final void snapToLeft() {
        // Animates translationX from the current X to 0 over 100 ms.
        ObjectAnimator snapAnimator = ObjectAnimator.ofFloat(this, "translationX", getX(), 0);
        snapAnimator.setDuration(100);
        snapAnimator.start();
    }

    public final void snapToRight() {
        ObjectAnimator snapAnimator = ObjectAnimator.ofFloat(this, "translationX", getX(),
                screenWidth - getWidth());
        snapAnimator.setDuration(100);
        snapAnimator.start();
    }

    // 创建视图贴边自动隐藏效果
    public final void hideLeft() {
        // Slides to minus half the width, so half the view extends past the left edge, while
        // turning one full turn from 360 to 0 degrees. Both animations run together, linearly,
        // over 300 ms.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "translationX", getX(), (float) (-0.5 * getWidth()));
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 360, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(slideAnimator).with(rotateAnimator);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dims the half-hidden view; handleClick restores alpha 0.8 on the next release.
                setAlpha(0.3f);
            }
        });
    }

    public final void hideRight() {
        // Mirrors hideLeft: the target X leaves half the width beyond the right edge, for example
        // 1080 - 70 = 1010 for a 140 px view.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "translationX", getX(), (float) (screenWidth - 0.5 * getWidth()));
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 360, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(slideAnimator).with(rotateAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setAlpha(0.3f);
            }
        });
    }

    public final void handleClick() {
        long clickTime = System.currentTimeMillis() - pressTime;
        // A release within 200 ms of the press counts as a click; a longer press is treated as a
        // drag, however little the view moved.
        if (clickTime <= 200 && clickListener != null) {
            clickListener.onFloatClick();
        }

        setAlpha(0.8f);
    }

    public final void cancelHideTimer() {
        hideTimer.cancel();
    }

    /**
     * Fires once after 5 seconds; the 1-second ticks do nothing.
     */
    public CountDownTimer hideTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Every state other than SHOW_LEFT takes the right-hand branch.
            if (state == FloatState.FLOAT_STATE_SHOW_LEFT) {
                state = FloatState.FLOAT_STATE_HIDE_LEFT;
                hideLeft();
            } else {
                state = FloatState.FLOAT_STATE_HIDE_RIGHT;
                hideRight();
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // Touching a half-hidden view first pulls it fully back against its edge, before
                // any drag starts.
                if (state == FloatState.FLOAT_STATE_HIDE_LEFT) {
                    setX(0);
                } else if (state == FloatState.FLOAT_STATE_HIDE_RIGHT) {
                    setX(screenWidth - getWidth());
                }
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves the view by the finger's raw delta since the last event, not to the
                // finger's position, so the point where the view was grabbed stays under the
                // finger.
                float newX = getX() + (event.getRawX() - lastRawX);
                float newY = getY() + (event.getRawY() - lastRawY);

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                // 限制视图移动范围在屏幕内
                if (newX < 0) newX = 0;
                if (newY < 0) newY = 0;
                // Keeps the whole view on screen: on a 1080-wide screen with a 140 px view, X
                // never goes above 940.
                if (newX >= screenWidth - getWidth()) {
                    newX = screenWidth - getWidth();
                }
                if (newY >= screenHeight - getHeight()) {
                    newY = screenHeight - getHeight();
                }

                setX(newX);
                setY(newY);

                // Stops auto-hiding while the view is dragged; ACTION_UP starts the timer again.
                cancelHideTimer();
                break;
            case MotionEvent.ACTION_UP:
                // 判断视图位于屏幕左右边缘
                if (getX() + getWidth() * 0.5 < screenWidth * 0.5) {
                    snapToLeft();
                    state = FloatState.FLOAT_STATE_SHOW_LEFT;
                } else {
                    snapToRight();
                    state = FloatState.FLOAT_STATE_SHOW_RIGHT;
                }

                // Cancels before starting so the 5-second countdown is measured from this release.
                hideTimer.cancel();
                hideTimer.start();

                handleClick();
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the same gesture coming to this
        // view.
        return true;
    }

    public void setFloatClickListener(FloatClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
