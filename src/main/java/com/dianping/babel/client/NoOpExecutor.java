package com.dianping.babel.client;

import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.DataResult;
import com.dianping.dataservice.RequestCallback;

/**
 * Ignores every request: callbacks are never invoked, and execSync always returns null.
 */
public class NoOpExecutor implements MapiExecutor{
	@Override
	public void exec(DataRequest request, RequestCallback callback) {

	}

	@Override
	public DataResult execSync(DataRequest request) {
		return null;
	}

	@Override
	public void abort(DataRequest request, RequestCallback callback, boolean abortAll) {

	}
}
