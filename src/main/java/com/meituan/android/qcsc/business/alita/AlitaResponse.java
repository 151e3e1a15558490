package com.meituan.android.qcsc.business.alita;

/**
 * The result of one run of an on-device strategy: code 0 means success and data holds its JSON.
 */
public class AlitaResponse {

    public int code;
    public String message;
    public String data;

    public AlitaResponse() {
    }

    public AlitaResponse(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
