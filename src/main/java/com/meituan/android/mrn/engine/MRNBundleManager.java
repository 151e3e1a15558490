package com.meituan.android.mrn.engine;

import android.content.Context;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.FileUtils;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.update.BundleListManager;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.MRNFileUtils;
import com.meituan.dio.Archive;
import com.meituan.dio.Chunk;
import com.meituan.dio.InputStreamProvider;
import com.meituan.dio.easy.DioFile;
import com.meituan.dio.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The bundles installed on the device: each is a folder of the bundle download directory with its
 * "meta.json", after the ones a developer installed by hand ({@link DebugFlags}).
 */
public class MRNBundleManager {
    private static final MRNBundleManager INSTANCE = new MRNBundleManager();

    private final List<Runnable> pendingTasks = new ArrayList<>();
    private boolean businessInitialized;

    public static MRNBundleManager sharedInstance() {
        return INSTANCE;
    }

    /** The manager of the app's bundles (one per process, whatever the context). */
    public static MRNBundleManager createInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The installed bundle of that name, or null when none is installed.
     */
    public MRNBundle getBundle(String bundleName) {
        return bundleName == null ? null : findBundle(bundleName, null);
    }

    /**
     * The installed bundle of that name and version, or null when it isn't installed.
     */
    public MRNBundle getBundle(String bundleName, String version) {
        return bundleName == null || version == null ? null : findBundle(bundleName, version);
    }

    private MRNBundle findBundle(String bundleName, String version) {
        for (MRNBundle bundle : getInstalledBundles()) {
            if (bundleName.equals(bundle.name) && (version == null || version.equals(bundle.version))) {
                return bundle;
            }
        }
        return null;
    }

    private static MRNBundle toBundle(BundleConfigItem item, File dir) {
        MRNBundle bundle = new MRNBundle();
        bundle.name = item.name;
        bundle.version = item.version;
        bundle.biz = item.biz;
        bundle.entry = item.entry;
        bundle.bundleType = item.bundleType;
        bundle.timestamp = item.timestamp;
        bundle.manualStopLoading = item.manualStopLoading;
        if (item.dependencies != null) {
            for (BundleConfigItem.Dependency dependency : item.dependencies) {
                MRNBundle.MRNBundleDependency bundleDependency = new MRNBundle.MRNBundleDependency();
                bundleDependency.name = dependency.name;
                bundleDependency.version = dependency.version;
                bundle.dependencies.add(bundleDependency);
            }
        }
        bundle.location = dir.getPath();
        bundle.metaInfo = MRNFileUtils.readString(new DioFile(dir.getPath(), "meta.json"));
        return bundle;
    }

    /**
     * Every installed bundle; folders without a readable meta are left out.
     */
    public List<MRNBundle> getInstalledBundles() {
        List<MRNBundle> bundles = new ArrayList<>();
        for (BundleConfigItem item : DebugFlags.getInstance().getBundles()) {
            bundles.add(toBundle(item, new File(item.location)));
        }
        File[] dirs = MRNStorageManager.getInstance().getBundleDownloadDir().listFiles();
        if (dirs == null) {
            return bundles;
        }
        for (File dir : dirs) {
            BundleConfigItem item = dir.isDirectory() ? BundleConfigItem.fromFile(dir) : null;
            if (item != null) {
                bundles.add(toBundle(item, dir));
            }
        }
        return bundles;
    }

