package com.lenovo.heihei.games.publics.fresh.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlingLayout whose BaseHeaderView child sits before the target and BaseFooterView child after
 * it. Released past the header's span, it refreshes; past the footer's, it loads more. The content
 * then rests on the header or footer until finishRefresh or finishLoadMore.
 */
public class PullRefreshLayout extends FlingLayout {

    private BaseHeaderView header;
    private BaseFooterView footer;
    private boolean hasHeader = true;
    private boolean hasFooter = true;
    private boolean refreshing;
    private boolean loadingMore;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        // Header and footer are kept from the superclass, so neither becomes the target.
        if (child instanceof BaseHeaderView) {
            header = (BaseHeaderView) child;
        } else if (child instanceof BaseFooterView) {
            footer = (BaseFooterView) child;
        } else {
            super.onViewAdded(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass places every child in the frame; the header and footer are then moved
        // outside it.
        super.onLayout(changed, left, top, right, bottom);
        // The header lies just before the start and the footer just after the end, out of sight
        // until the content is moved.
        int width = right - left;
        int height = bottom - top;
        if (header != null) {
            if (isVertical()) {
                // The header ends at y 0, just above the content, and shows only while the scroll
                // position is negative.
                header.layout(header.getLeft(), -header.getMeasuredHeight(), header.getRight(), 0);
            } else {
                header.layout(-header.getMeasuredWidth(), header.getTop(), 0, header.getBottom());
            }
        }
        if (footer != null) {
            if (isVertical()) {
                // The footer starts at the layout's bottom edge.
                footer.layout(footer.getLeft(), height, footer.getRight(), height + footer.getMeasuredHeight());
            } else {
                footer.layout(width, footer.getTop(), width + footer.getMeasuredWidth(), footer.getBottom());
            }
        }
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public boolean canPullStart() {
        // No pull at the start while loading more, so a refresh and a load never run together.
        return hasHeader && header != null && !loadingMore && super.canPullStart();
    }

    @Override
    public boolean canPullEnd() {
        // No pull at the end while refreshing, for the same reason.
        return hasFooter && footer != null && !refreshing && super.canPullEnd();
    }

    /** The pull must be able to pass the header or footer, whatever the layout's size. */
    @Override
    public int getMaxOffset() {
        float span = Math.max(header != null ? header.getSpanHeight() : 0, footer != null ? footer.getSpanHeight() : 0);
        // A layout 600 px tall gives 300; with a 200 px span the maximum is 400.
        return Math.max(super.getMaxOffset(), (int) (2 * span));
    }

    @Override
    public void moveTo(float to) {
        super.moveTo(to);
        float offset = getOffset();
        // While refreshing, the header keeps state 3 however it is dragged.
        if (offset > 0 && header != null && !refreshing) {
            header.setRefreshState(offset >= header.getSpanHeight() ? 2 : 1);
        } else if (offset < 0 && footer != null && !loadingMore) {
            footer.setRefreshState(-offset >= footer.getSpanHeight() ? 2 : 1);
        }
    }

    @Override
    public void onRelease() {
        float offset = getOffset();
        if (offset > 0 && header != null) {
            float span = header.getSpanHeight();
            // A span of 0 never starts a refresh, so a header not yet measured cannot trigger one.
            if (!refreshing && span > 0 && offset >= span) {
                // Set before the listener runs, so a finishRefresh called from inside it takes
                // effect.
                refreshing = true;
                header.startRefresh();
            }
            // The listener may already have finished the refresh.
            settleTo(refreshing ? span : 0);
        } else if (offset < 0 && footer != null) {
            float span = footer.getSpanHeight();
            if (!loadingMore && span > 0 && -offset >= span) {
                // Set before the listener runs, so a finishLoadMore called from inside it takes
                // effect.
                loadingMore = true;
                footer.startLoad();
            }
            // Rests with the footer fully shown, offset minus its span.
            settleTo(loadingMore ? -span : 0);
        } else {
            super.onRelease();
        }
    }

    public void finishRefresh() {
        // Does nothing when no refresh is running, so repeated calls are harmless.
        if (refreshing) {
            refreshing = false;
            header.setRefreshState(4);
            settleTo(0);
        }
    }

    public void finishLoadMore() {
        // Does nothing when no load is running, so repeated calls are harmless.
        if (loadingMore) {
            loadingMore = false;
            footer.setRefreshState(4);
            settleTo(0);
        }
    }
}
