/*
 * Supplies the routing decision data for the sign-pay flow, preferring remote configuration and
 * falling back to a built-in JSON default. load registers callback with Horn under
 * HORN_CONFIG_NAME, passing device and user attributes. Each successful delivery is parsed into a
 * fresh CommonDecideData and stored in mHornConfigBean. getCommonDecideData reads that field,
 * builds the local default while it is still null, and tags the result with the signPay product
 * type.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.downgrading.DowngradeUtils;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.payrouter.decision.common.CommonDecideData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SignPayHornManager {

    public static final String HORN_CONFIG_NAME = "sign_pay_router_config";

    public static final String SIGN_PAY_TAG = "signPay";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile SignPayHornManager service;
    /**
     * Stays null until the first successful callback parse, and is then replaced as a whole
     * object; nothing in this class sets it back to null.
     */
    public CommonDecideData mHornConfigBean;

    /**
     * Fallback JSON whose signPay object holds a default decision type and a downgrade list of
     * adapter types.
     */
    public static final String localData = "{\"signPay\":{\"decisionType\":\"router_adapter_type_hybrid_sign_pay_neo\",\"downgradeList\":[\"router_adapter_type_hybrid_sign_pay_neo\",\"router_adapter_type_hybrid_sign_pay_knb\",\"router_adapter_type_native_sign_pay\"]}}";

    public SignPayHornManager() {}

    public static SignPayHornManager getInstance() {
        if (service == null) {
            synchronized (SignPayHornManager.class) {
                if (service == null) {
                    service = new SignPayHornManager();
                }
            }
        }
        return service;
    }

    /**
     * Builds a new object from localData on every call; if parsing throws JSONException, the trace
     * is printed and the object is returned without that data.
     */
    private CommonDecideData getLocalCommonDecideData() {
        CommonDecideData commonDecideData = new CommonDecideData();
        try {
            JSONObject jsonObject = new JSONObject(localData);
            commonDecideData.setAllData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonDecideData;
    }

    public CommonDecideData getCommonDecideData() {
        CommonDecideData commonDecideData = mHornConfigBean;
        if (commonDecideData == null) {
            commonDecideData = getLocalCommonDecideData();
        }

        // When the remote bean is used, this sets the product type on the shared mHornConfigBean
        // instance itself, not on a copy.
        commonDecideData.setProductType(SIGN_PAY_TAG);
        return commonDecideData;
    }


    public HornCallback callback = (isSuccess, result) -> {
        PayLogger.logHornConfig(HORN_CONFIG_NAME, isSuccess, result);
        // On failure, the previously stored config stays in use, or the local default if none was
        // stored yet.
        if (!isSuccess) {
            return;
        }
        try{
            // The new object is assigned only after parsing succeeds. If the JSON is invalid,
            // mHornConfigBean keeps its previous value, so the local fallback stays in effect.
            CommonDecideData hornConfigBean = new CommonDecideData();
            JSONObject jsonObject = new JSONObject(result);
            hornConfigBean.setAllData(jsonObject);
            mHornConfigBean = hornConfigBean;

        } catch (Exception e) {
            // Any exception from parsing or setAllData is logged here and not rethrown.
            PayLogger.error("SignPayHornManager_callback", e.getMessage());
        }
    };

    public void load(Context context) {
        // Enables debug only in debug mode on a non-release build.
        Horn.debug(context, HORN_CONFIG_NAME, DeviceUtils.isDebugMode(context) && !DowngradeUtils.isRelease());

        // The PayConfig uuid is sent as both uuid and deviceid, the user id as both user_id and
        // hybrid_user_id, and Build.MODEL as both device_type and deviceModel.
        Map<String, Object> map = new HashMap<>();
        map.put("app", PayConfig.getInstance().getAppName());
        map.put("uuid", PayConfig.getInstance().getUuid());
        map.put("user_id", PayConfig.getInstance().getUserId());
        map.put("channel", PayConfig.getInstance().getChannel());
        map.put("city", PayConfig.getInstance().getCityId());
        map.put("hybrid_user_id", PayConfig.getInstance().getUserId());
        map.put("pay_sdk_version", PayConfig.getInstance().getPayVersion());
        map.put("device_type", Build.MODEL);
        map.put("platform", PayConfig.getInstance().getPlatform());
        map.put("deviceid", PayConfig.getInstance().getUuid());
        map.put("deviceModel", Build.MODEL);
        map.put("packageName", PayConfig.getInstance().getApplicationContext().getPackageName());
        // Until callback reports a success after this registration, getCommonDecideData keeps
        // returning the local default.
        Horn.register(HORN_CONFIG_NAME, callback, map);
    }


}
