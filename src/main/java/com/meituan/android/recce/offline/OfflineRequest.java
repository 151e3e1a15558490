/*
 * Plain value holder that describes one offline request by name, type and a map of extras. The
 * constructor stores the three values, and the getters return them as stored, with the extras map
 * kept by reference.
 */
package com.meituan.android.recce.offline;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OfflineRequest {

  public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String type;
    /**
     * Shared with the caller, so later changes to the passed map are visible through getExtras.
     */
    public Map<String, Object> extras;

    public OfflineRequest(String name, String type, Map<String, Object> extras) {
        if (PatchProxy.isSupport(
                new Object[] {name, type, extras}, this, changeQuickRedirect, 15965179)) {
            PatchProxy.accessDispatch(
                new Object[] {name, type, extras}, this, changeQuickRedirect, 15965179);
            return;
        }
        this.name = name;
        this.type = type;
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
