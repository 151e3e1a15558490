/*
 * Static helpers for the bundle manager: HTTP client setup, an environment label from the app
 * name, rebuilding the bundle map from the storage directory, and scoring a bundle. Scoring merges
 * the task's fields with its persisted record from the store manager and with file attributes,
 * then weighs four normalised terms by factors read on each call from the handler manager's extras
 * map.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.os.Build;

import com.google.gson.Gson;
import com.meituan.android.singleton.ContainerHost;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.waimai.mach.common.MachContext;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.machpro.MPHandlerManager;
import com.sankuai.waimai.machpro.util.LogUtil2;
import com.sankuai.waimai.machpro.util.MPUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ConcurrentHashMap;

public class GundamHelper {

    /**
     * Points at a fixed test host with the shared okhttp client; unlike createRetrofit it
     * registers no RxJava adapter or Gson converter.
     */
    public static Retrofit createPreloadRetrofit(){
        return new Retrofit.Builder()
                .baseUrl("http://mss-test.example/")
                .callFactory(ContainerHost.getClient("defaultokhttp"))
                .build();
    }


    /**
     * Builds a new client on each call; the RxJava adapter lets service methods return
     * observables, which preload2 relies on, and Gson parses bodies such as GundamUpdateResponse.
     */
    public static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(GundamConfig.baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .callFactory(MachContext.getInstance().getCallFactory()).build();
    }


    /**
     * Checks are case-sensitive and "St" is tested first, so "AppStTest" gives "st"; a name with
     * neither substring gives "prod".
     */
    public static String getEnvName(String appName) {
        if (appName.contains("St")) {
            return "st";
        } else if (appName.contains("Test")) {
            return "test";
        } else {
            return "prod";
        }
    }

    /**
     * Only entries two levels below storePath are registered, keyed by file name with just key,
     * path and archived stage set; true is returned on every path, even for a missing or empty
     * directory.
     */
    public static boolean scanLocalBundles(String storePath, ConcurrentHashMap<String, BundleTask> bundleCache) {
        File dir = new File(storePath);
        if (!dir.exists() || !dir.isDirectory()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return true;
        }
        for (File file : files) {
            //遍历目录
            if (file == null || !file.isDirectory()) {
                continue;
            }
            File[] bundleFiles = file.listFiles();
            if (bundleFiles == null) {
                continue;
            }
            for (File bundleFile : bundleFiles) {
                BundleTask task = new BundleTask();
                task.key = bundleFile.getName();
                task.path = bundleFile.getAbsolutePath();
                task.stage = BundleTask.State.Stage.ARCHIVE;
                bundleCache.put(bundleFile.getName(), task);
            }
        }
        return true;
    }

    /**
     * 计算每个 bundle 的优先级分数, 各项权重来自配置:
     * 1. 使用次数
     * 2. 包体大小
     * 3. 最后访问时间
     * 4. 是否为预加载的 Bundle
     */
    public static double getScore(long currentTime, BundleTask task) {
        int usageCount = 0;
        long bundleSize = task.size;
        long lastAccessTime = task.lastAccessTime;
        String path = task.path;
        float weight_pre_download =  MPUtils.toFloat(MPHandlerManager.getInstance().extras.get("isPredownload"));
        float weight_bundle_size = MPUtils.toFloat(MPHandlerManager.getInstance().extras.get("bundleSize"));
        float weight_use_count = MPUtils.toFloat(MPHandlerManager.getInstance().extras.get("usageCount"));
        float weight_last_access_time =MPUtils.toFloat(MPHandlerManager.getInstance().extras.get("lastAccessTime"));
        boolean predownload = false;
        float accessDays;
        try {
            File file = new File(path);
            // A size of 0 is measured on disk and stored on the task, so later calls skip the
            // measurement.
            if(bundleSize == 0){
                bundleSize = FileUtils.getFileSize(file);
                task.size = bundleSize;
            }
            //从持久化信息中获取
            BundleTask memo = MPGundamStoreManager.getInstance().getBundle(task.key);
            // Usage count comes only from the persisted record and stays 0 without one; the
            // record's access time replaces the task's.
            if(memo != null){
                usageCount = memo.usageCount;
                lastAccessTime = memo.lastAccessTime;
                predownload = memo.predownload;
            }
            if(!predownload){
                predownload = task.predownload;
            }
            // With no known access time, API 26 and later read the file's last access time, and
            // older versions fall back to its last modified time.
            if(lastAccessTime == 0){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BasicFileAttributes attrs = Files
                            .readAttributes(file.toPath(), BasicFileAttributes.class);
                    lastAccessTime = attrs.lastAccessTime().toMillis();
                } else {
                    lastAccessTime = file.lastModified();
                }
            }
            // The division is done on longs before widening to float, so partial days are dropped:
            // 36 hours is 129,600,000 ms, giving 1 day.
            accessDays = (currentTime - lastAccessTime) / 1000 / (24 * 3600);
        } catch (Exception e) {
            LogUtil2.log(GundamConfig.logPrefix + "getScore | " + e.getMessage());
            // Any failure, such as reading file attributes, counts as 0 days while keeping the
            // size and record values already read.
            accessDays = 0;
        }
        //归一化
        long useCountScore = usageCount / 2;
        long downloadScore = predownload ? 1 : 0;
        float sizeScore = bundleSize / 25 / 1000.0f;
        float accessDaysScore = accessDays / 5;

        // Example with every weight 1: 5 uses give 5 / 2 = 2, predownload gives 1, 1,000,000 bytes
        // give 40,000 / 1000 = 40.0 and 10 days give 2.0, for a score of 45.0.
        return downloadScore * weight_pre_download + useCountScore * weight_use_count +
                sizeScore * weight_bundle_size + accessDaysScore * weight_last_access_time;
    }

}
