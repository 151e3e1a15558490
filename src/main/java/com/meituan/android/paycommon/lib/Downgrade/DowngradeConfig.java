package com.meituan.android.paycommon.lib.Downgrade;

/**
 * The UnionPay QR page's remote config: the UnionPay pay and auth urls (host plus path) and the
 * pages that replace them.
 */
public class DowngradeConfig {
    public String host;
    public String payPath;
    public String authPath;
    public String replacedHost;
    public String replacedPayPath;
    public String replacedAuthPath;
    /** Named switches of the pay pages (as "dialog_fragment_manager_type"). */
    public java.util.Map<String, String> switches;
}
