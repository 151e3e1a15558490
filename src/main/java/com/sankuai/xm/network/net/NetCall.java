/*
 * Declares one request's call: run it, cancel it, check cancellation, attach a response handler.
 */
package com.sankuai.xm.network.net;

public interface NetCall {

    NetRequest getRequest();

    boolean isCanceled();

    void setResponseHandler(NetClient.ResponseHandler handler);

    void cancel();

    NetResponse execute() throws Exception;
}
