package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.uimanager.RNRootViewManager;
import com.meituan.msc.uimanager.ViewManager2;
import com.meituan.msc.uimanager.ViewManagerRegistry;
import com.meituan.msc.views.glidesupport.RNGlideBasedTextInlineImageViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The engine's module that holds the view managers of its pages' renderer: registered on the
 * engine, found by the renderer as {@code engine.getModule(ViewManagerDelegate.class)}.
 */
public class ViewManagerDelegate {

    private ViewManagerRegistry viewManagerRegistry;

    /**
     * Made on first use and shared by the engine's pages.
     */
    public synchronized ViewManagerRegistry getViewManagerRegistry() {
        if (viewManagerRegistry == null) {
            viewManagerRegistry = new ViewManagerRegistry(createViewManagers());
        }
        return viewManagerRegistry;
    }

    /**
     * The native components that the renderer draws.
     */
    public List<ViewManager2> createViewManagers() {
        return Arrays.asList(new RNRootViewManager(),
                new RNGlideBasedTextInlineImageViewManager(MSCEnvHelper.getContext()));
    }
}
