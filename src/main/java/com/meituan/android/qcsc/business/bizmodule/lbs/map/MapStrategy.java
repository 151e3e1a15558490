/*
 * Decides which map type the app uses. A type the user saved under a storage key wins; otherwise a
 * type is resolved from a combine label and passed to trackMapType. One lazily created instance
 * holds a multi-process CoreStorage, which readSwitchMapType creates on first use, and saveMapType
 * writes only after that has happened. getMapTypeCode and getMapTypeName turn the chosen type into
 * the code that CameraMapView's context-only constructor uses and into a name, and
 * resolveMapTypeBySdk maps labels and SDK keys to the flag constants.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.business.config.abtest.ABTestFactory;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

import java.util.HashMap;

public class MapStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String cachedValueB = "";
    public static String cachedValueA = "";

    public static final String STRATEGY_STORAGE_KEY = "qcsc_map_strategy";

    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;

    /**
     * The flags are distinct powers of two, from 1 to 32; resolveMapTypeBySdk returns one of them
     * at a time.
     */
    public static final int FLAG_DEFAULT = 1;

    public static final int FLAG_ROUTE = 2;

    public static final int FLAG_NAVI = 4;

    public static final int FLAG_MAP_OPTION = 8;

    public static final int FLAG_RP_OPTION = 16;

    public static final int FLAG_RP_MULTI = 32;

    public static final String MAP_SDK_KEY = "mapSDK";
    public static final String RP_SDK_KEY = "rpSDK";
    public static final String NAVI_SDK_KEY = "naviSDK";
    public static final String NAVSHARE_SDK_KEY = "navshareSDK";
    /**
     * Used as a whole key, not a prefix; saveMapType writes the same literal, so reads and writes
     * meet.
     */
    public static final String SWITCH_KEY_PREFIX = "qcsc_switch_map_";

    public static final int MAP_TYPE_3 = 3;
    public static final int MAP_TYPE_4 = 4;
    public static final int MAP_TYPE_10 = 10;

    /**
     * Default returned by readSwitchMapType when nothing has been saved.
     */
    public static final int UNSET_MAP_TYPE = -1;

    public static final String FIRST_COMBINE_LABEL = "";
    public static final String SECOND_COMBINE_LABEL = "";
    public static final String THIRD_COMBINE_LABEL = "";
    public static final String FOURTH_COMBINE_LABEL = "";
    public static final String MUL_LABEL = "MUL";
    public static final String FIFTH_COMBINE_LABEL = "";
    public static final String SIXTH_COMBINE_LABEL = "";

    public static String currentLabel;
    public CoreStorage sdk;

    static {
        currentLabel = "MUL";
    }

    public static class MapStrategyHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call; the JVM's class initialization makes that creation happen once.
         */
        public static MapStrategy INSTANCE = new MapStrategy();

        public static MapStrategy getInstance() {
            return INSTANCE;
        }
    }

    public static MapStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5691259)) {
            return (MapStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5691259);
        }
        return MapStrategyHolder.getInstance();
    }



    /**
     * 确定地图类型：优先使用用户保存的地图选择，否则按组合标签解析并上报。
     *
     * @param context
     * @return map type
     */
    public int getMapType(Context context) {

        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, obj, 11271403)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, obj, 11271403);
        }
        // 用户地图选择优先
        final int switchMapType = readSwitchMapType(context);
        // A saved user choice is returned as it is, with no tracking call.
        if (switchMapType != UNSET_MAP_TYPE) {
            return switchMapType;
        }
        int resultMapType = resolveMapType("");
        // The resolved type's own string form is passed as the expected value.
        trackMapType(resultMapType, String.valueOf(resultMapType));

        return resultMapType;
    }

    public int readSwitchMapType(Context context) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, obj, 5971218)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, obj, 5971218);
        }
        ensureSdkInstance(context);
        // Returns the saved type, or UNSET_MAP_TYPE when the key is absent.
        return sdk.getInt(SWITCH_KEY_PREFIX, UNSET_MAP_TYPE);
    }

    public final void ensureSdkInstance(Context context) {
        final Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12372774)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12372774);
        } else if (this.sdk == null) {
            // Created once, then reused by later reads and by saveMapType.
            this.sdk = CoreStorage.getMultiProcess(context);
        }
    }

    /**
     * Returns 4 or MAP_TYPE_10; the first label check that matches wins, and 4 is also the
     * fallback.
     */
    public int resolveMapType(String combineLib) {
        Object[] objArr = {combineLib};
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, obj, 2119945)) {
            return (int) PatchProxy.accessDispatch(objArr, this, obj, 2119945);
        }
        if (combineLib.contains("")) {
            return 4;
        }
        if (combineLib.contains("")) {
            return MAP_TYPE_10;
        }
        return 4;
    }

    /**
     * The shared label checks run first; the per-SDK checks are reached only after them. For
     * rpSDK, a label containing "MUL" yields FLAG_RP_MULTI, and FLAG_DEFAULT is the final
     * fallback.
     */
    public int resolveMapTypeBySdk(String combineLib, String sdkKey) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{combineLib, sdkKey}, this, obj, 16017279)) {
            return (int) PatchProxy.accessDispatch(new Object[]{combineLib, sdkKey}, this, obj, 16017279);
        }
        if (combineLib.contains("")) {
            return FLAG_ROUTE;
        }
        if (combineLib.contains("")) {
            return FLAG_DEFAULT;
        }
        if (combineLib.contains("")) {
            return 4;
        }
        if (TextUtils.equals(sdkKey, MAP_SDK_KEY)) {
            if (combineLib.contains("")) {
                return FLAG_MAP_OPTION;
            }
        } else if (TextUtils.equals(sdkKey, RP_SDK_KEY)) {
            if (combineLib.contains("")) {
                return FLAG_RP_OPTION;
            }
            if (combineLib.contains(MUL_LABEL)) {
                return FLAG_RP_MULTI;
            }
        }
        return FLAG_DEFAULT;
    }

    public void loadStrategyFromConfig(Context context) {
        ChangeQuickRedirect chageQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, chageQuickRedirect, 11325953)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, chageQuickRedirect, 11325953);
            return;
        }
        // The stored value is logged; the A/B experiment is consulted only when it is empty.
        String hornMapSDK = StorageUtil.getSharedValue(context, "qcsc_map_strategy");
        QcscLogger.log("qcsc_map_strategy", "horn result : getABTestSDK hornMapSDK::::" + hornMapSDK);
        if (TextUtils.isEmpty(hornMapSDK)) {
            ABTestExperiment abtest = ABTestFactory.createABTest(context).getExperiment("ab_group_LBS_ChangeTX_MAP_RP_NAVI");
            if (abtest == null) {
                return;
            }
            String abTxtMapSDK = abtest.value;
            if (TextUtils.isEmpty(abTxtMapSDK)) {
                return;
            }
            String[] result = abTxtMapSDK.split(",");
            // String.split drops trailing empty pieces, so a value of "," yields an empty array
            // and returns here.
            if (result.length <= 0) {
                return;
            }
            for (int i = 0; i < result.length; i++) {
                // Empty pieces, such as the middle of "a,,b", are skipped.
                if (TextUtils.isEmpty(result[i])) {
                    continue;
                }
                // The result of this check is not used.
                result[i].contains(MAP_SDK_KEY);
            }
        }
    }

    public void saveMapType(int type) {
        ChangeQuickRedirect chageQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{type}, this, chageQuickRedirect, 2285385)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, chageQuickRedirect, 2285385);
            return;
        }
        // If no read has created the storage yet, the value is dropped without being saved.
        if (sdk != null) {
            sdk.putInt("qcsc_switch_map_", type);
        }
    }

    public final void trackMapType(final int usedMapType, final String expectedMapType) {
        ChangeQuickRedirect chageQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{usedMapType, expectedMapType}, this, chageQuickRedirect, 3309178)) {
            PatchProxy.accessDispatch(new Object[]{usedMapType, expectedMapType}, this, chageQuickRedirect, 3309178);
        } else {
            // An empty expected type is recorded as "-1".
            final String expected = TextUtils.isEmpty(expectedMapType) ? "-1" : expectedMapType;
            final HashMap<String, Object> values = new HashMap<>();
            values.put("usedMapType", usedMapType);
            values.put("expectedMapType", expected);

        }
    }

    public int getMapTypeCode(Context context) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, obj, 13432515)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, obj, 13432515);
        }
        // Example: a saved type of MAP_TYPE_10 gives 3, while a saved 4, or any other type, gives
        // 1.
        return getMapType(context) == MAP_TYPE_10 ? MAP_TYPE_3 : 1;
    }

    /**
     * Gets the map type name.
     *
     * @return the map type name
     */
    public String getMapTypeName(Context context) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, obj, 13557812)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, obj, 13557812);
        }
        // Types other than MAP_TYPE_4 and MAP_TYPE_10 keep the initial value.
        int type = MapStrategy.getInstance().getMapType(context);
        String mapType = "";
        switch (type) {
            case MAP_TYPE_4:
                mapType = "";
                break;
            case MAP_TYPE_10:
                mapType = "";
                break;
        }
        return mapType;
    }

    public String getMapName(Context context) {
        // Same result as getMapTypeName.
        return getMapTypeName(context);
    }
}
