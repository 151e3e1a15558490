/*
 * Base for requests that turn request() into a result or an error and report it once through
 * onSuccess or onError. doInBackground stores the outcome in two instance fields, and
 * onPostExecute later reads error to choose the callback. Both must therefore run on the same
 * instance and in that order.
 */
package com.sankuai.android.share.request;

import android.support.v4.content.ShareConcurrentTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractAsyncTask<T> extends ShareConcurrentTask<Void, Integer, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * After doInBackground exactly one outcome is recorded. result is also null when request()
     * returns null, so error, not result, decides success.
     */
    private Exception error;
    private T result;

    public abstract T request() throws Exception;

    public void onSuccess(T t) {
    }

    public void onError(Exception exc) {
    }

    public AbstractAsyncTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df21b6f114fd6c69e411f6cf3d44494f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df21b6f114fd6c69e411f6cf3d44494f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final T doInBackground(Void... params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", 4611686018427387904L, new Class[]{Void[].class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", new Class[]{Void[].class}, Object.class);
        }
        try {
            // Only Exception is caught; an Error thrown by request() escapes doInBackground.
            this.result = request();
            this.error = null;
        } catch (Exception e) {
            this.result = null;
            this.error = e;
        }
        return this.result;
    }

    @Override
    public void onPostExecute(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "3a2ca57528dd35f1a05263320f7048b9", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "3a2ca57528dd35f1a05263320f7048b9", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Exceptions thrown by onSuccess or onError are printed and dropped, not rethrown.
        try {
            if (this.error == null) {
                onSuccess(t);
            } else {
                onError(this.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
