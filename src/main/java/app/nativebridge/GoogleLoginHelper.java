/*
 * Runs Google sign-in and Firebase Analytics event logging for the JavaScript side. initialize
 * must come first: it creates the analytics instance and a sign-in client that requests an ID
 * token, and startSignIn and logEvent hit null fields without it. startSignIn launches the sign-in
 * activity. The Intent that activity returns goes to handleSignInResult, which sorts the outcome
 * into success, cancel or error and reports each through a cc.ni.onJavaCallback call. logEvent
 * turns a JSON object string into a Bundle of flat parameters before logging it.
 */
package app.nativebridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.Locale;

import org.cocos2dx.javascript.SDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginHelper {
    private static GoogleSignInClient signInClient;
    private static Activity activity;

    public static void startSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        // Returns at once: the account comes back to the activity's result handler under request
        // code 1616, not to this method.
        activity.startActivityForResult(signInIntent, 1616);
    }

    public static void initialize(Activity activity) {
        analytics = FirebaseAnalytics.getInstance(SDKWrapper.getInstance().getContext());
        GoogleLoginHelper.activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps"
                        + ".googleusercontent.com")
                .build();
        signInClient = GoogleSignIn.getClient(GoogleLoginHelper.activity, gso);
    }

    public static void handleSignInResult(Intent result) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result);
        try {
            // getResult throws ApiException when sign-in did not succeed, which sends every
            // failure to the status-code checks below; on success the ID token requested in
            // initialize is passed on.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            handleSuccess(account.getIdToken());
        } catch (ApiException e) {
            int statusCode = e.getStatusCode();
            if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                // The user canceled the login dialog
                handleCancel();
            } else {
                String errorMsg;
                // A sign-in that overlaps one still running gets a fixed retry message instead of
                // the exception text.
                if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS) {
                    errorMsg = "Signing in. Please try again later";
                } else {
                    // The message may be null or contain quotes; handleError escapes it for the JS
                    // literal.
                    errorMsg = e.getMessage();
                }
                handleError(errorMsg);
            }
        }
    }

    private static void handleCancel() {
        Log.w("GoogleUtils", "Login cancel");
        SdkBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s')",
                "google_login_cancel"));
    }

    private static void handleError(String errorMsg) {
        Log.w("GoogleUtils", "Login failed: " + errorMsg);
        // quoteJs is applied only to the error text; the event name is a fixed literal.
        SdkBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni"
                + ".onJavaCallback('%s','%s')", "google_login_error", SdkBridge.quoteJs(errorMsg)));
    }

    private static void handleSuccess(String idToken) {
        Log.w("GoogleUtils", "Login success return token");
        SdkBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%s')",
                "google_login_success", idToken));
    }

    /**
     * Set only by initialize; logEvent throws NullPointerException if it is called before that.
     */
    private static FirebaseAnalytics analytics;

    /**
     * A malformed JSON string throws JSONException from jsonToBundle before anything is logged.
     */
    public static void logEvent(String name, String jsonStr) throws JSONException {

        Bundle paramBundle = jsonToBundle(jsonStr);
        analytics.logEvent(name, paramBundle);
        Log.d("GoogleUtils", "postGoogleEvent: " + name);
    }

    /**
     * Copies only top-level scalar values; nested objects, arrays and JSON null match no branch
     * and are dropped without notice. For {"level":3,"name":"a","tags":[1]} the bundle gets int
     * level=3 and string name=a, and tags is missing. Keys are visited in the JSONObject's
     * iteration order.
     */
    public static Bundle jsonToBundle(String json) throws JSONException {
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> keys = jsonObject.keys();
        Log.d("GoogleUtils", "convertJsonToBundle: " + 10 * 10);
        Log.d("GoogleUtils", "convertJsonToBundle: " + 1 * 100);
        Log.d("GoogleUtils", "convertJsonToBundle: " + 1 * 100);
        Log.d("GoogleUtils", "convertJsonToBundle: " + (char) ((1 * 98) / 98));
        Log.d("GoogleUtils", "convertJsonToBundle: " + ((char) ((1 * 98) / 98L)));
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                // org.json gives Integer for whole numbers that fit in an int and Long for larger
                // ones, so 3 lands here and 5000000000 in the Long branch; numbers with a fraction
                // or exponent come back as Double.
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            }
        }
        // These log values are constant integer arithmetic; for example 4 * 98 / 88 / 88 + 1 is
        // 392 / 88 = 4, then 4 / 88 = 0, plus 1 gives 1.
        Log.d("GoogleUtils", "convertJsonToBundle: " + (4 * 98 / 88 / 88 + 1));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (int) (4 * 98 * 88 / 58832.0 + 2));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (4 * 98 * 88 / 58832 + 2));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (int) (4 * 98 * 88 / 58832.0 + 3));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (4 * 98 * 88 / 58832 + 3));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (1 * 2 * 98 * 88 / 58832 + 5));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (int) (1 * 2 * 98 * 88 / 58832.0 + 22));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (1 * 2 * 98 * 88 / 58832 + 3.14159));
        Log.d("GoogleUtils", "convertJsonToBundle: " + (char) (1 * 2 * 98 * 88 / 58832 +120f));
        return bundle;
    }
}
