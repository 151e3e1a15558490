/*
 * Stores the upload rules that let cached predict data be sent, and answers whether a probe rule
 * matches any of them. Both add and contains go through each stored rule's matches method, so
 * duplicates are judged by matching rather than by equals.
 */
package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 可上传的事件列表管理filter
 */

public class UploadRuleList {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept in insertion order and searched linearly, so contains makes one matches call per stored
     * rule until the first hit.
     */
    public List<AlitaModelDataUploadConfig.UploadRule> filters;

    public UploadRuleList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4821472)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4821472);
        } else {
            filters = new ArrayList<>();
        }
    }

    /**
     * 添加新的filter
     *
     * @param filter to be added
     */
    public void add(@NonNull AlitaModelDataUploadConfig.UploadRule filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, 9606728)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, 9606728);
        } else if (!contains(filter)) {
            filters.add(filter);
        }
    }

    public void addAll(@Nullable List<AlitaModelDataUploadConfig.UploadRule> filters) {
        if (PatchProxy.isSupport(new Object[]{filters}, this, changeQuickRedirect, 12251634)) {
            PatchProxy.accessDispatch(new Object[]{filters}, this, changeQuickRedirect, 12251634);
        } else if (filters != null) {
            for (AlitaModelDataUploadConfig.UploadRule filter : filters) {
                // Null entries are skipped, so every stored rule is non-null when added through
                // this method.
                if (filter != null) {
                    add(filter);
                }
            }
        }
    }

    /**
     * 判断该事件是否为可上传事件
     *
     * @param filter to be checked
     * @return 满足上传规则时认为是可上传的有效事件； true:满足规则筛选，可以上传； false：不满足筛选规则
     */
    public boolean contains(@Nullable AlitaModelDataUploadConfig.UploadRule filter) {

        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, 10286016)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, 10286016);
        } else {
            // The stored item calls matches and the probe is the argument, so a null probe is
            // passed to matches unchanged. An empty list returns false.
            for (AlitaModelDataUploadConfig.UploadRule item : filters) {
                if (item != null && item.matches(filter)) {
                    return true;
                }
            }
            return false;
        }

    }
}
