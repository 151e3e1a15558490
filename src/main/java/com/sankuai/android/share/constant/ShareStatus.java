package com.sankuai.android.share.constant;

/**
 * How a share ended (the same results as {@link com.sankuai.android.share.interfaces.ShareResult.Status}).
 */
public class ShareStatus {

    public enum ShareResultCode {
        COMPLETE,
        FAILED,
        CANCEL
    }
}
