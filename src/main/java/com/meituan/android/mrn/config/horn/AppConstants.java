/*
 * Public static, non-final strings naming apps and name suffixes; the storage intercept config
 * compares the current app name with groupAppName.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.robust.ChangeQuickRedirect;

public class AppConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String groupAppName = "group";
    public static String novaAppName = "Nova";
    public static String meituanSuffix = "_meituan";
    public static String dianpingSuffix = "_dianping";
    public static String dianpingSuffixAlt = "_dianping";
    public static String groupSuffix = "_group";
}
