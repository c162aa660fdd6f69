/*
 * Connects a voice recorder/player to the SDK framework. initSDK creates the GameVoiceManager, and
 * exeSDKFun sends function type 9 to commandVoice, which dispatches start, stop, cancel or play
 * from the "command" parameter. Recorder events return through the RecordListener methods. Each
 * passes its event name, outcome and JSON result to onCallBack, which parses them into
 * AudioUpLoadData and hands that to SDKManager. initSDK must run before any command, because
 * manager stays null until then.
 */
package com.raldetia.sdk.driftAudio;

import android.annotation.SuppressLint;
import android.util.Log;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.tools.JSONHelper;
import com.raldetia.sdk.tools.OSUtils;
import com.lw.RecordImage.GameVoiceManager;
import com.lw.RecordImage.RecordListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DriftAudioSDK extends SDKSup implements RecordListener {

    private static final String fileUrl = "https://cfg.voice-host.example/download/wangpan/wangpan.php";      //服务器地址
    /**
     * Created only in initSDK and shared by every command and callback; any command sent before
     * initSDK dereferences null.
     */
    private GameVoiceManager manager = null;
    public static String SDK_NAME = "DriftAudio";

    public DriftAudioSDK() {
        this.setSdkName(DriftAudioSDK.SDK_NAME);
    }

    @Override
    public boolean initSDK() {
        // EMUI and MIUI devices use voice mode 1, all others mode 0
        if (OSUtils.isEmui() || OSUtils.isMiui()) {
            manager = new GameVoiceManager(this.getMainActivity(), this, 1);
        } else {
            manager = new GameVoiceManager(this.getMainActivity(), this, 0);
        }
        // Points the manager at the upload/download server; the second argument is passed as an
        // empty string.
        manager.SetParams(fileUrl, "");
        return true;
    }

    @Override
    public boolean exeSDKFun(int funType, SDKBean sdkBean) {
        switch(funType)
        {
            case 9: {
                commandVoice(sdkBean);
                break;
            }
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ShowToast")
    public boolean commandVoice(SDKBean sdkBean) {
        HashMap<String, String> par = sdkBean.getParam();
        String commandType = par.get("command");
        switch (commandType) {
            case "start":{
                startVoice();
                break;
            }
            case "stop": {
                stopVoice();
                break;
            }
            case "cancel": {
                cancelVoice();
                break;
            }
            case "play": {
                playVoice(par);
                break;
            }
            default:
                break;
        }
        // Runs after every command that returns normally, so success means only that the command
        // was dispatched, not that recording or playback worked.
        this.getReqListener().onSuccess(this);
        return true;
    }

    private boolean playVoice(HashMap<String, String> par) {
        String playUrl = par.get("url");
        // Defaults to index 1 when no "tag" is given; for example, tag "3" plays the url at index
        // 3. A non-numeric tag throws NumberFormatException.
        int tag = 1;
        if (par.get("tag") != null) {
            tag =  Integer.parseInt(par.get("tag"));
        }
        manager.startPlayingWithIndex(tag,playUrl);
        return true;
    }

    private boolean startVoice(){
        // Cancels any recording in progress before starting a new one at index 1.
        manager.CancelRecordingVoice();
        manager.startRecordWithIndex(1,false);
        return true;
    }

    private boolean stopVoice() {
        manager.stopRecording();
        return true;
    }

    private boolean cancelVoice() {
        manager.CancelRecordingVoice();
        return true;
    }

    private void onCallBack(String type, boolean isOk, String jsonData) {
        // If jsonData is not valid JSON, the error is logged and nothing is forwarded to
        // SDKManager.
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            // Adds the event name and its outcome so the receiver can tell callbacks and failures
            // apart. This overwrites any "callType" or "isOk" already in the payload.
            jsonObj.put("callType", type);
            jsonObj.put("isOk", isOk);
            AudioUpLoadData data = JSONHelper.parseObject(jsonObj, AudioUpLoadData.class);
            // Every recorder event reaches SDKManager with code 0; callType inside the data tells
            // the events apart.
            SDKManager.getInstance().onSDKCall(this, 0, data);
        }
        catch (JSONException e) {
            Log.e("SDKManager", "DriftAudioSDK onCallBack error, the jsonData error;", e);
        }
    }

    @Override
    public void onReceiveVoiceText(boolean isok, String result) {
        onCallBack( "onReceiveVoiceText",  isok, result);
    }

    @Override
    public void recordingUploadEnd(boolean isok, String result) {
        onCallBack( "recordingUploadEnd",  isok, result);
    }

    @Override
    public void recordingVoiceDownloadBegin(boolean isok, String result) {
        onCallBack( "recordingVoiceDownloadBegin",  isok, result);
    }

    @Override
    public void recordingVoiceDownloadEnd(boolean isok, String result) {
        onCallBack( "recordingVoiceDownloadEnd",  isok, result);
    }

    @Override
    public void recordingVoiceOnVolume(boolean isok, String result) {
        onCallBack( "recordingVoiceOnVolume",  isok, result);
    }

    @Override
    public void recordingPlayVoiceOnStop(boolean isok, String result) {
        onCallBack( "recordingPlayVoiceOnStop",  isok, result);
    }

    @Override
    public void onSpeechVolumeChanged(boolean isok, String result) {
        onCallBack( "onSpeechVolumeChanged",  isok, result);
    }

    @Override
    public void onStartPlay(boolean isok, String result) {
        onCallBack( "onStartPlay",  isok, result);
    }

    @Override
    public void recordingVoiceStop(boolean isok, String result) {
        onCallBack( "recordingVoiceStop",  isok, result);
    }
}
