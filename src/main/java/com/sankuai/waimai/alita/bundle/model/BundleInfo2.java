/*
 * Holds the metadata and file paths of one downloaded bundle as plain public strings with matching
 * getters and setters. No field is validated when set. The only methods that touch the disk are
 * hasModelFile and hasJsFile, which check whether the path in modelFilePath or jsFilePath names a
 * real, non-empty file; hasAnyFile combines the two.
 */
package com.sankuai.waimai.alita.bundle.model;

import android.text.TextUtils;

import java.io.File;

public class BundleInfo2 {
    public String bundleName;
    public String scene;
    public String version;
    public String downloadUrl;
    public String packageChecksum;
    public String configPath;
    public String modelFilePath;
    public String modelChecksum;
    public String extraPath;
    public String jsFilePath;
    public String bundleId;
    /**
     * Unlike the other fields, this has a setter that is declared before the getters; it is
     * assigned only through that setter or the public field.
     */
    public String extractDir;

    public void setExtractDir(String extractDir) {
        this.extractDir = extractDir;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getConfigPath() {
        return configPath;
    }

    public String getScene() {
        return scene;
    }

    public String getExtraPath() {
        return extraPath;
    }

    public String getPackageChecksum() {
        return packageChecksum;
    }

    public String getModelFilePath() {
        return modelFilePath;
    }

    public String getJsFilePath() {
        return jsFilePath;
    }

    public String getModelChecksum() {
        return modelChecksum;
    }

    public String getExtractDir() {
        return extractDir;
    }

    /**
     * Whether the model file exists and is not empty.
     *
     * @return true or false
     */
    public boolean hasModelFile() {
        // A null or empty path returns false before any File is built, since new File(null) would
        // throw a NullPointerException.
        if (TextUtils.isEmpty(modelFilePath)) {
            return false;
        }

        File modelFile = new File(modelFilePath);
        // A missing path, a directory or a zero-byte file all count as no model file;
        // File.length() also returns 0 for a file that does not exist.
        if (!modelFile.exists() || !modelFile.isFile() || modelFile.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Runs the same three disk checks as hasModelFile, but against jsFilePath; the local name
     * modelFile is reused here.
     */
    public boolean hasJsFile() {
        if (TextUtils.isEmpty(jsFilePath)) {
            return false;
        }
        File modelFile = new File(jsFilePath);
        if (!modelFile.exists() || !modelFile.isFile() || modelFile.length() <= 0) {
            return false;
        }
        return true;
    }

    public boolean hasAnyFile() {
        // Short-circuits, so the js file is checked on disk only when the model file check fails.
        return hasModelFile() || hasJsFile();
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setConfigPath(String configPath) {
        this.configPath = configPath;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    public void setPackageChecksum(String packageChecksum) {
        this.packageChecksum = packageChecksum;
    }

    public void setModelFilePath(String modelFilePath) {
        this.modelFilePath = modelFilePath;
    }

    public void setJsFilePath(String jsFilePath) {
        this.jsFilePath = jsFilePath;
    }

    public void setModelChecksum(String modelChecksum) {
        this.modelChecksum = modelChecksum;
    }
}
