/*
 * Decorates another VodPlayer. Most calls go through logDebug and are forwarded to the wrapped
 * player, and lifecycle calls are also reported to a PlayStatistics tracker built in the
 * constructor. setPlayerListener puts a listener in between, so every event and status bundle
 * reaches both the tracker and the caller's listener. The wrapper also manages an optional
 * DebugInfoView overlay on the player view. On each refresh the overlay calls back into
 * getDebugInfo, which merges the inner player's debug map with tracker entries, CPU usage and
 * memory. setPlayerView must come before setDebugInfoVisible(true) for the overlay to appear.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Debug;
import android.support.annotation.NonNull;

import com.sankuai.meituan.mtliveqos.utils.CpuUsageUtils;
import com.sankuai.meituan.player.vodlibrary.view.DebugInfoView;
import com.sankuai.meituan.player.vodlibrary.view.MTVodPlayerView;

import java.util.HashMap;
import java.util.Map;

public class VodPlayerWrapper implements VodPlayer {
    public Context context;

    public VodPlayer player;

    public PlayStatistics tracker;

    public PlayerEventListener playerListener;

    public boolean debugInfoShown;
    public DebugInfoView debugInfoView;

    public MTVodPlayerView playerView;

    /**
     * Starts as the text "null" until prepare or startVodPlay replaces it, and is reported as
     * DEBUG_INFO_URL.
     */
    public String url = "null";

    public static final String EMPTY_TEXT = "";

    public VodPlayerWrapper(@NonNull Context context, @NonNull VodPlayer player, String playUrl){
        this.context = context;
        this.player = player;
        // The tracker receives this wrapper rather than the inner player, and a prepare event is
        // reported as soon as the wrapper is built.
        this.tracker = new PlayStatistics(this.context, this, playUrl);
        tracker.reportPlayPrepareEvent();
    }

    @Override
    public int stopPlay(boolean clearLastImg) {
        logDebug("stopPlay");
        // The tracker finishes its segment before the inner player stops, and release does the
        // same.
        tracker.finishPlaySegment();
        return player.stopPlay(clearLastImg);
    }

    @Override
    public void resume() {
        logDebug("resume");
        tracker.onPlayResume();
        player.resume();
    }

    @Override
    public Map<String, Object> getDebugInfo() {

        // With no inner player this returns an empty map, with no tracker data, memory or CPU
        // entries.
        if(player == null){
            return new HashMap<>();
        }
        // Entries are written straight into the map the inner player returned.
        Map<String, Object> info = player.getDebugInfo();

        int playerType = player.getPlayerType();
        Map<String, Object> trackerDebugInfo = tracker.getDebugInfo();
        // The player type decides how much tracker data is merged. Types 1 and 4 copy only String
        // values for first screen and seek cost, plus buffering for type 4. Types 2 and 3 copy the
        // whole tracker map, and any other type is marked UNKNOWN and copies nothing. For example,
        // type 1 with a Long under DEBUG_INFO_SEEK_COST leaves that key out.
        switch (playerType){
            case 1:{
                info.put("DEBUG_INFO_PLAYERTYPE",EMPTY_TEXT);
                if(trackerDebugInfo != null){
                    Object firstScreenObj = trackerDebugInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if(firstScreenObj instanceof String){
                        info.put("DEBUG_INFO_FIRST_SCREEN",firstScreenObj);
                    }
                    Object seekCostObj = trackerDebugInfo.get("DEBUG_INFO_SEEK_COST");
                    if(seekCostObj instanceof String){
                        info.put("DEBUG_INFO_SEEK_COST",seekCostObj);
                    }
                }
                break;
            }
            case 2:{
                info.put("DEBUG_INFO_PLAYERTYPE",EMPTY_TEXT);
                info.putAll(trackerDebugInfo);
                break;
            }
            case 3:{
                info.put("DEBUG_INFO_PLAYERTYPE",EMPTY_TEXT);
                info.putAll(trackerDebugInfo);
                break;
            }
            case 4:{
                info.put("DEBUG_INFO_PLAYERTYPE",EMPTY_TEXT);
                if(trackerDebugInfo != null){
                    Object firstScreenObj = trackerDebugInfo.get("DEBUG_INFO_FIRST_SCREEN");
                    if(firstScreenObj instanceof String){
                        info.put("DEBUG_INFO_FIRST_SCREEN",firstScreenObj);
                    }
                    Object seekCostObj = trackerDebugInfo.get("DEBUG_INFO_SEEK_COST");
                    if(seekCostObj instanceof String){
                        info.put("DEBUG_INFO_SEEK_COST",seekCostObj);
                    }
                    Object bufferingObj = trackerDebugInfo.get("DEBUG_INFO_BUFFERING");
                    if(bufferingObj instanceof String){
                        info.put("DEBUG_INFO_BUFFERING",bufferingObj);
                    }
                }
                break;
            }
            default:{
                info.put("DEBUG_INFO_PLAYERTYPE","UNKNOWN");
            }

        }
        // These keys are written after the switch, so they overwrite any tracker entries with the
        // same names. The hex identity hash tells inner player instances apart.
        info.put("DEBUG_INFO_PLAYER_ID", Integer.toHexString(System.identityHashCode(player)));
        info.put("DEBUG_INFO_URL", url);
        info.put("DEBUG_INFO_VIDEO_TYPE", EMPTY_TEXT);
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Total PSS of this process in kilobytes, filled in by Debug.getMemoryInfo and
        // concatenated after the CPU usage text.
        long sysMem = memoryInfo.getTotalPss();
        info.put("DEBUG_INFO_CPU_MEM", "CPU:" + CpuUsageUtils.getCpuUsage() + "" + sysMem + "");

        return info;
    }

    @Override
    public void setMute(boolean mute) {
        logDebug("setMute "+ mute);
        player.setMute(mute);
    }

    @Override
    public void setLoop(boolean loop) {
        logDebug("loop " +loop);
        player.setLoop(loop);
    }

    @Override
    public void setDebugInfoVisible(boolean visible) {
        // Acts only when visibility changes and the registry allows jitter reporting. If
        // playerView is null when turning on, the flag is still set, so later calls with true do
        // nothing until a call with false resets it.
        if (debugInfoShown != visible
                && VodEngineRegistry.getInstance().isJitterReportEnabled()) {
            debugInfoShown = visible;
            if (visible) {
                if(playerView != null){
                    // The overlay and its getter are created once and reused. The getter calls
                    // this wrapper, so every refresh sees the merged data.
                    if (debugInfoView == null)
                    {
                        debugInfoView = new DebugInfoView(context);
                        DebugInfoView.DebugInfoGetter debugInfoGetter = new DebugInfoView.DebugInfoGetter() {
                            @Override
                            public Map<String, Object> getDebugInfo() {
                                return VodPlayerWrapper.this.getDebugInfo();
                            }
                        };
                        debugInfoView.setDebugInfoGetter(debugInfoGetter);
                    }
                    // Removing first lets the same overlay be attached again, since addView throws
                    // when the child already has a parent.
                    playerView.removeView(debugInfoView);
                    playerView.addView(debugInfoView);
                    debugInfoView.startRefresh();

                    if(playerListener != null){
                        Bundle extra = new Bundle();
                        extra.putString(EMPTY_TEXT,EMPTY_TEXT);
                        // Sends event 2009 with a single empty-key entry, naming the inner player
                        // as the source, not this wrapper.
                        playerListener.onPlayEvent(player,2009,extra);
                    }
                    debugInfoView.requestLayout();
                    playerView.requestLayout();
                }
            } else {
                if(playerView != null){
                    if (debugInfoView != null) {
                        // Stops refreshing and detaches the overlay, but keeps the instance for
                        // the next time it is shown.
                        debugInfoView.stopRefresh();
                        playerView.removeView(debugInfoView);
                    }
                }
            }
        }
    }

    @Override
    public int startVodPlay(String playUrl) {
        url = playUrl;
        logDebug("startVodPlay");
        // Stores the URL for the overlay, then reports a play-end event with the new URL before
        // the inner player starts.
        tracker.reportPlayEndEvent(playUrl);
        return player.startVodPlay(playUrl);
    }

    @Override
    public void setRenderMode(int renderMode) {
        logDebug("setRenderMode " + renderMode);
        player.setRenderMode(renderMode);
    }

    @Override
    public void seek(int seekPos) {
        logDebug("seek "+seekPos);
        // Seek timing starts in the tracker before the inner player receives the seek.
        tracker.onSeekStart();
        player.seek(seekPos);
    }

    @Override
    public void setPlayerListener(final PlayerEventListener listener) {
        this.playerListener = listener;
        // Only this intermediate listener is registered with the inner player, so calling again
        // replaces it. The listener argument is called without a null check.
        player.setPlayerListener(new PlayerEventListener(){

            @Override
            public void onPlayEvent(VodPlayer player, int event, Bundle param) {
                // Event 2005 is the only one left out of the log, but it still reaches the tracker
                // and the listener.
                if (event != 2005) {
                    logDebug("onPlayEvent " + event + " : " + param);
                }
                // Events go to the tracker first and then the listener, while status bundles below
                // go in the opposite order.
                tracker.onPlayEvent(player, event, param);
                listener.onPlayEvent(player, event, param);
            }

            @Override
            public void onPlayerInfo(VodPlayer player, Bundle param) {
                listener.onPlayerInfo(player, param);
                tracker.onNetStatus(player, param);
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        logDebug("pause");
        // The tracker marks when the pause starts, and resume reports the matching onPlayResume.
        tracker.markPauseStart();
        player.pause();
    }

    @Override
    public void setBus(String bus) {
        logDebug("setBus "+bus);
        player.setBus(bus);
    }

    @Override
    public void setStartTime(int startTime) {
        logDebug("setStartTime "+startTime);
        player.setStartTime(startTime);
    }

    @Override
    public void release() {
        logDebug("release");
        // Makes the same tracker call as stopPlay, so stopping and then releasing asks the tracker
        // to finish twice.
        tracker.finishPlaySegment();
        player.release();
    }

    @Override
    public void setConfig(PlayerConfig config) {
        logDebug("setConfig " + (config == null ? "null" : config.toString()));
        player.setConfig(config);
    }

    @Override
    public int prepare(String url) {
        this.url = url;
        logDebug("prepare");
        // Unlike startVodPlay, this gives the URL to the tracker with setPlayUrl instead of
        // reporting an event.
        tracker.setPlayUrl(url);
        return player.prepare(url);
    }

    @Override
    public void setExtensionsInfo(Map<String, Object> info) {
        logDebug("setExtensionsInfo " + (info == null ? "null" : info.toString()));
        player.setExtensionsInfo(info);
        // Extension info goes to the inner player first and then to the tracker.
        tracker.setExtensionInfo(info);
    }

    @Override
    public boolean isReady() {
        return player.isReady();
    }

    @Override
    public void setPlayerView(MTVodPlayerView view) {
        logDebug("setPlayerView");
        player.setPlayerView(view);
        // setDebugInfoVisible attaches its overlay to the view stored here.
        this.playerView = view;
    }

    @Override
    public void setVolume(float volume) {
        logDebug(EMPTY_TEXT+volume);
        player.setVolume(volume);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    public boolean isAvailable(){
        // Reports the registry's availability, not the inner player's.
        return VodEngineRegistry.getInstance().isAvailable();
    }

    /**
     * Has an empty body, so no call in this class logs anything, though callers still build their
     * message strings.
     */
    public void logDebug(String message){
        // debug logging is disabled
    }

    @Override
    public void setPlayerTag(String videoForm){
        // The tag goes only to the tracker, as the video form, and the inner player never receives
        // it.
        tracker.setVideoForm(videoForm);
    }

    @Override
    public void setPlaybackRate(float rate) {
        // This and the remaining methods forward directly, with no logging or tracking.
        player.setPlaybackRate(rate);
    }

    @Override
    public int getHeight() {
        return player.getHeight();
    }

    @Override
    public int getWidth() {
        return player.getWidth();
    }

    @Override
    public int getPlayerType() {
        return player.getPlayerType();
    }

    @Override
    public Bitmap captureFrame() {
        return player.captureFrame();
    }

    @Override
    public boolean setAudioEnabled(boolean enabled) {
        return player.setAudioEnabled(enabled);
    }

    @Override
    public Map<String, Object> getStatusInfo() {
        return player.getStatusInfo();
    }

}
