/*
 * Plays one local audio file at a time through a single MediaPlayer and reports each request's
 * outcome through the MsiContext callback. The player and the path it was built from are shared
 * state guarded by the instance lock. playVoice resolves the path, reuses or replaces the player,
 * and schedules a timed stop. stop() is the one teardown path: it releases the player, cancels the
 * pending timeout and clears both fields.
 */
package com.meituan.msi.api.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.file.FilePathUtil;

import java.io.File;

public class VoiceApi implements IMsiApi {
    public MediaPlayer mediaPlayer;
    public String currentPath;

    /**
     * Bound to the main looper, so the timed stop runs on the main thread and takes the same lock
     * as the public methods.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public synchronized void playVoice(PlayVoiceParam param, MsiContext callback) {
        String path = FilePathUtil.getLocalPath(param.filePath, callback.fileContext);
        if (TextUtils.isEmpty(path)) {
            callback.onError(400, "invalid path" + param.filePath);
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            callback.onError(400, "file not exists" + param.filePath);
            return;
        }

        try {
            //重新播放
            if (mediaPlayer != null) {
                // Requesting the path already loaded resumes the existing player without posting a
                // new timeout, so any earlier timeout still applies.
                if (path.equals(currentPath)) {
                    mediaPlayer.start();
                    callback.onSuccess("");
                    return;
                } else {
                    // Releases the old player and cancels its timeout before a different file is
                    // loaded.
                    stop();
                }
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stop();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    MsiLogger.log("playVoice fail " + extra);
                    // Returning false means the completion listener still fires, so stop() tears
                    // the player down after an error.
                    return false;
                }
            });
            mediaPlayer.prepare();
            currentPath = path;
            mediaPlayer.start();
            //回调给业务方 播放成功
            callback.onSuccess("");

            // Duration is taken in seconds, so a duration of 5 gives 5000 ms; a duration of 0
            // queues the stop immediately.
            int timeout = param.duration * 1000;
            //超过指定时长，停止播放
            handler.postDelayed(stopRunnable, timeout);
        } catch (Exception e) {
            // Releases a player that failed during setup so no half-prepared instance stays in the
            // field.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            currentPath = null;
            callback.onFail("playVoice " + e.getMessage());
        }
    }

    public synchronized void pauseVoice(MsiContext callback) {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        callback.onSuccess("");
    }

    public synchronized void stopVoice(MsiContext callback) {
        stop();
        callback.onSuccess("");
    }

    private synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        handler.removeCallbacks(stopRunnable);
        mediaPlayer = null;
        currentPath = null;
    }
}
