/*
 * Lays out child views in rows, left to right, starting a new row when the next child would pass
 * the right padding edge, with an optional cap on either the number of rows or the number of
 * children. onMeasure walks the children once, measuring each one and recording in
 * lineChildCounts, lineWidths and visibleChildCount how many fit under the cap and how they split
 * into rows. When the width is not exact, every child goes on one row and the view takes their
 * summed width. onLayout then places children by horizontal gravity: the left pass redoes the
 * wrapping from the measured sizes, while the centered and right passes replay the recorded rows,
 * so layout depends on a measure having run first. Children cut by the cap are laid out with zero
 * size at the origin.
 */
package com.lenovo.heihei.games.publics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.heihei.games.R;

import adapter.FlowAdapter;

public class FlowLayout extends ViewGroup {

    /**
     * The two modes decide whether maxCount counts rows or children; only one cap is active at a
     * time.
     */
    public static final int MODE_MAX_LINES = 0;
    public static final int MODE_MAX_NUMBER = 1;

    /**
     * Together with maxCount at Integer.MAX_VALUE, the default is a row cap that never triggers.
     */
    public int maxMode = MODE_MAX_LINES;
    public int maxCount = Integer.MAX_VALUE;
    public int verticalSpacing;
    public int horizontalSpacing;
    /**
     * Only the horizontal bits are used, in onLayout.
     */
    public int gravity;

    /**
     * 每行View的个数
     */
    public int[] lineChildCounts;
    /**
     * 每行的宽度
     */
    public int[] lineWidths;

    /**
     * Number of non-GONE children that fit under the cap at the last measure; the layout passes
     * place only this many.
     */
    public int visibleChildCount;
    
    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read once here; later changes go through the setters.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * A value of -1 means the attribute is absent. When both maxLines and maxNumber are given,
     * maxNumber wins because it is applied last and both share maxCount.
     */
    @SuppressLint("RtlHardcoded")
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        gravity = a.getInteger(R.styleable.FlowLayout_android_gravity, Gravity.LEFT);
        int maxLines = a.getInt(R.styleable.FlowLayout_android_maxLines, -1);
        if (maxLines >= 0) {
            setMaxLines(maxLines);
        }
        int maxNumber = a.getInt(R.styleable.FlowLayout_maxNumber, -1);
        if (maxNumber >= 0) {
            setMaxNumber(maxNumber);
        }
        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfInitWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfInitHeight = MeasureSpec.getSize(heightMeasureSpec);

        int selfWidth = selfInitWidth;
        int selfHeight = selfInitHeight;

        int childCount = getChildCount();
        // Both arrays are rebuilt on each measure, so the layout passes always read the results of
        // the latest measure.
        lineChildCounts = new int[childCount];
        lineWidths = new int[childCount];

        // Only an exact width gives a known edge to wrap against; any other mode falls to the
        // one-row branch below.
        if (widthMode == MeasureSpec.EXACTLY) {
            visibleChildCount = 0;
            int lineWidth = 0;
            int lineHeight = 0;
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int currentLine = 0;
            // This is the x of the right content edge; paddingLeft below serves as the x cursor
            // and paddingTop as the top of the current row.
            int maxChildWidth = selfInitWidth - paddingRight;
            for (int i = 0; i < childCount; i++) {
                if (maxMode == MODE_MAX_NUMBER && visibleChildCount >= maxCount) {
                    break;
                }
                // This fires only for a cap of zero or less, since the check made when wrapping
                // keeps currentLine below maxCount.
                if (maxMode == MODE_MAX_LINES && currentLine >= maxCount) {
                    break;
                }

                View childAt = getChildAt(i);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }

                LayoutParams lp = childAt.getLayoutParams();

                // 子view宽度的测量规则
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                // 子view高度的测量规则
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);

                childAt.measure(childWidthSpec, childHeightSpec);

                int childWidth = childAt.getMeasuredWidth();
                int childHeight = childAt.getMeasuredHeight();

                // When a child does not fit on a line that already holds one, it opens a new line
                // unless that line would pass the line cap, in which case it and every child after
                // it are left out.
                if (paddingLeft > getPaddingLeft() && paddingLeft + childWidth > maxChildWidth) {
                    if (maxMode == MODE_MAX_LINES && currentLine + 1 >= maxCount) {
                        break;
                    }
                    currentLine++;
                    // Removes the spacing that was added after the last child of the row just
                    // finished.
                    lineWidths[currentLine - 1] -= horizontalSpacing;
                    paddingLeft = getPaddingLeft();
                    // For example, with width 200, padding 10 on each side and spacing 10, a
                    // 100-wide child moves the cursor from 10 to 120, and an 80-wide child that
                    // follows gives 200 > 190, so it starts a row below.
                    paddingTop += verticalSpacing + lineHeight;
                    lineHeight = 0;
                }
                lineHeight = Math.max(lineHeight, childHeight);

