package com.sankuai.xm.base.service;

import com.sankuai.xm.base.voicemail.VoicePlayListener;
import com.sankuai.xm.base.voicemail.VoiceRecordCallback;

/**
 * The host's player and recorder of voice messages, looked up through AppServiceManager's
 * registry.
 */
public interface VoiceMailService {

    void play(String filePath, VoicePlayListener listener, int streamType);

    void stopPlay();

    int getPlayState();

    void setOptions(boolean proximityOpen, boolean openPlayer);

    void release();

    void startRecord(String filePath, VoiceRecordCallback callback);

    void stopRecord();

    void cancelRecord();
}
