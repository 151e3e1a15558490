/*
 * Plays one audio source at a time through a MediaPlayer and reports progress to an optional
 * listener. play releases any current player, builds a new one, attaches callbacks and prepares it
 * asynchronously; onPrepared starts playback and signals playing, while completion and error both
 * release the player before notifying the listener. Each ending path goes through release, which
 * stops, resets and frees the player and clears the field, so every play starts from a fresh
 * instance.
 */
package com.meituan.android.pay.common.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayAudioPlayer {
    public static final String TAG = "PayAudioPlayer:";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case notifications are skipped; it is read when each event fires, so a
     * replacement affects later events.
     */
    public AudioPlayerListener listener;
    /**
     * Null whenever no player is loaded, both before the first play and after any release.
     */
    public MediaPlayer mediaPlayer;

    public interface AudioPlayerListener {
        void onCompleted();

        void onError(String str);

        void onPlaying();
    }

    /**
     * Releasing before notifying lets the listener call play again without an old player still
     * held.
     */
    public final void onPlaybackCompleted(MediaPlayer mediaPlayer2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mediaPlayer2}, this, changeQuickRedirect2, 2172199)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer2}, this, changeQuickRedirect2, 2172199);
            return;
        }
        release();
        PayLogger.info("PayAudioPlayer:播放完成");
        AudioPlayerListener audioPlayerListener = this.listener;
        if (audioPlayerListener != null) {
            audioPlayerListener.onCompleted();
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so the completion listener is not
     * called as well.
     */
    public final boolean onPlaybackError(MediaPlayer mediaPlayer2, int i, int i2) {
        Object[] objArr = {mediaPlayer2, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15654921)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15654921)).booleanValue();
        }
        String str = "播放错误 [code:" + i + ", extra:" + i2 + "]";
        PayLogger.info("PayAudioPlayer:" + str);
        release();
        AudioPlayerListener audioPlayerListener = this.listener;
        if (audioPlayerListener != null) {
            audioPlayerListener.onError(str);
        }
        return true;
    }

    /**
     * Starts the player passed by the callback, which is the one that play created and prepared.
     */
    public final void onPrepared(MediaPlayer mediaPlayer2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{mediaPlayer2}, this, changeQuickRedirect2, 14042765)) {
            PatchProxy.accessDispatch(new Object[]{mediaPlayer2}, this, changeQuickRedirect2, 14042765);
            return;
        }
        PayLogger.info("PayAudioPlayer:准备完成，开始播放");
        mediaPlayer2.start();
        AudioPlayerListener audioPlayerListener = this.listener;
        if (audioPlayerListener != null) {
            audioPlayerListener.onPlaying();
        }
    }

    public void release() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4626622)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4626622);
            return;
        }
        if (this.mediaPlayer != null) {
            // stop is called only while playing; reset and release follow in either case.
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            } catch (Exception e) {
                PayLogger.info("PayAudioPlayer:释放MediaPlayer失败:" + e.getMessage());
            } finally {
                // The field is cleared even if a call above throws, so a failed player is never
                // reused.
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * str is handed to setDataSource as the audio path or address; preparation runs
     * asynchronously, so this returns before playback starts.
     */
    public void play(final String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, 16099272)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, 16099272);
            return;
        }
        PayLogger.info("PayAudioPlayer:开始准备播放");
        try {
            // Frees any earlier player first, so a new play replaces the current sound instead of
            // overlapping it.
            release();
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build());
            this.mediaPlayer.setDataSource(str);
            // Each listener routes back to this object, so all player events go through the
            // methods above.
            this.mediaPlayer.setOnPreparedListener(player -> onPrepared(player));
            this.mediaPlayer.setOnCompletionListener(player -> onPlaybackCompleted(player));
            this.mediaPlayer.setOnErrorListener((player, i, i2) -> onPlaybackError(player, i, i2));
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            String str2 = "准备播放失败: " + e.getMessage();
            PayLogger.info("PayAudioPlayer:" + str2);
            release();
            AudioPlayerListener audioPlayerListener = this.listener;
            if (audioPlayerListener != null) {
                audioPlayerListener.onError(str2);
            }
        }
    }

    public void setListener(AudioPlayerListener audioPlayerListener) {
        this.listener = audioPlayerListener;
    }
}
