/*
 * Turns a URL-encoded JSON string into a home route state. parseData reads the homeState number
 * and, for the home or pre-submit state, converts the nested data object with Gson into
 * HomeStateParam or PreSubmitStateParam. Callers then branch on isHome or isPreSubmit and read the
 * matching param field, which stays null for the other states. Errors thrown during parsing are
 * caught, reported and logged, and the partly filled object is still returned.
 */
package com.meituan.android.qcsc.business.mainprocess.state.model;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.qcs.android.app.log.ErrorLogger;

import org.json.JSONObject;

/**
 * home route state model
 * data parse
 */
public class HomeRouteData {

    /**
     * Log tag for parse failures written through QcscLogger.
     */
    public static final String ROUTE_TAG = "HomeRouteData";

    public static final String KEY_HOME_STATE = "homeState";

    /**
     * {@link HomeRouteData#STATE_NONE}
     */
    public int homeState;

    /**
     * Filled by parseData only for STATE_HOME.
     */
    public HomeStateParam homeParam;

    public static final String KEY_DATA = "data";

    /**
     * Result for empty input or for a missing or non-numeric homeState; parseData reads no data in
     * this state.
     */
    public static final int STATE_NONE = -1;
    /**
     * 首页
     */
    public static final int STATE_HOME = 1;

    /**
     * 再次呼叫页
     */
    public static final int STATE_PRE_SUBMIT = 2;

    /**
     * 预约页
     */
    public static final int STATE_RESERVED = 3;

    /**
     * preSubmit state data
     *
     * @see PreSubmitStateParam
     */
    public PreSubmitStateParam preSubmitParam;

    /**
     * Starts at STATE_NONE, so an empty input does not leave homeState at 0, which matches no
     * state constant.
     */
    public HomeRouteData() {
        this.homeState = STATE_NONE;
    }

    @NonNull
    public static HomeRouteData parseData(String dxDataJson) {
        HomeRouteData homeRouteData = new HomeRouteData();
        if (TextUtils.isEmpty(dxDataJson)) {
            return homeRouteData;
        }

        try {
            // Percent-encoding is undone first, so %7B%22homeState%22%3A2%7D becomes
            // {"homeState":2}.
            dxDataJson = Uri.decode(dxDataJson);
            JSONObject parseJson = new JSONObject(dxDataJson);
            homeRouteData.homeState = parseJson.optInt(KEY_HOME_STATE, HomeRouteData.STATE_NONE);

            if (homeRouteData.homeState == HomeRouteData.STATE_NONE) {
                return homeRouteData;
            }

            JSONObject dataJson = parseJson.optJSONObject(KEY_DATA);
            // The data object is serialized back to text because Gson is given a string here.
            String dataStr = dataJson.toString();
            Gson gson = GsonHelper.getGson();
            switch (homeRouteData.homeState) {
                case HomeRouteData.STATE_HOME:
                    // 首页
                    homeRouteData.homeParam = gson.fromJson(dataStr, HomeStateParam.class);
                    break;
                case HomeRouteData.STATE_PRE_SUBMIT:
                    // 再次呼叫页
                    homeRouteData.preSubmitParam = gson.fromJson(dataStr, PreSubmitStateParam.class);
                    break;
                // The reserved state keeps both param fields null.
                case HomeRouteData.STATE_RESERVED:
                    break;
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.mainprocess.state.model.HomeRouteData",
                    "com.meituan.android.qcsc.business.mainprocess.state.model.HomeRouteData.parseData(java.lang.String)");
            QcscLogger.logThrowable(ROUTE_TAG, e);
        }
        return homeRouteData;
    }

    /**
     * 首页State
     */
    public boolean isHome() {
        return homeState == STATE_HOME;
    }

    /**
     * 再次呼叫页
     */
    public boolean isPreSubmit() {
        return homeState == STATE_PRE_SUBMIT;
    }

}
