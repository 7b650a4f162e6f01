// Stand-in for the Facebook SDK's login: the login screen is another app, started for a result.
// Its answer with a "token" extra is a success, a cancelled one a cancel, any other an error
// (with the "error" extra as its message).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    public static final int REQUEST_CODE = 1717;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra("token");
                if (resultCode == Activity.RESULT_CANCELED) callback.onCancel();
                else if (resultCode == Activity.RESULT_OK && token != null)
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                else callback.onError(new FacebookException(data == null ? "Login failed" : data.getStringExtra("error")));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
