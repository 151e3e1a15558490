package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次模型预估的待上传数据：模型code、预估id，以及按上传级别（0、1）分开的数据
 */
public class PredictData {

    public String code;

    public String predictId;

    /**
     * 上传级别，由模型的上传配置填入
     */
    public int level;

    public Map<Integer, List<Map<String, Object>>> uploadData = new HashMap<>();

    @NonNull
    public List<Map<String, Object>> getUploadData(int level) {
        List<Map<String, Object>> data = uploadData.get(level);
        return data != null ? data : new ArrayList<Map<String, Object>>();
    }

    @Override
    public String toString() {
        return "PredictData{code=" + code + ", predictId=" + predictId + ", level=" + level + ", uploadData=" + uploadData + "}";
    }
}
