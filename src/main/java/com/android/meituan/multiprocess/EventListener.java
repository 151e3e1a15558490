/*
 * Callback that receives a tag and a string map for each reported event.
 */
package com.android.meituan.multiprocess;

import java.util.Map;

public interface EventListener {

    void onEvent(String tag, Map<String, String> values);
}
