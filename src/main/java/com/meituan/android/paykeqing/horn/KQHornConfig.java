/*
 * Holds the Horn config parsed by Gson: a polling switch, a test flag and a list of per-project
 * polling settings. Gson fills only the list from the polling configs, so buildConfigMap must run
 * after parsing to index the list by project ID.
 */
package com.meituan.android.paykeqing.horn;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class KQHornConfig implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("polling_configs")
    public List<KQPollingConfig> pollingConfigList;

    @SerializedName("keqing_test")
    public boolean kqTest;

    @SerializedName("enable_polling")
    public boolean pollingEnabled;


    /**
     * Index from project ID to polling config, filled from the list only by buildConfigMap.
     * Readers in KQHornManager treat a null or empty map as no project configured.
     */
    public Map<String, KQPollingConfig> pollingConfigMap;


    public static void buildConfigMap(KQHornConfig kqHornConfig) {
        Object[] args = {kqHornConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14003820)) {
            PatchProxy.accessDispatch(args, null, redirect, 14003820);
        } else if (kqHornConfig != null && !CollectionUtils.isEmpty(kqHornConfig.pollingConfigList)) {
            // Execution reaches here only with a non-null config and a non-empty list. Otherwise
            // the method returns and leaves pollingConfigMap as it was, without clearing it.
            Map<String, KQPollingConfig> hashMap = new HashMap<>();
            for (KQPollingConfig pollingConfig : kqHornConfig.pollingConfigList) {
                // Duplicate project IDs keep the last entry. For example, entries [A with 5, A
                // with 10] leave A mapped to 10.
                hashMap.put(pollingConfig.getProjectId(), pollingConfig);
            }
            // The field is assigned only once the map is complete, and the new map replaces any
            // earlier one rather than merging with it.
            kqHornConfig.pollingConfigMap = hashMap;
        }
    }

    public List<KQPollingConfig> getPollingConfigList() {
        return this.pollingConfigList;
    }

    public Map<String, KQPollingConfig> getPollingConfigMap() {
        return this.pollingConfigMap;
    }

    public boolean isKqTest() {
        return this.kqTest;
    }

    public boolean isPollingEnabled() {
        return this.pollingEnabled;
    }

    public void setKqTest(boolean kqTest) {
        this.kqTest = kqTest;
    }

    public void setPollingConfigList(List<KQPollingConfig> pollingConfigList) {
        this.pollingConfigList = pollingConfigList;
    }

    public void setPollingEnabled(boolean pollingEnabled) {
        this.pollingEnabled = pollingEnabled;
    }
}
