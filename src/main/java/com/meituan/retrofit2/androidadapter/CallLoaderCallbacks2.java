/*
 * Same success and error split as CallLoaderCallbacks, but the loader receives a factory instead
 * of a ready Call, so createCall is deferred until CallLoader invokes the factory's create().
 */
package com.meituan.retrofit2.androidadapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.sankuai.meituan.retrofit2.Call;

/**
 * Call对象交由CallLoader在需要时通过工厂创建
 */
public abstract class CallLoaderCallbacks2<D> implements LoaderManager.LoaderCallbacks<CallResult<D>> {

    public Context context;

    public CallLoaderCallbacks2(Context context) {
        this.context = context;
    }

    @Override
    public final void onLoadFinished(Loader<CallResult<D>> loader, CallResult<D> callResult) {
        // Assumes a non-null CallResult and hands it to exactly one of the two abstract callbacks.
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
        // The anonymous factory captures id and args from this call, so a later create() builds
        // the Call for the same request, while shouldRetry is still evaluated right away.
        return new CallLoader<>(context, new CallLoader.CallFactory<D>() {
            @Override
            public Call<D> create() {
                return createCall(id, args);
            }
        }, shouldRetry(id, args));
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
