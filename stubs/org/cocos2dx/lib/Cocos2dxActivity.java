package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's Activity (no registry serves the engine): a plain Activity whose GL thread is
 * the caller's.
 */
public class Cocos2dxActivity extends Activity {
    /**
     * Runs at once here; Cocos2d-x queues it for the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
