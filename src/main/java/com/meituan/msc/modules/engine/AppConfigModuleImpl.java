package com.meituan.msc.modules.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.update.PackageNetworkConfig;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;

/**
 * The app's config, read by loadConfig from the JSON file "app-config.json" at the root of the
 * engine's loaded main package (the file's name is a guess: no file in the tree names it). Its keys
 * are the mini-program app config's: "entryPagePath" and "pages" (the launch page), "tabBar"'s
 * "list" of "pagePath"s, "preloadRule" (the sub-packages a page downloads ahead); and, guesses by
 * the callers' names, "enableServicePreInit", "preloadFiles" (the files by page path), "hideMode"
 * and "lowStorageLimit". How a page is drawn is the meta info's renderer type for it. Before the
 * config is in, the launch page is the meta info's entry path and the rest their defaults.
 */
public class AppConfigModuleImpl implements AppConfigModule {
    public static final String CONFIG_FILE = "app-config.json";

    public final AppEngine engine;
    public volatile JSONObject config = new JSONObject();

    public AppConfigModuleImpl(AppEngine engine) {
        this.engine = engine;
    }

    /**
     * The meta info's type for the page; a web view when it names none.
     */
    @Override
    public RendererType getRendererTypeForPage(String pagePath) {
        AppInfoBean metaInfo = engine.getMetaInfo();
        RendererType type = metaInfo != null ? metaInfo.getRendererType(pagePath) : null;
        return type != null ? type : RendererType.WEBVIEW;
    }

    @Override
    public String getLaunchPagePath() {
        String path = config.optString("entryPagePath");
        if (path.isEmpty()) {
            JSONArray pages = config.optJSONArray("pages");
            path = pages != null ? pages.optString(0) : "";
        }
        AppInfoBean metaInfo = engine.getMetaInfo();
        return !path.isEmpty() ? path : metaInfo != null ? metaInfo.getEntryPath() : null;
    }

    @Override
    public boolean isTabPage(String pagePath) {
        JSONObject tabBar = config.optJSONObject("tabBar");
        JSONArray list = tabBar != null ? tabBar.optJSONArray("list") : null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject tab = list.optJSONObject(i);
            if (tab != null && tab.optString("pagePath").equals(pagePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isServicePreInitEnabled() {
        return config.optBoolean("enableServicePreInit");
    }

    /**
     * Throws when the engine has no main package loaded or its config file can't be read.
     */
    @Override
    public void loadConfig() {
        PackageInfoWrapper mainPackage = engine.getPackageUpdateManager().getMainPackageWrapper();
        if (mainPackage == null) {
            throw new IllegalStateException("main package not loaded");
        }
        try {
            byte[] bytes = DioFileReader.readBytes(new DioFile(mainPackage.getPackagePath(), CONFIG_FILE));
            config = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("app config unreadable: " + mainPackage.getPackageName(), e);
        }
    }

    @Override
    public HashSet<String> getPreloadFiles(String pagePath) {
        HashSet<String> files = new HashSet<>();
        JSONObject preloadFiles = config.optJSONObject("preloadFiles");
        JSONArray names = preloadFiles != null ? preloadFiles.optJSONArray(pagePath) : null;
        for (int i = 0; names != null && i < names.length(); i++) {
            files.add(names.optString(i));
        }
        return files;
    }

    /**
     * The page's preload files: which cache they go to is the caller's choice by the page's type.
     */
    @Override
    public HashSet<String> getWebViewCacheFiles(String pagePath) {
        return getPreloadFiles(pagePath);
    }

    @Override
    public HashSet<String> getNativeCacheFiles(String pagePath) {
        return getPreloadFiles(pagePath);
    }

    @Override
    public String getHideMode(String pagePath) {
        return config.optString("hideMode", "auto");
    }

    @Override
    public boolean isLowStorageLimit() {
        return config.optBoolean("lowStorageLimit");
    }

    @Override
    public Map<String, PackageNetworkConfig> getSubPackageConfigs() {
        return PackageNetworkConfig.parseNetworkConfigs(config.optJSONObject("preloadRule"));
    }
}
