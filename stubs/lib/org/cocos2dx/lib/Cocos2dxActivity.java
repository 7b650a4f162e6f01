// Stand-in for the Cocos2d-x engine's activity: no GL view and no JS engine, only what the app calls.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /**
     * The engine queues this on its GL thread; with no renderer here it runs at once.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
