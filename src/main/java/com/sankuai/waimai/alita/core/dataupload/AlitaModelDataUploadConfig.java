package com.sankuai.waimai.alita.core.dataupload;

import android.text.TextUtils;

import java.util.List;

/**
 * 模型数据上传配置：采样率、上传级别，以及让缓存的预估数据随事件上传的规则
 */
public class AlitaModelDataUploadConfig {

    public String code;

    public int level;

    /**
     * 采样率 0..100
     */
    public int sampleRate;

    public List<UploadRule> uploadRules;

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * 有上传规则时，预估数据先缓存，等规则匹配的事件带来其predictID再上传
     */
    public boolean needCache() {
        return uploadRules != null && !uploadRules.isEmpty();
    }

    public static class UploadRule {

        public String eventName;

        public boolean matches(UploadRule rule) {
            return rule != null && TextUtils.equals(eventName, rule.eventName);
        }
    }
}
