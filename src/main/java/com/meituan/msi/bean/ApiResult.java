/*
 * Generic result holder with a status code, message, success flag and a payload of type T, each
 * reached through plain getters and setters.
 */
package com.meituan.msi.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class ApiResult<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int statusCode;
    public String message;
    public boolean success;
    public T data;

    public int getStatusCode() {
        // An unset code of 0 is reported as 500, so a fresh ApiResult gives 500 while a stored 200
        // gives 200; the field itself still holds 0.
        return statusCode == 0 ? 500 : statusCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(T data) {
        this.data = data;
    }
}
