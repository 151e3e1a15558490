package com.meituan.android.common.locate.megrez;

import android.content.Context;

import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps the inertial engine's native library in the app's own folder: a downloaded zip is
 * kept as pending, unpacked on the next start and loaded from there.
 */
public class MegrezNativeLibManager {
    private static final String DIR_NAME = "megrez_lib";
    private static final String SO_NAME = "libmegrez.so";
    private static final String PENDING_ZIP_NAME = "megrez_pending.zip";
    private static final String DELETE_MARK_NAME = "megrez_delete.mark";

    private static File getDir(Context context) {
        return context.getDir(DIR_NAME, Context.MODE_PRIVATE);
    }

    /** Removes the library when an earlier run marked it broken. */
    public static void deleteSoIfMarked(Context context) {
        File mark = new File(getDir(context), DELETE_MARK_NAME);
        if (mark.exists()) {
            new File(getDir(context), SO_NAME).delete();
            mark.delete();
        }
    }

    /** Keeps a newly downloaded zip until the next update. */
    public static void onNewZipDownloaded(Context context, File zipFile) {
        if (context == null || zipFile == null || !zipFile.exists()) {
            return;
        }
        try {
            copy(new FileInputStream(zipFile), new File(getDir(context), PENDING_ZIP_NAME));
        } catch (Throwable t) {
            LogUtils.log(MegrezNativeLibManager.class, t);
        }
    }

    /** Unpacks the library from a pending zip, if there is one, over the current library. */
    public static void updateNativeLib(Context context) {
        File zip = new File(getDir(context), PENDING_ZIP_NAME);
        if (!zip.exists()) {
            return;
        }
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().endsWith(".so")) {
                    File tmp = new File(getDir(context), SO_NAME + ".tmp");
                    copyWithoutClose(in, tmp);
                    tmp.renameTo(new File(getDir(context), SO_NAME));
                    break;
                }
            }
        } catch (Throwable t) {
            LogUtils.log(MegrezNativeLibManager.class, t);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignore) {
                }
            }
            zip.delete();
        }
    }

    /** Loads the library; false when there is none or it fails to load (it is then marked for deletion). */
    public static boolean loadNativeLibrary(Context context) {
        File so = new File(getDir(context), SO_NAME);
        if (!so.exists()) {
            return false;
        }
        try {
            System.load(so.getAbsolutePath());
            return true;
        } catch (Throwable t) {
            LogUtils.log(MegrezNativeLibManager.class, t);
            try {
                new File(getDir(context), DELETE_MARK_NAME).createNewFile();
            } catch (Throwable ignore) {
            }
            return false;
        }
    }

    private static void copy(InputStream in, File target) throws Exception {
        try {
            copyWithoutClose(in, target);
        } finally {
            in.close();
        }
    }

    private static void copyWithoutClose(InputStream in, File target) throws Exception {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
