// Stand-in for Firebase Analytics: no network here, it logs each event with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics(context);
        return instance;
    }

    /**
     * Logs any event as given; Firebase checks names, drops invalid events and uploads the rest.
     */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) for (String key : params.keySet()) sorted.put(key, params.get(key));
        Log.i(TAG, "event " + name + " " + sorted + " app=" + packageName);
    }
}
