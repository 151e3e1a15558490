/*
 * Common base for processors: holds the output path, a volatile cancel flag that cancel() can set
 * from another thread, and an optional progress listener; subclasses implement process().
 */
package com.dianping.video.template.process;

import com.dianping.video.monitor.MonitorResult;

import java.io.File;

public abstract class BaseProcessor {

    public String filePath;
    public volatile boolean cancelled;
    public ProgressListener progressListener;

    public abstract MonitorResult process();

    public void deleteOutputFile() {
        new File(filePath).delete();
    }


    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
        void onProgress(double progress);
    }

    public void cancel() {
        cancelled = true;
    }
}
