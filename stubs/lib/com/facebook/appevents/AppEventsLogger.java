// Stand-in for the Facebook SDK's app events: no network here, it logs what it would send.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    public static final String TAG = "AppEventsLogger";

    private static String userId;

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static void setUserID(String id) {
        userId = id;
        Log.i(TAG, "user " + id);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName + " app=" + packageName + " user=" + userId);
    }
}
