/*
 * Bundles everything a video view needs into one mutable object: the source URL, a VideoPlayer or
 * the legacy PlayerControl, status and live-status callbacks, a PlaybackListener for display
 * actions, and enter and exit animations. Every field is public, and each setter or getter only
 * stores or returns its field with no checks, so null simply means unset. The nested interfaces
 * define the contracts that these fields hold, and the int codes their callbacks exchange.
 */
package com.meituan.android.dynamiclayout.interfaces;

import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.IntDef;
import android.view.animation.Animation;

import com.meituan.android.mtplayer.video.VideoPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoConfig {
    /**
     * Plain address of the media to play, set directly or through setSourceUrl; it is never
     * validated or normalized here.
     */
    public String sourceUrl;
    /**
     * Legacy control handle. The player field holds a VideoPlayer next to it, and the two are set
     * independently, so either, both or neither may be null.
     */
    public PlayerControl control;
    public IVideoStatusCallback videoStatusCallback;
    public PlaybackListener playbackListener;
    public VideoPlayer player;
    public ILivePlayStatusCallback livePlayStatusCallback;
    public Animation enterAnimation;
    public Animation exitAnimation;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setControl(PlayerControl control) {
        this.control = control;
    }

    public PlayerControl getControl() {
        return this.control;
    }

    /**
     * Receives playback state changes as plain int codes. The two overloads differ only by an
     * extra int, whose meaning comes from whoever raises the callback.
     */
    public interface IVideoStatusCallback {
        /**
         * Codes run from -1 for error to 7 for completed and are compared by value. A new state
         * needs an unused number and an entry in the PlayState list below.
         */
        public static final int STATE_ERROR = -1;
        public static final int STATE_IDLE = 0;
        public static final int STATE_PREPARING = 1;
        public static final int STATE_PREPARED = 2;
        public static final int STATE_PLAYING = 3;
        public static final int STATE_PAUSED = 4;
        public static final int STATE_STOPPED = 5;
        public static final int STATE_BUFFERING = 6;
        public static final int STATE_COMPLETED = 7;
        /**
         * TIMEOUT_MS sits among the state constants but is left out of PlayState, so it is not a
         * valid playState value.
         */
        public static final int TIMEOUT_MS = 2000;

        /**
         * SOURCE retention means PlayState exists only for lint checks at compile time. At runtime
         * playState is an ordinary int, and any value can arrive.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED, STATE_BUFFERING, STATE_COMPLETED})
        @interface PlayState {
        }

        /**
         * State change callback
         * @param player the video player which produce the callback
         * @param playState the latest play state defined in STATE_XXX {@link IVideoStatusCallback}
         */
        void onStateChanged(TimeFormatter player, @PlayState int playState);

        /**
         * State change callback with message
         * @param player the video player which produce the callback
         * @param playState the latest play state defined in STATE_XXX {@link IVideoStatusCallback}
         * @param extra extra infomation
         */
        void onStateChanged(TimeFormatter player, @PlayState int playState, int extra);
    }

    /**
     * Live-stream counterpart of the status callback, with its own codes: -1 for unknown, 1 for
     * playing and 2 for error. No value 0 is defined.
     */
    public interface ILivePlayStatusCallback {
        public static final int LIVE_STATE_UNKNOWN = -1;
        public static final int LIVE_STATE_PLAYING = 1;
        public static final int LIVE_STATE_ERROR = 2;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({LIVE_STATE_UNKNOWN, LIVE_STATE_PLAYING, LIVE_STATE_ERROR})
        @interface LiveState {
        }

        void onStateChanged(LivePlayer player, @LiveState int playState, int extra);

        /**
         * Carries the same notification as the int overload, but with a Bundle of live parameters
         * in place of a single number.
         */
        void onStateChanged(LivePlayer player, @LiveState int playState, Bundle liveParam);
    }

    /**
     * Marked deprecated, yet setControl and getControl still store and return it.
     */
    @Deprecated
    public interface PlayerControl {
        void setDataSource(String url);

        void start();

        void pause();

        void stop();

        void release();

        void reset();

        boolean isPlaying();

        int getCurrentPosition();

        void seekTo(int i);

        int getDuration();

        void setMuted(boolean muted);

        public void setCoverUrl(String coverUrl);

        public void setSpeed(float speed);

        /**
         * The FloatRange bound of 0.0 to 1.0 is checked only by lint, and nothing at runtime
         * enforces it.
         */
        public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume);

        public String getVideoUrl();

        public boolean isMuted();

        public boolean isLooping();
    }

    /**
     * Display-side hooks for full screen, control visibility, looping, autoplay and show or hide.
     * They are kept apart from the transport calls in PlayerControl.
     */
    public interface PlaybackListener {
        void setAutoPlay(boolean autoPlay);

        void enterFullScreen();

        void exitFullScreen();

        void setControlsVisible(boolean show);

        void setLooping(boolean loop);

        boolean isFullScreen();

        void refresh();

        String getTitle();

        void show();

        void hide();

        boolean isControlsVisible();
    }

    public void setVideoStatusCallback(IVideoStatusCallback videoStatusCallback) {
        this.videoStatusCallback = videoStatusCallback;
    }

    public IVideoStatusCallback getVideoStatusCallback() {
        return this.videoStatusCallback;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public PlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    public void setLivePlayStatusCallback(ILivePlayStatusCallback livePlayStatusCallback) {
        this.livePlayStatusCallback = livePlayStatusCallback;
    }

    public ILivePlayStatusCallback getLivePlayStatusCallback() {
        return livePlayStatusCallback;
    }

    /**
     * Both animations are assigned in one call, so passing null for one clears it even when only
     * the other is meant to change.
     */
    public void setAnimations(Animation enterAnimation, Animation exitAnimation) {
        this.enterAnimation = enterAnimation;
        this.exitAnimation = exitAnimation;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public VideoPlayer getPlayer() {
        return this.player;
    }
}
