/*
 * Runs archive work on one background thread, in the order it is asked for. start creates the
 * thread and queues a trim; handleToggle queues either an export of the last day of events into a
 * per-session file or the deletion of every archive file; quit ends the thread. The thread and its
 * handler are guarded by the object lock, and a toggle that comes before start or after quit is
 * dropped.
 */
package com.meituan.qcs.diggers;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.android.time.TimeProvider;
import com.meituan.qcs.diggers.log.DiggersLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Works the archive on its own thread: trims it when started, hands the last day over when a
 * command asks for the log, and drops it all when a command stops recording.
 */
final class DefaultOperator implements Operator {

    private static final String TAG = DefaultOperator.class.getSimpleName();
    /**
     * With RETAIN_SIZE_RATIO at 1 the size budget equals the total size, so only the count of
     * seven limits the trim at start.
     */
    static final int RETAIN_FILES = 7;
    static final float RETAIN_SIZE_RATIO = 1F;

    private final Context context;
    private final ArchiveManager archiveManager;
    private final CommandReceiver commandReceiver;
    private final RuntimeProvider runtimeProvider;
    private HandlerThread thread;
    private Handler handler;

    DefaultOperator(Context context, ArchiveManager archiveManager, CommandReceiver commandReceiver,
                    RuntimeProvider runtimeProvider) {
        this.context = context;
        this.archiveManager = archiveManager;
        this.commandReceiver = commandReceiver;
        this.runtimeProvider = runtimeProvider;
    }

    @Override
    public synchronized void start() {
        // A second start keeps the running thread, so queued tasks never run on two threads.
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("diggers-" + TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                archiveManager.clearFile(RETAIN_FILES, RETAIN_SIZE_RATIO);
            }
        });
    }

    @Override
    public synchronized void handleToggle(final ToggleEvent event) {
        if (handler == null || event == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.enabled) {
                    // Exports the events stamped within the 24 hours up to now, both ends
                    // included.
                    archiveManager.uploadNow(TimeProvider.now() - TimeUnit.DAYS.toMillis(1), TimeProvider.now(), uploadFile());
                } else {
                    // A retain count and ratio of zero keep no file, so every archive file is
                    // deleted.
                    archiveManager.clearFile(0, 0F);
                }
                DiggersLog.info(TAG, "handled", event);
            }
        });
    }

    /**
     * The file handed over for this session and run.
     */
    File uploadFile() {
        DiggersRuntime runtime = runtimeProvider.getDiggersRuntime();
        // A missing runtime leaves an empty id in the name, for example "upload-abc-.log" for
        // session "abc".
        String runtimeId = runtime == null ? "" : runtime.getRuntimeId();
        return new File(new File(context.getCacheDir(), "diggers"),
                "upload-" + commandReceiver.getSessionId() + "-" + runtimeId + ".log");
    }

    @Override
    public synchronized void quit() {
        if (thread != null) {
            // quitSafely lets the messages already due run before the looper stops; clearing the
            // fields lets a later start create a fresh thread.
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }
}
