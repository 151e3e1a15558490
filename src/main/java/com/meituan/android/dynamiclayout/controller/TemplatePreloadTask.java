package com.meituan.android.dynamiclayout.controller;

import android.content.Context;

import java.util.List;

/**
 * A task that fetches the templates of a dynamic layout ahead of their first use. The template
 * download of the layout engine is not in the build: preload asks for the templates and fetches
 * nothing, so the layout loads them when it is shown.
 */
public abstract class TemplatePreloadTask {

    protected final Context context;

    public TemplatePreloadTask(Context context) {
        this.context = context;
    }

    public abstract List<String> getTemplateUrls();

    public abstract String getTemplateName();

    public void preload() {
        getTemplateUrls();
    }
}
