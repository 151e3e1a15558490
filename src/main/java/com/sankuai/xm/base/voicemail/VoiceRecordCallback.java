package com.sankuai.xm.base.voicemail;

import java.io.File;

/**
 * Hears the recording of a voice message into a file: its start, its end with the length and the
 * file's CRC32, or its failure.
 */
public interface VoiceRecordCallback {

    void onStart(String file);

    void onComplete(long time, long crc32, File file);

    void onError(String file);
}
