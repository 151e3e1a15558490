package com.meituan.android.paybase.retrofit;

/**
 * Told about each stage of a pay request, identified by its request code.
 */
public interface RequestCallback {

    void onRequestStart(int requestCode);

    void onRequestSucc(int requestCode, Object result);

    void onRequestException(int requestCode, Exception error);

    void onRequestFinal(int requestCode);
}
