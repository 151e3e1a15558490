package android.support.v4.content;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A background task of the analytics uploader: doInBackground runs on the task thread, then
 * onPostExecute gets its result on the main thread.
 */
public abstract class AnalyseModernAsyncTask {

    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract Object doInBackground(Object[] params);

    public void onPostExecute(Object result) {
    }

    public final void execute(final Object... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
