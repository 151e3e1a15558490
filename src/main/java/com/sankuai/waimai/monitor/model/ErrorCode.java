/*
 * Holds an error code for reports as two strings, a type letter and a value. setTypeAndCode lets
 * one object be reused.
 */
package com.sankuai.waimai.monitor.model;

/**
 * 上报用的错误码：类型（B 业务、H HTTP、N 网络）与码值
 */
public class ErrorCode {

    public String type;

    public String code;

    public ErrorCode(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public void setTypeAndCode(String type, String code) {
        this.type = type;
        this.code = code;
    }
}
