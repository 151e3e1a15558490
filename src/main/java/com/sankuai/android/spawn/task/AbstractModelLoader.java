/*
 * Loads data through a subclass's loadData on a background thread and caches the last delivered
 * value for reuse across starts. loadInBackground turns any throwable into the exception field and
 * returns null, so callers check getException after a null result. onStartLoading redelivers the
 * cached result and forces a new load only when content changed or nothing is cached. onReset
 * stops loading and drops the cache.
 */
package com.sankuai.android.spawn.task;

import android.content.Context;
import android.support.v4.content.ConcurrentTaskLoader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public abstract class AbstractModelLoader<D> extends ConcurrentTaskLoader<D> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public D result;
    public Exception exception;

    public AbstractModelLoader(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3540680)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3540680);
        }
    }

    @Override
    public void deliverResult(D data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 12807586)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 12807586);
            return;
        }
        // After a reset, results are neither cached nor delivered, so a background load that
        // finishes late cannot refill the cleared cache.
        if (!isReset()) {
            this.result = data;
            super.deliverResult(data);
        }
    }

    @Override
    public D loadInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3041274)) {
            return (D) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3041274);
        }
        try{
            D data = loadData();
            this.exception = null;
            return data;
        } catch (RuntimeException e){
            e.toString();
            this.exception = e;
            return null;
        } catch (Throwable e){
            if(e instanceof  Exception){
                this.exception = (Exception) e;
            }else{
                this.exception = new Exception(e);
            }
            return null;
        }
    }

    public abstract D loadData() throws IOException;

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3632186)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3632186);
            return;
        }
        super.onReset();
        // Ensure the loader is stopped
        onStopLoading();
        result = null;
    }


    @Override
    public void onStartLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16481393)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16481393);
            return;
        }
        // A cached result is delivered at once. takeContentChanged also clears the changed flag,
        // so stale cached data is shown first and then replaced by the forced load.
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {//没有数据或者数据有更新 就需要去更新一下
            // Any failure to start the load is swallowed, and the cached result stays as it is.
            try {
                forceLoad();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取异常信息
     */
    public Exception getException() {
        return exception;
    }
}
