package com.sankuai.xm.base.voicemail;

import android.media.MediaPlayer;

/**
 * Hears the playing of a voice message; onError answers whether the error was handled.
 */
public interface VoicePlayListener {

    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int cause, int extra);
}
