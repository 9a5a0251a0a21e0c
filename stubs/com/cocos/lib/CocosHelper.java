package com.cocos.lib;

/** Stand-in for the Cocos Creator engine's helper (no registry serves the engine): the game thread is the caller's. */
public class CocosHelper {
    /**
     * Runs at once here; Cocos queues it for the game thread.
     */
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
