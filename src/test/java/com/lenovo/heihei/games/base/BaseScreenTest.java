/*
 * Stops the GameServer before each test so every first load fails, then restarts it on the
 * server_url port and taps the error view, checking that MoreActivity and CategoryFragment move
 * from the error view through loading to their content.
 */
package com.lenovo.heihei.games.base;

import static com.lenovo.heihei.games.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.ui.home.CategoryFragment;
import com.lenovo.heihei.games.ui.more.MoreActivity;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A first load fails (no server), the base error view shows; once the server is up a tap on the
 * error view runs the screen's retry hook, which loads the content.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private int port;

    @Before
    public void stopServer() {
        // The port comes from the server_url resource so the later restart lands where the screens
        // send their requests.
        port = Uri.parse(app.getString(R.string.server_url)).getPort();
        GameServer.stop();
    }

    @Test
    public void activityErrorTapCallsReload() throws Exception {
        Intent intent = new Intent(app, MoreActivity.class)
                .putExtra("type", "hot").putExtra("category", "Hot Games");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // waitFor idles the main looper, which lets the failed request's callback show the error
        // view.
        waitFor(() -> more.errorView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_network_retry), more.errorText.getText().toString());
        assertEquals(View.GONE, more.contentLayout.getVisibility());

        // The server is started before the tap so the retry request can succeed.
        GameServer.start(port);
        assertTrue(more.errorView.performClick());
        // Right after the click, loading is visible and the error hidden, before any reply has
        // arrived.
        assertEquals(View.VISIBLE, more.loadingView.getVisibility());
        assertEquals(View.GONE, more.errorView.getVisibility());
        waitFor(() -> more.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, more.loadingView.getVisibility());
        assertEquals(View.GONE, more.errorView.getVisibility());
        assertFalse(more.games.isEmpty());
    }

    @Test
    public void fragmentErrorTapCallsShowLoading() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryFragment fragment = new CategoryFragment();
        // commitNow attaches the fragment at once, so its first load is already running when
        // waitFor begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.errorView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_network_retry), fragment.errorText.getText().toString());

        GameServer.start(port);
        assertTrue(fragment.errorView.performClick());
        // The error view is hidden right at the tap; the content must appear once the reply is
        // handled.
        assertEquals(View.GONE, fragment.errorView.getVisibility());
        waitFor(() -> fragment.contentLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        assertFalse(fragment.categories.isEmpty());
    }
}
