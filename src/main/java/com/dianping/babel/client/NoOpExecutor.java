/*
 * Raw-typed MapiExecutor that does nothing: exec and abort ignore their arguments and never call
 * the callback, and execSync always returns null.
 */
package com.dianping.babel.client;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.DataResult;
import com.dianping.dataservice.RequestCallback;

public class NoOpExecutor implements MapiExecutor{
	@Override
	public void exec(Request request, RequestCallback callback) {

	}

	@Override
	public DataResult execSync(Request request) {
		return null;
	}

	@Override
	public void abort(Request request, RequestCallback callback, boolean abortAll) {

	}
}
