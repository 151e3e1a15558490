package com.dianping.networklog;

/**
 * An upload run on the log's send executor; it tells the state of the upload (10001 running,
 * 10002 done) to its callback and the result of the date to its status listener.
 */
public abstract class UploadRequest implements Runnable {

    public static final int STATUS_RUNNING = 10001;
    public static final int STATUS_DONE = 10002;

    public interface UploadRequestCallback {

        void onStatusChanged(int status);
    }

    public Logan.UploadStatusListener statusListener;
    public UploadRequestCallback callback;

    public void setStatusListener(Logan.UploadStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setCallback(UploadRequestCallback callback) {
        this.callback = callback;
    }

    public void notifyStatus(String date, int status) {
        if (statusListener != null) {
            statusListener.onLisenterUploadLogStatus(date, status);
        }
    }

    public void notifyState(int state) {
        if (callback != null) {
            callback.onStatusChanged(state);
        }
    }
}
