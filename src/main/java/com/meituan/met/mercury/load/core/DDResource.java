package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;

/**
 * A resource of the download service: its business name, version, local file and md5.
 */
public class DDResource {
    public final String name;
    public final String version;
    public final String localPath;
    public final String md5;
    /** The business whose loader holds the resource. */
    public String business;
    /** Where the resource was downloaded from, and the product type of the bundle. */
    public String url;
    public String productType;
    /** Size of the downloaded file in bytes; 0 when not known. */
    public long fileSize;
    /** Where the load took the resource from: the network, or the files preset in the app. */
    public boolean fromNet;
    public boolean preset;
    /** Clean-up state; 2 marks a resource whose files were deleted. */
    public int deleteState;
    public DDDMonitorData monitorData;
    public DDLoadPhaseData loadPhaseData;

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

    public String getBusiness() {
        return business;
    }

    public String getUrl() {
        return url;
    }

    public String getProductType() {
        return productType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public boolean isPreset() {
        return preset;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public DDDMonitorData getMonitorData() {
        return monitorData;
    }

    public void setMonitorData(DDDMonitorData monitorData) {
        this.monitorData = monitorData;
    }

    public DDLoadPhaseData getLoadPhaseData() {
        return loadPhaseData;
    }

    public void setLoadPhaseData(DDLoadPhaseData loadPhaseData) {
        this.loadPhaseData = loadPhaseData;
    }

    @Override
    public String toString() {
        return "DDResource{" + name + "@" + version + ", " + localPath + "}";
    }
}
