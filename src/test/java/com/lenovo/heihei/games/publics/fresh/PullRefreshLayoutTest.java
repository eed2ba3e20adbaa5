/*
 * Drives a PullRefreshLayout built in code (header, a RecyclerView of fixed-height rows, footer)
 * with simulated finger drags, and checks when refresh and load-more fire, where the layout's
 * offset comes to rest, and what the header says. Every test but the last calls show first,
 * because drag targets and assertions read the fields it fills. settle advances the main looper so
 * spring-back and hold animations finish before offsets are read. The last test builds a
 * horizontal FlingLayout inside a FrameLayout that records the unconsumed horizontal distance it
 * is handed.
 */
package com.lenovo.heihei.games.publics.fresh;

import static com.lenovo.heihei.games.TestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.publics.fresh.weight.FlingLayout;
import com.lenovo.heihei.games.publics.fresh.weight.PullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Pulls a PullRefreshLayout holding a RecyclerView with touch events, as a finger would. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest {

    private Activity activity;
    private PullRefreshLayout layout;
    private RecyclerView list;
    private RefreshHeaderView header;
    private LoadFooterView footer;
    /**
     * Count calls of the refresh and load listeners wired in show; JUnit makes a new instance per
     * test, so each test starts from zero.
     */
    private int refreshes;
    private int loads;

    /** header, list of {@code items} rows 100 px high, footer; nested selects RecyclerView's nested-scroll path. */
    private void show(int items, boolean nested) {
        // A new activity on every call, so the second pass of the nested loop shares no views with
        // the first.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PullRefreshLayout(activity, null);
        header = new RefreshHeaderView(activity);
        footer = new LoadFooterView(activity);
        list = new RecyclerView(activity);
        // With nested scrolling off, RecyclerView dispatches no nested-scroll calls to its parent,
        // so the pull must be caught by the layout's own touch handling; the refresh test runs
        // both ways.
        list.setNestedScrollingEnabled(nested);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                // Rows are 100 px high: 30 rows make 3000 px, taller than the screen so the list
                // can scroll, while 2 rows make 200 px, which cannot.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("game " + position);
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        layout.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(footer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.setContentView(layout);
        header.setOnRefreshListener(h -> refreshes++);
        footer.setOnLoadListener(f -> loads++);
        settle();
        // Fails fast if layout never happened or header and footer report no span, since later
        // offsets are compared against those spans.
        assertTrue(layout.getHeight() > 0 && header.getSpanHeight() > 0 && footer.getSpanHeight() > 0);
    }

    private void settle() {
        // Runs posted tasks while moving the looper clock 600 ms, long enough here for the layout
        // to animate to its resting offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }


    @Test
    public void pullDownAtTopRefreshesUntilFinished() {
        for (boolean nested : new boolean[]{true, false}) {
            refreshes = 0;
            show(30, nested);
            // Pull down near the top with the list at its first row; one refresh is expected on
            // the spot, before any settling.
            drag(layout, 50, 400);
            assertEquals(1, refreshes);
            assertTrue(layout.isRefreshing());
            assertEquals(activity.getString(R.string.loading_refresh), header.statusText.getText().toString());
            settle();
            // The header stays in sight while refreshing.
            assertEquals(header.getSpanHeight(), layout.getOffset(), 1f);

            layout.finishRefresh();
            assertFalse(layout.isRefreshing());
            assertEquals(activity.getString(R.string.refresh_complete), header.statusText.getText().toString());
            settle();
            // After finishRefresh and settling, the header slides fully away: offset is exactly 0,
            // not within a tolerance.
            assertEquals(0f, layout.getOffset(), 0f);
            assertEquals(0, loads);
        }
    }

    @Test
    public void pullUpLoadsMoreOnlyAtTheEnd() {
        show(30, true);
        // At the top a drag up scrolls the list and loads nothing.
        drag(layout, 400, -300);
        settle();
        assertEquals(0, loads);
        assertTrue(list.canScrollVertically(-1));

        // scrollBy clamps at the last row, so this huge value just puts the list at its end before
        // the upward pull.
        list.scrollBy(0, 100000);
        drag(layout, 400, -400);
        assertEquals(1, loads);
        assertTrue(layout.isLoadingMore());
        settle();
        // While loading, the offset is negative by the footer's span, holding the footer in view
        // below the list.
        assertEquals(-footer.getSpanHeight(), layout.getOffset(), 1f);

        layout.finishLoadMore();
        settle();
        assertFalse(layout.isLoadingMore());
        assertEquals(0f, layout.getOffset(), 0f);
        // Pulling down with the list at its end does not refresh.
        drag(layout, 50, 400);
        // Also holds because refreshes was never reset in this test and no pull here was at the
        // top.
        assertEquals(0, refreshes);
    }

    @Test
    public void switchedOffNeitherRefreshesNorLoads() {
        show(2, true);
        layout.setHasHeader(false);
        layout.setHasFooter(false);
        drag(layout, 50, 400);
        // Checked straight after the drag, without settling: with the header off the layout must
        // not move at all.
        assertEquals(0f, layout.getOffset(), 0f);
        drag(layout, 400, -400);
        settle();
        assertEquals(0, refreshes);
        assertEquals(0, loads);
        assertFalse(layout.isRefreshing() || layout.isLoadingMore());
    }

    @Test
    public void horizontalNestedScrollPassesUnconsumedXToOuterParent() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] outerDx = new int[1];
        FrameLayout outer = new FrameLayout(activity) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }

            @Override
            public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                outerDx[0] = dxUnconsumed;
            }
        };
        // The orientation attribute makes this FlingLayout scroll horizontally, so horizontal
        // nested scrolls are its axis.
        FlingLayout fling = new FlingLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "horizontal").build());
        outer.addView(fling);
        View target = new View(activity);
        // Calls the nested-scrolling parent callbacks directly, in the order a child would: start,
        // accepted, then a scroll leaving 7 px of x unconsumed, which FlingLayout is expected to
        // hand on to outer; outer accepts any nested scroll so it is in the chain.
        fling.onStartNestedScroll(target, target, View.SCROLL_AXIS_HORIZONTAL);
        fling.onNestedScrollAccepted(target, target, View.SCROLL_AXIS_HORIZONTAL);
        fling.onNestedScroll(target, 0, 0, 7, 0);
        assertEquals(7, outerDx[0]);
    }
}
