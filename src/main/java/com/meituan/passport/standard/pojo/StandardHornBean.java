/*
 * Holds a configuration document read through Gson annotations: two on/off flags, a host rule and
 * a map of per-path rules. Each rule carries a status string plus whitelist and blacklist string
 * lists. Both classes only hold data and render themselves for logs, and no matching logic runs
 * here.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy reports support for this constructor, the dispatched call replaces the body,
     * so the map below is not created on that path.
     */
    public StandardHornBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2801299)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2801299);
            return;
        }
        // Starts empty, so a lookup on an object built without path rules does not hit null. Gson
        // builds this type through the no-arg constructor, so the map exists before fields are
        // read, and a path map present in the input replaces it.
        this.pathBeanMap = new HashMap();
    }

    public boolean enable;
    public boolean enableCTN;
    public StandardHornItemBean hostBean;
    public Map<String, StandardHornItemBean> pathBeanMap;

    /**
     * Holds a single rule. The JSON keys whitelist and blacklist fill whiteList and blackList, and
     * a missing key leaves its list null.
     */
    public static class StandardHornItemBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String status;
        @SerializedName("whitelist")
        public List<String> whiteList;
        @SerializedName("blacklist")
        public List<String> blackList;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3433900)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3433900);
            }
            return "StandardHornItemBean{" +
                    "status='" + status + '\'' +
                    ", whiteList=" + whiteList +
                    ", blackList=" + blackList +
                    '}';
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9797166)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9797166);
        }
        return "StandardHornBean{" +
                "enable=" + enable +
                ", enableCTN=" + enableCTN +
                ", hostBean=" + hostBean +
                ", pathBeanList=" + pathBeanMap +
                '}';
    }
}
