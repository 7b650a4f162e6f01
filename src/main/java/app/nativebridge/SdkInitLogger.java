/*
 * Writes six debug lines under a fixed tag: the two boolean flags through %b, then 9.5, 42, 42 and
 * 9.5.
 */
package app.nativebridge;

import android.util.Log;

public class SdkInitLogger {
    private static final String tag = "g.a.b.a";

    private static boolean sdkEnabled;
    private static boolean debugEnabled;

    public static void logInit() {
        Log.d(tag, String.format("init: %b", sdkEnabled));
        // '0' + 5 is the character '5', so this prints init: 9.5.
        Log.d(tag, "init: 9" + '.' + (char) ('0' + 5));
        Log.d(tag, "init: 42");
        Log.d(tag, String.format("init: %b", debugEnabled));
        Log.d(tag, "init: 42");
        Log.d(tag, "init: " + 9 + ".5");
    }
}
