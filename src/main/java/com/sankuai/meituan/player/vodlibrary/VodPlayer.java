/*
 * Defines the operations a video-on-demand player offers. These cover preparing and starting
 * playback from a URL, pausing, resuming, seeking, stopping and releasing, and setting audio,
 * render mode, speed and the view. It also covers status and debug queries, frame capture and
 * registration of a PlayerEventListener. VodPlayerWrapper implements it by forwarding to another
 * VodPlayer, so a wrapper can stand in wherever a concrete player is expected.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.graphics.Bitmap;

import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.Map;

public interface VodPlayer {

    int startVodPlay(String playUrl);

    int stopPlay(boolean clearLastImg);

    void resume();

    Map<String, Object> getDebugInfo();

    void setMute(boolean mute);

    void setLoop(boolean loop);

    void setPlaybackRate(float rate);

    /**
     * 设置展示渲染方式
     * @param renderMode 渲染模式
     */
    void setRenderMode(int renderMode);

    void seek(int seekPos);

    void setPlayerListener(PlayerEventListener listener);

    boolean isPlaying();

    void pause();

    void setBus(String bus);

    void setStartTime(int startTime);

    void release();

    void setConfig(PlayerConfig config);

    int prepare(String url);
    /**
     * 获取视频宽度（所看到的视频宽度，界面上显示的视频宽度）
     */
    int getWidth();

    /**
     * 获取视频高度（所看到的视频高度，界面上显示的视频高度）
     */
    int getHeight();

    /**
     * 设置业务侧的透传配置
     * @param info 业务传过来的透传参数
     */
    void setExtensionsInfo(Map<String, Object> info);

    Bitmap captureFrame();

    void setPlayerView(MTVodPlayerView view);

    void setPlayerTag(String videoForm);

    /**
     * VodPlayerWrapper.getDebugInfo switches on this value, with separate handling for 1 to 4 and
     * every other value reported as UNKNOWN.
     */
    int getPlayerType();

    void setVolume(float volume);

    int getCurrentPosition();

    int getDuration();

    boolean setAudioEnabled(boolean enabled);

    Map<String, Object> getStatusInfo();

    void setDebugInfoVisible(boolean visible);

    boolean isReady();
}
