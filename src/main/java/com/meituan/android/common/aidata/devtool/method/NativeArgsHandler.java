/*
 * Contract for a handler that takes a native call's positional JSON argument array, which may be
 * null.
 */
package com.meituan.android.common.aidata.devtool.method;

import org.json.JSONArray;

public interface NativeArgsHandler {
    void handle(JSONArray args);
}
