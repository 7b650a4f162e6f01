package org.cocos2dx.javascript;

import android.content.Context;

public class SDKWrapper {
    private static final SDKWrapper instance = new SDKWrapper();

    private Context context;

    public static SDKWrapper getInstance() {
        return instance;
    }

    /**
     * Set by the activity at start, before any bridge call reads it.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Null until init runs.
     */
    public Context getContext() {
        return context;
    }
}
