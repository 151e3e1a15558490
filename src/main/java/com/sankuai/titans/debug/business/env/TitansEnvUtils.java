/*
 * Holds two debug switches. The test-environment flag is stored in CIPStorageCenter under the
 * titans channel. The new-Titans choice lives only in static fields, so it is lost when the
 * process ends. Changing the environment resets the new-Titans status to unset, so the next
 * isNewTitans call takes the caller's default again.
 */
package com.sankuai.titans.debug.business.env;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class TitansEnvUtils {

    public static final String TITANS_CHANNEL = "titans";

    // 有效值：true、false
    public static final String TITANS_ENV_SWITCHER = "titans_env_switcher";


    public static final int NEW_TITANS_STATUS_NULL = 1;
    public static final int NEW_TITANS_STATUS_ENABLE = 2;
    public static final int NEW_TITANS_STATUS_DISABLE = 3;

    //是否使用新的titans
    public static boolean newTitansEnable = false;
    //新版开关状态
    public static int newTitansStatus = NEW_TITANS_STATUS_NULL;

    public static void setEnvTest(Context context, boolean b) {
        CIPStorageCenter.instance(context, TITANS_CHANNEL).setBoolean(TITANS_ENV_SWITCHER, b);
        newTitansStatus = NEW_TITANS_STATUS_NULL;
    }

    /**
     * 设置新版开关状态
     *
     * @param isEnable
     */
    public static void setNewTitans(boolean isEnable) {
        newTitansStatus = isEnable ? NEW_TITANS_STATUS_ENABLE : NEW_TITANS_STATUS_DISABLE;
        newTitansEnable = isEnable;
    }

    public static boolean isEnvTest(Context context) {
        return CIPStorageCenter.instance(context, TITANS_CHANNEL).getBoolean(TITANS_ENV_SWITCHER, false);
    }

    /**
     * 判断是否使用新版 titans。开关未设置时采用传入的值并记录下来。
     *
     * @return 是否使用新版 titans
     */
    public static boolean isNewTitans(boolean isEnable) {
        // While the status is unset, the caller's value is used and cached in newTitansEnable.
        // Once setNewTitans has run, the stored choice wins; for example, after
        // setNewTitans(false), isNewTitans(true) returns false.
        if (NEW_TITANS_STATUS_NULL == newTitansStatus) {
            newTitansEnable = isEnable;
            return isEnable;
        } else {
            return NEW_TITANS_STATUS_ENABLE == newTitansStatus;
        }
    }

    public static boolean newTitansEnable() {
        return newTitansEnable;
    }

}
