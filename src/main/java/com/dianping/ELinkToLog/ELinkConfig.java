/*
 * Holds the remote switches and sample rates that decide whether a request is reported, filled
 * only by three Horn callbacks registered when the singleton is first created. The callbacks write
 * static volatile fields, and the instance methods read them and draw from one shared Random.
 * Until a callback runs, enabled is false and both rates are 0.0, so shouldReport and shouldSample
 * return false.
 */
package com.dianping.ELinkToLog;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.network.RequestModuleInterceptor;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELinkConfig {
    private volatile static ELinkConfig instance = null;

    private Random random;

    // default common sample
    private volatile static double commonSample;
    // cpReportSample rate
    private volatile static double cpReportSample;
    // custom sample configs
    private volatile static JSONObject customConfig;
    // elink total switch
    private volatile static boolean enabled;
    // switch read from Prefetch_Rm_ELink
    private volatile static boolean on = true;
    // elinkParam total switch
    private volatile static boolean insertParamEnabled = true;
    // elinkParam insert blackList
    private volatile static List<String> insertBlackParams;

    private ELinkConfig() {
        this.random = new Random();
    }

    /**
     * Double-checked locking on the volatile instance; the Horn registrations sit inside the inner
     * check, so each key is registered once and later calls just return the instance.
     */
    public static ELinkConfig getInstance() {
        if (instance == null) {
            synchronized (ELinkConfig.class) {
                if (instance == null) {
                    instance = new ELinkConfig();
                    Horn.register("Elink_MRN", sampleCallback);
                    Horn.register("ELINK_MRN_SWITCH", switchCallback);
                    Horn.register("Prefetch_Rm_ELink", prefetchCallback);
                }
            }
        }
        return instance;
    }

    private final static HornCallback sampleCallback = new HornCallback() {
        @Override
        public void onChanged(boolean isExist, String result) {
            if (!isExist || TextUtils.isEmpty(result)) {
                return;
            }
            try {
                // Unlike the two rates, the custom map is replaced outright: a config without a
                // "custom" object sets it to null, and every appKey then falls back to the common
                // rate.
                JSONObject jsonObject = new JSONObject(result);
                // common sample
                JSONObject common = jsonObject.optJSONObject("common");
                // optDouble gives NaN for a missing or non-numeric value, which keeps the previous
                // rate: {"common":{"sample":0.1}} sets 0.1, while {"common":{}} changes nothing.
                // The same NaN rule applies to cpReportSample below.
                setCommonSample(common != null && !Double.isNaN(common.optDouble("sample"))
                        ? common.optDouble("sample") : getCommonSample());
                // custom sample
                setCustomConfig(jsonObject.optJSONObject("custom"));
                // cpReportSample
                setCpReportSample(!Double.isNaN(jsonObject.optDouble("cpReportSample"))
                        ? jsonObject.optDouble("cpReportSample") : getCpReportSample());
            } catch (JSONException e) {
                // Only the parse can throw here, so bad JSON leaves every value unchanged.
                ELinkLogger.logThrowable(e);
            }
        }
    };

    private final static HornCallback switchCallback = new HornCallback() {
        @Override
        public void onChanged(boolean isExist, String result) {
            if (isExist && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.optJSONArray("rules");
                    // 如果总开关为真 则从rules中判空 读取具体rule
                    setEnabled(false);
                    // With enabled reset just above, rules that match nothing leave reporting off
                    // and insertion on, while insertBlackParams keeps whatever list it last held.
                    setInsertParamEnabled(true);
                    if (array != null && array.length() > 0) {
                        //如果数组是空数组 不需要走后面的逻辑 就是默认还是关闭的
                        for (int i = 0; i < array.length(); i++) {
                            String value = array.getString(i);
                            // A malformed rule throws JsonSyntaxException and ends the scan with
                            // reporting off, because a matching earlier rule would already have
                            // broken out.
                            ELinkSwitch eLinkSwitch = new Gson().fromJson(value, ELinkSwitch.class);
                            com.meituan.android.mrn.config.AppEnvInfo appEnvInfo = com.meituan.android.mrn.config.AppInfo.getAppEnvInfo();
                            // Without env info the app ID is -1, so only a rule with appID -1
                            // matches.
                            int appID = appEnvInfo != null ? appEnvInfo.getAppId() : -1;
                            // 总开关为打开 则判断当前rule的平台 appid等等
                            if ("android".equalsIgnoreCase(eLinkSwitch.platform) && eLinkSwitch.appID == appID) {
                                // 当前rule符合要求 判断具体实验值
                                if (eLinkSwitch.on != 0) {
                                    // The break below makes the first matching rule decide; any
                                    // non-zero on value, such as 2, turns reporting on.
                                    setEnabled(true);
                                }
                                // Insertion stays on only when insertParamOn is exactly 1; a
                                // missing field (Gson leaves 0) turns it off and leaves the
                                // blacklist as it was.
                                if (eLinkSwitch.insertParamOn != 1) {
                                    setInsertParamEnabled(false);
                                } else {
                                    setInsertBlackParams(eLinkSwitch.insertBlackParam);
                                }
                                break;
                            }
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    ELinkLogger.logThrowable(e);
                }
            } else {
                // An absent or empty config turns reporting off but leaves insertParamEnabled as
                // it was.
                setEnabled(false);
            }
        }
    };


    private final static HornCallback prefetchCallback = new HornCallback() {
        @Override
        public void onChanged(boolean isExist, String result) {
            if (isExist && !TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optBoolean yields false when "on" is absent or not boolean, so a config
                    // lacking the key turns this off, whereas no config at all turns it on.
                    setOn(jsonObject.optBoolean("on"));
                } catch (JSONException e) {
                    ELinkLogger.logThrowable(e);
                }
            } else {
                setOn(true);
            }
        }
    };

    /**
     * The custom rate wins only when the map holds a number for this key: with custom {"a":0.5}
     * and common 0.1, "a" gets 0.5 while "b", null or "" get 0.1.
     */
    public double getSampleRate(String appKey) {
        if (!TextUtils.isEmpty(appKey) && customConfig != null) {
            double customSample = customConfig.optDouble(appKey);
            if (!Double.isNaN(customSample)) {
                return customSample;
            }
        }
        return commonSample;
    }

    /**
     * Exact, case-sensitive lookup; false while no blacklist has been set.
     */
    public boolean isBlackParam(String param) {
        if (insertBlackParams == null || insertBlackParams.isEmpty()) {
            return false;
        }
        return insertBlackParams.contains(param);
    }

    /**
     * The appKey comes from the extra info that the interceptor leaves on the original request. A
     * draw in [0, 1000000) is compared with the rate in millionths: 0.25 gives 250000, about one
     * request in four; a rate of 1 or more always passes, and 0 or below never does.
     */
    public boolean shouldReport(RequestModuleInterceptor.Chain request) {
        if (!enabled || request == null || request.getRequest() == null) {
            return false;
        }
        JSONObject extra = request.getRequest().optJSONObject(ELinkReporter.extraInfoKey);
        String appKey = extra != null ? extra.optString("appKey") : null;
        return random.nextInt(1000000) < (int) (getSampleRate(appKey) * 1000000);
    }

    private static double getCommonSample() {
        return commonSample;
    }

    private static double setCommonSample(double commonSample) {
        return ELinkConfig.commonSample = commonSample;
    }

    private static JSONObject setCustomConfig(JSONObject customConfig) {
        return ELinkConfig.customConfig = customConfig;
    }

    private static double getCpReportSample() {
        return cpReportSample;
    }

    private static double setCpReportSample(double cpReportSample) {
        return ELinkConfig.cpReportSample = cpReportSample;
    }

    private static boolean setEnabled(boolean enabled) {
        return ELinkConfig.enabled = enabled;
    }


    private static boolean setInsertParamEnabled(boolean insertParamEnabled) {
        return ELinkConfig.insertParamEnabled = insertParamEnabled;
    }

    private static List setInsertBlackParams(List insertBlackParam) {
        return insertBlackParams = insertBlackParam;
    }

    private static boolean setOn(boolean on) {
        return ELinkConfig.on = on;
    }

    public double getCpReportRate() {
        return cpReportSample;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Same millionths draw, but against cpReportSample and without checking the enabled switch.
     */
    public boolean shouldSample() {
        return random.nextInt(1000000) < (int) (cpReportSample * 1000000);
    }

    public boolean isInsertParamEnabled() { return insertParamEnabled; }
}
