/*
 * Holds one int code, set at construction and read through getCode or the public field.
 */
package com.meituan.mtwebkit.internal.update.model;

public class ExternalEnvInfo {

    public int code;

    public ExternalEnvInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
