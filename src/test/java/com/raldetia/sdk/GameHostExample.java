package com.raldetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.raldetia.sdk.WebView.WebActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.GameServer;

/**
 * The start: does the game's part under Robolectric, as its main activity and Lua scripts would,
 * and prints each text that reaches Lua. Run with: mvn -B test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    private int shown = 0;

    /** Runs the main looper until count more texts reached Lua, and prints them. */
    private List<String> toLua(int count) throws InterruptedException {
        for (int i = 0; i < 500 && SDKTestBase.lua().size() < shown + count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        List<String> texts = SDKTestBase.lua();
        for (; shown < texts.size(); shown++) System.out.println("Lua " + texts.get(shown));
        return texts;
    }

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty("dk.uid", "10086");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(main, "12", "appid");

        SDKManager.openWebView("http://cfg.example/notice.html", "公告", true, false, true, 1);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("web page open: " + web.getIntent().getExtras());

        SDKManager.callSDKFun("baidu", 5, "{}", 2);
        toLua(1);
        SDKManager.setPlayerInfo("{\"id\":1234}");
        String order = "{\"goodsID\":\"g6\",\"money\":600,\"goodsname\":\"%E9%87%91%E5%B8%81\",\"customer\":\"bd10086\","
                + "\"gameid\":\"12\",\"orderLink\":\"http://cfg.example/Order/create?\"}";
        SDKManager.callSDKFun("baidu", 6, order, 3);
        toLua(1);
        SDKManager.callSDKFun("baidu", 2, order, 3);
        toLua(1);

        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"start\"}}", 4);
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"stop\"}}", 4);
        List<String> texts = toLua(4);
        String upload = texts.get(texts.size() - 1);
        String url = new JSONObject(upload.substring(upload.indexOf('{'))).getJSONObject("data").getString("url");
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"play\",\"url\":\"" + url + "\"}}", 4);
        toLua(5);
        server.stop();
    }
}
