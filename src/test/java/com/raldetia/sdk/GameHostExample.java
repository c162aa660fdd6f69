package com.raldetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.raldetia.sdk.WebView.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.GameServer;

/**
 * The start: does the game's part under Robolectric, as its main activity and Lua scripts would,
 * and prints each text that reached Lua. Run with: mvn -B test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        System.setProperty("dk.uid", "10086");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(main, "12", "appid");

        SDKManager.openWebView("http://cfg.example/notice.html", "公告", true, false, true, 1);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        System.out.println("Web page open: " + web.getIntent().getExtras());

        SDKManager.callSDKFun("baidu", 5, "{}", 2);
        SDKTestBase.awaitLua("2 <- ");
        SDKManager.setPlayerInfo("{\"id\":1234}");
        String order = "{\"goodsID\":\"g6\",\"money\":600,\"goodsname\":\"%E9%87%91%E5%B8%81\",\"customer\":\"bd10086\","
                + "\"gameid\":\"12\",\"orderLink\":\"http://cfg.example/Order/create?\"}";
        SDKManager.callSDKFun("baidu", 6, order, 3);
        SDKTestBase.awaitLua("3 <- ");
        SDKManager.callSDKFun("baidu", 2, order, 4);
        SDKTestBase.awaitLua("4 <- ");

        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"start\"}}", 5);
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"stop\"}}", 5);
        String url = SDKTestBase.awaitLua("recordingUploadEnd").getJSONObject("data").getString("url");
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"play\",\"url\":\"" + url + "\"}}", 6);
        SDKTestBase.awaitLua("recordingPlayVoiceOnStop");
        for (String text : SDKTestBase.lua()) System.out.println("Lua " + text);
        server.stop();
    }
}
