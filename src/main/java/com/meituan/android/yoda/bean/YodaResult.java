package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;

import java.util.Map;

/**
 * A reply of the risk-check server: its status, the fields of the page it gives (such as
 * "prompt"), and the error when the check failed.
 */
public class YodaResult {
    public int status;
    public Map<String, Object> data;
    public Error error;
}
