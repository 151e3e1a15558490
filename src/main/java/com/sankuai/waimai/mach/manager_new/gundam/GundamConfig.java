/*
 * Constants for the bundle code: cache and storage settings, server addresses, a log prefix, usage
 * and request limits, and thread pool sizes based on the processor count.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

public class GundamConfig {

    public static final long maxCacheBytes = 20 * 1024 * 1024;

    //bundle目录
    public final static String bundleDirName = "gundam_bundles";

    //正式
    public final static String baseUrl = "https://market.example/";
    public final static String testBaseUrl = "http://market-test.example/";

    //打印log前缀
    public final static String logPrefix = "Gundam | ";

    public final static int maxUsingBundles = 10; //最大使用包量
    public final static int maxNameLength = 128; //最大长度
    public final static long timeoutMillis = 10 * 1000; //超时时间(10s)
    public final static int maxRetryCount = 10; //最大重试次数

    //缓存标识
    public final static String bundleTag = "gundam";

    //核心数
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();

    //线程池配置
    public final static int corePoolSize = cpuCount == 1 ? cpuCount : Math.max(2, Math.min(cpuCount - 1, 4));

    /**
     * With 8 processors this gives 17 against a core size of min(7, 4) = 4; with 1 processor it
     * gives 3 against 1, so it always exceeds the core size.
     */
    public final static int maxPoolSize = cpuCount * 2 + 1;

}
