/*
 * Drives SettingActivity against a local GameServer on port 18080, covering cache clearing, update
 * checks, the notification switch and the share, rate and policy links. Each test opens the
 * activity with open and reads labels with text. Outcomes are read from Robolectric shadows of
 * toasts, dialogs and started intents. tearDown destroys the activity and starts the server again,
 * which also restores it after the test that stops it.
 */
package com.lenovo.heihei.games.ui.setting;

import static com.lenovo.heihei.games.TestSupport.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.ui.web.PolicyWebActivity;

import gameserver.GameServer;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import r3.Constants;

/** Settings: cache clearing, update check against the stand-in, notification settings, share, rate, policy pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Typed as Application so shadowOf(app) yields the application shadow that assertPolicy reads
     * started intents from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SettingActivity> controller;
    private SettingActivity setting;

    @Before
    public void setUp() {
        GameServer.start(18080);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        GameServer.start(18080);
    }

    private void open() {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        setting = controller.get();
    }

    private String text(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    @Test
    public void clearCacheShowsLoadingThenToastsAndTheNewSize() throws Exception {
        // A 2048-byte file in the cache directory; 2048 / 1024 = 2.0, shown as "2.0KB".
        try (FileOutputStream out = new FileOutputStream(app.getCacheDir() + "/games.bin")) {
            out.write(new byte[2048]);
        }
        open();
        assertEquals("2.0KB", text(R.id.tv_cache_size));

        // Clearing shows the loading dialog with the cleaning tip; when it closes, a cleaned toast
        // appears and the size reads "0B".
        setting.findViewById(R.id.layout_clear).performClick();
        assertTrue(setting.loadingDialog.isShowing());
        assertEquals(app.getString(R.string.cleaning),
                ((TextView) setting.loadingDialog.findViewById(R.id.tv_load_tip)).getText().toString());
        waitFor(() -> !setting.loadingDialog.isShowing());
        assertEquals(app.getString(R.string.cleaned), ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(R.id.tv_cache_size));

        // Nothing left: the toast comes at once, without the loading dialog.
        ShadowToast.reset();
        ShadowDialog.reset();
        setting.findViewById(R.id.layout_clear).performClick();
        assertEquals(app.getString(R.string.cleaned), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionShowsDotAndUpdateDialogElseLatestToast() throws Exception {
        open();
        // The version label reads "1.0"; the dot turns visible once the server's info has arrived.
        assertEquals("1.0", text(R.id.tv_version));
        waitFor(() -> setting.dotView.getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.layout_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString().contains("1.1.0"));
        dialog.findViewById(R.id.tv_update).performClick();
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/app/", store.getDataString());
        controller.pause().stop().destroy();

        // The info request fails: no dot, and the check only says the version is the latest.
        GameServer.stop();
        ShadowDialog.reset();
        open();
        // Twenty rounds of a 20 ms sleep and a main-looper idle give the failing request about 400
        // ms to report before the dot is checked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, setting.dotView.getVisibility());
        setting.findViewById(R.id.layout_version).performClick();
        assertEquals(app.getString(R.string.tv_is_latest), ShadowToast.getTextOfLatestToast());
        // The reset above makes a null latest dialog prove the click showed none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notifyCheckboxFollowsTheSystemAndDialogOpensItsSettings() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turned off before open, so the checkbox starts unchecked.
        shadowOf(manager).setNotificationsEnabled(false);
        open();
        CheckBox checkBox = setting.findViewById(R.id.cb_notify);
        assertFalse(checkBox.isChecked());

        // With notifications off, the row shows a dialog whose settings button opens the app's
        // notification settings and stores KEY_NOTIFY_DIALOG_SHOWN as false.
        setting.findViewById(R.id.layout_notify).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(GamePlanet.getPreferences().getBoolean(Constants.KEY_NOTIFY_DIALOG_SHOWN, true));

        // Back from the system settings with notifications on.
        shadowOf(manager).setNotificationsEnabled(true);
        // Pausing and resuming with notifications on checks the box and closes the dialog.
        controller.pause().resume();
        assertTrue(checkBox.isChecked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRateTermsAndPrivacyOpenTheirPages() {
        open();
        // Share starts a chooser wrapping ACTION_SEND, whose text is share_content followed by the
        // package name.
        setting.findViewById(R.id.layout_share).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_content) + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        setting.findViewById(R.id.layout_rate).performClick();
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertEquals(store, rate.getDataString());
        // Without the store package installed, the rate intent names no component; after
        // installing it, the intent is pinned to that package, with the same URL.
        assertNull(rate.getComponent());
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(play);
        setting.findViewById(R.id.layout_rate).performClick();
        rate = shadowOf(setting).getNextStartedActivity();
        assertEquals(store, rate.getDataString());
        assertEquals("com.android.vending", rate.getComponent().getPackageName());

        // The terms and privacy rows start PolicyWebActivity, which assertPolicy reads from the
        // application shadow.
        setting.findViewById(R.id.layout_service).performClick();
        assertPolicy("https://www.gamesite.example/interest/terms", R.string.terms_service);
        setting.findViewById(R.id.layout_policy).performClick();
        assertPolicy("https://www.gamesite.example/interest/privacy", R.string.privacy_policy);
    }

    /**
     * Pops the next intent started on the application and checks that it targets PolicyWebActivity
     * with the given url and the title string's text.
     */
    private void assertPolicy(String url, int title) {
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(app.getString(title), page.getStringExtra("title"));
    }
}
