package com.lenovo.heihei.games.publics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
        assertEquals(3 * 45 + 40, flow.getMeasuredHeight());
        assertEquals(135, flow.getChildAt(9).getTop());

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

    private static void layOut(FlowLayout flow) {
        flow.measure(View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 340, flow.getMeasuredHeight());
    }
}
