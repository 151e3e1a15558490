/*
 * Generic over the result content; CardVerifyService reads it as BaseResult<Object>.
 */
package com.meituan.android.edfu.cardscanner.netservice.entity;

import android.support.annotation.Keep;

/**
 * 识别服务返回的结果：code 为 0 表示成功，result 是识别内容
 */
@Keep
public class BaseResult<T> {
    public int code;
    public String message;
    public T result;

    public int getCode() {
        return code;
    }

    /**
     * code is the only field that has a setter.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
