/*
 * Checks the favourites screen against the CollectManager store: grid order, opening a game,
 * removal only after a confirm dialog, the empty view, and updates when the store changes while
 * the screen is open. open runs CollectActivity through its full lifecycle; tearDown ends it. grid
 * idles the main looper and then measures and lays the RecyclerView out at 720x1280 by hand, so
 * view holders exist for position lookups; card and name go through grid, so every lookup first
 * lays out again after the data changed.
 */
package com.lenovo.heihei.games.ui.collect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import d3.CollectManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Favourites: the grid from the store, open, remove after confirm, empty view, changes from other screens (10001). */
@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    private ActivityController<CollectActivity> controller;
    private CollectActivity collect;

    @After
    public void tearDown() {
        // controller is null when a test failed before open, so there is nothing to tear down.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * A bean with only id, name and an empty icon: enough for the grid and the intent extras
     * checked here.
     */
    private static GameBean.Data.list game(long id, String name) {
        GameBean.Data.list game = new GameBean.Data.list();
        game.Id = id;
        game.name = name;
        game.icon = "";
        return game;
    }

    private void open() {
        controller = Robolectric.buildActivity(CollectActivity.class).setup();
        collect = controller.get();
    }

    private RecyclerView grid() {
        RecyclerView grid = collect.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idle();
        // Without this explicit layout the grid may have no view holders yet,
        // findViewHolderForAdapterPosition returns null and card throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    private View card(int position) {
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) card(position).findViewById(R.id.tv_game_name)).getText().toString();
    }

    /**
     * All four must hold: error view shown, content and loading hidden, and the no-collect text,
     * so a half-switched state fails.
     */
    private boolean emptyShown() {
        return collect.errorView.getVisibility() == View.VISIBLE
                && collect.contentLayout.getVisibility() == View.GONE
                && collect.loadingView.getVisibility() == View.GONE
                && collect.getString(R.string.no_collect).equals(collect.errorText.getText().toString());
    }

    @Test
    public void gridNewestFirstOpensAndRemovesOnlyAfterConfirm() {
        // Expected order is New, Middle, Old: descending by the third argument (3000, 2000, 1000),
        // not by the order of adding nor by the first argument.
        CollectManager.add(0, game(1, "Old"), 1000);
        CollectManager.add(3, game(2, "New"), 3000);
        CollectManager.add(2, game(3, "Middle"), 2000);
        open();
        assertEquals(View.VISIBLE, collect.contentLayout.getVisibility());
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals("New", name(0));
        assertEquals("Middle", name(1));
        assertEquals("Old", name(2));

        card(1).performClick();
        // getNextStartedActivity also removes the intent it returns, so later checks see only
        // newer starts.
        Intent next = shadowOf(collect).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), next.getComponent().getClassName());
        // Position 1 holds Middle, whose Id is 3; the game travels as the serializable GameList
        // extra.
        assertEquals(3, ((GameBean.Data.list) next.getSerializableExtra("GameList")).Id);

        // Cancel keeps the game; confirm removes it from the grid and the store.
        card(1).findViewById(R.id.img_game_collect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog yet the store still has all three.
        assertEquals(3, CollectManager.getAll().size());
        card(1).findViewById(R.id.img_game_collect).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(CollectManager.isCollected(3));
        assertEquals(2, grid().getAdapter().getItemCount());
        // With Middle gone, Old moves up from position 2 to 1.
        assertEquals("Old", name(1));

        // Removes the first card twice; after each removal the next game shifts into position 0.
        for (int i = 0; i < 2; i++) {
            card(0).findViewById(R.id.img_game_collect).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        }
        assertTrue(CollectManager.getAll().isEmpty());
        assertTrue(emptyShown());
    }

    @Test
    public void changesOnOtherScreensShowAndEmptyViewStaysOnRetry() {
        open();
        assertTrue(emptyShown());
        // A tap on the empty view loads again and, with nothing collected, shows it again.
        collect.errorView.performClick();
        assertTrue(emptyShown());

        // Collected on the discover tab, then on the game page: shown here, newest first.
        CollectManager.add(0, game(5, "Discovered"), 1000);
        CollectManager.add(1, game(6, "Played"), 2000);
        // No reload is triggered here: the open screen must follow store changes by itself and
        // leave the empty view.
        assertEquals(View.GONE, collect.errorView.getVisibility());
        assertEquals(View.VISIBLE, collect.contentLayout.getVisibility());
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals("Played", name(0));

        // Removing Id 6 leaves only Discovered; the second argument is the id of the removed game.
        CollectManager.remove(3, 6);
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("Discovered", name(0));
        CollectManager.remove(2, 5);
        assertTrue(emptyShown());
    }
}
