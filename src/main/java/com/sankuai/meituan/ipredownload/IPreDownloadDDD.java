/*
 * Contract to pre-download a scene's list of ResEntity resources for a page.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

public interface IPreDownloadDDD {
    void preDownloadResources(String scene, String pageName, List<ResEntity> resEntityList, Map<String, String> callBackInfo);
}
