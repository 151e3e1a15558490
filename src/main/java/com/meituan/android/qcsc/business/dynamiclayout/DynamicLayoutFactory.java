package com.meituan.android.qcsc.business.dynamiclayout;

import android.content.Context;

import com.meituan.android.dynamiclayout.controller.DynamicLayoutController;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.qcsc.business.dynamiclayout.template.DynamicLayoutConfig;

/**
 * Gives the dynamic-layout engine that the business pages render their templates with.
 */
public class DynamicLayoutFactory {

    private static final DynamicLayoutFactory INSTANCE = new DynamicLayoutFactory();

    private final Engine engine = new Engine();

    public static DynamicLayoutFactory getInstance() {
        return INSTANCE;
    }

    public Engine getEngine() {
        return engine;
    }

    /**
     * The engine, under the name that the newer pages use.
     */
    public Engine getProvider() {
        return engine;
    }

    /**
     * Makes the controller of a template's layout, whose events go to the page's listener, and
     * what a renderer needs around it.
     */
    public static class Engine {

        public DynamicLayoutController createController(Context context, DynamicLayoutConfig config,
                                                        LayoutController.LayoutEventListener listener) {
            return createController(context, config == null ? null : config.templateName, listener);
        }

        public DynamicLayoutController createController(Context context, String templateName,
                                                        LayoutController.LayoutEventListener listener) {
            DynamicLayoutController controller = new DynamicLayoutController();
            controller.setLayoutEventListener(listener);
            return controller;
        }

        /**
         * The controller as the renderer drives it.
         */
        public LayoutController createBridge(LayoutController controller) {
            return controller;
        }

        public LayoutController wrapController(LayoutController controller) {
            return createBridge(controller);
        }

        /**
         * The context the layout is rendered in.
         */
        public Context createEnvironment(Context context) {
            return context;
        }
    }
}
