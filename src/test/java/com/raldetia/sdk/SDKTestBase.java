package com.raldetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

/** The game's side for the tests: the game server, a main activity and SDKManager's init. */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestBase {
    protected GameServer server;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start();
        System.setProperty("dk.uid", "10086");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(activity, "12", "appid");
    }

    @After
    public void stopGame() throws Exception {
        server.stop();
        System.clearProperty("dk.uid");
        System.clearProperty("dk.code");
    }

    /** The messages logged under tag so far, in order. */
    protected static List<String> logs(String tag) {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) texts.add(item.msg);
        return texts;
    }

    /** The texts that reached Lua on the GL thread so far, in order. */
    protected static List<String> lua() {
        return logs("GLThread");
    }

    /** Waits until the GL thread has run every event queued so far. */
    protected static void awaitGL() throws Exception {
        FutureTask<Void> done = new FutureTask<>(() -> null);
        Cocos2dxHelper.runOnGLThread(done);
        done.get();
    }

    /** Runs the main looper until a Lua text holds part; returns that text's JSON. */
    protected static JSONObject awaitLua(String part) throws InterruptedException, JSONException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (String text : lua()) {
                if (text.contains(part)) return new JSONObject(text.substring(text.indexOf(" <- ") + 4));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no Lua text with " + part + " in " + lua());
    }
}