                lineChildCounts[currentLine]++;
                // Each child adds its width plus one spacing; for children 30 and 40 with spacing
                // 10 the row totals 90 until the trailing spacing is trimmed to give 80.
                lineWidth = childWidth + horizontalSpacing;
                lineWidths[currentLine] += lineWidth;
                paddingLeft += lineWidth;

                visibleChildCount++;
            }
            try {
                int len = lineWidths.length;
                // currentLine is always below the array length, so this only trims the last
                // line's trailing spacing.
                if (len > 0 && lineWidths[currentLine] > 0) {
                    lineWidths[currentLine] -= horizontalSpacing;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // With an EXACTLY height the given size stands. Otherwise the content height is the
            // top of the last row plus that row's tallest child plus the bottom padding.
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                selfHeight = paddingTop + lineHeight + getPaddingBottom();
            } else if (heightMode == MeasureSpec.AT_MOST){
                int contentHeight = paddingTop + lineHeight + getPaddingBottom();
                selfHeight = Math.min(contentHeight, selfInitHeight);
            }

        } else { // AT_MOST UNSPECIFIED

            // The starting width already includes both paddings, and spacing is added once the
            // count is known.
            int lineHeight = 0;
            int lineWidth = 0;
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            lineWidth += paddingLeft + paddingRight;

            visibleChildCount = 0;
            for (int i = 0; i < childCount; i++) {
                // As in the wrapping branch, number mode stops at maxCount children; everything is
                // one line, so only a cap of 0 lines stops it.
                if (maxMode == MODE_MAX_NUMBER && visibleChildCount >= maxCount
                        || maxMode == MODE_MAX_LINES && 1 > maxCount) {
                    break;
                }

                View childAt = getChildAt(i);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }

                LayoutParams lp = childAt.getLayoutParams();

                // 子view宽度的测量规则
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                // 子view高度的测量规则
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);

                childAt.measure(childWidthSpec, childHeightSpec);

                int childWidth = childAt.getMeasuredWidth();
                int childHeight = childAt.getMeasuredHeight();

                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);

                visibleChildCount++;
            }

            if (visibleChildCount > 0) {
                // For example, with padding 5 and 5, children of 30, 40 and 50, and spacing 10,
                // this gives 130 + 20 = 150.
                selfWidth = lineWidth + horizontalSpacing * (visibleChildCount - 1);
            } else {
                selfWidth = lineWidth;
            }
            // The height comes from the tallest child only, since there is just one row.
            selfHeight = lineHeight + getPaddingTop() + getPaddingBottom();

            try {
                if (lineChildCounts.length > 0) {
                    // Counts the children measured onto the one line, GONE and capped ones left out.
                    lineChildCounts[0] = visibleChildCount;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            if (lineWidths.length > 0) {
                // Content width only, like the per-line widths from the wrapping branch.
                lineWidths[0] = selfWidth - getPaddingLeft() - getPaddingRight();
            }
        }

        setMeasuredDimension(selfWidth, selfHeight);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            default:
            case Gravity.LEFT:
                layoutStart(width);
                break;
            case Gravity.CENTER_HORIZONTAL:
                layoutCentered(width);
                break;
            case Gravity.RIGHT:
                layoutEnd(width);
                break;
        }
    }

    /**
     * Unlike the other two passes, this one ignores the recorded rows and redoes the wrap against
     * the actual width, using the same rule as onMeasure.
     */
    public final void layoutStart(int width) {
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = width - getPaddingRight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int childCount = getChildCount();
        // Visible children past the first visibleChildCount were cut by the cap and get no place
        // in the flow.
        int placed = 0;
        int i = 0;
        for (; i < childCount && placed < visibleChildCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();
            if (paddingLeft > getPaddingLeft() && paddingLeft + childWidth > maxWidth) {
                paddingLeft = getPaddingLeft();
                paddingTop += lineHeight + verticalSpacing;
                lineHeight = 0;
            }

            childAt.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + childHeight);
            lineWidth = childWidth;
            // The cursor moves past the child plus one spacing, matching the widths summed while
            // measuring.
            paddingLeft += lineWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
            placed++;
        }

        // Children left out by the cap get zero bounds, so they do not stay drawn at their old
        // positions.
        if (visibleChildCount < childCount) {
            for (; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }
                childAt.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * Each recorded row is shifted right by half its free space; for example, width 300, padding
     * 10 on each side and a row width of 180 give a left x of (300 - 20 - 180) / 2 + 10 = 60.
     */
    public final void layoutCentered(int width) {
        int paddingTop = getPaddingTop();

        int sum = 0;
        int next = 0;
        for (int i = 0; i < lineChildCounts.length; i++) {
            // Stops at the first empty row or once all counted children have been placed.
            if (lineChildCounts[i] == 0 || sum > visibleChildCount - 1) {
                break;
            }

            int lineWidth = lineWidths[i];
            int paddingLeft = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
            int lineHeight = 0;

            // Per-line counts skip GONE children, so the child index moves on by itself and j
            // counts only the children placed.
            for (int j = 0; j < lineChildCounts[i]; next++) {
                View childAt = getChildAt(next);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }

                int childWidth = childAt.getMeasuredWidth();
                int childHeight = childAt.getMeasuredHeight();
                lineHeight = Math.max(lineHeight, childHeight);
                childAt.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + childHeight);
                paddingLeft += childWidth + horizontalSpacing;
                j++;
            }

            // The next row starts below this row's tallest child plus the vertical spacing.
            paddingTop = paddingTop + lineHeight + verticalSpacing;
            sum += lineChildCounts[i];
        }

        int childCount = getChildCount();
        if (visibleChildCount < childCount) {
            // next is left just past the last child placed, so only the children after it are
            // collapsed.
            for (int i = next; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }
                childAt.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * Each recorded row ends at the right padding edge; for example, width 300, right padding 10
     * and a row width of 180 give a left x of 110.
     */
    public final void layoutEnd(int width) {
        int paddingTop = getPaddingTop();

        int sum = 0;
        int next = 0;
        for (int i = 0; i < lineChildCounts.length; i++) {
            if (lineChildCounts[i] == 0 || sum > visibleChildCount - 1) {
                break;
            }

            int lineWidth = lineWidths[i];
            int paddingLeft = width - getPaddingRight() - lineWidth;
            int lineHeight = 0;

            for (int j = 0; j < lineChildCounts[i]; next++) {
                View childAt = getChildAt(next);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }

                int childWidth = childAt.getMeasuredWidth();
                int childHeight = childAt.getMeasuredHeight();
                lineHeight = Math.max(lineHeight, childHeight);
                childAt.layout(paddingLeft, paddingTop, paddingLeft + childWidth, paddingTop + childHeight);
                paddingLeft += childWidth + horizontalSpacing;
                j++;
            }

            paddingTop = paddingTop + lineHeight + verticalSpacing;
            sum += lineChildCounts[i];
        }

        int childCount = getChildCount();
        if (visibleChildCount < childCount) {
            for (int i = next; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt.getVisibility() == View.GONE) {
                    continue;
                }
                childAt.layout(0, 0, 0, 0);
            }
        }
    }

    /**
     * Because both caps share maxCount, setting a row cap drops any child cap.
     */
    public void setMaxLines(int maxLines) {
        maxCount = maxLines;
        maxMode = MODE_MAX_LINES;
        requestLayout();
    }

    public void setMaxNumber(int maxNumber) {
        maxCount = maxNumber;
        maxMode = MODE_MAX_NUMBER;
        requestLayout();
    }

    /**
     * Returns -1 when the active cap counts children instead of rows.
     */
    public int getMaxLines() {
        return maxMode == MODE_MAX_LINES ? maxCount : -1;
    }

    public int getMaxNumber() {
        return maxMode == MODE_MAX_NUMBER ? maxCount : -1;
    }

    /**
     * Spacing is used in measure and layout, so a new value requests a new layout.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    /**
     * A new layout is requested only when the value actually changes.
     */
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * A null adapter leaves the current children in place. Otherwise all children are replaced by
     * one view per position, in order. Views are pulled only during this call, so new data shows
     * up only after calling it again.
     */
    public void setAdapter(FlowAdapter adapter) {
        if (adapter == null) {
            return;
        }

        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(this, i);
            addView(view);
        }
    }

}
