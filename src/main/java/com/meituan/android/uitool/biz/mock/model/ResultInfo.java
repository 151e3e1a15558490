/*
 * Response wrapper whose data block carries one boolean result beside the status code and message.
 */
package com.meituan.android.uitool.biz.mock.model;

import android.support.annotation.Keep;

@Keep
public class ResultInfo {
    public int code;
    public String message;
    public Data data;

    @Keep
    public static class Data {
        public boolean result;
    }
}
