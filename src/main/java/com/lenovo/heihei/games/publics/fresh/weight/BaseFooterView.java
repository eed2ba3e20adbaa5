package com.lenovo.heihei.games.publics.fresh.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a PullRefreshLayout shows below its target. States: 1 pull, 2 release, 3 loading,
 * 4 done.
 */
public abstract class BaseFooterView extends FrameLayout {

    private OnLoadListener onLoadListener;

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the content must be pulled up to start loading. */
    public abstract float getSpanHeight();

    /**
     * Takes 1 to 4 as listed above.
     */
    public abstract void setRefreshState(int state);

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /**
     * Callable only from this package. State 3 is set before the listener runs, so a listener that
     * finishes at once can move it on to 4.
     */
    void startLoad() {
        setRefreshState(3);
        if (onLoadListener != null) {
            onLoadListener.onLoad(this);
        }
    }

    public interface OnLoadListener {
        void onLoad(BaseFooterView footer);
    }
}
