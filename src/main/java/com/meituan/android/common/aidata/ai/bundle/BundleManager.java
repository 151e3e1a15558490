/*
 * Holds one shared single-thread executor, so tasks submitted to it run one at a time in
 * submission order.
 */
package com.meituan.android.common.aidata.ai.bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 资源包的公共部分：下载和回调所用的线程
 */
public class BundleManager {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
