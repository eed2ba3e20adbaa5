/*
 * Measures and lays out FlowLayout at an exact width of 340 px, with horizontal spacing 10 and
 * vertical spacing 5, then checks child positions and the measured size. The cases cover wrapping
 * ten adapter children, capping by setMaxLines and by setMaxNumber (children past the cap end up
 * with zero width and height), GONE children under left, centre and right gravity, a child wider
 * than the line, and wrap-content width with padding.
 */
package com.lenovo.heihei.games.publics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapter.FlowAdapter;

/** FlowLayout wraps the adapter's children into lines and leaves out what passes the line cap. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void wrapsChildrenUnderLineCap() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout flow = new FlowLayout(context);
        flow.setHorizontalSpacing(10);
        flow.setVerticalSpacing(5);
        // Ten children 100 x 40; in 340 px three fit a line (0, 110, 220), so there are four lines.
        flow.setAdapter(new FlowAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public View getView(ViewGroup parent, int position) {
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
                return view;
            }
        });
        assertEquals(10, flow.getChildCount());

        layOut(flow);
        // Four lines of 40 with three 5 px gaps give 3 * 45 + 40 = 175, and child 9 opens line
        // four at top 3 * 45 = 135.
        assertEquals(3 * 45 + 40, flow.getMeasuredHeight());
        assertEquals(135, flow.getChildAt(9).getTop());

        // With two lines, children 0 to 5 show: child 5 is third on line two at left 220 and top
        // 45, and children 6 to 9 get no size.
        flow.setMaxLines(2);
        layOut(flow);
        assertEquals(45 + 40, flow.getMeasuredHeight());
        View lastShown = flow.getChildAt(5);
        assertEquals(220, lastShown.getLeft());
        assertEquals(45, lastShown.getTop());
        assertEquals(100, lastShown.getWidth());
        for (int i = 6; i < 10; i++) {
            assertEquals(0, flow.getChildAt(i).getWidth());
            assertEquals(0, flow.getChildAt(i).getHeight());
        }
    }

    @Test
    public void goneChildrenLeaveNoGapUnderEachGravity() {
        // Five 100 x 40 children with the second GONE: 0, 2, 3 fill line one, 4 opens line two.
        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        // Line one holds 0, 2 and 3 across 320 px, leaving 20 spare, so the starts are 0, 10 and
        // 20; child 4 alone on line two leaves 240, so 0, 120 and 240.
        int[] lineOneStarts = {0, 10, 20};
        int[] lineTwoStarts = {0, 120, 240};
        for (int g = 0; g < 3; g++) {
            FlowLayout flow = flow(100, 100, 100, 100, 100);
            flow.getChildAt(1).setVisibility(View.GONE);
            flow.setGravity(gravities[g]);
            layOut(flow);
            assertEquals(lineOneStarts[g] + 220, flow.getChildAt(3).getLeft());
            assertEquals(lineTwoStarts[g], flow.getChildAt(4).getLeft());
            assertEquals(45, flow.getChildAt(4).getTop());
            assertEquals(100, flow.getChildAt(4).getWidth());
        }
    }

    @Test
    public void oversizedFirstChildTakesTheFirstLine() {
        // Line two is 100 + 10 + 100 = 210, so the 300 px child wraps to line three at top 40 + 5
        // + 60 + 5 = 110.
        FlowLayout flow = flow(400, 100, 100, 300);
        flow.getChildAt(2).getLayoutParams().height = 60;
        layOut(flow);
        // Lines [400], [100, 100 (60 high)], [300]: 40 + 5 + 60 + 5 + 40.
        assertEquals(150, flow.getMeasuredHeight());
        // The 400 px child is wider than 340 yet is placed alone on the first line rather than
        // skipped.
        assertEquals(0, flow.getChildAt(0).getTop());
        assertEquals(45, flow.getChildAt(1).getTop());
        assertEquals(110, flow.getChildAt(3).getTop());

        // A lone oversize child gives a height of one 40 px line and keeps its full 400 width.
        flow = flow(400);
        layOut(flow);
        assertEquals(40, flow.getMeasuredHeight());
        assertEquals(400, flow.getChildAt(0).getWidth());
    }

    @Test
    public void wrapContentCentresWithPaddingAndKeepsMaxNumber() {
        FlowLayout flow = flow(50, 50, 50, 50);
        flow.getChildAt(1).setVisibility(View.GONE);
        flow.setPadding(20, 0, 20, 0);
        flow.setGravity(Gravity.CENTER_HORIZONTAL);
        // The GONE child does not count toward the cap of 2, so children 0 and 2 show and child 3
        // is left unsized.
        flow.setMaxNumber(2);
        // AT_MOST 1000 lets the layout shrink to its content width instead of filling the limit.
        flow.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Children 0 and 2: 20 + 50 + 10 + 50 + 20.
        assertEquals(150, flow.getMeasuredWidth());
        flow.layout(0, 0, 150, flow.getMeasuredHeight());
        // The 110 px of content exactly fills the space inside 20 px padding, so centring adds
        // nothing: child 2 sits at 20 + 50 + 10 = 80.
        assertEquals(20, flow.getChildAt(0).getLeft());
        assertEquals(80, flow.getChildAt(2).getLeft());
        assertEquals(50, flow.getChildAt(2).getWidth());
        assertEquals(0, flow.getChildAt(3).getWidth());
    }

    /** Spacing 10 and 5, one child 40 high per width. */
    private static FlowLayout flow(int... widths) {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout flow = new FlowLayout(context);
        flow.setHorizontalSpacing(10);
        flow.setVerticalSpacing(5);
        for (int width : widths) {
            flow.addView(new View(context), new ViewGroup.LayoutParams(width, 40));
        }
        return flow;
    }

    private static void layOut(FlowLayout flow) {
        // Exact width 340 and unspecified height, then layout at the measured height, as a parent
        // would do.
        flow.measure(View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 340, flow.getMeasuredHeight());
    }
}
