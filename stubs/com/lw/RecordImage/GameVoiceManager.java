/*
 * Voice library replacement: records with MediaRecorder, uploads by POST to the SetParams URL (whose
 * answer is the download URL), downloads and plays with MediaPlayer; events come on the main thread.
 */
package com.lw.RecordImage;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;

public class GameVoiceManager {
    private static final String TAG = "GameVoiceManager";
    private final Activity activity;
    private final RecordListener listener;
    private final int mode;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String uploadUrl = "";
    private MediaRecorder recorder = null;
    private File recordFile = null;
    private int recordIndex = 0;

    /** mode 1 records from the voice-call source, 0 from the microphone. */
    public GameVoiceManager(Activity activity, RecordListener listener, int mode) {
        this.activity = activity;
        this.listener = listener;
        this.mode = mode;
    }

    public void SetParams(String uploadUrl, String key) {
        this.uploadUrl = uploadUrl;
    }

    public void startRecordWithIndex(int index, boolean toText) {
        recordIndex = index;
        try {
            recordFile = File.createTempFile("voice", ".amr", activity.getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(mode == 1 ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record failed", e);
            CancelRecordingVoice();
        }
    }

    /** Stops and releases the recorder; false when nothing was recording. */
    private boolean stopRecorder() {
        if (recorder == null) return false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopped without audio", e);
        }
        recorder.release();
        recorder = null;
        return true;
    }

    public void stopRecording() {
        final File file = recordFile;
        final int index = recordIndex;
        if (!stopRecorder()) return;
        main.post(() -> listener.recordingVoiceStop(true, json(index, file.getPath())));
        new Thread(() -> {
            String url = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    Files.copy(file.toPath(), out);
                }
                if (conn.getResponseCode() == 200) {
                    try (InputStream in = conn.getInputStream()) {
                        url = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "upload failed", e);
            }
            file.delete();
            final String uploaded = url;
            main.post(() -> listener.recordingUploadEnd(uploaded != null, json(index, uploaded == null ? "" : uploaded)));
        }).start();
    }

    public void CancelRecordingVoice() {
        if (stopRecorder()) recordFile.delete();
    }

    public void startPlayingWithIndex(final int index, final String url) {
        final String json = json(index, url);
        main.post(() -> listener.recordingVoiceDownloadBegin(true, json));
        new Thread(() -> {
            File file = null;
            try (InputStream in = new URL(url).openStream()) {
                file = File.createTempFile("play", ".amr", activity.getCacheDir());
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }
            final File played = file;
            main.post(() -> {
                listener.recordingVoiceDownloadEnd(played != null, json);
                if (played != null) play(json, played);
            });
        }).start();
    }

    private void play(final String json, final File file) {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            mp.release();
            file.delete();
            listener.recordingPlayVoiceOnStop(true, json);
        });
        try {
            player.setDataSource(file.getPath());
            player.prepare();
            player.start();
            listener.onStartPlay(true, json);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "play failed", e);
            player.release();
            file.delete();
            listener.recordingPlayVoiceOnStop(false, json);
        }
    }

    private static String json(int index, String url) {
        return "{\"index\":" + index + ",\"url\":" + JSONObject.quote(url) + "}";
    }
}
