/*
 * Walks the game's whole path once: web page, login, player, order, pay, then voice record and
 * play. Each call uses its own handler number, and awaitLua("n <- ") waits for the text sent to
 * handler n, since every Lua text starts that way.
 */
package com.raldetia.sdk;

import static org.robolectric.Shadows.shadowOf;

import com.raldetia.sdk.WebView.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The start (mvn -B test -Dtest=GameHostExample): the game's part, as its activity and Lua would; prints what reached Lua. */
public class GameHostExample extends SDKTestBase {

    @Test
    public void run() throws Exception {
        // Clips last 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        SDKManager.openWebView("http://cfg.example/notice.html", "公告", true, false, true, 1);
        // Builds the web screen from the intent that openWebView started on the test activity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("Web page open: " + web.getIntent().getExtras());

        SDKManager.callSDKFun("baidu", 5, "{}", 2);
        awaitLua("2 <- ");
        SDKManager.setPlayerInfo("{\"id\":1234}");
        String order = "{\"goodsID\":\"g6\",\"money\":600,\"goodsname\":\"%E9%87%91%E5%B8%81\",\"customer\":\"bd10086\","
                + "\"gameid\":\"12\",\"orderLink\":\"https://cfg.example/Order/create?\"}";
        SDKManager.callSDKFun("baidu", 6, order, 3);
        awaitLua("3 <- ");
        // Pay uses the order just created for player 1234.
        SDKManager.callSDKFun("baidu", 2, order, 4);
        awaitLua("4 <- ");

        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"start\"}}", 5);
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"stop\"}}", 5);
        // Stop uploads the record, and its url feeds the play call.
        String url = awaitLua("recordingUploadEnd").getJSONObject("data").getString("url");
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"play\",\"url\":\"" + url + "\"}}", 6);
        awaitLua("recordingPlayVoiceOnStop");
        for (String text : lua()) System.out.println("Lua " + text);
    }
}
