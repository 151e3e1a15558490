/*
 * Forwards playback and recording calls to a VoiceMailService looked up once at construction, and
 * does nothing, returns 0 or returns an error code when no service is registered. For an encrypted
 * voice file, a background task decrypts it to a separate path and then plays it, and the wrapping
 * listener deletes that copy when playback completes or fails. Recording writes a new .amr file,
 * and when CryptoProxy says the path should be encrypted, the finished file is processed before
 * the caller hears of it. The volatile fields are shared between the calling thread and the
 * decryption task.
 */
package com.sankuai.xm.im.message.voice;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.service.VoiceMailService;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.util.AudioUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.voicemail.VoicePlayListener;
import com.sankuai.xm.base.voicemail.VoiceRecordCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.io.File;
import java.util.UUID;

public class VoicePlayer {

    public VoiceMailService voiceService;
    /**
     * Holds the path last handed to playback, which is the decrypted path for encrypted input.
     * release deletes it through deleteEncryptedCopy and sets it to null.
     */
    public volatile String currentFilePath;
    /**
     * Set only on the encrypted path. The background task compares it by identity to detect a
     * newer request.
     */
    public volatile VoicePlayListener playbackListener;

    public VoicePlayer() {
        voiceService = AppServiceManager.getService(VoiceMailService.class);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        if (voiceService != null) {
            voiceService.stopPlay();
        }
    }

    /**
     * 配置播放选项
     */
    public void applyOptions(boolean proximityOpen, boolean openPlayer) {
        if (voiceService != null) {
            voiceService.setOptions(proximityOpen, openPlayer);
        }
    }

    /**
     * 获取播放状态
     */
    public int getPlayState() {
        // Returns 0 when no service is registered.
        return voiceService != null ? voiceService.getPlayState() : 0;
    }

    /**
     * 播放语音消息
     *
     * @param msgUuid 消息uuid
     */
    public void playVoiceMail(String msgUuid, String filePath, VoicePlayListener listener) {
        if (voiceService != null) {
            IMLog.debug("IMMgr.playVoiceMail, msguuid=%s, file=%s", msgUuid, filePath);
            if (CryptoProxy.getInstance().isEncrypted(filePath)) {
                String decryptedFilePath = CryptoProxy.getInstance().getDecryptFilePath(filePath);
                final VoicePlayListener wrappedListener = new PlaybackCompletionListener(listener, decryptedFilePath);
                playbackListener = wrappedListener;
                // currentFilePath is set before the task is submitted, so a release that runs first
                // (setting it to null) or a later play (replacing it) makes the task skip playback.
                currentFilePath = decryptedFilePath;
                JarvisThreadScheduler.getInstance().submit(24, 3, Tracing.wrap(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the task if a later play or a release changed either field
                        // meanwhile. For example, if the same encrypted file is played twice
                        // quickly, the paths match but the listeners differ, so only the second
                        // task plays.
                        if (!decryptedFilePath.equals(currentFilePath) || playbackListener != wrappedListener) {
                            return;
                        }
                        // A nonzero result means decryption failed. The source file is deleted and
                        // onError(null, -1004, 10006) goes through the wrapper, which also deletes
                        // the decrypted copy.
                        if (CryptoProxy.getInstance().decryptFile(filePath, decryptedFilePath, 1) != 0) {
                            FileUtils.deleteFile(filePath);
                            wrappedListener.onError(null, -1004, 10006);
                        } else {
                            voiceService.play(decryptedFilePath, wrappedListener, 0);
                        }
                    }
                }));
            } else {
                // The plain path plays synchronously with the caller's listener unwrapped, and
                // playbackListener keeps its old value.
                currentFilePath = filePath;
                voiceService.play(filePath, listener, 0);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (voiceService != null) {
            voiceService.release();
            // Goes through the same crypto-enabled and not-encrypted check as the listener wrapper
            // before deleting anything.
            deleteEncryptedCopy(currentFilePath);
            currentFilePath = null;
            playbackListener = null;
        }
    }

