package com.meituan.android.cashier.newrouter.remake;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 统一处理 jumpJson 字段的附加信息
 */
public class JumpJsonHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When source parses to null or is no JSON object, for example an empty string or another
     * app's link, a new object is started so the property still appears. Adding an existing key
     * replaces its value.
     */
    public static String addJsonProperty(String source, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{source, key, value}, null, changeQuickRedirect, 8889504)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source, key, value}, null, changeQuickRedirect, 8889504);
        }

        JsonObject jsonObject = null;
        try {
            jsonObject = GsonUtils2.getGson().fromJson(source, JsonObject.class);
        } catch (JsonParseException ignore) {
        }
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        jsonObject.addProperty(key, value);
        return jsonObject.toString();
    }

    /**
     * An errorCode of -1 yields only the product tag, e.g. {"jump_from_product":"x"}; any other
     * code adds pay_err_code, and pay_err_msg only when the message is non-empty.
     */
    public static String buildPayErrorJson(String jumpProduct, int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{jumpProduct, new Integer(errorCode), errorMsg}, null, changeQuickRedirect, 14899593)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jumpProduct, new Integer(errorCode), errorMsg}, null, changeQuickRedirect, 14899593);
        }

        JsonObject jsonObject = new JsonObject();
        // 前面的产线
        jsonObject.addProperty("jump_from_product", jumpProduct);

        // 错误码为 -1 时只带产线标识
        if (errorCode == -1) {
            return jsonObject.toString();
        }

        // 附带前面产线的错误码和错误信息
        jsonObject.addProperty("pay_err_code", errorCode);
        if (!TextUtils.isEmpty(errorMsg)) { jsonObject.addProperty("pay_err_msg", errorMsg); }
        return jsonObject.toString();
    }

    public static String buildPayExceptionJson(String jumpProduct, PayException payException) {
        if (PatchProxy.isSupport(new Object[]{jumpProduct, payException}, null, changeQuickRedirect, 1225562)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jumpProduct, payException}, null, changeQuickRedirect, 1225562);
        }
        // Returns null rather than a tag-only JSON when there is no exception.
        if (payException == null) return null;
        return buildPayErrorJson(jumpProduct, payException.getCode(), payException.getMessage());
    }

    public static String buildPayFailJson(String jumpProduct, PayFailInfo payFailInfo) {
        if (PatchProxy.isSupport(new Object[]{jumpProduct, payFailInfo}, null, changeQuickRedirect, 3979559)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jumpProduct, payFailInfo}, null, changeQuickRedirect, 3979559);
        }
        // Returns null when there is no fail info, as with the exception variant.
        if (payFailInfo == null) return null;
        return buildPayErrorJson(jumpProduct, payFailInfo.getErrorCode(), payFailInfo.getMsg());
    }

    /**
     * http, https and meituanpayment links, and strings already holding jump_from_product, are
     * returned unchanged. Empty input gives a tag-only JSON built by concatenation, so jumpProduct
     * is not escaped. Anything else is parsed as JSON and gets the tag added; what is no JSON
     * object gives the tag-only JSON.
     */
    public static String resolveJumpUrl(String jumpProduct, String endUrl) {
        if (PatchProxy.isSupport(new Object[]{jumpProduct, endUrl}, null, changeQuickRedirect, 3830583)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jumpProduct, endUrl}, null, changeQuickRedirect, 3830583);
        }
        if (!TextUtils.isEmpty(endUrl) && (endUrl.startsWith("http://") || endUrl.startsWith("https://")
                || endUrl.startsWith("meituanpayment://") || endUrl.contains("jump_from_product"))) {
            // 已是链接或已带产线标识，原样返回
            return endUrl;
        } else if (TextUtils.isEmpty(endUrl)) {
            // {“jump_from_product”: "${前面的产线标识}"}
            return "{\"jump_from_product\":\"" + jumpProduct + "\"}";
        } else {
            // {JSON 格式}
            return addJsonProperty(endUrl, "jump_from_product", jumpProduct);
        }
    }
}
