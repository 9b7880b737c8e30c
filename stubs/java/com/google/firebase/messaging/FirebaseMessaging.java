// Stand-in for Firebase Messaging (not served): no token source, a fetch that never succeeds.
package com.google.firebase.messaging;

import java.util.concurrent.Executor;

import unnamed.TokenProvider;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public TokenProvider tokenProvider;
    public final Executor fetchExecutor = Runnable::run;

    public static FirebaseMessaging getInstance() { return instance; }

    public void setAutoInitEnabled(boolean enabled) {}
}
