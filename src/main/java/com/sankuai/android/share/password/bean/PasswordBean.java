/*
 * A response envelope whose Data payload carries a single groupPw string. Data is a non-static
 * inner class.
 */
package com.sankuai.android.share.password.bean;

import android.support.annotation.Keep;

@Keep
public class PasswordBean {
    public int code;
    public String msg;
    public Data data;

    @Keep
    public class Data {
        public String groupPw;
    }
}
