package com.meituan.android.qcsc.business.dynamiclayout;

import android.content.Context;
import android.view.ViewGroup;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.presenter.TemplateData;
import com.meituan.android.qcsc.business.dynamiclayout.template.DynamicLayoutConfig;

/**
 * Renders a template with its data into a container through the engine's controller.
 */
public class DynamicLayoutRenderer {

    public final Context context;
    public final String templateName;
    public final LayoutController controller;
    public final Context environment;
    public ViewGroup container;
    public TemplateData templateData;

    public DynamicLayoutRenderer(Context context, DynamicLayoutConfig config, LayoutController controller,
                                 Context environment) {
        this(context, config == null ? null : config.templateName, controller, environment);
    }

    public DynamicLayoutRenderer(Context context, String templateName, LayoutController controller,
                                 Context environment) {
        this.context = context;
        this.templateName = templateName;
        this.controller = controller;
        this.environment = environment;
    }

    public void attach(ViewGroup container) {
        this.container = container;
    }

    /**
     * Hands the template and its data to the controller, which lays it out in the attached
     * container; with no template or no container there is nothing to render.
     */
    public void render(TemplateData data, boolean loadLocalSync) {
        if (data == null || data.url() == null || container == null) {
            return;
        }
        data.loadLocalSync = loadLocalSync;
        templateData = data;
        controller.attachView(container);
    }
}
