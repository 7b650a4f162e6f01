/*
 * Checks the state a launch leaves behind and the bridge's simple calls, each played as JS plays
 * it, against what the activity, the system services and JS show afterwards.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class StartTest extends HostedGame {
    @Before
    public void start() throws Exception {
        launch(null, null);
    }

    @Test
    public void startSetsUpTheBridgeAndTheHelpers() throws Throwable {
        assertSame(activity, SDKWrapper.getInstance().getContext());
        assertEquals(Arrays.asList("start Referrer"), logs("Referrer"));
        assertEquals("gp01", play("app.nativebridge.SdkBridge.getChannel"));
        // play returns the invoked method's int boxed, so it compares equal to 10 as an Integer.
        assertEquals(10, play("app.nativebridge.SdkBridge.getNativeVersion"));
    }

    @Test
    public void orientationVibrationAndExit() throws Throwable {
        // 1 asks for sensor landscape and 0 for sensor portrait.
        play("app.nativebridge.SdkBridge.setOrientation 1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        play("app.nativebridge.SdkBridge.setOrientation 0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        play("app.nativebridge.SdkBridge.vibrate 300");
        // The Vibrator shadow records the duration of the last request.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        play("app.nativebridge.SdkBridge.exitGame");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonAndRechargeReachJs() throws Throwable {
        // The back press is sent straight to the activity, not played as a bridge call.
        activity.onBackPressed();
        // JS hears only the request-201 answer that carries a response extra, with its quote and
        // backslash escaped; the 201 without the extra and the 202 answer send nothing.
        play("answer 201 -1");
        play("answer 202 -1 response=paid");
        play("answer 201 -1 response=it's\\paid");
        assertEquals(Arrays.asList("cc.ni.onJavaCallback('back_btn_pressed')",
                "cc.ni.onJavaCallback('recharge_response','it\\'s\\\\paid')"), heard());
    }

    @Test
    public void deviceIdIsTheAndroidId() throws Throwable {
        // Under Robolectric, Settings.Secure keeps what is put into it, so the bridge's ANDROID_ID
        // read returns this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", play("app.nativebridge.SdkBridge.getDeviceId"));
    }

    @Test
    public void initLoggersLogTheirFlags() throws Throwable {
        play("app.nativebridge.AppInitLogger.logInit");
        play("app.nativebridge.SdkInitLogger.logInit");
        // After both calls, each of the two tags must hold these same six lines in this order.
        assertEquals(Arrays.asList("init: false", "init: 9.5", "init: 42", "init: false", "init: 42", "init: 9.5"),
                logs("g.a.b.a"));
        assertEquals(Arrays.asList("init: false", "init: 9.5", "init: 42", "init: false", "init: 42", "init: 9.5"),
                logs("app.nativebridge.SdkInitLogger"));
    }
}
