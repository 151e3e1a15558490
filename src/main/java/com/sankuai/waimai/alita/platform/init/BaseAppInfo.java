/*
 * Default AppInfoProvider answers: string getters return an empty string, getAppId returns 0,
 * getEnvironment RELEASE and getAppType WM_APP. The only logic turns a version name into a
 * comparable int. getVersionCode passes getVersionName to parseVersionCode, which joins the digit
 * runs and uses isValidIntString to keep each run, and the joined result, within int range.
 * Because the base version name is empty, the code stays 0 until a subclass overrides
 * getVersionName.
 */
package com.sankuai.waimai.alita.platform.init;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link AppInfoProvider} 模板实现, 业务可以继承此类实现
 */
public abstract class BaseAppInfo implements AppInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解析versionCode: 由于versionName无法比较大小, 大小根据语义化版本规则解析得到
     *
     * <pre>
     *     1.01.1 --> 100010001
     * </pre>
     */
    public final int parseVersionCode(String versionName) {
        // If PatchProxy reports a replacement for this method, its result is returned and the body
        // is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{versionName}, this, changeQuickRedirect, 196572)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{versionName}, this, changeQuickRedirect, 196572);
        }
        if (TextUtils.isEmpty(versionName)) return 0;
        List<String> vList = new ArrayList<>();
        // Any non-digit character acts as a separator, so "v1-2", "1.2" and "1_2" all give the
        // digit runs 1 and 2.
        Matcher matcher = Pattern.compile("\\d+").matcher(versionName);
        int index = 0;
        while (matcher.find()) {
            String item = matcher.group(0);
            // Runs longer than 10 digits, and 10-digit runs above Integer.MAX_VALUE, are dropped
            // without advancing index, so if the first run is dropped the next kept run is treated
            // as the first.
            if (!TextUtils.isEmpty(item) && isValidIntString(item)) {
                if (index != 0) {//除了第一位外,以4位语义记录数字
                    // Each later component gets a fixed four-digit width so that the codes compare
                    // in order. Runs over 9999 keep all their digits and break that width. The
                    // first run is left unpadded, and parseInt later drops its leading zeros.
                    item = String.format(Locale.CHINA, "%04d", Integer.parseInt(item));
                }
                vList.add(item);
                index++;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String item : vList) {
            builder.append(item);
        }
        int versionCode = 0;
        // The joined string must still fit an int. With a one-digit major version, two more
        // components give 9 digits (1.01.1 becomes 1, 0001, 0001 = 100010001). A third component
        // gives 13 digits, fails this check and yields 0.
        if (!TextUtils.isEmpty(builder.toString()) && isValidIntString(builder.toString())) {
            try {
                versionCode = Integer.parseInt(builder.toString());
            } catch (Exception ignored) {
            }
        }
        return versionCode;
    }

    /**
     * int 字符串是否合法
     *
     * @param item 待校验字符串
     */
    public final boolean isValidIntString(String item) {
        // Expects a non-null string of digits only, as both callers pass regex digit runs or their
        // concatenation; a null item throws on length().
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 2944176)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 2944176);
        }
        // Ten-digit strings are compared as text with "2147483647", which matches numeric order
        // for equal-length digit strings, so "2147483648" is rejected; shorter strings always fit.
        if (item.length() > 10) return false;
        else if (item.length() == 10) return item.compareTo(String.valueOf(Integer.MAX_VALUE)) <= 0;
        else return true;
    }

    @Override
    public int getVersionCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3756749)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3756749);
        }
        return parseVersionCode(getVersionName());
    }

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16105006)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16105006);
        }
        // Defaults are empty strings rather than null, so callers get a non-null value from the
        // getters a subclass does not override.
        return "";
    }

    @Override
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6823368)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6823368);
        }
        return "";
    }

    @Override
    public String getUserName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9286194)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9286194);
        }
        return "";
    }

    @Override
    public String getVersionName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4925302)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4925302);
        }
        return "";
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12692943)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12692943);
        }
        return "";
    }

    @Override
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16661395)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16661395);
        }
        return "";
    }

    @Override
    public Environment2 getEnvironment() {
        return Environment2.RELEASE;
    }

    @Override
    public String appName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4389130)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4389130);
        }
        return "";
    }

    @Override
    public String uuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7139917)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7139917);
        }
        return "";
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15816188)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15816188);
        }
        return "";
    }

    @Override
    public String dpid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5178773)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5178773);
        }
        return "";
    }

    @Deprecated
    @Override
    public AppType getAppType() {
        return AppType.WM_APP;
    }
}
