/*
 * Installs a server-described bundle on the calling thread, after installing the bundles in its
 * meta list, depth first. Each one is first looked up in the bundle manager. A bundle that still
 * has to be installed is downloaded into its own folder under the config's download dir, then
 * unzipped and verified. The bundle manager then installs it from there. Any throwable, in a
 * dependency too, ends the whole update in onFailure.
 */
package com.meituan.android.mrn.update;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.FileUtils;
import com.meituan.android.common.aidata.ai.utils.Md5Utils;
import com.meituan.android.mrn.debug.DebugUpdateConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.android.mrn.utils.ZipUtils;
import com.meituan.dio.InputStreamProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Updates a bundle from the server's description: the bundles it needs first, then its zip is
 * downloaded and checked against its md5, the dio archive in it checked against its own and
 * installed. Runs on the calling thread; the callback hears the result.
 */
public class BundleUpdater {

    private final Context context;
    private final DebugUpdateConfig config;

    public BundleUpdater(Context context, DebugUpdateConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * With force unset, a version already installed is kept and reported at once.
     */
    public void update(ResponseBundle bundle, boolean force, BundleUpdateCallback callback) {
        try {
            MRNBundle installed = install(bundle, force, callback);
            callback.onSuccess(new BundleUpdateCallback.Success(installed));
        } catch (Throwable e) {
            callback.onFailure(new BundleUpdateCallback.Failure(e));
        }
    }

    /**
     * Uses the same force flag for dependencies. For example, A with meta [B] installs B, then A;
     * a failure in B stops before A is looked at.
     */
    private MRNBundle install(ResponseBundle bundle, boolean force, BundleUpdateCallback callback) throws IOException {
        if (bundle.meta != null) {
            for (ResponseBundle dependency : bundle.meta) {
                install(dependency, force, callback);
            }
        }
        MRNBundle installed = MRNBundleManager.sharedInstance().getBundle(bundle.name, bundle.version);
        // This check comes after the dependencies, so they get installed even when this version is
        // already present.
        if (installed != null && !force) {
            return installed;
        }
        // A url is only needed for a bundle that actually has to be downloaded.
        if (TextUtils.isEmpty(bundle.url)) {
            throw new IOException("no url for " + bundle.name + " " + bundle.version);
        }
        File dir = new File(config.getDownloadDir(context), MRNBundle.getCompleteName(bundle.name, bundle.version));
        // Clears what an earlier attempt left, so the download and unzip start from an empty
        // folder.
        FileUtils.deleteDir(dir);
        try {
            File zip = new File(dir, "bundle.zip");
            NetworkUtils.downloadFile(bundle.url, zip, true);
            checkMd5(zip, bundle.zipMd5);
            // Reported once for each downloaded bundle, dependencies included, after its zip
            // passes the md5 check.
            callback.onProgress(new BundleUpdateCallback.Progress(bundle));
            File unzipped = new File(dir, "unzipped");
            // The zip's first entry is taken as the dio archive; readFirstEntryName closes this
            // stream.
            String dioName = ZipUtils.readFirstEntryName(new FileInputStream(zip));
            if (dioName == null || !ZipUtils.unzip(zip, unzipped)) {
                throw new IOException("bad bundle zip: " + bundle.url);
            }
            final File dio = new File(unzipped, dioName);
            checkMd5(dio, bundle.md5);
            // The provider opens a new stream on the unzipped file each time it is asked; this
            // call returns before the finally block deletes the folder.
            installed = MRNBundleManager.sharedInstance().installDioBundle(new InputStreamProvider() {
                @Override
                public InputStream getInputStream() throws IOException {
                    return new FileInputStream(dio);
                }
            });
            if (installed == null) {
                throw new IOException("not a bundle archive: " + bundle.url);
            }
            return installed;
        } finally {
            // Runs on both success and failure, so the download folder does not stay on disk.
            FileUtils.deleteDir(dir);
        }
    }

    /**
     * A null or empty md5 skips the check; the comparison ignores case.
     */
    private static void checkMd5(File file, String md5) throws IOException {
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(Md5Utils.getFileMd5(file))) {
            throw new IOException("md5 mismatch: " + file.getName());
        }
    }
}
