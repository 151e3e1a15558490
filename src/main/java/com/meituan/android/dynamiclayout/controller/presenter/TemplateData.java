/*
 * Carries JSON data, a list of template URLs and a sync-loading flag; url() returns the first
 * template, or null when the list is null or empty.
 */
package com.meituan.android.dynamiclayout.controller.presenter;

import android.support.annotation.Keep;

import java.util.List;

import org.json.JSONObject;

@Keep
public class TemplateData {
    public JSONObject jsonData;
    public List<String> templates;
    public boolean loadLocalSync;

    public String url() {
        if (templates != null && templates.size() > 0) {
            return templates.get(0);
        }
        return null;
    }
}
