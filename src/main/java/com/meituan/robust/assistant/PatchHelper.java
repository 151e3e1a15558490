/*
 * Holds the application context and runs a patch pass either on a new thread named robust-patch or
 * on the caller's thread. executeSync calls start on the optional start/end callback, then end in
 * its finally block. In between it fetches the patch list, reports it, and then verifies and
 * reports each file in list order. Any throwable from fetching, verifying or reporting stops the
 * remaining patches and goes to exceptionNotify.
 */
package com.meituan.robust.assistant;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Runs one patch pass on its own thread: fetch the patch list, check each patch, report.
 */
public class PatchHelper {
    public static volatile PatchHelper instance;

    public final Context context;

    public PatchHelper(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates only one instance. The application
     * context is stored when it is available, and later calls ignore their context.
     */
    public static PatchHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PatchHelper.class) {
                if (instance == null) {
                    instance = new PatchHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public Thread execute(final PatchManipulate manipulate, final RobustCallBack callBack,
                          final PatchExecutorStartEndCallBack startEndCallBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                executeSync(manipulate, callBack, startEndCallBack);
            }
        }, "robust-patch");
        thread.start();
        // The thread is returned already started, so a caller can join it to wait for the pass to
        // finish.
        return thread;
    }

    public void executeSync(PatchManipulate manipulate, RobustCallBack callBack,
                            PatchExecutorStartEndCallBack startEndCallBack) {
        if (startEndCallBack != null) {
            startEndCallBack.start();
        }
        try {
            List<File> patches = manipulate.fetchPatchList(context);
            callBack.onPatchListFetched(true, patches);
            for (File patch : patches) {
                callBack.onPatchApplied(manipulate.verifyPatch(context, patch), patch);
            }
        } catch (Throwable t) {
            callBack.exceptionNotify(t, "PatchHelper.execute");
        } finally {
            if (startEndCallBack != null) {
                startEndCallBack.end();
            }
        }
    }
}
