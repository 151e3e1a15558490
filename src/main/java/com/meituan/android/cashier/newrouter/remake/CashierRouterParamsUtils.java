/*
 * Builds request parameters for the predispatcher router call and fills in a missing merchant
 * number after a router reply. buildClientRouterParam serialises the client router bean and adds
 * project ids only when the rules engine is requested. buildExtendTransmissionParams adds an
 * installed_apps entry when it is absent. updateMerchantNo copies the merchant number into the
 * params, their uri and the activity's intent.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.bean.ClientRouterParamBean;
import com.meituan.android.cashier.common.UriUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.MapBuilder;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paymentchannel.utils.InstalledAppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CashierRouterParamsUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildClientRouterParam(CashierParams cashierParams) {
        if (PatchProxy.isSupport(new Object[]{cashierParams}, null, changeQuickRedirect, 2223088)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cashierParams}, null, changeQuickRedirect, 2223088);
        } else {
            ClientRouterParamBean clientRouterParamBean = ClientRouterParamBean.createClientRouterParamBean();
            clientRouterParamBean.setPayToken(cashierParams.getPayToken());
            // The user token comes from the MTPayConfig provider, not from the params.
            clientRouterParamBean.setToken(MTPayConfig.getProvider().getUserToken());
            clientRouterParamBean.setTradeno(cashierParams.getTradeNo());
            // The new-router flag is always "1", and the config-debug flag below is always "0".
            clientRouterParamBean.setUseNewRouter("1");
            // Project ids are added only when the params request the rules engine.
            if (cashierParams.isRequestRulesEngine()) {
                clientRouterParamBean.setProjectIds(getProjectIds());
            }
            clientRouterParamBean.setConfigDebug("0");
            return GsonUtils2.getGson().toJson(clientRouterParamBean);
        }
    }

    public static HashMap<String, String> buildExtendTransmissionParams(CashierParams cashierParams) {

        if (PatchProxy.isSupport(new Object[]{cashierParams}, null, changeQuickRedirect, 9730725)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{cashierParams}, null, changeQuickRedirect, 9730725);
        } else {
            // A non-empty stored map is changed in place and returned itself; otherwise a new map
            // is used.
            HashMap<String, String> map = cashierParams.getExtendTransmissionParams();
            if (CollectionUtils.isEmpty(map)) {
                map = new HashMap<>();
            }
            // An existing installed_apps value is kept. Otherwise the installed-app result is
            // turned into a string by concatenation with "".
            if (!map.containsKey("installed_apps")) {
                map.put(
                        "installed_apps",
                        "" + InstalledAppUtils.getInstalledApps(MTPayConfig.getProvider().getApplicationContext())
                );
            }
            return map;
        }
    }

    /**
     * Returns five fixed pairs of product key to project id.
     */
    public static Map<String, Object> getProjectIds() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9783468)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 9783468);
        } else {
            return MapBuilder.create()
                    .put("cashier_router",
                            "jsy_w3irZUfeOpDbrrXX")
                    .put("hybrid_preposed_mtcashier",
                            "jsy_l53Vgcq-8UEvhjqH")
                    .put("hybrid_standard_cashier",
                            "jsy_wkUYdvGSD_RF3c1d")
                    .put("web_cashier",
                            "jsy_Ao9-aFPJjirkvFqj")
                    .put("pre-cashier",
                            "jsy_4bTK0IekOQ3M0FQK")
                    .build();
        }
    }


    // Fills a missing merchant number from the router response and mirrors it into the uri of the params and the intent.
    public static void updateMerchantNo(Activity activity, CashierParams params, boolean isPreDisplay) {

        if (PatchProxy.isSupport(new Object[]{activity, params, new Byte(isPreDisplay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13523108)) {
            PatchProxy.accessDispatch(new Object[]{activity, params, new Byte(isPreDisplay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13523108);
            return;
        }
        // A merchant number that is non-empty and is not the text "null" in any case is kept, and
        // the method then returns before anything else changes, the uri included.
        if (!TextUtils.isEmpty(params.getMerchantNo()) && !"null".equalsIgnoreCase(params.getMerchantNo())) {
            return;
        }

        String merchantNo;
        // The source depends on the reply: the preDisplay config when isPreDisplay is true, the
        // predispatcher response otherwise.
        if (isPreDisplay) {
            merchantNo = params.preDisplayInfoParser().getMerchantNo();
        } else {
            merchantNo = params.getPreDispatcherMerchantNo();
        }

        if (!TextUtils.isEmpty(merchantNo)) {
            params.setMerchantNo(merchantNo);
        }

        Uri uri;
        // Replaces merchant_no when the uri already has that parameter, and appends it otherwise.
        // A null uri or a null name set goes to the append branch.
        if (params.getUri() != null
                && params.getUri().getQueryParameterNames() != null
                && params.getUri().getQueryParameterNames().contains("merchant_no")) {
            uri = UriUtils.replaceQueryParameter(params.getUri(), "merchant_no", merchantNo);
        } else {
            uri = UriUtils.appendQueryParameter(params.getUri(), "merchant_no", merchantNo);
        }
        params.setUri(uri);
        // setDataAndType sets the new uri and keeps the intent's existing MIME type. A plain data
        // setter would clear that type.
        if (activity != null) {
            final String type = activity.getIntent().getType();
            activity.getIntent().setDataAndType(uri, type);
        }
    }


}
