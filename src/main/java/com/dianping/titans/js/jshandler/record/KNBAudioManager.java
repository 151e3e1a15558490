/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a file on a pool thread, through one
 * shared manager instance. startRecord claims the manager under its lock, sets the pending flag
 * and schedules a task. The task creates the recorder, then reads samples in a loop and writes
 * them to the file until the running flag drops, because stopRecord cleared it or because the
 * elapsed time reached MAX_DURATION. It then stops and releases the recorder and reports the file,
 * the interrupt code and whole seconds to the start callback. An exception in the task releases
 * the recorder, deletes the file and reports onFail instead.
 */
package com.dianping.titans.js.jshandler.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.privacy.interfaces.AudioRecordFactory;
import com.meituan.android.privacy.interfaces.AudioRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBRuntime;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class KNBAudioManager {

    /**
     * Lower bound on the read buffer length in shorts. Because the larger of this and
     * getMinBufferSize is taken, a negative error result from getMinBufferSize still yields 2048.
     */
    public static int DEFAULT_BUFFER_COUNT = 1024 * 2;
    /**
     * Recording limit in milliseconds. It is checked after each non-empty read and also caps the
     * duration reported to onCompleted.
     */
    public static int MAX_DURATION = 60000;

    public static final int FREQUENCY = 16000;
    public static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int SOURCE = MediaRecorder.AudioSource.DEFAULT;

    /**
     * Codes 3250 to 3252 go to the start callback; codes 3257 to 3259 go to the stop callback.
     */
    public static final int ERROR_CODE_UNKOWN = 3250;
    public static final int ERROR_CODE_ALREADY_RECORD = 3251;
    public static final int ERROR_CODE_ILLEGAL_STATE = 3252;

    public static final int ERROR_CODE_ILLEGAL_STATE_STOP_RECORD = 3257;
    public static final int ERROR_CODE_RECORD_NO_INIT = 3258;
    public static final int ERROR_CODE_UNKOWN_STOP_RECORD = 3259;

    /**
     * Stored in interruptCode and passed to onCompleted. The task sets TITANS at start, and
     * stopRecord replaces it with BUSINESS, so TITANS remains when the loop ends by the time
     * limit.
     */
    public static final int INTERCEPT_CODE_BUSINESS = 0;
    public static final int INTERCEPT_CODE_OUTER_EVENT = 1;
    public static final int INTERCEPT_CODE_TITANS = 2;

    public static ChangeQuickRedirect changeQuickRedirect;
    public AudioRecorder audioRecord;
    public File file;
    /**
     * Elapsed milliseconds since the read loop began, overwritten after each non-empty read.
     */
    public int duration;

    public int interruptCode;

    /**
     * Loop condition of the record task. It is cleared by stopRecord, by the time limit and by
     * releaseRecorder.
     */
    public boolean running;

    /**
     * True from the moment startRecord schedules a task until the task assigns audioRecord or
     * fails. This lets a second start in that gap be refused even though audioRecord is still
     * null.
     */
    private boolean pending;

    private KNBAudioManager() {
        // When a patch redirect is installed, the call is handed to it and the body below is
        // skipped; each method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe31ca6b1657d0a023b05c787200c075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe31ca6b1657d0a023b05c787200c075");
            return;
        }
        duration = 0;
        running = false;
    }

    /**
     * The Holder class is initialised on the first call, so the instance is created once, lazily,
     * with the JVM's class-init locking.
     */
    public static KNBAudioManager getInstance() {
        return KNBAudioManager.Holder.instance;
    }

    /**
     * A second call while audioRecord is set, or while a start is still pending on the pool, fails
     * at once with ERROR_CODE_ALREADY_RECORD.
     */
    public void startRecord(@NonNull final IRecordCallback callback, @NonNull final File file, final String sceneToken) {
        if (PatchProxy.isSupport(new Object[]{callback, file, sceneToken}, this, changeQuickRedirect, false, "1bdbffa433a5ff3bd4e3adea9ed6b233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, file, sceneToken}, this, changeQuickRedirect, false, "1bdbffa433a5ff3bd4e3adea9ed6b233");
            return;
        }
        synchronized (this) {
            if (audioRecord != null || pending) {
                callback.onFail("already recording", ERROR_CODE_ALREADY_RECORD);
            } else {
                pending = true;
                this.file = file;
                final Runnable task = makeRecordTask(sceneToken, callback);
                executeTask(task);
            }
        }
    }

    private Runnable makeRecordTask(final String sceneToken, @NonNull final IRecordCallback callback) {
        if (PatchProxy.isSupport(new Object[]{sceneToken, callback}, this, changeQuickRedirect, false, "1374367dc912856395420ad2f919da21", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{sceneToken, callback}, this, changeQuickRedirect, false, "1374367dc912856395420ad2f919da21");
        }
        return new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62493cf5f0e0c11aa170308323606d6f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62493cf5f0e0c11aa170308323606d6f");
                    return;
                }
                // Example: if the platform minimum is 1280, bufferSize is 2048 and each read asks
                // for up to 2048 samples.
                final int bufferSize = Math.max(AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING), DEFAULT_BUFFER_COUNT);
                short[] buffer;
                try {
                    final int i = Build.VERSION.SDK_INT;
                    // Assigning the recorder and clearing pending under the same lock means
                    // startRecord sees one of the two as set from scheduling onward. If create
                    // throws, releaseRecorder clears pending instead.
                    synchronized (KNBAudioManager.this) {
                        audioRecord = AudioRecordFactory.create(sceneToken, SOURCE, FREQUENCY, CHANNEL, ENCODING, bufferSize);
                        pending = false;
                    }
                    // Missing parent directories are created first so that the later
                    // FileOutputStream can open the path.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Set before starting so that a natural end reports TITANS; stopRecord may
                    // overwrite it while the loop runs.
                    interruptCode = INTERCEPT_CODE_TITANS;
                    audioRecord.startRecording();
                    log("startRecord begin,interruptCode:%d", interruptCode);
                    callback.onStart();
                    // Set only after onStart. A stopRecord that arrives earlier finds audioRecord
                    // set but running false and gets ERROR_CODE_ILLEGAL_STATE_STOP_RECORD.
                    running = true;
                    try (OutputStream os = new FileOutputStream(file);
                         BufferedOutputStream bos = new BufferedOutputStream(os);
                         DataOutputStream dos = new DataOutputStream(bos)) {
                        final int size = bufferSize;
                        buffer = new short[bufferSize];
                        long t1 = System.currentTimeMillis();
                        while (running) {
                            log("startRecord while time:%d", System.currentTimeMillis() - t1);
                            final int readSize = audioRecord.readShorts(buffer, 0, size);
                            if (readSize > 0) {
                                for (int i2 = 0; i2 < readSize; ++i2) {
                                    // Each sample is written as two big-endian bytes, so the file
                                    // holds raw PCM with no header. At 16000 samples a second that
                                    // is 32000 bytes per second, about 1.92 MB at the 60 s limit.
                                    dos.writeShort(buffer[i2]);
                                }
                                final long t2 = System.currentTimeMillis() - t1;
                                duration = (int) t2;
                                // maximum length reached: close the file and leave the loop
                                if (t2 >= MAX_DURATION) {
                                    dos.close();
                                    bos.close();
                                    os.close();
                                    running = false;
                                }
                            }
                        }
                        log("startRecord will stop", null);
                        // Reached once running is false, whether stopRecord cleared it or the time
                        // limit did; the recorder is stopped and released before the callback is
                        // told.
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                        // Duration is reported in whole seconds. Example: 45300 ms reports 45;
                        // 60400 ms is capped to 60000 and reports 60.
                        callback.onCompleted(file, interruptCode, Math.min(duration, MAX_DURATION) / 1000);
                        log("startRecord onCompleted", null);
                    }
                } catch (IllegalStateException e) {
                    // Releasing also clears pending and running, so a failed start does not block
                    // the next startRecord.
                    releaseRecorder();
                    file.delete();
                    callback.onFail(e.getMessage(), ERROR_CODE_ILLEGAL_STATE);
                    log("startRecord wrong state\uff0cerrMsg=" + e.getLocalizedMessage(), null);
                } catch (Exception e) {
                    releaseRecorder();
                    file.delete();
                    callback.onFail(e.getMessage(), ERROR_CODE_UNKOWN);
                    log("startRecord errMsg=" + e.getLocalizedMessage(), null);
                }
            }
        };
    }


    /**
     * stop is wrapped because it can throw on a recorder that never started. Release and the null
     * assignment still run either way.
     */
    private synchronized void releaseRecorder() {
        running = false;
        pending = false;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * With a null second argument the string is logged as is; otherwise it is used as a format
     * string with that single argument.
     */
    public static void log(String s, Object filename) {
        if (PatchProxy.isSupport(new Object[]{s, filename}, null, changeQuickRedirect, true, "6f49e8c52ce255285afba962c752774a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s, filename}, null, changeQuickRedirect, true, "6f49e8c52ce255285afba962c752774a");
            return;
        }
        if (filename == null) {
            TitansReporter.webviewLog("KNBAudioManager", s);
        } else {
            TitansReporter.webviewLog("KNBAudioManager", String.format(s, filename));
        }
    }

    /**
     * Only clears the running flag. The record task sees it after its current read returns,
     * finishes the file and calls onCompleted on the start callback. While a start is still
     * pending, audioRecord is null and the caller gets ERROR_CODE_RECORD_NO_INIT.
     */
    public void stopRecord(IRecordCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "74eeb61fd6b7366a46fead05b661d61c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "74eeb61fd6b7366a46fead05b661d61c");
            return;
        }
        synchronized (this) {
            if (audioRecord != null) {
                try {
                    log("stopRecord begin", null);
                    if (running) {
                        interruptCode = INTERCEPT_CODE_BUSINESS;
                        running = false;
                        log("stopRecord", null);
                        if (callback != null) {
                            // onStart here acknowledges that the stop was accepted, not that the
                            // file is complete.
                            callback.onStart();
                        }
                    } else if (callback != null) {
                        callback.onFail("wrong state ", ERROR_CODE_ILLEGAL_STATE_STOP_RECORD);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(e.getLocalizedMessage(), ERROR_CODE_UNKOWN_STOP_RECORD);
                    }
                }
            } else if (callback != null) {
                callback.onFail("no init", ERROR_CODE_RECORD_NO_INIT);
            }
        }
    }


    /**
     * The task runs on the runtime's shared thread pool, so the read loop never blocks the caller.
     */
    private void executeTask(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "00d5acd0bee945951258d1f29e8b3e51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "00d5acd0bee945951258d1f29e8b3e51");
            return;
        }
        KNBRuntime.getRuntime().executeOnThreadPool(task);
    }

    /**
     * Callbacks for both start and stop. onCompleted receives the file, the interrupt code and the
     * duration in whole seconds.
     */
    interface IRecordCallback {
        void onStart();

        void onCompleted(File file, int interruptCode, int duration);

        void onFail(String errMsg, int errCode);
    }

    /**
     * Lazy holder: the static initialiser builds the single manager when getInstance first touches
     * this class.
     */
    static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final KNBAudioManager instance;

        static {
            instance = new KNBAudioManager();
        }

        public Holder() {
        }
    }
}
