/*
 * Builds an archived POST MapiRequest from the subclass's getPath and getPathParams, then
 * optionally attaches a request interceptor and extra parameters from ArenaAbTestConfig. execute
 * builds that request and hands it with the caller's callback to the BabelManager executor.
 */
package com.dianping.apimodel;

import com.dianping.babel.BabelConfig;
import com.dianping.babel.client.BabelManager;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestInfo;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

public abstract class BabelApiModel extends ApiModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    /* (non-Javadoc)
     * @see com.dianping.apimodel.ApiModel#createRequest()
     */
    @SuppressWarnings("unchecked")
    @Override
    public MapiRequestInfo createRequest() throws JSONException {
        // When a ChangeQuickRedirect handler supports this method, its result replaces the whole
        // body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15939915)) {
            return (MapiRequestInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15939915);
        }

        MapiRequestInfo mapiRequestInfo = null;
        String path = getPath();
        // protocolType must be set to PROTOCOL_TYPE (1) before calling; the default 0 ends here
        // with IllegalArgumentException.
        if (PROTOCOL_TYPE == protocolType) {
            mapiRequestInfo = (MapiRequest) MapiRequest.postArchived(path, archive, getPathParams());
        } else {
            throw new IllegalArgumentException("protocolType not specified");
        }

        ((MapiRequest) mapiRequestInfo).setRetryEnabled(gzipEnabled);

        // The interceptor passes each outgoing Request through ArenaAbTestConfig.interceptRequest
        // and sends whatever that returns.
        if (interceptorEnabled) {
            ((MapiRequest) mapiRequestInfo).setRequestInterceptor(new MapiRequest.RequestInterceptor() {
                @Override
                public Request intercept(Request request) {
                    return ArenaAbTestConfig.interceptRequest(request);
                }
            });
        }
        // Parameters are added in a fixed order: client info, then rc-status, then the model's own
        // query and path parameters.
        if (clientInfoEnabled) {
            ((MapiRequest) mapiRequestInfo).addParams(ArenaAbTestConfig.clientInfoParams());
        }

        // Depends on the global BabelConfig state at build time, not on a field of this model.
        if (BabelConfig.isRcStatus()) {
            ((MapiRequest) mapiRequestInfo).addParams(ArenaAbTestConfig.rcStatusParams());
        }

        // Uses the inherited check, so an empty queryParams array still adds the built parameters.
        if (hasParams()) {
            ((MapiRequest) mapiRequestInfo).addParams(ArenaAbTestConfig.buildParams(queryParam, pathParam, queryParams));
        }

        return mapiRequestInfo;
    }

    public void execute(RequestCallback requestcallback) throws JSONException {
        if (PatchProxy.isSupport(new Object[] { requestcallback }, this, changeQuickRedirect, 3374183)) {
            PatchProxy.accessDispatch(new Object[] { requestcallback }, this, changeQuickRedirect, 3374183);
            return;
        }

        // Checks the protocol before createRequest, so an unset protocolType throws without
        // building anything.
        if (PROTOCOL_TYPE == protocolType) {
            BabelManager.getInstance().getExecutor().exec(createRequest(), requestcallback);
        } else {
            throw new IllegalArgumentException("protocolType not specified");
        }
    }

    /** 
    * @return the request path
    */
    public abstract String getPath();

    /*
    * @return the path params for the request.
    */
    public abstract String[] getPathParams();

}
