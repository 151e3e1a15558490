/*
 * Contract for running a request asynchronously with a callback, synchronously for a direct
 * result, or aborting it.
 */
package com.dianping.babel.client;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.DataResult;
import com.dianping.dataservice.RequestCallback;

public interface MapiExecutor<T extends Request, R extends DataResult> {

    void exec(T request, RequestCallback<T, R> callback);

    R execSync(T request);

    void abort(T request, RequestCallback<T, R> callback, boolean abortAll);
}
