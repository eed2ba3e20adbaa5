/*
 * Drives MyFirebaseMessagingService with message intents built from data extras and checks the
 * notifications it posts through the shadow NotificationManager. One test follows a tap end to
 * end: the notification's intent opens WelcomeActivity, which with IS_FIRST_LAUNCH false forwards
 * the data to HomeActivity under push_data, and Home starts GameWebActivity with the game built
 * from those extras and logs the messaging token. The other tests check that on API 30 a second
 * push's text and id end up in the first listed notification, and that messages without a body
 * post nothing. Controllers kept in fields are torn down after each test.
 */
package com.lenovo.heihei.games.firebase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.home.HomeActivity;
import com.lenovo.heihei.games.ui.web.GameWebActivity;
import com.lenovo.heihei.games.ui.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import gameserver.GameServer;
import r3.Constants;
import r3.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private ActivityController<WelcomeActivity> welcome;
    private ActivityController<HomeActivity> home;

    /** Screens left open would stay subscribed to the event bus in later tests. */
    @After
    public void closeScreens() {
        // Welcome may already have finished itself after forwarding to Home, so it is only torn
        // down while not yet destroyed.
        if (home != null) home.pause().stop().destroy();
        if (welcome != null && !welcome.get().isDestroyed()) welcome.pause().stop().destroy();
    }

    /** Delivers a message to the app's service the way the messaging stand-in does. */
    private static void deliver(Intent message) {
        // create followed by startCommand runs the service's handling of one delivered message.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void notificationOpensWelcomeThenHomeOpensTheGame() throws Exception {
        // A GameServer on 18080 is started before any screen opens.
        GameServer.start(18080);
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("gcm.notification.title", "New game")
                .putExtra("gcm.notification.body", "Ninja Run is here")
                .putExtra("id", "1001").putExtra("name", "Ninja Run")
                .putExtra("icon", "https://example.com/icons/ninja-run.png").putExtra("detailurl", "")
                .putExtra("gameurl", "https://example.com/games/ninja-run/index.html").putExtra("screen", "1");
        // detailurl is sent empty and must reach the opened game as an empty string, not null.
        deliver(message);

        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.default_notify_channel_id), notification.getChannelId());
        assertEquals("Ninja Run is here", shadowOf(notification).getContentText().toString());

        // Tapping it opens Welcome with the data; Welcome (policy agreed before) hands it to Home.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        // IS_FIRST_LAUNCH false lets Welcome skip the policy step and forward straight to Home.
        SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.IS_FIRST_LAUNCH, false);
        welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup();
        // Idling runs the work Welcome posted, which is what starts Home.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("1001", toHome.getBundleExtra("push_data").getString("id"));

        // Setup alone makes Home read push_data and start the game screen, with no further idling.
        home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        HomeActivity homeActivity = home.get();
        Intent game = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        // The game arrives as a Serializable under GameList, and its Id is the id extra parsed to
        // a number.
        GameBean.Data.list opened = (GameBean.Data.list) game.getSerializableExtra("GameList");
        assertEquals(1001, opened.Id);
        assertEquals("https://example.com/games/ninja-run/index.html", opened.gameurl);
        assertEquals("", opened.detailurl);

        // Home asked the messaging stand-in for its token and logged it.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(ShadowLog.getLogsForTag("GameCenter_Token").stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.endsWith(token)));
    }

    @Test
    public void secondPushBeforeTheTapCarriesItsOwnDataBelowAndroid12() {
        // SDK_INT is forced to R (30) for the two deliveries and restored to VANILLA_ICE_CREAM in
        // finally, so later tests see the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            for (String id : new String[]{"1001", "1002"}) {
                deliver(new Intent(app, MyFirebaseMessagingService.class)
                        .putExtra("gcm.notification.body", "Game " + id).putExtra("id", id));
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // Only the first listed notification is checked, and both its text and its saved intent
        // must belong to the second push, id 1002.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Game 1002", shadowOf(notification).getContentText().toString());
        assertEquals("1002", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("id"));
    }

    @Test
    public void messageWithoutBodyPostsNoNotification() {
        // A title without a body and a message with neither must both post nothing.
        deliver(new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("gcm.notification.title", "Title only").putExtra("id", "1001"));
        deliver(new Intent(app, MyFirebaseMessagingService.class).putExtra("id", "1001"));
        assertEquals(0, shadowOf(notifications).size());
    }
}
