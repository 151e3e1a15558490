/*
 * Callback taking a binder and a JSON object of received data.
 */
package com.meituan.android.base.homepage;

import android.os.IBinder;

import org.json.JSONObject;

public interface HomepageListener {
    void onDataReceived(IBinder binder, JSONObject data);
}
