/*
 * Contract with two pre-download entry points for a scene: one takes main/sub bundle entries, the
 * other plain bundle names.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

public interface IPreDownload {
    void preDownloadMainSubBundles(String scene, String pageName, List<MainSubBundleEntity> mainSubBundleEntityList, Map<String, String> callBackInfo);

    void preDownload(String scene, String options, List<String> preDownloadBundleNames, Map<String, String> urlParams);

}
