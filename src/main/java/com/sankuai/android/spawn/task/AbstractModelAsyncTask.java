/*
 * Runs a subclass's computeResult off the main thread and sends the outcome to the success or
 * error callback. doInBackground stores either the result or the caught exception in public fields
 * and clears the other. onPostExecute then reads the exception field, not its argument, to choose
 * onSuccess or onError, and calls onFinished from a finally block.
 */
package com.sankuai.android.spawn.task;

import android.support.v4.content.ConcurrentTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.apache.http.client.HttpResponseException;

public abstract class AbstractModelAsyncTask<T> extends ConcurrentTask<Void, Integer, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Exception exception;
    public T result;

    @Override
    public T doInBackground(Void... params) {
        // When a redirect is installed for this method, the dispatched call replaces the whole
        // body.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 11493771)) {
            return (T) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 11493771);
        }
        try {
            result = computeResult();
            exception = null;
        } catch (Exception e) {
            result = null;
            exception = e;
        }
        return getResult();
    }

    @Override
    public void onPostExecute(T result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 10315286)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 10315286);
            return;
        }
        try {
            // The choice rests on the exception field set in doInBackground, so a null result with
            // no exception still goes to onSuccess.
            if (exception == null) {
                onSuccess(result);
            } else {
                onError(exception);
            }
        } catch (Exception e) {
            // Exceptions thrown by the callbacks are printed and swallowed, so onFinished still
            // runs.
            e.printStackTrace();
        } finally {
            onFinished();
        }
    }

    public abstract T computeResult() throws Exception;

    public void onError(Exception e) {
    }

    public void onFinished() {

    }

    public void onSuccess(T data) {
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public String getErrorMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12330016)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12330016);
        }
        // Only an HttpResponseException's own message is returned; any other exception, or none at
        // all, gets the fixed fallback text.
        return exception instanceof HttpResponseException ? exception.getMessage() : "数据获取失败，请稍后重试";
    }
}
