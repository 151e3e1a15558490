/*
 * Request body for preloadBiz. preloadContainer picks the provider and bundleName is required.
 * pageName, subBundles and the free-form extra JSON are optional, and the provider receives the
 * whole object.
 */
package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class PreloadBizParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 预加载实现容器
     *
     * @hide
     */
    @MsiParamChecker(required = true)
    public String preloadContainer;

    /**
     * 需要预加载的bundleName
     */
    @MsiParamChecker(required = true)
    public String bundleName;

    /**
     * 需要加载到Page
     */
    public String pageName;

    /**
     * 依赖的分包
     */
    public List<String> subBundles;

    public JsonObject extra;
}
