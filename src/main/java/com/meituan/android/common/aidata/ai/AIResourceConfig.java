/*
 * Holds a global switch, upload and report flags, and four levels of name sets, each level with a
 * resource set and a business set. The update methods refill a level's pair from a JSON object
 * with "resource_list" and "biz_list" arrays. The is-methods answer membership questions against
 * those sets. removePrimaryResources walks the first-level resources and asks AIDispatcher to drop
 * the cached CEP entry for each name.
 */
package com.meituan.android.common.aidata.ai;

import android.text.TextUtils;

import com.meituan.android.common.aidata.resources.config.CepCacheItem;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器学习资源配置
 */
public class AIResourceConfig {

    /**
     * Shared instance created lazily by getInstance; volatile so a thread that sees it non-null
     * also sees its constructed sets.
     */
    public static volatile AIResourceConfig instance;
    //总开关
    public boolean enabled;
    public boolean uploadEnabled;
    public boolean reportEnabled;
    //二级资源
    public Set<String> secondaryResources;
    /**
     * Every set is a ConcurrentSkipListSet, so lookups can run while an update on another thread
     * changes it, and entries are kept sorted and unique.
     */
    public Set<String> secondaryBizList;
    //一级资源
    public Set<String> primaryBizList;
    public Set<String> primaryResources;

    //四级资源
    public Set<String> quaternaryBizList;
    public Set<String> quaternaryResources;

