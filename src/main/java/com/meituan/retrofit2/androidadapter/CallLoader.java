/*
 * Runs a retrofit call on the loader's background thread and caches its CallResult, so a restarted
 * loader delivers the cached result again without a new request. loadInBackground gets a call from
 * the factory and runs it through execute, which turns every outcome into a CallResult instead of
 * throwing. When retry is on and the first attempt fails, it runs one clone of the call. onReset
 * clears the cached result.
 */
package com.meituan.retrofit2.androidadapter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException2;

/**
 * Runs a call in the background and delivers its {@link CallResult}; a failed call is sent once
 * more when retry is on.
 */
public class CallLoader<D> extends AsyncTaskLoader<CallResult<D>> {

    public interface CallFactory<D> {
        Call<D> create();
    }

    /**
     * The single-call constructor's factory returns the same Call every time, which is why the
     * retry clones the call instead of running it twice.
     */
    public final CallFactory<D> factory;
    public final boolean retry;
    public CallResult<D> result;

    public CallLoader(Context context, final Call<D> call, boolean retry) {
        this(context, new CallFactory<D>() {
            @Override
            public Call<D> create() {
                return call;
            }
        }, retry);
    }

    public CallLoader(Context context, CallFactory<D> factory, boolean retry) {
        super(context);
        this.factory = factory;
        this.retry = retry;
    }

    @Override
    public CallResult<D> loadInBackground() {
        Call<D> call = factory.create();
        CallResult<D> first = execute(call);
        // A null call skips the retry, since there is nothing to clone; execute has already turned
        // it into an error result.
        if (first.isSuccess() || !retry || call == null) {
            return first;
        }
        return execute(call.clone());
    }

    private CallResult<D> execute(Call<D> call) {
        if (call == null) {
            return new CallResult<>(null, new NullPointerException("call == null"));
        }
        try {
            Response<D> response = call.execute();
            if (response.isSuccessful()) {
                return new CallResult<>(response.body(), null);
            }
            // An unsuccessful response becomes an HttpException2 error with no data.
            return new CallResult<>(null, new HttpException2(response));
        } catch (Throwable e) {
            return new CallResult<>(null, e);
        }
    }

    @Override
    public void deliverResult(CallResult<D> data) {
        result = data;
        // While the loader is stopped the result is only stored; onStartLoading hands it over
        // later.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
    }
}
