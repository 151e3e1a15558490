package com.dianping.videoview.widget.video.ui;

/**
 * The player that a control panel drives: play and pause, mute, position and fullscreen.
 */
public interface MediaPlayerControl {
    boolean isPlaying();

    /**
     * @param fromUser  whether a panel item asked for it
     * @param lightFlag how the screen is kept on while playing
     */
    void start(boolean fromUser, int lightFlag);

    void pause(boolean fromUser);

    boolean isMute();

    void setMute(boolean mute, boolean fromUser);

    int getCurrentPosition();

    int getDuration();

    void setFullscreenEnabled(boolean enabled);
}
