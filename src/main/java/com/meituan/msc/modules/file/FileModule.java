package com.meituan.msc.modules.file;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.common.utils.FileUtil;
import com.meituan.msc.lib.interfaces.IFileModule;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The files of one app, the engine's IFileModule: its root is msc/{appId}/ under the app's files
 * folder, its temporary files are in the root's tmp/, its documents in usr/, its cache is
 * msc/{appId} under the cache folder. A path of the mscfile scheme is the file of its path under
 * the root; any other path is a local one.
 */
public class FileModule implements IFileModule {
    public final Context context;
    public final String appId;
    public volatile String bundleRoot;

    public FileModule(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /** The folder, made when missing, with a separator at its end. */
    public static String dir(File dir) {
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public File local(String path) {
        return new File(canHandleScheme(Uri.parse(path).getScheme()) ? toLocalPath(path) : path);
    }

    @Override
    public File getCacheDir() {
        return FileUtil.getCacheDir(context, MSC_DIR_NAME + File.separator + appId);
    }

    @Override
    public String getBundlePath() {
        return bundleRoot;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    @Override
    public String getAppRootPath() {
        return dir(new File(context.getFilesDir(), MSC_DIR_NAME + File.separator + appId));
    }

    @Override
    public String getTempPath() {
        return dir(new File(getAppRootPath(), "tmp"));
    }

    @Override
    public String getDocumentPath() {
        return dir(new File(getAppRootPath(), "usr"));
    }

    @Override
    public DioFile openDioFile(String path) {
        return new DioFile(local(path).getPath());
    }

    @Override
    public boolean isDirectory(String path) {
        return local(path).isDirectory();
    }

    @Override
    public boolean isFileExists(String path) {
        return local(path).exists();
    }

    @Override
    public boolean deleteFile(String path) {
        return local(path).delete();
    }

    /** The file's text; null when it can't be read. */
    @Nullable
    @Override
    public String readFile(String path) {
        try {
            return new String(DioFileReader.readBytes(openDioFile(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void setBundleRoot(String footBundleRoot) {
        this.bundleRoot = footBundleRoot;
    }
}
