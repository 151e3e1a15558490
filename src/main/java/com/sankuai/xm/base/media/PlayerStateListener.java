package com.sankuai.xm.base.media;

import android.media.MediaPlayer;

/**
 * Hears the SDK's voice player: the clip is prepared and plays, it failed, or it ended.
 */
public interface PlayerStateListener extends MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
}
