/*
 * Callback pair that BaseReporter calls with each queued request's transport error or server
 * response.
 */
package com.meituan.android.common.utils.mtguard.network;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public interface IResponseParser {
    boolean onError(Call call, IOException e);

    boolean onResponse(Response response);
}
