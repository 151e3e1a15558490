/*
 * The state of one bundle, keyed by name@version, through download, archive and use. Stage and
 * Usage each have two values; the @Expose fields form the stored record, while cached, stage,
 * usage, bundleInfo, callback and errorMessage stay in memory only.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.google.gson.annotations.Expose;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

/**
 * 高达Bundle任务：一个包（名字@版本）从下载到归档、使用的状态。
 * 只有标了 @Expose 的字段随存储记录保存（见 store/BundleSerializer）。
 */
public class BundleTask {

    public interface State {
        enum Stage {
            TO_BE_DOWNLOADED,
            ARCHIVE
        }

        enum Usage {
            TO_BE_USING,
            IN_USING
        }
    }

    /**
     * 名字@版本
     */
    @Expose
    public String key;

    @Expose
    public String path;

    @Expose
    public long size;

    @Expose
    public long lastAccessTime;

    /**
     * How many times the bundle was used, kept with the record beside lastAccessTime.
     */
    @Expose
    public int usageCount;

    @Expose
    public boolean predownload;

    public boolean cached;

    /**
     * Null until a stage is assigned; the same holds for usage.
     */
    public State.Stage stage;

    public State.Usage usage;

    public BundleInfo bundleInfo;

    public GundamLoadCallback callback;

    public String errorMessage;
}
