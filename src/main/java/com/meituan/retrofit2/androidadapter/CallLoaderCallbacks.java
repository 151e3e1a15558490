/*
 * Bridges a retrofit Call to the support LoaderManager: onCreateLoader asks the subclass for a
 * Call and wraps it, with its retry flag, in a CallLoader, and onLoadFinished splits the resulting
 * CallResult into onLoadSuccess or onLoadError.
 */
package com.meituan.retrofit2.androidadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.sankuai.meituan.retrofit2.Call;

/**
 * Loader对象的包装，简化异步调用过程
 */
public abstract class CallLoaderCallbacks<D> implements LoaderManager.LoaderCallbacks<CallResult<D>> {

    public Context context;

    public CallLoaderCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public final void onLoadFinished(Loader<CallResult<D>> loader, CallResult<D> callResult) {
        // Assumes a non-null CallResult; exactly one of the two abstract callbacks runs for each
        // delivered result.
        if (callResult.isSuccess()) {
            onLoadSuccess(loader, callResult.getData());
        } else {
            onLoadError(loader, callResult.getError());
        }
    }

    /**
     * 请求成功时调用
     */
    public abstract void onLoadSuccess(Loader loader, D response);

    /**
     * 请求失败时调用
     */
    public abstract void onLoadError(Loader loader, Throwable error);

    /**
     * 创建call对象
     */
    public abstract Call<D> createCall(int id, Bundle args);

    /**
     * 失败的时候是否支持重试
     */
    public boolean shouldRetry(int id, Bundle args) {
        return true;
    }

    @Override
    public final Loader<CallResult<D>> onCreateLoader(final int id, final Bundle args) {
        // createCall runs here, once per loader creation, so the Call is built before CallLoader
        // receives it.
        return new CallLoader<>(context, createCall(id, args), shouldRetry(id, args));
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
