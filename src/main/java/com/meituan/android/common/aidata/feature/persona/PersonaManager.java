/*
 * Eager singleton holding one replaceable map of cloud feature results, keyed by feature name,
 * then identifier, then rows.
 */
package com.meituan.android.common.aidata.feature.persona;

import com.meituan.android.common.aidata.cache.result.CacheResult2;

import java.util.List;
import java.util.Map;

/**
 * 画像特征：云端下发的特征结果（调试工具可以推送替换），按 特征名 -> 特征标识 -> 结果行
 */
public class PersonaManager {

    private static final PersonaManager INSTANCE = new PersonaManager();
    /**
     * volatile so a map set on one thread is seen by readers on others; the map is swapped whole
     * and never edited here.
     */
    private volatile Map<String, Map<String, List<CacheResult2>>> cloudResultMap;

    public static PersonaManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Map<String, List<CacheResult2>>> getCloudResultMap() {
        return cloudResultMap;
    }

    /**
     * @param cloudResultMap null 清掉
     */
    public void setCloudResultMap(Map<String, Map<String, List<CacheResult2>>> cloudResultMap) {
        this.cloudResultMap = cloudResultMap;
    }
}
