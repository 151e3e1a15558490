package com.meituan.msc.modules.update.bean;

import com.meituan.met.mercury.load.bean.BundleData;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * One package of a mini-program as the update flow tracks it: whether it is switched on and
 * whether its files have been downloaded; once loaded, the resource it came as, its name, version
 * and source ("network" or "local"), when the load ran and how its local files were found.
 */
public class PackageInfoWrapper {
    /**
     * The engine name a package request gives for the QuickJS build of an app's packages; the
     * selector's own name of the engine type (a guess: no file names the package service's).
     */
    public static final String QUICKJS_ENGINE_NAME = "quickJS";

    public boolean enabled;
    public boolean downloaded;
    public volatile DDResource resource;
    public volatile String packageName;
    public volatile String version;
    public volatile String sourceFrom;
    public volatile long loadStartTime;
    public volatile long loadEndTime;
    public volatile boolean localFileExists;
    public volatile boolean localCacheValid;
    /**
     * Whether this is the app's main package (not a sub-package).
     */
    public volatile boolean mainPackage;
    /**
     * The app the package belongs to; null when the meta info that listed it didn't say.
     */
    public volatile String appId;
    /**
     * The package service's name and version of the package, as the app's meta info lists it; null
     * for a package not listed so.
     */
    public volatile BundleData bundle;

    public void setResource(DDResource resource) {
        this.resource = resource;
        this.packageName = resource.getName();
        this.version = resource.getVersion();
        this.sourceFrom = resource.isFromNet() ? "network" : "local";
        this.downloaded = true;
    }

    public DDResource getResource() {
        return resource;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    /**
     * Where the package's files lie; null before it is loaded.
     */
    public String getPackagePath() {
        DDResource current = resource;
        return current != null ? current.getLocalPath() : null;
    }

    /**
     * The name of the package's file; null before it is loaded.
     */
    public String getFileName() {
        String path = getPackagePath();
        return path != null ? new java.io.File(path).getName() : null;
    }

    /**
     * What tells this build of the package from others: its loaded file's md5, else its name and
     * version (a guess: the meta info names no other).
     */
    public String getIdentifier() {
        DDResource current = resource;
        if (current != null && current.getMd5() != null) {
            return current.getMd5();
        }
        return packageName + "@" + version;
    }

    public void setLoadTime(long start, long end) {
        this.loadStartTime = start;
        this.loadEndTime = end;
    }

    public boolean isMainPackage() {
        return mainPackage;
    }

    /**
     * How the load of the package's resource went, phase by phase; null before it is loaded.
     */
    public DDLoadPhaseData getLoadPhaseData() {
        DDResource current = resource;
        return current != null ? current.getLoadPhaseData() : null;
    }

    public boolean isFromNetwork() {
        return "network".equals(sourceFrom);
    }

    public void setLocalState(boolean fileExists, boolean cacheValid) {
        this.localFileExists = fileExists;
        this.localCacheValid = cacheValid;
    }
}
