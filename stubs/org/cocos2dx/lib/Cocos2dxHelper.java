/* Engine stand-in: the game's GL thread, one worker that runs the queued events in turn. */
package org.cocos2dx.lib;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Cocos2dxHelper {
    private static final Executor glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    public static void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
