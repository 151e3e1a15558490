/*
 * Carries a request's host and session key, fixed at construction, plus one mutable string list
 * read back through getIpList. Because setIpList and setColorTags write that one field, the later
 * call wins. Instances travel through RequestListenerHolder to the listener for recording,
 * tracking and context lookup.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RequestInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until a setter runs, since the constructor does not assign it.
     */
    public List<String> ipList;
    public String host;
    public String sessionKey;

    public RequestInfo(String host, String sessionKey) {
        Object[] objArr = {host, sessionKey};
        ChangeQuickRedirect changeQuickRedirect = RequestInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4189353)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4189353);
            return;
        }
        this.host = host;
        this.sessionKey = sessionKey;
    }

    public List<String> getIpList() {
        return this.ipList;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getHost() {
        return this.host;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    /**
     * The color tags of the request are kept in the same list that getIpList returns.
     */
    public void setColorTags(List<String> colorTags) {
        this.ipList = colorTags;
    }
}
