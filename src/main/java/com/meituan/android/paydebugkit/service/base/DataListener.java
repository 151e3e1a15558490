package com.meituan.android.paydebugkit.service.base;

/**
 * Receives what a {@link DebugHandler} pushes: changed data and text messages.
 */
public interface DataListener<Data> {

    void onDataChanged(Data data);

    void onMessageReceived(String message);
}
