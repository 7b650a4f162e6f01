package org.cocos2dx.javascript;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game as the start runs it: the activity launched, items played as JS plays them. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedGame {
    /**
     * Null until launch; play before launch hands a null activity to the bridge.
     */
    protected AppActivity activity;

    protected void launch(String gaid, String referrer) throws Exception {
        activity = GameHost.launch(gaid, referrer);
    }

    protected Object play(String item) throws Throwable {
        return GameHost.play(activity, item);
    }

    /** The scripts that JS heard, in order. */
    protected static List<String> heard() {
        // The bridge logs each script under its TAG, so log order is the order JS got them.
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Holds every message logged under the tag since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
