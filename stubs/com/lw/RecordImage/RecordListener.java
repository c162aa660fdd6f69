/* Voice library replacement: the events of GameVoiceManager, each with JSON {"index","url"}. */
package com.lw.RecordImage;

public interface RecordListener {
    void onReceiveVoiceText(boolean isok, String result);
    void recordingUploadEnd(boolean isok, String result);
    void recordingVoiceDownloadBegin(boolean isok, String result);
    void recordingVoiceDownloadEnd(boolean isok, String result);
    void recordingVoiceOnVolume(boolean isok, String result);
    void recordingPlayVoiceOnStop(boolean isok, String result);
    void onSpeechVolumeChanged(boolean isok, String result);
    void onStartPlay(boolean isok, String result);
    void recordingVoiceStop(boolean isok, String result);
}
