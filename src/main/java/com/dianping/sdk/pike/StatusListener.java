/*
 * Callback type, extending PikeCallback, that receives a map from string keys to boolean flags.
 */
package com.dianping.sdk.pike;

import java.util.Map;

public interface StatusListener extends PikeCallback {
    public void onStatusChanged(Map<String, Boolean> map);
}
