/*
 * Launch screen that sends the user to HomeActivity, first showing a privacy dialog when the
 * IS_FIRST_LAUNCH preference is still true. Agreeing stores both preference flags and continues as
 * a later launch would, through GamePlanet.prepare, whose callback starts HomeActivity with the
 * launch extras. The skip button starts HomeActivity directly. The activity is not finished on
 * navigation; it closes on EventBus message 100 when CommonUtils.isRunning returns false, and the
 * back key is held back.
 */
package com.lenovo.heihei.games.ui.welcome;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.ui.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import h3.PolicyDialog;

import org.greenrobot.eventbus.ThreadMode;

import r3.CommonUtils;
import r3.Constants;
import r3.SpUtils;

public class WelcomeActivity extends BaseAppCompatActivity {
    public Application application;
    /**
     * The launch intent's extras, passed on to HomeActivity as the "push_data" bundle when
     * present.
     */
    public Bundle pushData = null;
    public boolean isFirstLaunch = true;
    public PolicyDialog policyDialog;

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_skip).setOnClickListener(v -> onSkipClick(v));
        application = getApplication();
        pushData = getIntent().getExtras();
        // Defaults to true, so a launch with no stored value shows the policy dialog.
        isFirstLaunch = GamePlanet.getPreferences().getBoolean(Constants.IS_FIRST_LAUNCH, true);
        if (!isFirstLaunch) {
            proceedToHome();
        } else {
            // The dialog cannot be closed by back or an outside touch; the callback gets the
            // agreement flag and the clicked view.
            policyDialog = new PolicyDialog(this, (agreed, view) -> onPolicyAgreed(agreed, view));
            policyDialog.setCancelable(false);
            policyDialog.setCanceledOnTouchOutside(false);
            policyDialog.show();
        }
    }

    @Override
    public void initLayout() {
        titleBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so its window is not left showing after the activity is
        // destroyed.
        if (policyDialog != null) {
            policyDialog.dismiss();
            policyDialog = null;
        }
        // Closed without message 100 (which unregisters first), the subscription is dropped here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        switch (msg.what) {
            case 100:
                // Message 100 is ignored while CommonUtils.isRunning reports true for this
                // activity; otherwise the activity unregisters and finishes.
                if (CommonUtils.isRunning(this)) return;
                EventBus.getDefault().unregister(this);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A first back press returns false without reaching super.onKeyDown, so the base class
            // does not handle it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void onSkipClick(View v) {
        navigateToHome();
    }

    public final void proceedToHome() {
        if (!(application instanceof GamePlanet)) {
            navigateToHome();
        }
        // HomeActivity is started from this callback once GamePlanet has been prepared with this
        // activity.
        GamePlanet.getInstance().prepare(this, () -> navigateToHome());
    }

    public final void navigateToHome() {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        if (pushData != null) {
            intent.putExtra("push_data", pushData);
        }
        // The new-task flag and the zero transition animations start HomeActivity without the
        // usual activity animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public final void onPolicyAgreed(Boolean agreed, View view) {
        // Only the agree button acts here; clicks on any other view leave the dialog and
        // preferences as they are.
        if (view.getId() == R.id.tv_agree) {
            if (policyDialog != null && policyDialog.isShowing()) {
                policyDialog.dismiss();
            }
            // With IS_FIRST_LAUNCH false, later launches skip the dialog; the agreed value is kept
            // separately under PRIVACY_AGREED.
            SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.IS_FIRST_LAUNCH, false);
            SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.PRIVACY_AGREED, agreed);
            isFirstLaunch = false;
            proceedToHome();
        }
    }
}
