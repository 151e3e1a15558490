/*
 * Lists and checks patch jars kept under the app's files folder, and relays patch events.
 * fetchPatchList returns the regular .jar files found in the folder that getPatchDirPath names,
 * sorted. verifyPatch accepts a file only when it opens as a zip that holds a classes.dex entry.
 * The three callback methods log each event under the Robust tag, then forward it unchanged to the
 * callback given at construction when there is one, so one object can serve as both patch source
 * and listener.
 */
package com.meituan.robust.assistant;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Patches are jar files kept in the app's patch folder; a patch is good when it is a readable
 * zip that holds a classes.dex. Results are logged and handed on to the given callback, if any.
 */
public class PatchManipulateImpl implements PatchManipulate, RobustCallBack {
    public static final String TAG = "Robust";
    public static final String PATCH_DIR = "robust";

    public final String appVersion;
    public final String channel;
    public final long userId;
    public final String apkHash;
    public final String uuid;
    public final int useStrategy;
    public final RobustCallBack callBack;

    public PatchManipulateImpl(String appVersion, String channel, long userId, String apkHash,
                               String uuid, int useStrategy, RobustCallBack callBack) {
        this.appVersion = appVersion;
        this.channel = channel;
        this.userId = userId;
        this.apkHash = apkHash;
        this.uuid = uuid;
        this.useStrategy = useStrategy;
        this.callBack = callBack;
    }

    /**
     * The patch folder, ending with a separator.
     */
    public static String getPatchDirPath(Context context) {
        // Built fresh on every call: for a files folder F it returns F/robust/, and the trailing
        // separator lets callers append a file name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator + PATCH_DIR + File.separator;
    }

    @Override
    public List<File> fetchPatchList(Context context) {
        // listFiles gives null when the folder does not exist yet or cannot be read; that case
        // returns an empty, immutable list instead of an error.
        File[] files = new File(getPatchDirPath(context)).listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> patches = new ArrayList<>();
        for (File file : files) {
            // Subfolders and other files are skipped, and the match is case-sensitive, so a file
            // named A.JAR is left out.
            if (file.isFile() && file.getName().endsWith(".jar")) {
                patches.add(file);
            }
        }
        // Files compare by pathname as text, so 10.jar sorts before 2.jar.
        Collections.sort(patches);
        return patches;
    }

    @Override
    public boolean verifyPatch(Context context, File patch) {
        // Cheap checks come first: a missing, non-regular or empty file is rejected without being
        // opened as a zip.
        if (patch == null || !patch.isFile() || patch.length() == 0) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(patch);
            // Any failure to open or read the zip counts as a bad patch. The finally block closes
            // the zip however the check ends, and a failing close does not change the answer.
            return zip.getEntry("classes.dex") != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onPatchListFetched(boolean result, List<File> patches) {
        Log.d(TAG, "patch list fetched: " + result + " " + patches);
        if (callBack != null) {
            callBack.onPatchListFetched(result, patches);
        }
    }

    @Override
    public void onPatchApplied(boolean result, File patch) {
        Log.d(TAG, "patch " + patch + " verified: " + result);
        if (callBack != null) {
            callBack.onPatchApplied(result, patch);
        }
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        Log.e(TAG, "patch error in " + where, throwable);
        if (callBack != null) {
            callBack.exceptionNotify(throwable, where);
        }
    }

    @Override
    public String toString() {
        // Arrays.asList boxes userId and useStrategy, so the output reads like
        // PatchManipulateImpl[1.0, ch, 42, null, id, 1001].
        return "PatchManipulateImpl" + Arrays.asList(appVersion, channel, userId, apkHash, uuid, useStrategy);
    }
}
