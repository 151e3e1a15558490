/*
 * Stands for one preset bundle file and scans the preset directories for them. An entry can be
 * read when its path is set, its business and version are not blocked, and the file exists and can
 * be read. runResourceTask runs that check, saves the result and its time in available and
 * checkTime, and then tells the callback. isAvailable uses the saved result when there is one and
 * otherwise checks live without saving. The other static helpers test or build entries from file
 * paths.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A bundle shipped with the app (preset): files/recce_preset/&lt;business&gt;/&lt;version&gt;/&lt;bundle
 * file&gt;. It can be read when its file is there and its version is not blocked.
 */
public class OfflineEntry implements OfflineResource {
    public static final String PRESET_DIR = "recce_preset";

    public final String businessId;
    public final String version;
    public final String filePath;
    /**
     * Null until a check saves a result. Volatile because a check and a read may happen on
     * different threads.
     */
    public volatile Boolean available;
    /**
     * Milliseconds since the epoch of the last runResourceTask check, or 0 before any check.
     */
    public volatile long checkTime;

    public OfflineEntry(String businessId, String version, String filePath) {
        this.businessId = businessId;
        this.version = version;
        this.filePath = filePath;
    }

    public static File getPresetDir(Context context, String businessId) {
        return new File(new File(context.getFilesDir(), PRESET_DIR), businessId);
    }

    /**
     * The preset bundles of the business, newest first.
     */
    public static List<OfflineEntry> getEntries(Context context, String businessId) {
        List<OfflineEntry> entries = new ArrayList<>();
        // With no context or an empty business id, an empty list comes back rather than null.
        if (context == null || TextUtils.isEmpty(businessId)) {
            return entries;
        }
        File[] versionDirs = getPresetDir(context, businessId).listFiles();
        // listFiles gives null when the business directory is missing or is not a directory.
        if (versionDirs == null) {
            return entries;
        }
        for (File versionDir : versionDirs) {
            File[] files = versionDir.isDirectory() ? versionDir.listFiles() : null;
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Each version directory yields at most one entry: the first regular file in
                // listFiles order that is not the offline info file.
                if (file.isFile() && !OfflineUtils.OFFLINE_INFO_FILE.equals(file.getName())) {
                    entries.add(new OfflineEntry(businessId, versionDir.getName(), file.getAbsolutePath()));
                    break;
                }
            }
        }
        Collections.sort(entries, ContextComparator.getInstance());
        return entries;
    }

    public static boolean isPathInOfflineDir(Context context, String businessId, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // The separator stops a sibling directory from matching: for business "shop", a path under
        // ".../recce_preset/shop2/" does not start with ".../recce_preset/shop/".
        return path.startsWith(getPresetDir(context, businessId).getAbsolutePath() + File.separator);
    }

    public static OfflineEntry newOfflineEntryWithFilePath(Context context, String businessId, String path) {
        File file = new File(path);
        File versionDir = file.getParentFile();
        // The version comes from the parent directory, so ".../recce_preset/shop/1.2/main.js"
        // gives "1.2", and a path with no parent gives "". The path is not checked to be inside
        // the preset directory.
        return new OfflineEntry(businessId, versionDir != null ? versionDir.getName() : "", path);
    }

    public static void applyFlag(OfflineEntry entry, boolean flag) {
        // Only the flag changes; checkTime keeps its earlier value.
        entry.available = flag;
    }

    public static void applyConfig(OfflineEntry entry, boolean flag, long time) {
        entry.available = flag;
        entry.checkTime = time;
    }

    /**
     * Checks the entry now and tells the callback; key names the check in logs.
     */
    public static void runResourceTask(OfflineEntry entry, OfflineCallback callback, String key) {
        // The check runs on the caller's thread, and its result is saved before the callback runs,
        // so isAvailable inside the callback already sees it.
        boolean readable = entry.syncCanRead(null);
        applyConfig(entry, readable, System.currentTimeMillis());
        if (callback != null) {
            callback.apply(entry, readable);
        }
    }

    @Override
    public String getBusinessId() {
        return businessId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getFilePathFor(Context context) {
        // The context is not used; the stored path is returned.
        return filePath;
    }

    @Override
    public boolean isAvailable() {
        Boolean flag = available;
        // A saved result stays in force even if the file has changed since; an entry never checked
        // is checked now, and that result is not saved.
        return flag != null ? flag : syncCanRead(null);
    }

    @Override
    public boolean syncCanRead(Context context) {
        // The blocklist is consulted before the file system; the context argument is not used.
        if (TextUtils.isEmpty(filePath) || OfflineBlocklist.getInstance().isBlocked(businessId, version)) {
            return false;
        }
        File file = new File(filePath);
        // A directory at the path counts as not readable.
        return file.isFile() && file.canRead();
    }

    @Override
    public RecceOfflineInfo getRecceOfflineInfo(Context context) {
        return OfflineUtils.readOfflineInfo(context, filePath);
    }

    @Override
    public String toString() {
        return "OfflineEntry{" + businessId + "@" + version + ", " + filePath + "}";
    }
}
