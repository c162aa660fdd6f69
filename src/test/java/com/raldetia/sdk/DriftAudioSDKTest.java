/*
 * Sends "DriftAudio" funType 9 with a param map whose command is start, stop, cancel or play. It
 * follows the "call" results, whose data carries callType, isOk, index and url.
 */
package com.raldetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class DriftAudioSDKTest extends SDKTestBase {

    private static void voice(String command, String... extra) {
        // Only play passes a url, along with tag "2"; its events are checked for index 2.
        String more = extra.length == 0 ? "" : ",\"url\":\"" + extra[0] + "\",\"tag\":\"2\"";
        SDKManager.callSDKFun("DriftAudio", 9, "{\"param\":{\"command\":\"" + command + "\"" + more + "}}", 5);
    }

    private static String record() throws Exception {
        voice("start");
        voice("stop");
        // Stopping a first recording reports index 1 and then the uploaded url.
        assertEquals(1, awaitLua("recordingVoiceStop").getJSONObject("data").getInt("index"));
        return awaitLua("recordingUploadEnd").getJSONObject("data").getString("url");
    }

    @Test
    public void playAnUploadedRecord() throws Exception {
        // A 100 ms clip with no prepare delay, so playback ends quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        String url = record();
        // Cleared so that only the play events are counted.
        ShadowLog.clear();
        voice("play", url);
        awaitLua("recordingPlayVoiceOnStop");
        List<String> calls = new ArrayList<>();
        for (String text : lua()) {
            JSONObject answer = new JSONObject(text.substring(text.indexOf('{')));
            if (!answer.getString("result").equals("call")) continue;
            assertEquals(url, answer.getJSONObject("data").getString("url"));
            assertEquals(2, answer.getJSONObject("data").getInt("index"));
            assertTrue(answer.getJSONObject("data").getBoolean("isOk"));
            calls.add(answer.getJSONObject("data").getString("callType"));
        }
        assertEquals(List.of("recordingVoiceDownloadBegin", "recordingVoiceDownloadEnd", "onStartPlay", "recordingPlayVoiceOnStop"), calls);
        // An unknown url yields an event with isOk false.
        voice("play", url + "x");
        awaitLua("\"isOk\":false");
    }

    @Test
    public void cancelUploadsNothing() throws Exception {
        voice("start");
        voice("cancel");
        voice("stop");
        // Runs the main looper and then flushes the GL thread. A cancel leaves three success
        // answers and no upload events.
        shadowOf(Looper.getMainLooper()).idle();
        awaitGL();
        assertEquals(3, lua().size());
        assertTrue(lua().stream().allMatch(t -> t.contains("\"success\"")));
    }
}
