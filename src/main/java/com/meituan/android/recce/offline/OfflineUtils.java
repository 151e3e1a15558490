/*
 * Static helpers for offline bundles: compareVersion sets the version order that filterByVersion
 * and VersionUtils use, getFileMd5 hashes a stream to lowercase hex, the list builders join saved
 * downloads from RecceOfflineFileManager with preset entries or with this run's remote files, and
 * readOfflineInfo parses the JSON info file kept next to a bundle. No state is kept besides the
 * file-name constant.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.met.mercury.load.core.DDResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Versions, hashes and lists of the offline bundles.
 */
public class OfflineUtils {
    /**
     * readOfflineInfo looks for this name in the folder of the bundle path it is given.
     */
    public static final String OFFLINE_INFO_FILE = "offline_info.json";

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"): 1, 0 or -1. A part that
     * is not a number compares as text; a missing part as 0.
     */
    public static int compareVersion(String version1, String version2) {
        // Equal strings, both null included, give 0 before any splitting.
        if (TextUtils.equals(version1, version2)) {
            return 0;
        }
        // An empty or null version sorts below any non-empty one.
        if (TextUtils.isEmpty(version1)) {
            return -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Missing parts count as "0": "1.2" against "1.2.0" compares 0 with 0 in the third place
        // and returns 0, while "1.10" against "1.9" finds 10 > 9 and returns 1.
        int length = Math.max(parts1.length, parts2.length);
        for (int index = 0; index < length; index++) {
            String part1 = index < parts1.length ? parts1[index] : "0";
            String part2 = index < parts2.length ? parts2[index] : "0";
            int result;
            // If either part is not a number, both are compared as text: "1.a" against "1.b" gives
            // -1, and "10" against "9b" also gives -1 because "1" sorts before "9".
            try {
                result = Long.compare(Long.parseLong(part1), Long.parseLong(part2));
            } catch (NumberFormatException e) {
                result = part1.compareTo(part2);
            }
            if (result != 0) {
                // compareTo can return any distance; it is reduced here to 1 or -1.
                return result > 0 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Reads the stream to its end in 8 KB chunks and closes it in the finally block, on success
     * and on failure alike, so callers must not reuse it; a missing MD5 algorithm surfaces as an
     * IOException.
     */
    public static String getFileMd5(InputStream inputStream) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff keeps negative bytes as 0..255, so each byte gives two lowercase hex
                // digits: 32 characters for MD5's 16 bytes.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Same result as getFileMd5, and it closes the stream too.
     */
    public static String computeHash(InputStream inputStream) throws IOException {
        return getFileMd5(inputStream);
    }

    /**
     * The resources not older than version, newest first; all of them, newest first, when none is.
     */
    public static List<DDResource> filterByVersion(List<DDResource> resources, String version) {
        // Sorts a copy, so the caller's list keeps its order.
        List<DDResource> sorted = new ArrayList<>(resources);
        Collections.sort(sorted, new Comparator<DDResource>() {
            @Override
            public int compare(DDResource o1, DDResource o2) {
                // Arguments are swapped to sort newest first.
                return compareVersion(o2.getVersion(), o1.getVersion());
            }
        });
        if (TextUtils.isEmpty(version)) {
            return sorted;
        }
        List<DDResource> result = new ArrayList<>();
        for (DDResource resource : sorted) {
            if (compareVersion(resource.getVersion(), version) >= 0) {
                result.add(resource);
            }
        }
        // With versions 1.2, 1.0 and 0.9 and version "1.1", the result is [1.2]; with "2.0"
        // nothing qualifies, so all three come back, newest first.
        return result.isEmpty() ? sorted : result;
    }

    /**
     * The saved downloads and the preset bundles of the business.
     */
    public static List<OfflineResource> getOfflineResources(Context context, String businessId) {
        List<OfflineResource> resources = new ArrayList<>();
        // Downloads come first, then presets, in source order rather than by version.
        List<RecceOfflineFile2> files = RecceOfflineFileManager.safeGetLocalOfflineFiles(context, businessId);
        if (files != null) {
            resources.addAll(files);
        }
        resources.addAll(OfflineEntry.getEntries(context, businessId));
        return resources;
    }

    /**
     * The saved downloads and the remote files found in this run.
     */
    public static List<OfflineResource> getCachedResources(Context context, String bundleName) {
        List<OfflineResource> resources = new ArrayList<>();
        List<RecceOfflineFile2> files = RecceOfflineFileManager.safeGetLocalOfflineFiles(context, bundleName);
        if (files != null) {
            resources.addAll(files);
        }
        // The remote files may be null; they are added only when present.
        List<RecceOfflineFile> remote = OfflineFileCache.getExistingFiles(bundleName);
        if (remote != null) {
            resources.addAll(remote);
        }
        return resources;
    }

    /**
     * The white-listed resources, in the order of the white list (the first listed is wanted
     * most); each version once.
     */
    public static List<OfflineResource> sortWhiteList(List<? extends OfflineResource> resources,
                                                      RecceOfflineHornBusinessBean bean) {
        List<OfflineResource> result = new ArrayList<>();
        if (resources == null || bean == null) {
            return result;
        }
        // The outer loop runs over the white list, so the result follows its order; break keeps
        // the first resource per version, and white-list versions with no matching resource are
        // skipped.
        for (String version : bean.getWhiteList()) {
            for (OfflineResource resource : resources) {
                if (TextUtils.equals(version, resource.getVersion())) {
                    result.add(resource);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Plugin versions as Horn params, each name with the prefix.
     */
    public static Map<String, Object> getPrefixedParams(String prefix) {
        Map<String, Object> params = new HashMap<>();
        // An empty prefix takes every loaded plugin, and the prefix given here is added only to
        // the map keys.
        for (Map.Entry<String, Object> entry : VersionUtils.getPluginVersionMap("").entrySet()) {
            params.put(prefix + entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * The offline info saved beside a bundle file (offline_info.json in its folder); null when
     * there is none.
     */
    public static RecceOfflineInfo readOfflineInfo(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // The path may be the bundle's folder or a file inside it.
        File infoFile = new File(file.isDirectory() ? file : file.getParentFile(), OFFLINE_INFO_FILE);
        if (!infoFile.isFile()) {
            return null;
        }
        try {
            InputStream inputStream = new FileInputStream(infoFile);
            try {
                // The buffer is sized from the file length; the loop stops early at end of stream,
                // and offset limits the string to the bytes actually read.
                byte[] bytes = new byte[(int) infoFile.length()];
                int offset = 0;
                int read;
                while (offset < bytes.length && (read = inputStream.read(bytes, offset, bytes.length - offset)) != -1) {
                    offset += read;
                }
                return GsonUtils2.getGson().fromJson(new String(bytes, 0, offset, "UTF-8"), RecceOfflineInfo.class);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any read or JSON failure gives null, the same as a missing file.
            return null;
        }
    }

    /**
     * Alias of readOfflineInfo.
     */
    public static RecceOfflineInfo loadOfflineInfo(Context context, String path) {
        return readOfflineInfo(context, path);
    }
}
