/*
 * A response envelope of code and message, with a Data payload that holds one shareUrl string.
 */
package com.sankuai.android.share.redirect;

import android.support.annotation.Keep;

@Keep
public class ShareRedirectBean {
    public int code;

    public String msg;

    public Data data;

    @Keep
    public class Data {
        public String shareUrl;
    }
}
