/*
 * Serializable request inputs for a routing pass: an int request code, a business data map whose
 * values must be Serializable, and a map of extra adapter data holding any value type. Both
 * constructors create an empty adapter map so callers can add to it at once. The business map is
 * whatever the caller passes, and with the no-argument constructor it stays null.
 * setAdapterExtraData merges into the adapter map instead of replacing it, while the other setters
 * replace their field. Each accessor defers to PatchProxy when it reports support and otherwise
 * logs through RouteMonitor.reportRoute.
 */
package com.meituan.android.payrouter.router;

import android.support.annotation.Keep;

import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RouterRequestData implements Serializable {
    public static final long serialVersionUID = 3864431384343342005L;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0 when never set.
     */
    public int requestCode;

    //Business 业务数据
    public Map<String, Serializable> businessInputData;

    //adapter 额外携带的数据
    public Map<String, Object> adapterExtraData;

    public RouterRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13005998)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13005998);
            return;
        }
        // Created first so that getAdapterExtraData and setAdapterExtraData always have a map to
        // work on in this path.
        adapterExtraData = new HashMap<>();
        RouteMonitor.reportRoute("RouterRequestData", "constructor2");
    }

    public RouterRequestData(Map<String, Serializable> businessInputData) {
        if (PatchProxy.isSupport(new Object[]{businessInputData}, this, changeQuickRedirect, 11106751)) {
            PatchProxy.accessDispatch(new Object[]{businessInputData}, this, changeQuickRedirect, 11106751);
            return;
        }
        adapterExtraData = new HashMap<>();
        RouteMonitor.reportRoute("RouterRequestData", "constructor1");
        // The caller's map is stored by reference, so later changes the caller makes show up here.
        this.businessInputData = businessInputData;
    }

    public Map<String, Object> getAdapterExtraData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7881529)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7881529);
        }
        RouteMonitor.reportRoute("RouterRequestData", "getAdapterExtraData");
        // Returns the live map, so puts on the result change this request.
        return adapterExtraData;
    }

    public Map<String, Serializable> getBusinessData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5402548)) {
            return (Map<String, Serializable>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5402548);
        }
        RouteMonitor.reportRoute("RouterRequestData", "getBusinessData");
        // null when the no-argument constructor was used and setBusinessData was never called.
        return businessInputData;
    }

    public int getRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16772890)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16772890)).intValue();
        }
        RouteMonitor.reportRoute("RouterRequestData", "getRequestCode");
        return requestCode;
    }

    public void setAdapterExtraData(Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 15808218)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 15808218);
            return;
        }
        RouteMonitor.reportRoute("RouterRequestData", "setAdapterExtraData");
        // A null map is ignored and the existing entries are left as they are.
        if (map == null) {
            return;
        }
        // Merge: new values overwrite keys already present and other keys are kept. For example,
        // existing {a=1, b=2} plus {b=3, c=4} gives {a=1, b=3, c=4}.
        this.adapterExtraData.putAll(map);
    }

    public void setBusinessData(Map<String, Serializable> businessInputData) {
        if (PatchProxy.isSupport(new Object[]{businessInputData}, this, changeQuickRedirect, 8603167)) {
            PatchProxy.accessDispatch(new Object[]{businessInputData}, this, changeQuickRedirect, 8603167);
            return;
        }
        RouteMonitor.reportRoute("RouterRequestData", "setBusinessData");
        // Replaces the reference; unlike the adapter map there is no merge, and null is stored as
        // given.
        this.businessInputData = businessInputData;
    }

    public void setRequestCode(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 15260985)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 15260985);
            return;
        }
        RouteMonitor.reportRoute("RouterRequestData", "setRequestCode");
        this.requestCode = requestCode;
    }

}
