/*
 * Rewrites outgoing request URLs while redirect is switched on. A URL that starts with the
 * HostSetting host from getHttpHost(false) is pointed at the backup host, and the request carries
 * headers with the original host, union id and app id. Requests that don't match, and every
 * request while redirect is off, get the base class's extra. buildHeaders returns null for every
 * request.
 */
package com.sankuai.xm.devtools.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.network.httpurlconnection.BaseRequestProcessor;
import com.sankuai.xm.network.httpurlconnection.RequestInfo;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.network.setting.HostSetting;

import java.util.HashMap;
import java.util.Map;

public class DebugHostRedirectConnection extends BaseRequestProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is false until setRedirectEnabled is called. createExtra reads it on every call, so a
     * change applies from the next request.
     */
    public boolean redirectEnabled;

    // Sends requests for the main host to the backup host, passing the original host in a header
    @Override
    public RequestExtra createExtra(RequestInfo requestInfo) {
        Object[] objArr = {requestInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14295059)) {
            return (RequestExtra) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14295059);
        }
        if (!this.redirectEnabled) {
            return super.createExtra(requestInfo);
        }
        HostSetting setting = HostManager.getInstance().getSetting();
        // This is a prefix test against the current setting's host. For example, with main host h1
        // and backup host h2, the URL h1/a/b becomes h2/a/b.
        if (requestInfo.getUrl().startsWith(setting.getHttpHost(false))) {
            // String.replace swaps every occurrence of the host text in the URL, not only the
            // leading one.
            String replace = requestInfo.getUrl().replace(setting.getHttpHost(false), setting.getBackupHost());
            HashMap hashMap = new HashMap();
            hashMap.put("MKOriginHost", setting.getHttpHost(false));
            hashMap.put("MKUnionId", EnvContext.getInstance().getUnionId());
            // Appending the empty string turns the app id into its text form for the header map.
            hashMap.put("MKAppID", EnvContext.getInstance().getAppId() + "");
            RequestExtra requestExtra = new RequestExtra();
            requestExtra.url = replace;
            requestExtra.headers = hashMap;
            return requestExtra;
        }
        return super.createExtra(requestInfo);
    }

    @Override
    public Map<String, String> buildHeaders(RequestInfo requestInfo) {
        return null;
    }

    public void setRedirectEnabled(boolean z) {
        this.redirectEnabled = z;
    }
}
