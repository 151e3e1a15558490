package com.meituan.android.paybase.downgrading;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The cashier's downgrade switches, as the remote config sends them.
 */
@Keep
public class DowngradeConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The last pay URL that the cashier went on with. */
    public static volatile String lastPayUrl;

    @SerializedName("tte_downgrade")
    public boolean tteDowngraded;
    @SerializedName("absolutely_secured")
    public boolean absolutelySecured;
    @SerializedName("sign_pay_downgrade")
    public boolean signPayDowngrade;
    @SerializedName("skip_single_top_flag")
    public boolean skipSingleTopFlag;
    @SerializedName("safe_notice_enable")
    public boolean safeNoticeEnabled;
    @SerializedName("safe_notice_icon_url")
    public String safeNoticeIconUrl;
    /**
     * True when the cashier reports results under the common callback action instead of the
     * native one.
     */
    @SerializedName("use_common_callback")
    public boolean useCommonCallback;

    public static void recordPayUrl(String url) {
        lastPayUrl = url;
    }

    public boolean isTteDowngraded() {
        return tteDowngraded;
    }

    public boolean isAbsolutelySecured() {
        return absolutelySecured;
    }

    public boolean isSignPayDowngrade() {
        return signPayDowngrade;
    }

    public boolean shouldSkipSingleTopFlag() {
        return skipSingleTopFlag;
    }

    public boolean isSafeNoticeEnabled() {
        return safeNoticeEnabled;
    }

    public String getSafeNoticeIconUrl() {
        return safeNoticeIconUrl;
    }

    public boolean useCommonCallback() {
        return useCommonCallback;
    }
}
