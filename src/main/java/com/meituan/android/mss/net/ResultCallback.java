/*
 * Sorts a call's outcome into one of two abstract callbacks. A transport failure reaches onError
 * with a ClientException of code 0 and no detail. A response with code 200, 204, 205 or 206
 * reaches onSuccess. Any other code reaches onError with no exception and an ErrorDetail holding
 * the status code and the fully read error body. Both entry points are final, so subclasses only
 * supply the two abstract methods.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ErrorDetail;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLogger;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.ByteArrayOutputStream;

public abstract class ResultCallback<T> implements com.sankuai.meituan.retrofit2.Callback<T> {
    public static final int HTTP_OK = 200;
    public static final int HTTP_NO_CONTENT = 204;
    public static final int HTTP_RESET_CONTENT = 205;
    public static final int HTTP_PARTIAL_CONTENT = 206;

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        MssLogger.logException("request fail", t);
        onError(new ClientException(0, t), null);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // Other 2xx codes, such as 201, fall through to the error branch.
        if (response.code() == HTTP_OK || response.code() == HTTP_NO_CONTENT ||
                response.code() == HTTP_RESET_CONTENT || response.code() == HTTP_PARTIAL_CONTENT) {
            onSuccess(response);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copyStream(response.errorBody().source(), out);
            onError(null, new ErrorDetail(response.code(), out.toByteArray()));
        }
    }

    public abstract void onError(ClientException clientException, ErrorDetail errorDetail);

    public abstract void onSuccess(Response<T> response);
}
