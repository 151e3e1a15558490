/*
 * Gson model of one cabin-change push message, parsed from the message text in
 * DispatchCabinChangeWsListener.subscribe and read by fetchAndShow. Value equality, hashing and
 * toString all cover the five serialized fields. equals and hashCode take them in the same order,
 * so equal objects hash alike.
 */
package com.meituan.android.qcsc.business.ws;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DispatchCabinChangedWxPushInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("routeOrderId")
    public String routeOrderId;
    @SerializedName("timeoutTimestamp")
    public long timeoutTimestamp;
    @SerializedName("leastDisplaySeconds")
    public int leastDisplaySeconds;
    @SerializedName("enablePromptEnhanced")
    public boolean enablePromptEnhanced;

    /**
     * equals calls this on the other object to ask whether it accepts this one, so a subclass that
     * narrows canEqual keeps equality symmetric.
     */
    public boolean canEqual(Object obj) {
        return obj instanceof DispatchCabinChangedWxPushInfo;
    }

    public int getLeastDisplaySeconds() {
        return this.leastDisplaySeconds;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getRouteOrderId() {
        return this.routeOrderId;
    }

    public long getTimeoutTimestamp() {
        return this.timeoutTimestamp;
    }

    public boolean equals(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangedWxPushInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5737273)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5737273)).booleanValue();
        } else if (obj == this) {
            return true;
        } else {
            if (!(obj instanceof DispatchCabinChangedWxPushInfo)) {
                return false;
            }
            DispatchCabinChangedWxPushInfo dispatchCabinChangedWxPushInfo = (DispatchCabinChangedWxPushInfo) obj;
            if (!dispatchCabinChangedWxPushInfo.canEqual(this)) {
                return false;
            }
            String orderId = getOrderId();
            String orderId2 = dispatchCabinChangedWxPushInfo.getOrderId();
            // Null-safe comparison: two null ids are equal, a null and a non-null id are not, and
            // otherwise String.equals decides; routeOrderId below uses the same test.
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            orderId = getRouteOrderId();
            orderId2 = dispatchCabinChangedWxPushInfo.getRouteOrderId();
            if (orderId != null ? !orderId.equals(orderId2) : orderId2 != null) {
                return false;
            }
            if (getTimeoutTimestamp() != dispatchCabinChangedWxPushInfo.getTimeoutTimestamp() || getLeastDisplaySeconds() != dispatchCabinChangedWxPushInfo.getLeastDisplaySeconds() || isEnablePromptEnhanced() != dispatchCabinChangedWxPushInfo.isEnablePromptEnhanced()) {
                return false;
            }
            return true;
        }
    }

    public boolean isEnablePromptEnhanced() {
        return this.enablePromptEnhanced;
    }

    public void setEnablePromptEnhanced(boolean z) {
        this.enablePromptEnhanced = z;
    }

    public void setLeastDisplaySeconds(int i) {
        this.leastDisplaySeconds = i;
    }

    /**
     * Folds each field into a running value with multiplier 59, using 43 for a null string and 79
     * or 97 for the boolean. Example with both ids null, timeoutTimestamp 0, leastDisplaySeconds 0
     * and enablePromptEnhanced false: 59 + 43 = 102; (102 × 59 + 43) × 59 + 0 = 357,599; (357,599
     * × 59 + 0) × 59 + 97 = 1,244,802,216.
     */
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangedWxPushInfo.changeQuickRedirect;
        int i = 79;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9275953)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9275953)).intValue();
        }
        String orderId = getOrderId();
        int hashCode = 59 + (orderId == null ? 43 : orderId.hashCode());
        orderId = getRouteOrderId();
        int hashCode2 = orderId == null ? 43 : orderId.hashCode();
        long timeoutTimestamp = getTimeoutTimestamp();
        // The long timestamp is folded into an int by XOR-ing its high and low halves, the same
        // mix Long.hashCode uses.
        hashCode = (((hashCode * 59) + hashCode2) * 59) + ((int) (timeoutTimestamp ^ (timeoutTimestamp >>> 32)));
        hashCode2 = getLeastDisplaySeconds();
        if (!isEnablePromptEnhanced()) {
            i = 97;
        }
        return (((hashCode * 59) + hashCode2) * 59) + i;
    }

    public void setOrderId(String str) {
        this.orderId = str;
    }

    public void setRouteOrderId(String str) {
        this.routeOrderId = str;
    }

    /**
     * Unlike the other setters in this class, this one goes through the redirect check before
     * assigning.
     */
    public void setTimeoutTimestamp(long j) {
        Object[] objArr = new Object[]{new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangedWxPushInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14147357)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14147357);
        } else {
            this.timeoutTimestamp = j;
        }
    }

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DispatchCabinChangedWxPushInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8449056)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8449056);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DispatchCabinChangedWxPushInfo(orderId=");
        stringBuilder.append(getOrderId());
        stringBuilder.append(", routeOrderId=");
        stringBuilder.append(getRouteOrderId());
        stringBuilder.append(", timeoutTimestamp=");
        stringBuilder.append(getTimeoutTimestamp());
        stringBuilder.append(", leastDisplaySeconds=");
        stringBuilder.append(getLeastDisplaySeconds());
        stringBuilder.append(", enablePromptEnhanced=");
        stringBuilder.append(isEnablePromptEnhanced());
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
