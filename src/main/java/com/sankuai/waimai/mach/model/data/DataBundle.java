package com.sankuai.waimai.mach.model.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The data a template is rendered with, under the template's id.
 */
public class DataBundle {
    public final String templateId;
    public final Map<String, Object> data;

    public DataBundle(String templateId, Map<String, Object> data) {
        this.templateId = templateId;
        this.data = data != null ? data : new HashMap<String, Object>();
    }

    public String getTemplateId() {
        return templateId;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
