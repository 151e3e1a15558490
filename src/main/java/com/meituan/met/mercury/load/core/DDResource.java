package com.meituan.met.mercury.load.core;

/**
 * A resource of the download service: its business name, version, local file and md5.
 */
public class DDResource {
    public final String name;
    public final String version;
    public final String localPath;
    public final String md5;

    public DDResource(String name, String version, String localPath, String md5) {
        this.name = name;
        this.version = version;
        this.localPath = localPath;
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "DDResource{" + name + "@" + version + ", " + localPath + "}";
    }
}
