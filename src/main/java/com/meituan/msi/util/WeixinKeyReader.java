/*
 * Reads the "weixin_key" meta-data entry from the host app's manifest through PackageManager. It
 * returns the value as a string, or an empty string when the entry is absent, empty or the lookup
 * throws, and it logs any exception.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.msi.log.MsiLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 从当前宿主apk的AndroidManifest.xml中读取weixin key
 */
public class WeixinKeyReader {
    /**
     * @Description AndroidManifest.xml 中 weixin key 的 meta-data 名
     */
    public static final String WEIXIN_KEY_META_NAME = "weixin_key";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 读取 weixin key,读取不到时返回空字符串
     *
     * @param context
     * @return
     */
    public static String getWeixinKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16259701)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16259701);
        }
        String weiXinKey = "";
        try {
            // GET_META_DATA is required, because without it the returned ApplicationInfo carries
            // no metaData bundle.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object value = appInfo.metaData.get(WEIXIN_KEY_META_NAME);
                if (value != null) {
                    // Bundle.get returns an Object because manifest values can be parsed as
                    // numbers or booleans. String.valueOf turns any of these into text.
                    weiXinKey = String.valueOf(value);
                }
            }
            if (!TextUtils.isEmpty(weiXinKey)) {
                return weiXinKey;
            }
        } catch (Exception e) {
            // Any exception, such as the package not being found, is logged and then falls through
            // to the empty-string result.
            MsiLogger.error("getWeiXinKey: " + e.getMessage());
        }
        return "";
    }
}
