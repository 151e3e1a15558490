/*
 * Callback that receives a map of string keys to object values.
 */
package com.meituan.msc.modules.page.render.webview;

import java.util.HashMap;

public interface DataCallback {
    void onDataReceived(HashMap<String, Object> hashMap);
}
