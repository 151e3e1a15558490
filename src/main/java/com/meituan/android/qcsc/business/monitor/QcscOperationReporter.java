/*
 * Sends home-screen operation counters through QcsIndicatorReporter and keeps, in multi-process
 * storage, how far a user got through the steps listed in PopupKeys.popupViewKeys. The four static
 * report methods each build a map with the located city's name when known, the module name "home"
 * and, for all but PV, an area id. saveIndex raises a stored index whenever a later step is seen.
 * onHomeResume calls reportPendingEvents, which reads that index or a legacy one, reports every
 * step up to it tagged with the stored strategy tag, then clears the index and sets the tag to
 * "1".
 */
package com.meituan.android.qcsc.business.monitor;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class QcscOperationReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the static block; it holds no fields of its own, so all its state lives in
     * storage under the three keys below.
     */
    public static final QcscOperationReporter INSTANCE;

    /**
     * Legacy index, read once by getIndex and then removed; INDEX_NEW_KEY is the one saveIndex
     * writes.
     */
    public static final String INDEX_KEY = "QCSC_OPERATION_MONITOR_INDEX";
    /**
     * Sent as the smartStrategy value; it reads "0" until the first reportPendingEvents stores
     * "1".
     */
    public static final String TAG_KEY = "QCSC_OPERATION_MONITOR_TAG";
    public static final String INDEX_NEW_KEY = "QCSC_OPERATION_MONITOR_INDEX_NEW";

    static {
        INSTANCE = new QcscOperationReporter();
    }

    public static QcscOperationReporter getInstance() {
        return INSTANCE;
    }



    public static void advertisingPV() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11281535)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11281535);
            return;
        }
        try {
            CityInfo2 cityInfo2 = CityHolder.getInstance().getLocationCity();
            Map<String, Object> map = new HashMap();
            if (cityInfo2 != null) {
                // Without a located city the map has no city_name entry, but the count is still
                // sent.
                map.put("city_name", cityInfo2.cityName);
            }
            map.put("module_name", "home");
            QcsIndicatorReporter.report("PV", "1", map);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.monitor.QcscOperationReporter",
                    "com.meituan.android.qcsc.business.monitor.QcscOperationReporter.advertisingPV()");
            e.printStackTrace();
        }
    }



    public static void advertisingRV(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, 15623103)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, 15623103);
            return;
        }
        try {
            CityInfo2 cityInfo2 = CityHolder.getInstance().getLocationCity();
            Map<String, Object> map = new HashMap();
            if (cityInfo2 != null) {
                map.put("city_name", cityInfo2.cityName);
            }
            map.put("module_name", "home");
            // Area ids are "area_" plus the number, e.g. resId 12 gives "area_12".
            map.put("area_id", "area_" + resId);
            QcsIndicatorReporter.report("RV", "1", map);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.monitor.QcscOperationReporter",
                    "com.meituan.android.qcsc.business.monitor.QcscOperationReporter.advertisingRV(int)");
            e.printStackTrace();
        }
    }


    public static void operationPlaceNum(int placeCode, String num) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeCode), num}, null, changeQuickRedirect, 2840769)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(placeCode), num}, null, changeQuickRedirect, 2840769);
            return;
        }
        try {
            CityInfo2 cityInfo2 = CityHolder.getInstance().getLocationCity();
            Map<String, Object> map = new HashMap();
            if (cityInfo2 != null) {
                map.put("city_name", cityInfo2.cityName);
            }
            map.put("module_name", "home");
            map.put("area_id", "area_" + placeCode);
            // num is passed through unchanged as the reported value, unlike the fixed "1" of the
            // other methods.
            QcsIndicatorReporter.report("response_num", num, map);
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e,
                    "com.meituan.android.qcsc.business.monitor.QcscOperationReporter",
                    "com.meituan.android.qcsc.business.monitor.QcscOperationReporter.operationPlaceNum(int,java.lang.String)");
            e.printStackTrace();
        }
    }


    public static void operationViewEvent(int placeCode, int resShowCount, int showMaxCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeCode), new Integer(resShowCount), new Integer(showMaxCount)}, null, changeQuickRedirect, 11822170)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(placeCode), new Integer(resShowCount), new Integer(showMaxCount)}, null, changeQuickRedirect, 11822170);
        } else if (resShowCount > showMaxCount) {
            try {
                CityInfo2 cityInfo2 = CityHolder.getInstance().getLocationCity();
                Map<String, Object> map = new HashMap();
                if (cityInfo2 != null) {
                    map.put("city_name", cityInfo2.cityName);
                }
                map.put("module_name", "home");
                map.put("area_id", "area_" + placeCode);
                QcsIndicatorReporter.report("display_num", "1", map);
            } catch (Exception e) {
                ErrorLogger.Instance.reportException(e,
                        "com.meituan.android.qcsc.business.monitor.QcscOperationReporter",
                        "com.meituan.android.qcsc.business.monitor.QcscOperationReporter.operationViewEvent(int,int,int)");
                e.printStackTrace();
            }
        }
    }

    public void reportPendingEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8426692)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8426692);
            return;
        }
        Context context = getContext();
        if (context != null) {
            // Reading the index also removes any legacy INDEX_KEY entry, so that entry is reported
            // at most once.
            int index = getIndex(context);
            // Read before the tag is overwritten below, so the first report carries "0".
            String tag = CoreStorage.getMultiProcess(context).getString(TAG_KEY, "0");
            if (index >= 0) {
                Pair<String, Object> tagPair = new Pair<>("smartStrategy", tag);
                // Reports each step from 0 through index, capped at the array's end; e.g. index 2
                // sends keys 0, 1 and 2, each with value "1", while index -1 sends none.
                for (int i = 0; i < PopupKeys.popupViewKeys.length && i <= index; i++) {
                    QcsIndicatorReporter.reportWithPair(PopupKeys.popupViewKeys[i], "1", tagPair);
                }
            }
            // The new index and the tag are reset even when nothing was reported, so the next
            // round starts from -1.
            CoreStorage.getMultiProcess(context).remove(INDEX_NEW_KEY);
            CoreStorage.getMultiProcess(context).putString(TAG_KEY, "1");
        }
    }

    public final int findIndex(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 2152706)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 2152706)).intValue();
        }
        // Linear search; a key that is not in the list gives -1.
        for (int i = 0; i < PopupKeys.popupViewKeys.length; i++) {
            if (TextUtils.equals(PopupKeys.popupViewKeys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    public final Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14078528)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14078528);
        }
        // Null when no application is registered yet; reportPendingEvents and saveIndex then do
        // nothing.
        return ApplicationSingleton.getApplication() == null ? null : ApplicationSingleton.getApplication().getApplicationContext();
    }

    public int getIndex(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13007535)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13007535)).intValue();
        }
        int index = CoreStorage.getMultiProcess(context).getInt(INDEX_KEY, -1);
        // A legacy value is used once and deleted; values of 5 and above shift up one position,
        // e.g. 4 stays 4 while 5 becomes 6, so 5 itself never comes from this key.
        if (index >= 0) {
            CoreStorage.getMultiProcess(context).remove(INDEX_KEY);
            if (index >= 5) {
                return index + 1;
            }
            return index;
        }
        // Without a legacy value the new index is returned, or -1 if none was saved.
        return CoreStorage.getMultiProcess(context).getInt(INDEX_NEW_KEY, -1);
    }

    public void saveIndex(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 8845481)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 8845481);
            return;
        }
        Context context = getContext();
        if (context != null) {
            // Only raises the stored value: with 3 stored, a key at position 1 leaves 3, a key at
            // position 4 stores 4, and an unknown key (-1) never changes it.
            int index = CoreStorage.getMultiProcess(context).getInt(INDEX_NEW_KEY, -1);
            int tempIndex = findIndex(key);
            if (tempIndex > index) {
                CoreStorage.getMultiProcess(context).putInt(INDEX_NEW_KEY, tempIndex);
            }
        }
    }

    /**
     * The home screen came back: the popup steps kept since the last report go out.
     */
    public static void onHomeResume() {
        getInstance().reportPendingEvents();
    }
}