    /**
     * The bundles the app ships in its assets ("mrnbundle"), by file name.
     */
    public List<String> getPresetBundleInfo() throws IOException {
        String[] names = MRNContextHolder.getContext().getAssets().list("mrnbundle");
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    /**
     * Installs a dio archive: its entries are unpacked into the bundle's folder (named by its
     * meta's name and version), replacing a copy there. Null when the archive has no meta naming
     * both.
     */
    public MRNBundle installDioBundle(InputStreamProvider provider) throws IOException {
        File bundleDir = MRNStorageManager.getInstance().getBundleDownloadDir();
        File temp = new File(bundleDir, "install_" + System.nanoTime() + ".dio.tmp");
        try {
            InputStream in = provider.getInputStream();
            try (OutputStream out = new FileOutputStream(temp)) {
                StreamUtils.copy(in, out);
            } finally {
                in.close();
            }
            Archive archive = new Archive(temp);
            Chunk metaChunk = archive.getChunk("meta.json");
            if (metaChunk == null) {
                return null;
            }
            BundleConfigItem meta;
            try (Reader reader = new InputStreamReader(archive.openStream(metaChunk), "UTF-8")) {
                meta = new Gson().fromJson(reader, BundleConfigItem.class);
            } catch (RuntimeException e) {
                return null;
            }
            if (meta == null || meta.name == null || meta.version == null) {
                return null;
            }
            File target = new File(bundleDir, MRNBundle.getCompleteName(meta.name, meta.version));
            FileUtils.deleteDir(target);
            String root = target.getCanonicalPath() + File.separator;
            for (Chunk chunk : archive.getChunks()) {
                File file = new File(target, chunk.getPath());
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream chunkIn = archive.openStream(chunk); OutputStream out = new FileOutputStream(file)) {
                    StreamUtils.copy(chunkIn, out);
                }
            }
            return getBundle(meta.name, meta.version);
        } finally {
            temp.delete();
        }
    }

    /**
     * Takes a bundle version off the device: its entry leaves the bundle list, the engines of the
     * pool that hold it and are not in use are destroyed, and its folder is deleted. A version in
     * use by an engine stays installed (its page still runs it); {@code tag} names the caller in
     * the log.
     */
    public void removeBundleAndInstanceIfNeed(List<ResponseBundle> bundleList, String name, String version, String tag) {
        if (name == null || version == null) {
            return;
        }
        if (bundleList != null) {
            synchronized (BundleListManager.class) {
                for (Iterator<ResponseBundle> it = bundleList.iterator(); it.hasNext(); ) {
                    ResponseBundle b = it.next();
                    if (b != null && name.equals(b.name) && version.equals(b.version)) {
                        it.remove();
                    }
                }
            }
        }
        boolean inUse = false;
        for (MRNEngine engine : MRNEnginePool.getInstance().getInstancesSnapshot()) {
            if (engine == null || engine.bundle == null || !name.equals(engine.bundle.name) || !version.equals(engine.bundle.version)) {
                continue;
            }
            if (engine.state == EngineState.USED) {
                inUse = true;
            } else {
                engine.destroy();
            }
        }
        MRNBundle bundle = getBundle(name, version);
        if (bundle == null || inUse) {
            FLog.J(tag, "bundle " + name + "_" + version + (inUse ? " in use, kept" : " not installed"));
            return;
        }
        FileUtils.deleteDir(new File(bundle.location));
        FLog.J(tag, "bundle " + name + "_" + version + " removed");
    }

    /**
     * The meta of every installed bundle; folders without a readable meta are left out.
     */
    public List<BundleConfigItem> getAllBundles() {
        List<BundleConfigItem> bundles = DebugFlags.getInstance().getBundles();
        File[] dirs = MRNStorageManager.getInstance().getBundleDownloadDir().listFiles();
        if (dirs == null) {
            return bundles;
        }
        for (File dir : dirs) {
            BundleConfigItem item = dir.isDirectory() ? BundleConfigItem.fromFile(dir) : null;
            if (item != null) {
                bundles.add(item);
            }
        }
        return bundles;
    }

    /**
     * Takes up the bundles of the current environment; the tasks waiting for it run now.
     */
    public void init() {
        List<Runnable> tasks;
        synchronized (pendingTasks) {
            businessInitialized = true;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Runs the task once the installed bundles are known: at once, as they are read from their
     * folders on each call.
     */
    public void executeWhenBaseInitialized(Runnable task) {
        task.run();
    }

    /**
     * Runs the task once the manager is initialized: at once when it is, else after init.
     */
    public void executeWhenBusinessInitialized(Runnable task) {
        synchronized (pendingTasks) {
            if (!businessInitialized) {
                pendingTasks.add(task);
                return;
            }
        }
        task.run();
    }
}