    /**
     * Deletes the file only when crypto is enabled and the path is not reported as encrypted. A
     * null or empty path is ignored.
     */
    public final void deleteEncryptedCopy(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (CryptoProxy.getInstance().isEnabled() && (!CryptoProxy.getInstance().isEncrypted(filePath))) {
            FileUtils.deleteFile(filePath);
        }
    }

    /**
     * 开始语音录制
     *
     * @param callback 录制回调
     * @return 结果码，0 表示成功
     */
    public int startRecording(VoiceRecordCallback callback) {
        // Stays 0 on success. It becomes 10100 only when no service exists, and a failed
        // availability check returns 10017 before the service is checked.
        int ret = 0;
        if (!AudioUtils.isRecordAvailable(IMClient.getInstance().getContext(), false)) {
            return 10017;
        }
        if (voiceService != null) {
            // Appending a random UUID gives each recording a new file name in the directory from
            // getDirPath(2).
            String filePath = IMClient.getInstance().getDirPath(2) + generateUuid() + ".amr";
            voiceService.startRecord(filePath, CryptoProxy.getInstance().shouldEncrypt(filePath) ? new DecryptingVoicemailCallback(callback) : callback);
        } else {
            ret = 10100;
        }
        return ret;
    }

    /**
     * 停止语音录制
     *
     */
    public void stopRecording() {
        if (voiceService != null) {
            voiceService.stopRecord();
        }
    }

    /**
     * 取消语音录制
     *
     */
    public void cancelRecording() {
        if (voiceService != null) {
            voiceService.cancelRecord();
        }
    }

    public String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Deletes the decrypted copy before forwarding completion or error, so the file is removed
     * even with a null delegate. onError then returns false.
     */
    public final class PlaybackCompletionListener implements VoicePlayListener {

        public VoicePlayListener delegate;
        public String filePath;

        public PlaybackCompletionListener(VoicePlayListener listener, String filePath) {
            delegate = listener;
            this.filePath = filePath;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (delegate != null) {
                delegate.onPrepared(mp);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            deleteEncryptedCopy(filePath);
            if (delegate != null) {
                delegate.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int cause, int extra) {
            deleteEncryptedCopy(filePath);
            if (delegate != null) {
                return delegate.onError(mp, cause, extra);
            }
            return false;
        }
    }

    /**
     * Forwards start and error unchanged, and on completion processes the recorded file before
     * notifying the delegate.
     */
    public final class DecryptingVoicemailCallback implements VoiceRecordCallback {

        public VoiceRecordCallback delegate;

        public DecryptingVoicemailCallback(VoiceRecordCallback callback) {
            delegate = callback;
        }

        @Override
        public void onStart(String file) {
            if (delegate != null) {
                delegate.onStart(file);
            }
        }

        @Override
        public void onComplete(long time, long crc32, File file) {
            String voicePath = file.getAbsolutePath();
            CryptoProxy crypto = CryptoProxy.getInstance();
            if (crypto.shouldEncrypt(voicePath)) {
                String algorithm = CryptoProxy.getInstance().getDecryptFilePath(voicePath);
                // Copies the recording to the getDecryptFilePath path, then runs decryptFile in
                // mode 2 from that copy back onto the original path. If the copy fails, the ||
                // skips decryptFile. The copy is deleted afterwards in both cases.
                boolean failed = (!FileUtils.copy(voicePath, algorithm)) || (crypto.decryptFile(algorithm, voicePath, 2) != 0);
                FileUtils.deleteFile(algorithm);
                // On failure the delegate gets onError with the recording path instead of
                // onComplete.
                if (failed) {
                    onError(voicePath);
                    return;
                }
            }
            if (delegate != null) {
                delegate.onComplete(time, crc32, file);
            }
        }

        @Override
        public void onError(String file) {
            if (delegate != null) {
                delegate.onError(file);
            }
        }
    }
}
