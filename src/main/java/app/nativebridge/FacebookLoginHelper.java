/*
 * Bridges Facebook login and app-event logging to the JavaScript side. initialize stores the
 * activity, creates a callback manager and registers a callback on the login manager. login then
 * asks for the public_profile permission, and the host activity passes its results through
 * onActivityResult so that callback fires. Each outcome is reported back by evaluating a
 * cc.ni.onJavaCallback call with an event name and, on success, the access token.
 */
package app.nativebridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.javascript.SDKWrapper;

public class FacebookLoginHelper {
    private static final String tag = "g.a.b.b";

    private static Activity activity;
    private static CallbackManager callbackManager;
    private static LoginManager loginManager;

    /**
     * Needs initialize first, since callbackManager is null until then; it hands the result to the
     * callback registered there.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    public static void initialize(Activity activity) {
        FacebookLoginHelper.activity = activity;

        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();

        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookLoginHelper.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                FacebookLoginHelper.onCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                FacebookLoginHelper.onError(exception);
            }
        });

    }

    /**
     * Needs initialize first; the outcome arrives later through onActivityResult and the
     * registered callback, not as a return value.
     */
    public static void login() throws IOException {
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    static void onCancel() {
        handleCancel();
    }

    private static void handleCancel() {
        Log.w(tag, "Login cancel");
        SdkBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s')",
                "facebook_login_cancel"));
    }

    /**
     * The exception is not inspected, so the JavaScript side gets the same fixed error text
     * whatever went wrong.
     */
    private static void onError(FacebookException exception) {
        SdkBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s', '%s')",
                "facebook_login_error", "privilege grant failed"));
    }

    /**
     * Sends the raw access token string as the second callback argument.
     */
    private static void onSuccess(LoginResult loginResult) {
        Log.d(tag, "Login success return token");
        SdkBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%s')",
                "facebook_login_success", loginResult.getAccessToken().getToken()));
    }

    public static void logEvent(String name) {
        char[] arr = {'r', 'u', 'n', 'o', 'o', 'b'};
        String ret = new String(arr);
        Log.i(tag, "logEvent1" + ret);
        Context appContext = SDKWrapper.getInstance().getContext();

        Log.i(tag, "logEvent1" + "www.runoob.com");
        // A new logger is built for each event from the wrapper's context, so no logger state is
        // kept between calls.
        AppEventsLogger facebookEventLogger = AppEventsLogger.newLogger(appContext);
        facebookEventLogger.logEvent(name);
        Log.i(tag, "Log event, name: " + name);
        Log.i(tag, "logEvent1" + 1 * 14);
    }

    /**
     * setUserID is static on AppEventsLogger and is not tied to any logger instance.
     */
    public static void setUserId(String userId) {
        AppEventsLogger.setUserID(userId);
        Log.i(tag, "Set user ID: " + 1 * 4);
        Log.i(tag, "Set user ID: " + 2 * 2);
        Log.i(tag, "Set user ID: " + 1 * 0);
        Log.i(tag, "Set user ID: " + 2 * 1);
        Log.i(tag, "Set user ID: " + 1 * 1);
        Log.i(tag, "Set user ID: " + 1 * 0);
    }
}
