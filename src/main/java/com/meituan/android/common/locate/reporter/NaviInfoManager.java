/*
 * Holds process-wide navigation settings in static fields: a navigation id and minimum GPS time
 * and distance values. Each value is replaced through a static setter that ignores empty or zero
 * input. Each non-empty method first asks PatchProxy whether a redirect applies and, if so, hands
 * the call to accessDispatch instead of running its own code. getInstance lazily creates one
 * shared instance with double-checked locking.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;

public class NaviInfoManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set at most once by getInstance on its normal path, then returned to every later caller.
     */
    public static NaviInfoManager sInstance;
    public static String naviId = "";
    /**
     * Keeps its default of 2 until setGpsMinTime receives a nonzero value; negative values are
     * stored as given.
     */
    public static int gpsMinTime = 2;
    public static int gpsMinDistance = 2;

    public NaviInfoManager() {
    }

    public static NaviInfoManager getInstance() {
        // When a redirect applies, its dispatched result is returned and sInstance is neither read
        // nor assigned.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "8b7c700e59c61f4101dd658e46868d89", 4611686018427387904L)) {
            return (NaviInfoManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "8b7c700e59c61f4101dd658e46868d89");
        } else if (sInstance == null) {
            synchronized (NaviInfoManager.class) {
                // Checked again under the class lock so that two threads which both saw null
                // create only one instance.
                if (sInstance == null) {
                    sInstance = new NaviInfoManager();
                }
            }
        }
        return sInstance;
    }

    public NaviInfoManager(Context context, String appKey, OkHttpClient okHttpClient, int gpsMinTime) {
        Object[] objArr = {context, appKey, okHttpClient, new Integer(gpsMinTime)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false,
                "1feb40ce6f15cfdbb12d425b4efe44df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "1feb40ce6f15cfdbb12d425b4efe44df");
            return;
        }
    }

    public static synchronized void initGlobalInstance(Context context, String appKey,
                                                       OkHttpClient okHttpClient, int gpsMinTime) {
    }


    @Deprecated
    public static void setNaviId(String naviId) {
        if (PatchProxy.isSupport(new Object[]{naviId}, null,
                changeQuickRedirect, true, "cebfc1e6ffe330ba2ecebeb15be4c387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviId}, null,
                    changeQuickRedirect, true, "cebfc1e6ffe330ba2ecebeb15be4c387");
            return;
        }
        // Null or empty ids are ignored, so naviId keeps its last non-empty value: setNaviId("")
        // after setNaviId("a") leaves "a".
        if (!TextUtils.isEmpty(naviId)) {
            NaviInfoManager.naviId = naviId;
        }
    }

    public static void setGpsMinTime(int time) {
        if (PatchProxy.isSupport(new Object[]{time}, null,
                changeQuickRedirect, true, "e6f5e8c139c984e136c39ac2c0e1bc82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, null,
                    changeQuickRedirect, true, "e6f5e8c139c984e136c39ac2c0e1bc82");
            return;
        }
        // Zero means no change: setGpsMinTime(0) leaves the previous value, while
        // setGpsMinTime(-1) stores -1.
        if (time != 0) {
            NaviInfoManager.gpsMinTime = time;
        }
    }

    public static void setGpsMinDistance(int distance) {
        if (PatchProxy.isSupport(new Object[]{distance}, null,
                changeQuickRedirect, true, "183d608f63654c5c21fe0a68aeaeddb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{distance}, null,
                    changeQuickRedirect, true, "183d608f63654c5c21fe0a68aeaeddb8");
            return;
        }
        // Uses the same zero rule as setGpsMinTime, so a distance of 0 never replaces the current
        // value.
        if (distance != 0) {
            NaviInfoManager.gpsMinDistance = distance;
        }
    }
}
