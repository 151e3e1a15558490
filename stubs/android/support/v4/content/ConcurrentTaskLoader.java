// Stands in for the vendor support library's android.support.v4.content.ConcurrentTaskLoader (an AsyncTaskLoader whose work runs on the executor the loader picks); not served by any registry.
package android.support.v4.content;

import android.content.Context;

import java.util.concurrent.Executor;

public abstract class ConcurrentTaskLoader<D> extends Loader<D> {

    public LoadTask task;

    public ConcurrentTaskLoader(Context context) {
        super(context);
    }

    public abstract D loadInBackground();

    /**
     * The executor that runs loadInBackground; the shared pool unless a subclass picks another.
     */
    public Executor dispatchExecutor() {
        return ConcurrentTask.THREAD_POOL_EXECUTOR;
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        if (task != null) {
            task.cancel(false);
        }
        task = new LoadTask();
        task.executeOnExecutor(dispatchExecutor());
    }

    @Override
    protected boolean onCancelLoad() {
        if (task == null) {
            return false;
        }
        boolean cancelled = task.cancel(false);
        task = null;
        return cancelled;
    }

    /**
     * Delivers on the main thread; a result of a task that was replaced or cancelled is dropped.
     */
    public class LoadTask extends ConcurrentTask<Void, Void, D> {

        @Override
        protected D doInBackground(Void... params) {
            return loadInBackground();
        }

        @Override
        protected void onPostExecute(D data) {
            if (task != this) {
                return;
            }
            task = null;
            if (!isAbandoned()) {
                commitContentChanged();
                deliverResult(data);
            }
        }

        @Override
        protected void onCancelled(D data) {
            if (task == this) {
                task = null;
            }
        }
    }
}
