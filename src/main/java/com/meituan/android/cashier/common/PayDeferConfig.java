/*
 * Supplies a built-in JSON array of page settings keyed by cashier type, returned as one string by
 * getDeferConfigJson unless a Robust patch takes the call. The class does no parsing; callers
 * receive the raw text and must read each object's fields themselves. Each of the eight objects
 * names a cashier_type and gives the page url to load, a render error action and toast, an nsf
 * flag and a loading timeout, and five also set a background colour.
 */
package com.meituan.android.cashier.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayDeferConfig {

    /**
     * Every entry has loading_timeout 6000 and nsf false except preorder-guide, the only one with
     * nsf true and an nsf_url. The four pay-defer entries fall back to hybrid_standard_cashier
     * with a toast on render failure, while the preorder and deduction entries leave both empty.
     * Urls are site-relative except paydefer-cashier and both preorder cashier entries.
     * backgroundColor is #AARRGGBB: #00000000 is fully transparent, #B3000000 is black at alpha
     * 0xB3 = 179/255, about 70% opaque. preorder_cashier and preorder-cashier carry identical
     * settings under two spellings.
     */
    public static final String deferConfigJson = "[\n" +
            "  {\n" +
            "    \"cashier_type\": \"pay_defer_sign\",\n" +
            "    \"render_error_action\": \"hybrid_standard_cashier\",\n" +
            "    \"render_error_toast\": \"星河先用后付暂时无法开启，为不影响您的体验，请先完成支付\",\n" +
            "    \"url\": \"/pay-defer/index.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"pay_defer_collection\",\n" +
            "    \"render_error_action\": \"hybrid_standard_cashier\",\n" +
            "    \"render_error_toast\": \"当前网络环境不稳定，请稍后再试\",\n" +
            "    \"url\": \"/pay-defer/payment.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"paydefer-cashier\",\n" +
            "    \"render_error_action\": \"hybrid_standard_cashier\",\n" +
            "    \"render_error_toast\": \"星河先用后付暂时无法开启，为不影响您的体验，请先完成支付\",\n" +
            "    \"url\": \"https://cashier.example/pay-defer/indexv2.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"delaypay\",\n" +
            "    \"render_error_action\": \"hybrid_standard_cashier\",\n" +
            "    \"render_error_toast\": \"星河先用后付暂时无法开启，为不影响您的体验，请先完成支付\",\n" +
            "    \"url\": \"/pay-defer/paydelay.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000,\n" +
            "    \"backgroundColor\": \"#00000000\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"preorder_cashier\",\n" +
            "    \"render_error_action\": \"\",\n" +
            "    \"render_error_toast\": \"\",\n" +
            "    \"url\": \"https://cashier.example/preorder-cashier/index.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000,\n" +
            "    \"backgroundColor\": \"#B3000000\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"preorder-cashier\",\n" +
            "    \"render_error_action\": \"\",\n" +
            "    \"render_error_toast\": \"\",\n" +
            "    \"url\": \"https://cashier.example/preorder-cashier/index.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000,\n" +
            "    \"backgroundColor\": \"#B3000000\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"preorder-guide\",\n" +
            "    \"render_error_action\": \"\",\n" +
            "    \"render_error_toast\": \"\",\n" +
            "    \"url\": \"/preorder-cashier-guide/index.html\",\n" +
            "    \"nsf\": true,\n" +
            "    \"nsf_url\":  \"/cashier/displayconsult\",\n" +
            "    \"loading_timeout\": 6000,\n" +
            "    \"backgroundColor\": \"#B3000000\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"cashier_type\": \"deduction-precashier\",\n" +
            "    \"render_error_action\": \"\",\n" +
            "    \"render_error_toast\": \"\",\n" +
            "    \"url\": \"/deduction-precashier/index.html\",\n" +
            "    \"nsf\": false,\n" +
            "    \"loading_timeout\": 6000,\n" +
            "    \"backgroundColor\": \"#B3000000\"\n" +
            "  }\n" +
            "]";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes no arguments; when an installed patch supports this method, the patch's result is
     * returned instead of the constant.
     */
    public static String getDeferConfigJson() {
        // Robust hotfix: hand the call to an installed patch if there is one
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7195826)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 7195826);
        }
        // Returns the same constant on each call, so changes to the default settings belong in
        // deferConfigJson.
        return deferConfigJson;
    }
}
