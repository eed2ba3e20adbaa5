package com.lenovo.heihei.games.publics.service;

import android.content.Intent;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.firebase.push.MyFirebaseMessagingService;

/**
 * Starts the app's one service, the push service, through the Application context.
 */
public class ServiceLauncher {

    private ServiceLauncher() {
    }

    /**
     * Uses the Application context, so starting the service does not depend on any activity still
     * being alive.
     */
    public static void start() {
        GamePlanet app = GamePlanet.getInstance();
        app.startService(new Intent(app, MyFirebaseMessagingService.class));
    }
}
