/*
 * Holds settings for statistics reporting: a retry count (default 3) and a report size (default
 * 50) kept in memory, and an on/off switch stored in the private configStore preferences. obtain
 * requests a configuration from the server. It turns the switch off when the response text
 * contains this app's version name, and on otherwise. saveSwitch stores the flag together with the
 * time it was written, and isNeedRefreshSwitch compares against that time to tell whether an hour
 * has passed.
 */
package com.meituan.android.common.statistics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class Config {

    public class ConfigResult {
        @SerializedName("switch")
        public
        String switchOff;

    }

    private Context mContext;

    private AtomicBoolean mIsRunning;

    private int mTryCountIfFail;
    private int mReportMaxCount;

    public Config(Context context) {
        mContext = context;
        mIsRunning = new AtomicBoolean(false);
        mTryCountIfFail = 3;
        mReportMaxCount = 50;
    }

    public void start() {
    }

    /**
     * 获取开关状态
     *
     * @return 返回开关的状态 true--开 false--关
     */
    public boolean isSwitchOn() {
        // The default is true, so reporting stays on until a saved configuration turns it off.
        SharedPreferences configStore = mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE);
        return configStore.getBoolean("switch", true);
    }

    public void setTryCount(int count) {
        mTryCountIfFail = count;
    }

    public int getTryCount() {
        return mTryCountIfFail;
    }

    public void setReportCount(int count) {
        mReportMaxCount = count;
    }

    public int getReportCount() {
        return mReportMaxCount;
    }

    private void obtain() {
        Map<String, String> params = new HashMap<>();
        params.put("appname", AppUtil.getApplicationName(mContext));
        params.put("platform", "android");
        params.put("version", "4.15.2");
        // json stays null if the request throws, and the empty check below then leaves the stored
        // switch unchanged.
        String json = null;
        try {
            json = NetworkController.obtainConfig(params);
        } catch (Exception e) {
            LogUtil.e("statistics", "Reporter - obtain: " + e.getMessage(), e);
        }
        try {
            if (!TextUtils.isEmpty(json)) {
                // 配置中包含当前版本号时关闭开关
                if (json.contains(AppUtil.getVersionName(mContext))) {
                    saveSwitch(false);
                } else {
                    saveSwitch(true);
                }
            }

        } catch (Exception e) {
            LogUtil.e("statistics", "Config - obtain: " + e.getMessage(), e);
        }
    }
    private boolean isNeedRefreshSwitch() {
        SharedPreferences config = mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE);
        long lastTime = config.getLong("time", 0);
        long currentTime = System.currentTimeMillis();
        // With no stored time the default of 0 makes the difference very large, so a refresh is
        // due. Otherwise 3600000 ms is one hour since the last saveSwitch.
        return currentTime - lastTime >= 3600000;
    }

    private void saveSwitch(boolean f) {
        SharedPreferences.Editor store = mContext.getSharedPreferences("configStore", Context.MODE_PRIVATE).edit();
        store.putBoolean("switch", f);
        // Saving the time with every switch write is what restarts the one-hour window checked by
        // isNeedRefreshSwitch.
        store.putLong("time", System.currentTimeMillis());
        store.apply();
    }

    public Context getContext() {
        // Returns the application-wide context rather than necessarily the context passed to the
        // constructor.
        return mContext.getApplicationContext();
    }
}