    //三级资源
    public Set<String> tertiaryBizList;
    public Set<String> tertiaryResources;

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static AIResourceConfig getInstance() {
        if (instance == null) {
            synchronized (AIResourceConfig.class) {
                if (instance == null) {
                    instance = new AIResourceConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so an instance built here is separate from the one getInstance
     * returns; it starts with all flags off and all sets empty.
     */
    public AIResourceConfig() {
        enabled = false;
        uploadEnabled = false;
        reportEnabled = false;
        secondaryResources = new ConcurrentSkipListSet<>();
        secondaryBizList = new ConcurrentSkipListSet<>();
        primaryBizList = new ConcurrentSkipListSet<>();
        primaryResources = new ConcurrentSkipListSet<>();

        quaternaryBizList = new ConcurrentSkipListSet<>();
        quaternaryResources = new ConcurrentSkipListSet<>();

        tertiaryBizList = new ConcurrentSkipListSet<>();
        tertiaryResources = new ConcurrentSkipListSet<>();
    }

    /**
     * Adds every readable element of the array to the set as text, so a number 12 is stored as
     * "12" and a repeated value is stored once.
     */
    public final void fillSet(JSONArray array, Set<String> set) {
        for (int i = 0; i < array.length(); i++) {
            try {
                // An element whose get fails is skipped by the empty catch and the loop goes on to
                // the next index.
                set.add(array.get(i) + "");
            } catch (Exception e) {

            }
        }
    }

    /**
     * 是否是一级业务配置中的业务
     *
     * @param biz
     * @return
     */
    public boolean isPrimaryBiz(String biz) {
        // TextUtils.isEmpty is true for both null and "", so either input answers false without
        // touching the set.
        if (primaryBizList == null || TextUtils.isEmpty(biz)) {
            return false;
        }
        return primaryBizList.contains(biz);
    }

    /**
     * 是否是一级核心资源配置中的业务
     *
     * @param resource
     * @return
     */
    public boolean isPrimaryResource(String resource) {
        if (primaryResources == null || TextUtils.isEmpty(resource)) {
            return false;
        }
        return primaryResources.contains(resource);
    }

    /**
     * 是否是二级业务配置中的业务
     *
     * @param biz
     * @return
     */
    public boolean isSecondaryBiz(String biz) {
        if (secondaryBizList == null || TextUtils.isEmpty(biz)) {
            return false;
        }
        return secondaryBizList.contains(biz);
    }


    /**
     * 是否是二级核心资源配置中的业务
     *
     * @param resource
     * @return
     */
    public boolean isSecondaryResource(String resource) {
        if (secondaryResources == null || TextUtils.isEmpty(resource)) {
            return false;
        }
        return secondaryResources.contains(resource);
    }

    /**
     * 是否是三级业务配置中的业务
     *
     * @param biz
     * @return
     */
    public boolean isTertiaryBiz(String biz) {
        if (tertiaryBizList == null || TextUtils.isEmpty(biz)) {
            return false;
        }
        return tertiaryBizList.contains(biz);
    }

    /**
     * 是否是三级核心资源配置中的业务
     *
     * @param resource
     * @return
     */
    public boolean isTertiaryResource(String resource) {
        if (tertiaryResources == null || TextUtils.isEmpty(resource)) {
            return false;
        }
        return tertiaryResources.contains(resource);
    }

    /**
     * 是否是四级业务配置中的业务
     *
     * @param biz
     * @return
     */
    public boolean isQuaternaryBiz(String biz) {
        if (quaternaryBizList == null || TextUtils.isEmpty(biz)) {
            return false;
        }
        return quaternaryBizList.contains(biz);
    }


    /**
     * 是否是四级核心资源配置中的业务
     *
     * @param resource
     * @return
     */
    public boolean isQuaternaryResource(String resource) {
        if (quaternaryResources == null || TextUtils.isEmpty(resource)) {
            return false;
        }
        return quaternaryResources.contains(resource);
    }

    /**
     * 规则是否在已知的配置中存在
     *
     * @param biz
     * @return
     */
    public boolean isKnown(String biz) {
        // A name found only in a business list, never in a resource set, makes this return false.
        if (TextUtils.isEmpty(biz)) {
            return false;
        }
        // Every level is checked by resource.
        return isPrimaryResource(biz)
                || isSecondaryResource(biz)
                || isQuaternaryResource(biz)
                || isTertiaryResource(biz);
    }


    /**
     * Replaces the contents of the two given sets in place rather than assigning new ones, so
     * callers holding the same set objects see the new values.
     */
    public final void parseLists(JSONObject config, Set<String> resources, Set<String> bizs) {
        // A null config leaves both sets as they were, unlike an empty object, which empties them.
        if (config == null) {
            return;
        }
        // Both sets are cleared before the keys are read, so a config such as
        // {"resource_list":["a"]} leaves the business set empty, not holding its old names.
        resources.clear();
        bizs.clear();

        JSONArray coreResources = config.optJSONArray("resource_list");
        JSONArray bizList = config.optJSONArray("biz_list");
        if (coreResources != null) {
            fillSet(coreResources, resources);
        }

        if (bizList != null) {
            fillSet(bizList, bizs);
        }
    }

    /**
     * Synchronized with the other updates and removePrimaryResources, but the is-methods do not
     * take this lock, so a lookup during an update may see a cleared or partly filled set.
     */
    public synchronized void updatePrimary(JSONObject config) {
        // Recreates a set that was set to null through the public field so parseLists always gets
        // non-null targets.
        if (primaryBizList == null) {
            primaryBizList = new ConcurrentSkipListSet<>();
        }
        if (primaryResources == null) {
            primaryResources = new ConcurrentSkipListSet<>();
        }

        parseLists(config, primaryResources, primaryBizList);
    }

    public synchronized void updateSecondary(JSONObject config) {
        if (secondaryBizList == null) {
            secondaryBizList = new ConcurrentSkipListSet<>();
        }
        if (secondaryResources == null) {
            secondaryResources = new ConcurrentSkipListSet<>();
        }

        parseLists(config, secondaryResources, secondaryBizList);
    }

    public synchronized void updateTertiary(JSONObject config) {
        if (tertiaryBizList == null) {
            tertiaryBizList = new ConcurrentSkipListSet<>();
        }
        if (tertiaryResources == null) {
            tertiaryResources = new ConcurrentSkipListSet<>();
        }

        parseLists(config, tertiaryResources, tertiaryBizList);
    }

    public synchronized void updateQuaternary(JSONObject config) {
        if (quaternaryBizList == null) {
            quaternaryBizList = new ConcurrentSkipListSet<>();
        }
        if (quaternaryResources == null) {
            quaternaryResources = new ConcurrentSkipListSet<>();
        }

        parseLists(config, quaternaryResources, quaternaryBizList);
    }

    /**
     * Leaves primaryResources itself unchanged; only the matching dispatcher entries are removed,
     * and names without a cache item are skipped.
     */
    public synchronized void removePrimaryResources() {
        if (primaryResources != null) {
            for (String resource : primaryResources) {
                // Each resource name is used as the key to look up the cached request before it
                // can be removed.
                CepCacheItem item = AIDispatcher.getInstance().getDDResorceRequestByName(resource);
                if (item != null) {
                    AIDispatcher.getInstance().removeCEP(item);
                }
            }
        }
    }

    /**
     * The three flags start false and change only through these setters or the public fields.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
