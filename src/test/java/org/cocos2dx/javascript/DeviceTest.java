/*
 * Checks the device readings the bridge hands to JS: the emulator verdict built from build
 * properties, shell output that outgrows a pipe buffer, the advertising id with and without Play
 * services, and a push token that repeats across calls.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import device.system.ShellExecutor;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

public class DeviceTest extends HostedGame {
    @Test
    public void emulatorCheckReadsTheBuildProperties() throws Throwable {
        launch(null, null);
        assertEquals("false", play("app.nativebridge.SdkBridge.isRunningInEmulator"));
        // An empty value is skipped as unreadable, so blanking the model leaves the verdict false.
        ShadowSystemProperties.override("ro.product.model", "");
        assertEquals("an unreadable property proves nothing", "false", play("app.nativebridge.SdkBridge.isRunningInEmulator"));
        // ro.kernel.qemu marks an emulator only when its value contains "1", so "0" is recorded
        // but still gives false.
        ShadowSystemProperties.override("ro.kernel.qemu", "0");
        assertEquals("false", play("app.nativebridge.SdkBridge.isRunningInEmulator"));
        // ranchu is one of the hardware texts, so this property alone turns the verdict to true.
        ShadowSystemProperties.override("ro.hardware", "ranchu");
        assertEquals("true", play("app.nativebridge.SdkBridge.isRunningInEmulator"));
        // Readings are logged as index=value; in PROPERTIES order, so 0 is ro.kernel.qemu and 1 is
        // ro.hardware, and the blanked model adds no entry.
        String last = logs("g.a.b.f").get(logs("g.a.b.f").size() - 1);
        assertTrue(last, last.startsWith("checkIsRunningInEmulator: 0=0;1=ranchu;"));
    }

    @Test
    public void shellOutputBeyondThePipeBufferIsReadWhole() throws Exception {
        // Each yes|head pipeline writes 100000 lines of "y\n", 200000 chars per stream. The daemon
        // thread and the 20-second limit make a read that blocks fail the test rather than hang
        // it.
        FutureTask<String> shell = new FutureTask<>(() -> ShellExecutor.instance().execShell("yes | head -n 100000; yes | head -n 100000 >&2"));
        Thread thread = new Thread(shell);
        thread.setDaemon(true);
        thread.start();
        assertEquals(200000, shell.get(20, TimeUnit.SECONDS).length());
    }

    @Test
    public void advertisingIdComesFromPlayServices() throws Throwable {
        launch("38400000-8cf0-11bd-b23e-10b96e40000d", null);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", play("app.nativebridge.SdkBridge.getGaid"));
    }

    @Test
    public void advertisingIdIsEmptyWithoutPlayServices() throws Throwable {
        // A refused bind must give an empty string, not null.
        launch(null, null);
        assertEquals("", play("app.nativebridge.SdkBridge.getGaid"));
    }

    @Test
    public void pushTokenStaysTheSame() throws Throwable {
        launch(null, null);
        Object token = play("app.nativebridge.SdkBridge.getPushToken");
        assertNotNull(token);
        assertEquals(token, play("app.nativebridge.SdkBridge.getPushToken"));
    }
}
