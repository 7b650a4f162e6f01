/*
 * Drives the Facebook and Google login flows and their event logging through the bridge as JS
 * would, then checks the scripts JS hears. Each login test starts the flow, takes the started
 * intent off the queue, and plays success, cancel and error answers under the request codes the
 * helpers use, 1717 and 1616.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

public class LoginTest extends HostedGame {
    @Before
    public void start() throws Exception {
        launch(null, null);
    }

    @Test
    public void facebookLoginAnswersReachJs() throws Throwable {
        play("app.nativebridge.FacebookLoginHelper.login");
        assertEquals("com.facebook.LOGIN", Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        play("answer 1717 -1 token=fb-token");
        play("answer 1717 0");
        // A result of -1 that carries an error extra still counts as an error, and JS gets a fixed
        // message, not the extra's text.
        play("answer 1717 -1 error=denied");
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('facebook_login_success','fb-token')",
                "cc.ni.onJavaCallback('facebook_login_cancel')",
                "cc.ni.onJavaCallback('facebook_login_error', 'privilege grant failed')"), heard());
    }

    @Test
    public void facebookEventsReachAppEvents() throws Throwable {
        play("app.nativebridge.FacebookLoginHelper.setUserId user-7");
        play("app.nativebridge.FacebookLoginHelper.logEvent level_up");
        // The user id set first is attached to the later event, along with the app's package name.
        assertEquals(Arrays.asList("user user-7", "event level_up app=org.cocos2dx.javascript user=user-7"),
                logs("AppEventsLogger"));
    }

    @Test
    public void googleSignInAnswersReachJs() throws Throwable {
        play("app.nativebridge.GoogleLoginHelper.startSignIn");
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        play("answer 1616 -1 id_token=g-token");
        play("answer 1616 0");
        // Status 12502 gets a fixed busy message in place of the answer's own, while status 7
        // passes its message through; a cancel without a status is a plain cancel.
        play("answer 1616 0 status=12502 message=busy");
        play("answer 1616 0 status=7 message=network");
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('google_login_success','g-token')",
                "cc.ni.onJavaCallback('google_login_cancel')",
                "cc.ni.onJavaCallback('google_login_error','Signing in. Please try again later')",
                "cc.ni.onJavaCallback('google_login_error','network')"), heard());
    }

    @Test
    public void analyticsEventKeepsTopLevelPrimitives() throws Throwable {
        // Only top-level strings, numbers and booleans reach the logged event; the nested object
        // and the null are dropped, and the keys are listed in key order.
        play("app.nativebridge.GoogleLoginHelper.logEvent buy {\"s\":\"x\",\"i\":3,\"d\":1.5,\"b\":true,\"o\":{\"k\":1},\"n\":null}");
        assertEquals(Collections.singletonList("event buy {b=true, d=1.5, i=3, s=x} app=org.cocos2dx.javascript"),
                logs("FirebaseAnalytics"));
        try {
            // Malformed JSON must throw JSONException back through play and log nothing more.
            play("app.nativebridge.GoogleLoginHelper.logEvent buy {\"s\":");
            fail();
        } catch (JSONException expected) {
            assertEquals(1, logs("FirebaseAnalytics").size());
        }
    }
}
