package com.meituan.msc.modules.update.bean;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCPackageInfo;
import com.meituan.msc.modules.page.render.RendererType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The meta info of one mini-program as the package service describes it: names, version, the page
 * it opens on, and its config package (null when it has none).
 */
public class AppInfoBean {
    public final String appId;
    public final String appName;
    public final String version;
    public final String buildId;
    public final String publishId;
    public final String entryPath;
    public final PackageInfoWrapper configPackage;
    /**
     * How the pages are drawn, by page path, as the meta info's "rendererTypes" object names them
     * ("webview", "native", "rn").
     */
    public final Map<String, RendererType> rendererTypes = new HashMap<>();
    /**
     * The package checksum the meta info server gave; null for meta info read otherwise.
     */
    public String checksum;
    /**
     * The app's sub-packages by name, as the meta info server lists them, none loaded yet.
     */
    public final Map<String, PackageInfoWrapper> subPackages = new HashMap<>();
    /**
     * The app's main package as the meta info server names it; null for meta info read otherwise.
     */
    public PackageInfoWrapper mainPackage;

    public AppInfoBean(String appId, String appName, String version, String buildId, String publishId,
                       String entryPath, PackageInfoWrapper configPackage) {
        this.appId = appId;
        this.appName = appName;
        this.version = version;
        this.buildId = buildId;
        this.publishId = publishId;
        this.entryPath = entryPath;
        this.configPackage = configPackage;
    }

    /**
     * The meta info server's answer for the app: its id, version, publish and checksum.
     */
    public AppInfoBean(MSCAppMetaInfo app) {
        this(app.getAppId(), null, app.getVersion(), null, app.getPublishId(), null, null);
        this.checksum = app.getChecksum();
        if (app.getMainPackage() != null) {
            mainPackage = toPackageInfo(app.getAppId(), app.getMainPackage());
            mainPackage.mainPackage = true;
        }
        if (app.getSubPackages() != null) {
            for (MSCPackageInfo info : app.getSubPackages()) {
                if (info == null || info.getName() == null) {
                    continue;
                }
                subPackages.put(info.getName(), toPackageInfo(app.getAppId(), info));
            }
        }
    }

    public static PackageInfoWrapper toPackageInfo(String appId, MSCPackageInfo info) {
        PackageInfoWrapper packageInfo = new PackageInfoWrapper();
        packageInfo.packageName = info.getName();
        packageInfo.appId = appId;
        packageInfo.bundle = info.getDdd();
        if (info.getDdd() != null) {
            packageInfo.version = info.getDdd().getBundleVersion();
        }
        return packageInfo;
    }

    /**
     * Reads the meta info JSON; a "configPackage" object marks a config package, enabled unless it
     * says otherwise.
     */
    public static AppInfoBean fromJson(JSONObject json) {
        PackageInfoWrapper configPackage = null;
        JSONObject config = json.optJSONObject("configPackage");
        if (config != null) {
            configPackage = new PackageInfoWrapper();
            configPackage.enabled = config.optBoolean("enabled", true);
        }
        AppInfoBean bean = new AppInfoBean(json.optString("appId"), json.optString("appName"), json.optString("version"),
                json.optString("buildId"), json.optString("publishId"), json.optString("entryPath"), configPackage);
        JSONObject renderers = json.optJSONObject("rendererTypes");
        if (renderers != null) {
            for (Iterator<String> it = renderers.keys(); it.hasNext(); ) {
                String path = it.next();
                bean.rendererTypes.put(path, RendererType.valueOf(renderers.optString(path).toUpperCase(Locale.ROOT)));
            }
        }
        return bean;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersion() {
        return version;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getEntryPath() {
        return entryPath;
    }

    /**
     * How the page at the path is drawn; null when the meta info doesn't say.
     */
    public RendererType getRendererType(String pagePath) {
        return pagePath != null ? rendererTypes.get(pagePath) : null;
    }

    /**
     * The sub-package of that name; null when the meta info lists none.
     */
    public PackageInfoWrapper getPackageInfo(String packageName) {
        return packageName != null ? subPackages.get(packageName) : null;
    }

    public PackageInfoWrapper getMainPackage() {
        return mainPackage;
    }

    /**
     * The package a file lies in: a path under "/__app/name/" is in the sub-package of that name,
     * any other path in the main package (as {@code PackageUpdateManager.findPackageByPath} finds
     * a loaded one).
     */
    public PackageInfoWrapper getPackageInfoByPath(String path) {
        if (path != null && path.startsWith("/__app/")) {
            int end = path.indexOf('/', "/__app/".length());
            return end > "/__app/".length() ? getPackageInfo(path.substring("/__app/".length(), end)) : null;
        }
        return mainPackage;
    }

    public PackageInfoWrapper getConfigPackage() {
        return configPackage;
    }
}
