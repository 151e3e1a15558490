/*
 * GET counterpart of the Babel model: builds an archived MapiRequest for getPath with the chosen
 * priority and decoder, sets its path and cache flag, then optionally adds an interceptor and
 * ArenaAbTestConfig parameters. Subclasses supply only the path; callers must set protocolType to
 * PROTOCOL_TYPE first.
 */
package com.dianping.apimodel;

import com.dianping.babel.BabelConfig;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestInfo;
import com.dianping.dataservice.mapi.RequestPriority;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;

public abstract class MApiModel<T> extends ApiModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to MapiRequest.getArchived when the request is built.
     */
    public RequestPriority priority;

    public MApiModel() {
        // If a patch handler takes this path, the return skips the default below and priority
        // stays null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11143158)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11143158);
            return;
        }
        priority = RequestPriority.NORMAL;
    }

    /* (non-Javadoc)
     * @see com.dianping.apimodel.ApiModel#createRequest()
     */
    @Override
    public MapiRequestInfo<T> createRequest() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3793214)) {
            return (MapiRequestInfo<T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3793214);
        }

        MapiRequestInfo<T> mapiRequestInfo = null;
        String path = getPath();
        if (PROTOCOL_TYPE == protocolType) {
            // Unlike the POST variant, no path parameters are passed; the path is set again on the
            // request afterwards.
            mapiRequestInfo = (MapiRequest<T>) MapiRequest.getArchived(path, priority, archive);
            ((MapiRequest<T>) mapiRequestInfo).setPath(path);
            ((MapiRequest<T>) mapiRequestInfo).setCacheEnabled(gzipEnabled);
        } else {
            throw new IllegalArgumentException("protocolType not specified");
        }

        // Each outgoing Request is replaced by what ArenaAbTestConfig.interceptRequest returns.
        if (interceptorEnabled) {
            ((MapiRequest<T>) mapiRequestInfo).setRequestInterceptor(new MapiRequest.RequestInterceptor() {
                @Override
                public Request intercept(Request request) {
                    return ArenaAbTestConfig.interceptRequest(request);
                }
            });
        }
        if (clientInfoEnabled) {
            ((MapiRequest<T>) mapiRequestInfo).addParams(ArenaAbTestConfig.clientInfoParams());
        }

        // Rc-status parameters come after the client info and before the model's own query
        // parameters, following the order in the Babel model.
        if (BabelConfig.isRcStatus()) {
            ((MapiRequest<T>) mapiRequestInfo).addParams(ArenaAbTestConfig.rcStatusParams());
        }

        // A non-null but empty queryParams array still triggers buildParams.
        if (hasParams()) {
            ((MapiRequest<T>) mapiRequestInfo).addParams(ArenaAbTestConfig.buildParams(queryParam, pathParam, queryParams));
        }

        return mapiRequestInfo;
    }

    /** 
    * @return the request path
    */
    public abstract String getPath();

}
