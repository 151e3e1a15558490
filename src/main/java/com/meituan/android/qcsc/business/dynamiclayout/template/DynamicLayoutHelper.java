/*
 * Looks up template text in a layout cache by template name; the config overloads use the config's
 * templateName. Any lookup returns null for a null config or name, or for a cached entry that is
 * not a String.
 */
package com.meituan.android.qcsc.business.dynamiclayout.template;

import android.text.TextUtils;

import com.meituan.android.dynamiclayout.controller.cache.LayoutCache;

/**
 * The dynamic-layout templates the app holds, by template name.
 */
public class DynamicLayoutHelper {

    private static final DynamicLayoutHelper INSTANCE = new DynamicLayoutHelper();

    private final LayoutCache templates = new LayoutCache();

    public static DynamicLayoutHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasTemplate(DynamicLayoutConfig config) {
        return config != null && hasTemplate(config.templateName);
    }

    public boolean hasTemplate(String templateName) {
        // An empty template counts as absent, so text "" gives false, just as a missing template
        // does.
        return !TextUtils.isEmpty(getTemplate(templateName));
    }

    public String getTemplate(DynamicLayoutConfig config) {
        return config == null ? null : getTemplate(config.templateName);
    }

    public String getTemplate(String templateName) {
        Object template = templateName == null ? null : templates.get(templateName);
        return template instanceof String ? (String) template : null;
    }
}
