/*
 * Builds the list of native view managers the renderer can create views with. On the first request
 * it wraps that list in one ViewManagerRegistry, which every later request shares. The registry is
 * the only state kept. Calling createViewManagers directly yields new manager instances that are
 * not in the registry.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.mmpviews.button.MSCButtonViewManager;
import com.meituan.msc.mmpviews.editor.MSCEditorViewManager;
import com.meituan.msc.mmpviews.icon.MSCIconViewManager;
import com.meituan.msc.mmpviews.image.MSCImageViewManager;
import com.meituan.msc.mmpviews.label.MPLabelViewManager;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollViewManager;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemViewManager;
import com.meituan.msc.mmpviews.moveable.MPMoveViewManager;
import com.meituan.msc.mmpviews.msiviews.MSIVirtualViewManager;
import com.meituan.msc.mmpviews.navigator.MSCNavigatorViewManager;
import com.meituan.msc.mmpviews.pagecontainer.PageContainerViewManager;
import com.meituan.msc.mmpviews.radio.MPRadioGroupManager;
import com.meituan.msc.mmpviews.radio.MPRadioManager;
import com.meituan.msc.mmpviews.richtext.MPRichTextViewManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridViewManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListViewManager;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollBodyViewManager;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollHeaderViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHeaderViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickySectionViewManager;
import com.meituan.msc.mmpviews.swiper.MPSwiperItemViewManager;
import com.meituan.msc.mmpviews.text.MSCRawTextViewManager;
import com.meituan.msc.mmpviews.text.MSCTextViewManager;
import com.meituan.msc.mmpviews.text.MSCVirtualTextViewManager;
import com.meituan.msc.mmpviews.view.MSCViewManager;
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

    /**
     * Null until the first getViewManagerRegistry call; guarded by this object's lock.
     */
    private ViewManagerRegistry viewManagerRegistry;

    /**
     * Made on first use and shared by the engine's pages.
     */
    public synchronized ViewManagerRegistry getViewManagerRegistry() {
        // The lock makes concurrent first callers build one registry, not one each. Every later
        // call returns that same registry, which is never rebuilt here.
        if (viewManagerRegistry == null) {
            viewManagerRegistry = new ViewManagerRegistry(createViewManagers());
        }
        return viewManagerRegistry;
    }

    /**
     * The native components that the renderer draws.
     */
    public List<ViewManager2> createViewManagers() {
        // Each call makes 27 new managers in a fixed-size list, since Arrays.asList allows no add
        // or remove. The inline image text manager is given the context from MSCEnvHelper, so that
        // context is read when the list is built, on the registry's first request.
        return Arrays.asList(new RNRootViewManager(),
                new RNGlideBasedTextInlineImageViewManager(MSCEnvHelper.getContext()),
                new MSCButtonViewManager(),
                new MSCEditorViewManager(),
                new MSCIconViewManager(),
                new MPLabelViewManager(),
                new LazyLoadScrollViewManager(),
                new LazyLoadScrollItemViewManager(),
                new MPMoveViewManager(),
                new MSIVirtualViewManager(),
                new MSCNavigatorViewManager(),
                new PageContainerViewManager(),
                new MPRadioGroupManager(),
                new MPRadioManager(),
                new MPRichTextViewManager(),
                new MSCScrollGridViewManager(),
                new MSCScrollListViewManager(),
                new MSCNestedScrollBodyViewManager(),
                new MSCNestedScrollHeaderViewManager(),
                new MSCStickyHeaderViewManager(),
                new MSCStickySectionViewManager(),
                new MPSwiperItemViewManager(),
                new MSCViewManager(),
                new MSCTextViewManager(),
                new MSCRawTextViewManager(),
                new MSCVirtualTextViewManager(),
                new MSCImageViewManager());
    }
}
