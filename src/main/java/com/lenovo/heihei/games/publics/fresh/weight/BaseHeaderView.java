package com.lenovo.heihei.games.publics.fresh.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a PullRefreshLayout shows above its target. States: 1 pull, 2 release, 3 refreshing,
 * 4 done.
 */
public abstract class BaseHeaderView extends FrameLayout {

    private OnRefreshListener onRefreshListener;

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the content must be pulled to start a refresh. */
    public abstract float getSpanHeight();

    public abstract void setRefreshState(int state);

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Callable only from this package. State 3 is set before the listener runs, so a listener that
     * finishes at once can move it on to 4.
     */
    void startRefresh() {
        setRefreshState(3);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView header);
    }
}
