package com.meituan.android.common.weaver.interfaces.blank;

import android.app.Activity;

import java.util.Map;

/**
 * Watches a page for staying blank after a url starts loading; found through the ServiceLoader.
 */
public interface BlankPlugin {
    void onLoadUrl(Activity activity, String url, Map<String, Object> options);
}
