/*
 * Callbacks at three levels for pre-downloads: one bundle, bundles under one key, and a channel's
 * bundles, each with callback info.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

public interface PreDownloadListener {
    void preDownloadBundle(String taskID, String bundleName, Map<String, String> callBackInfo);

    void preDownloadBundles(String mrnKey, List<String> bundleNames, Map<String, String> callBackInfo);

    void preDownloadChannel(String taskID, String channel, List<String> bundleNames, Map<String, String> callBackInfo);

}
