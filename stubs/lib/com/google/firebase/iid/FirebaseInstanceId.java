// Stand-in for Firebase's push instance id, kept under its obfuscated names: one token per
// instance, made when the instance is.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    /** The instance. */
    public static synchronized FirebaseInstanceId j() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** The push token. */
    public String b() {
        return token;
    }
}
