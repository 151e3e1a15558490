/*
 * Decides, per business key, whether a background loader may be closed, using an on/off switch and
 * a comma-separated exclusion list. The singleton constructor restores the last saved JSON from
 * shared preferences, so values survive restarts. The public parseManagerConfig applies a fresh
 * JSON object and stages it in the caller's editor. isAllowBackgroundCloseLoader then reads the
 * two fields that both paths update.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class BGCloseLoaderConfig {

    public static final String BG_CLOSE_LOADER_CONFIG = "bg_close_loader_config";

    public static final String IS_OPEN_KEY = "isopen";
    public static final String MANAGER_KEY = "bizkeys";

    public static BGCloseLoaderConfig instance;

    public String mStrJson = "";

    public boolean IS_OPEN_DEFAULT = false;
    public boolean IS_OPEN = false;

    public String MANAGER_KEY_DEFAULT = "biz_qcsc,biz_qcsc_nova,biz_bike";
    /**
     * Starts as the default list, so with no stored or received config these three keys are
     * excluded once the switch is on.
     */
    public String mBizKeys = MANAGER_KEY_DEFAULT;

    public BGCloseLoaderConfig(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences sp = ConfigCenter.getSharePreference(context.getApplicationContext());
            if (sp != null) {
                initManagerConfig(sp);
            }
        }
    }

    public static BGCloseLoaderConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (BGCloseLoaderConfig.class) {
                if (instance == null) {
                    instance = new BGCloseLoaderConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only stages the JSON in the editor; committing or applying it is up to the caller. A null
     * object leaves both the fields and the editor untouched.
     */
    public void parseManagerConfig(JSONObject object, SharedPreferences.Editor editor) {
        if (object == null) {
            return;
        }
        mStrJson = object.toString();
        parseManagerConfig(object);
        editor.putString(BG_CLOSE_LOADER_CONFIG, mStrJson);
    }

    private void parseManagerConfig(JSONObject object) {
        if (object == null) {
            return;
        }
        // A key missing from the JSON keeps its previous value instead of being reset to its
        // default.
        if (object.has(IS_OPEN_KEY)) {
            IS_OPEN = object.optBoolean(IS_OPEN_KEY, false);
        }

        if (object.has(MANAGER_KEY)) {
            mBizKeys = object.optString(MANAGER_KEY, "biz_qcsc,biz_qcsc_nova,biz_bike");
        }
    }


    private void initManagerConfig(SharedPreferences sp) {
        mStrJson = sp.getString(BG_CLOSE_LOADER_CONFIG, "");
        // An absent or empty stored string leaves the defaults in place.
        if ("".equals(mStrJson)) {
            return;
        }

        JSONObject object = null;

        try {
            object = new JSONObject(mStrJson);
        } catch (JSONException e) {
            LocateLogUtil.log2Logan("prevent shaking new json exception");
            return;
        }

        parseManagerConfig(object);
    }

    public boolean isAllowBackgroundCloseLoader(String mBizKey) {
        if (!IS_OPEN) {
            return false;
        }
        // An empty list allows every key and returns without reporting.
        if (TextUtils.isEmpty(mBizKeys)) {
            return true;
        }
        // Wrapping both sides in commas matches whole entries only: with list "biz_qcsc,biz_bike",
        // key "biz_qcsc" finds ",biz_qcsc," and is refused, while key "biz" finds no ",biz," and
        // is allowed.
        boolean isAllow = !("," + mBizKeys + ",").contains("," + mBizKey + ",");
        SnifferReporter.reportSwitch(BG_CLOSE_LOADER_CONFIG, isAllow);
        return isAllow;
    }
}
