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

    /**
     * Whether the local copy can still be used: its file is there and, where the MD5 is known,
     * its content still has it.
     */
    public boolean isLocalCacheValid() {
        if (localPath == null) {
            return false;
        }
        java.io.File file = new java.io.File(localPath);
        if (!file.isFile()) {
            return false;
        }
        if (md5 == null || md5.isEmpty()) {
            return true;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return md5.equalsIgnoreCase(hex.toString());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "DDResource{" + name + "@" + version + ", " + localPath + "}";
    }
}
