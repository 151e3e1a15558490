/*
 * Implements the choose-location API by opening a map point picker inside the host app and turning
 * its result into a ChooseLocationResponse. chooseLocation looks up a container dynamic config
 * under configLock to choose between the MRN address picker and the map channel selector. It then
 * builds a deep-link URI with fixed map options and optional starting coordinates and starts it
 * for result with request code 97. onActivityResult reads the picked point from a JSON resultData
 * extra or from separate intent extras and completes the call through MsiContextImpl.
 */
package com.meituan.msi.mtlocation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.location.ChooseLocationParam;
import com.meituan.msi.addapter.location.ChooseLocationResponse;
import com.meituan.msi.addapter.location.IChooseLocation;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.IContainerDynamicConfig;
import com.meituan.msi.DynamicConfig;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.ExceptionUtils;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLocationApi extends IChooseLocation implements ActivityResultHandler {
    // 配置锁，避免重复初始化
    public final Object configLock = new Object();
    /**
     * Cached after the first successful lookup; it is keyed by the appId of the call that found it
     * and reused for later calls from any app.
     */
    public IContainerDynamicConfig dynamicConfig;

    @Override
    public final void chooseLocation(final ApiCallContext apiContext, ChooseLocationParam chooseLocationParam, ApiCallback<ChooseLocationResponse> callback) {

        // Double-checked so that only one thread performs the service lookup; when the lookup
        // returns nothing, the field stays null and the lookup runs again on the next call.
        if (dynamicConfig == null) {
            synchronized (configLock) {
                if (dynamicConfig == null) {
                    String appId = apiContext.getContainerInfo().appId;
                    List<IContainerDynamicConfig> list = ServiceLookup.getServices(IContainerDynamicConfig.class, appId + "_msi_dynamic_config");
                    if (list != null && list.size() > 0) {
                        dynamicConfig = list.get(0);
                    }
                }
            }
        }

        DynamicConfig config = null;
        if (dynamicConfig != null) {
            config = dynamicConfig.getDynamicConfig();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri locationPickUri;
        // Without a config, or with useMrnAddressPicker false, the map channel selector is used.
        if (config != null && config.useMrnAddressPicker) {
            locationPickUri = Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=map&mrn_entry=map-address-picker&mrn_component=map-address-picker");
        } else {
            locationPickUri = Uri.parse("imeituan://www.meituan.com/mapchannel/mappoint/selector");
        }
        Uri.Builder builder = locationPickUri.buildUpon().appendQueryParameter("mapsource", "platformminiprogram")
                .appendQueryParameter("coordtype", "0")
                .appendQueryParameter("zoomlevel", "16");
        // (0, 0) counts as no starting point; a latitude of 39.9 with a longitude of 0 still
        // appends both values.
        if (chooseLocationParam.latitude != 0 || chooseLocationParam.longitude != 0) {
            builder.appendQueryParameter("latitude", String.valueOf(chooseLocationParam.latitude))
                    .appendQueryParameter("longitude", String.valueOf(chooseLocationParam.longitude));
        }

        intent.setData(builder.build());
        // Restricts the intent to the host app's own package so no other app can handle the picker
        // link.
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        apiContext.startActivityForResult(intent, 97);
    }

    @Override
    public final void onActivityResult(int requestCode, Intent data, MsiContextImpl apiResponse) {
        // The value is compared against the Activity result constants: cancel fails with 101, OK
        // parses the point, and anything else fails with 500.
        if (requestCode == Activity.RESULT_CANCELED) {
            apiResponse.onFail(101, "cancel", null);
        } else if (requestCode == Activity.RESULT_OK) {
            ChooseLocationResponse ret = new ChooseLocationResponse();
            // 有 resultData 时按 JSON 解析，否则读取 intent 的 extras
            String resultData = data.getStringExtra("resultData");
            if (!TextUtils.isEmpty(resultData)) {

                try {
                    JSONObject jsonObject = new JSONObject(resultData);
                    // Missing numeric fields default to 0, and optString yields an empty string
                    // for missing names or addresses.
                    ret.latitude = jsonObject.optDouble("latitude", 0D);
                    ret.longitude = jsonObject.optDouble("longitude", 0D);
                    ret.name = jsonObject.optString("name");
                    ret.address = jsonObject.optString("address");
                } catch (JSONException e) {
                    MsiLog.log(ExceptionUtils.toLogMessage("chooseLocation", e));
                    // Malformed JSON ends the call with an error, and the return keeps onSuccess
                    // from firing as well.
                    apiResponse.onError(e.toString());
                    return;
                }
            } else {
                ret.latitude = data.getDoubleExtra("latitude", 0D);
                ret.longitude = data.getDoubleExtra("longitude", 0D);
                // In the extras path, absent name or address extras stay null instead of empty.
                ret.name = data.getStringExtra("name");
                ret.address = data.getStringExtra("address");
            }
            apiResponse.onSuccess(ret);
        } else {
            apiResponse.onFail(500, "resultCode is not ok", null);
        }

    }

}
