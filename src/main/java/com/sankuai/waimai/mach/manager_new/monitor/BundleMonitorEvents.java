/*
 * Names the stages of dynamic bundle handling as string constants for monitor events: manager,
 * config and storage setup, download submission, archive walking and parsing, local loading,
 * unzip, move, redundant-bundle deletion and load.
 */
package com.sankuai.waimai.mach.manager_new.monitor;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only constants; each value is the stage name with a bundle- prefix.
 */
public class BundleMonitorEvents {

    public static ChangeQuickRedirect changeQuickRedirect;
    //动态库初始化
    public static final String managerInit = "bundle-manager-init";
    //动态库配置解析
    public static final String configInit = "bundle-config-init";
    //动态库存储管理初始化
    public static final String storageInit = "bundle-storage-init";
    //下载任务提交
    public static final String submitDownload = "bundle-submit-download";
    //多个存储遍历
    public static final String archiveWalk = "bundle-archive-walk";
    //动态库压缩包解析
    public static final String downloadParser = "bundle-download-parser";
    //本地动态库遍历
    public static final String loadSyncIoTask = "bundle-load-sync-io-task";
    //动态库解压缩
    public static final String zip = "bundle-zip";
    //动态库解压目录移动
    public static final String move = "bundle-move";
    //冗余动态库删除
    public static final String delete = "bundle-delete";
    //动态库加载
    public static final String load = "bundle-load";
}
