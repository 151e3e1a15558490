/*
 * Deletes cached JS bundle directories named in a JSON list, at most once per manager, on a
 * low-priority background thread and only in the main process. recordJsDirectories checks the
 * context, a config switch and the hasRecorded flag, then queues deleteJsDirs. deleteJsDirs
 * resolves each name under the bundle directory and confirms it stays inside it. It then deletes
 * the directory, drops its entry from packageInfoMap and the package cache, and reports it. The
 * number of directories deleted is kept for getDeletedCount.
 */
package com.meituan.android.common.aidata.cachemanager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.monitor.LogMonitor;
import com.meituan.android.common.aidata.utils.FileUtils;
import com.meituan.android.common.aidata.utils.PackageCacheUtils;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsCacheManager {
    public static final String TAG_PREFIX = "aidata:";
    /**
     * Keyed by directory name; an entry is removed only after its directory is deleted
     * successfully.
     */
    public Map<String, JsPackckageInfoBean> packageInfoMap;
    /**
     * Static and single-threaded, so all deletions run one at a time and off the caller's thread.
     */
    public static final ScheduledExecutorService cleanExecutor =
            Jarvis.newSingleThreadScheduledExecutor("aidata-cleancache",
                    JarvisThreadPriority.PRIORITY_LOW);

    public boolean hasRecorded;//当前仅做js目录删除时做一次处理，故对此做记录，避免重复操作
    public int lastDeleteCount; // 上次删除js文件夹的个数

    public JsCacheManager() {
        hasRecorded = false;
        lastDeleteCount = 0;
        packageInfoMap = new ConcurrentHashMap<>();
    }

    public static class SingletonHolder {
        /**
         * The holder class creates the instance on first getInstance through class loading.
         */
        public static JsCacheManager INSTANCE = new JsCacheManager();
    }

    public static JsCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 返回上次删除的个数
     */
    public int getDeletedCount() {
        return lastDeleteCount;
    }

    public void updateUsage(String fileName, int count, long usageTime, boolean usageCount) {
    }

    public final void deleteJsDirs(JSONArray fileArray) {
        if (fileArray != null && fileArray.length() > 0) {
            // deleteCount accumulates across entries, and the loop stops once it reaches the
            // configured limit.
            int deleteCount = 0;
            for (int i = 0; i < fileArray.length(); ++i) {
                try {
                    // A non-string entry throws ClassCastException here; the catch below moves on
                    // to the next entry.
                    String fileName = (String) fileArray.get(i);
                    if (!TextUtils.isEmpty(fileName)) {
                        File fileDir = new File(JsBundleManager.getInstance().getBundleDir(), fileName);
                        File baseDir = new File(JsBundleManager.getInstance().getBundleDir(), ".");
                        // Names such as "../x" or "." fail isInsideDir, so only subdirectories of
                        // the bundle directory are deleted.
                        if (isInsideDir(baseDir, fileDir) && fileDir.exists() && fileDir.isDirectory()) {
                            boolean suc = FileUtils.deleteDir(fileDir);
                            if (suc) {
                                JsPackckageInfoBean jsPackckageInfoBean = packageInfoMap.remove(fileName);
                                PackageCacheUtils.removePackage(AIData.getContext(), fileName);
                                deleteCount++; // 文件夹个数
                                if (jsPackckageInfoBean != null) {
                                    LogMonitor.getInstance().report("deleteJsDir", jsPackckageInfoBean.toJSONOjbect());
                                }
                            }
                        }
                    }

                    // The limit is checked after every entry, including skipped ones. With a limit
                    // of 2, the loop stops right after the second successful deletion. An
                    // exception skips this check for that entry.
                    if (deleteCount >= ConfigManager.getInstance().getJsDirMaxSize()) {
                        break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Only written for a non-empty array; otherwise the previous count is kept.
            lastDeleteCount = deleteCount;
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. With base
     * "/d/bundle", the appended separator keeps "/d/bundle2" outside, and the length check rejects
     * "/d/bundle/" itself.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix) && path.length() > prefix.length();
    }

    public void recordJsDirectories(Context context, final JSONObject dataJson) {
        if (context == null) {
            return;
        }

        if (!ConfigManager.getInstance().isRecordJSDirectoryEnable()) {
            return;
        }

        // Checked outside the lock, so concurrent first calls can both enter; the class-wide lock
        // serialises them.
        if (hasRecorded) {
            // 只做一次
            return;
        }

        synchronized (JsCacheManager.class) {
            boolean isMainProcess = ProcessUtils.isMainProcess(context);
            if (isMainProcess) {
                //只登记主进程
                cleanExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (dataJson != null) {
                                // js文件夹删除
                                JSONArray fileArray = dataJson.optJSONArray("list");
                                deleteJsDirs(fileArray);
                            }
                        }catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            // Set even outside the main process, so every later call returns early without
            // deleting anything.
            hasRecorded = true;
        }
    }
}
