/*
 * Serializable holder for the outcome of a routing step: an int code, a map of Serializable values
 * and an Android Intent. The constructor sets all three, and each field can be replaced later
 * through its setter. Getters return the stored references unchanged, so callers share the same
 * map and Intent objects. Each accessor defers to PatchProxy when it reports support and otherwise
 * logs through RouteMonitor.reportRoute.
 */
package com.meituan.android.payrouter.router;

import android.content.Intent;
import android.support.annotation.Keep;

import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class RouterResultData implements Serializable {
    public static final long serialVersionUID = 8053413250724664849L;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public HashMap<String, Serializable> data;
    public Intent intent;

    public RouterResultData(int code, HashMap<String, Serializable> data, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), data, intent}, this, changeQuickRedirect, 258746)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), data, intent}, this, changeQuickRedirect, 258746);
            return;
        }
        // This empty map is not kept, because the field ends as the data argument assigned below.
        // A null argument therefore leaves data null.
        this.data = new HashMap<>();
        RouteMonitor.reportRoute("RouterResultData", "constructor");
        this.code = code;
        this.data = data;
        this.intent = intent;
    }

    public int getCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4868807)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4868807)).intValue();
        }
        RouteMonitor.reportRoute("RouterResultData", "getCode");
        return code;
    }

    public HashMap<String, Serializable> getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8525001)) {
            return (HashMap<String, Serializable>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8525001);
        }
        RouteMonitor.reportRoute("RouterResultData", "getData");
        // Returns the stored map itself, possibly null, so edits to it change this result.
        return data;
    }

    public Intent getIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8522165)) {
            return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8522165);
        }
        RouteMonitor.reportRoute("RouterResultData", "getIntent");
        return intent;
    }

    public void setCode(int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, 3584171)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, 3584171);
            return;
        }
        RouteMonitor.reportRoute("RouterResultData", "setCode");
        this.code = code;
    }

    public void setData(HashMap<String, Serializable> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 13658838)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 13658838);
            return;
        }
        RouteMonitor.reportRoute("RouterResultData", "setData");
        // Replaces the map reference without making a copy; null is stored as given.
        this.data = data;
    }

    public void setIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 13728759)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 13728759);
            return;
        }
        RouteMonitor.reportRoute("RouterResultData", "setIntent");
        // null is accepted, and getIntent then returns null.
        this.intent = intent;
    }

}
