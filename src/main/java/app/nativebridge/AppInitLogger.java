/*
 * Writes six debug lines under the SdkInitLogger class name as tag: the two boolean flags through
 * %b, then the constant values 9.5, 42, 42 and 9.5.
 */
package app.nativebridge;

import android.util.Log;

public class AppInitLogger {
    private static final String tag = SdkInitLogger.class.getName();

    private static boolean sdkEnabled;
    private static boolean debugEnabled;

    public static void logInit() {
        Log.d(tag, String.format("init: %b", sdkEnabled));
        Log.d(tag, "init: " + (9 + 5 / 10.0));
        Log.d(tag, "init: " + (1 * 44 - 2));
        Log.d(tag, String.format("init: %b", debugEnabled));
        Log.d(tag, "init: " + 1 * 42);
        Log.d(tag, "init: " + (9 + 5 / 10.0));
    }
}
