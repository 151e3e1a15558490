/*
 * Maps page or bundle names to fallback paths, read from the "urlMapV2" JSON key, with five
 * built-in defaults. For example, getBackupUrl("search") gives "/ent/dache/search", and an unknown
 * name gives null.
 */
package com.meituan.android.qcsc.business.model.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BackupUrlConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("urlMapV2")
    public Map<String, String> urlMap;

    public BackupUrlConfig() {
        if (PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect, 14827262)) {
            PatchProxy.accessDispatch(new Object[]{
            }, this, changeQuickRedirect, 14827262);
        } else {
            // These defaults apply only when Gson builds the object through this constructor and
            // the JSON has no urlMapV2. A present map replaces this one as a whole rather than
            // merging with it.
            urlMap = new HashMap<>();
            urlMap.put("paybill", "/ent/dache/home");
            urlMap.put("search", "/ent/dache/search");
            urlMap.put("setaddress", "/ent/com/user/set-address");
            urlMap.put("qcscmrn-dispatch", "/ent/dache/home");
            urlMap.put("qcscmrn-orderservice", "/ent/dache/home");
        }
    }

    /**
     * The backup path of a page (its bundle or page name), null when it has none.
     */
    public String getBackupUrl(String name) {
        return urlMap == null ? null : urlMap.get(name);
    }
}
