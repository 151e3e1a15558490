/*
 * Static helper taking an IPreDownload with a scene, options, a bundle list and parameters.
 */
package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

/*
 * 公共类
 * */
public final class PreDownloadUtil {
    public static void preDownload(IPreDownload listener, String scene, String options, List bundles, Map params) {
    }
}
