/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Firebase is not served here): the
 * registration token is generated locally, once per process, instead of by the messaging service.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A completed task holding this process's token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
