package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A task whose work runs on a background thread and whose result comes back on the thread that
 * started it (the fake main thread when that one has no looper). An error in the work goes to
 * onPostException instead.
 */
public abstract class SimpleAsyncTask<Result> {
    private volatile boolean mInterrupted;

    public abstract Result doInBackground(Void... params);

    public void onPostExecute(Result result) {
    }

    public void onPostException(Throwable throwable) {
    }

    /** Keeps the result of this run from being handed to onPostExecute. */
    public void interruptAsyncTask() {
        mInterrupted = true;
    }

    /** Runs the work at once on a thread of its own, not behind the pool's queue. */
    public void executeUrgently() {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : FakeMainThread.getInstance().getLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = doInBackground();
                    if (mInterrupted) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mInterrupted) {
                                return;
                            }
                            onPostExecute(result);
                        }
                    });
                } catch (final Throwable t) {
                    LogUtils.log(SimpleAsyncTask.class, t);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostException(t);
                        }
                    });
                }
            }
        }, "locate_urgent_task");
        thread.start();
    }
}
