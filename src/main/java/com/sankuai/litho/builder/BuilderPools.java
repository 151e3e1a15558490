/*
 * Keeps per-type pools of layout builders so rendering code can reuse builder instances instead of
 * allocating new ones. Each fixed builder type has a static pool created once in the static
 * initializer. Each custom node name gets a pool that is created lazily in a shared map. Callers
 * pair an acquire call, which takes a pooled instance or constructs a new one and, for most types,
 * attaches the given view node, with the matching release call that hands the instance back. Every
 * public method is static synchronized, so all of them lock on the class, and the map and pools
 * are only touched under that one lock.
 */
package com.sankuai.litho.builder;

import android.support.annotation.NonNull;

import com.facebook.litho.RecyclePool;
import com.meituan.android.dynamiclayout.viewnode.ViewNodeObservable;
import com.sankuai.litho.LithoComponentTagProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; every member is static.
 */
@Deprecated
public class BuilderPools {

    /**
     * One pool per fixed builder type. The flex layout and dynamic layer pools are built with
     * capacity 5 and the rest with capacity 2, as set in the static block. An empty pool yields
     * null from acquire, and every acquire method below turns that null into a freshly constructed
     * builder.
     */
    public static final RecyclePool<FlexLayoutBuilder> flexLayoutBuilderRecyclePool;
    public static final RecyclePool<DynamicLayerBuilder> dynamicLayerBuilderRecyclePool;
    public static final RecyclePool<DynamicTextBuilder> dynamicTextBuilderRecyclePool;
    public static final RecyclePool<ViewBuilder> viewBuilderRecyclePool;
    public static final RecyclePool<GlideImageBuilder> glideImageBuilderRecyclePool;
    public static final RecyclePool<SeekbarBuilder> seekbarBuilderRecyclePool;
    public static final RecyclePool<MarqueeBuilder> marqueeBuilderRecyclePool;
    public static final RecyclePool<HorizontalScrollerBuilder> horizontalScrollerBuilderRecyclePool;
    public static final RecyclePool<VerticalScrollerBuilder> verticalScrollerBuilderRecyclePool;
    public static final RecyclePool<HorizontalScrollerPagerBuilder> horizontalScrollerPagerBuilderRecyclePool;
    public static final RecyclePool<VerticalScrollerPagerBuilder> verticalScrollerPagerBuilderRecyclePool;
    public static final RecyclePool<SlideViewBuilder> slideViewBuilderRecyclePool;
    public static final RecyclePool<HorizontalInsetEndViewBuilder> insetEndViewBuilderRecyclePool;
    public static final RecyclePool<UnknownTagBuilder> unknownTagBuilderRecyclePool;
    public static final RecyclePool<CountDownExpandBuilder> countDownExpandBuilderRecyclePool;

    /**
     * Maps a custom node name to the pool for builders of that name. It is a plain HashMap, so it
     * relies on the class lock held by the synchronized methods that use it. This class only ever
     * adds entries to it.
     */
    public static final Map<String, RecyclePool<CustomViewBuilder>> customBuilderRecyclePools;

    static {
        // The capacity limits how many released builders a pool keeps idle, not how many builders
        // can exist, since the acquire methods construct new ones whenever a pool is empty.
        flexLayoutBuilderRecyclePool = new RecyclePool<>("FlexLayoutBuilder", 5, true);
        dynamicLayerBuilderRecyclePool = new RecyclePool<>("DynamicLayerBuilder", 5, true);
        dynamicTextBuilderRecyclePool = new RecyclePool<>("DynamicTextBuilder", 2, true);
        viewBuilderRecyclePool = new RecyclePool<>("ViewBuilder", 2, true);
        glideImageBuilderRecyclePool = new RecyclePool<>("GlideImageBuilder", 2, true);
        seekbarBuilderRecyclePool = new RecyclePool<>("SeekbarBuilder", 2, true);
        marqueeBuilderRecyclePool = new RecyclePool<>("MarqueeBuilder", 2, true);
        horizontalScrollerBuilderRecyclePool = new RecyclePool<>("HorizontalScrollerBuilder", 2, true);
        verticalScrollerBuilderRecyclePool = new RecyclePool<>("VerticalScrollerBuilder", 2, true);
        horizontalScrollerPagerBuilderRecyclePool = new RecyclePool<>("HorizontalScrollerPagerBuilder", 2, true);
        verticalScrollerPagerBuilderRecyclePool = new RecyclePool<>("VerticalScrollerPagerBuilder", 2, true);
        slideViewBuilderRecyclePool = new RecyclePool<>("SlideViewBuilder", 2, true);
        insetEndViewBuilderRecyclePool = new RecyclePool<>("HorizontalInsetEndViewBuilder", 2, true);
        unknownTagBuilderRecyclePool = new RecyclePool<>("UnknownTagBuilder", 2, true);
        countDownExpandBuilderRecyclePool = new RecyclePool<>("CountDownExpandBuilder", 2, true);

        // Starts empty; a pool for a custom node name appears only when a builder of that name is
        // first released.
        customBuilderRecyclePools = new HashMap<>();
    }

    /**
     * Returns a custom builder for nodeName, or null if the component processor cannot create one.
     * The first request for a name creates a builder and releases it, so that a pool sized by that
     * builder's getPoolSize now exists, and then takes the same builder back out. Example: on the
     * first call for "x", the factory's builder B reports pool size 3, so pool "x" is created with
     * capacity 3, B goes in, and acquire returns B. A second call while B is still out finds the
     * pool empty and asks the factory for a new builder.
     */
    public synchronized static CustomViewBuilder acquireCustomBuilder(String nodeName, @NonNull LithoComponentTagProcessor lithoComponent, ViewNodeObservable vNode) {
        if (!customBuilderRecyclePools.containsKey(nodeName)) {
            // Seed a pool for this node name, sized by the builder itself
            CustomViewBuilder customViewBuilder = lithoComponent.createComponentBuilder(nodeName);
            if (customViewBuilder != null) {
                // The return value of setNodeName is what gets released, so the pooled builder
                // carries the name that releaseCustomBuilder uses as its pool key.
                releaseCustomBuilder(customViewBuilder.setNodeName(nodeName));
            }
        }

        // After seeding, the pool exists for this name, so a null here is only possible if the
        // factory returned null or the map entry was removed by other code.
        RecyclePool<CustomViewBuilder> viewBuilderRecyclePool = getCustomBuilderRecyclePool(nodeName);
        CustomViewBuilder customBuilder = null;
        if (viewBuilderRecyclePool != null) {
            customBuilder = viewBuilderRecyclePool.acquire();
        }
        // This fallback runs when the pool is missing or empty. The factory may return null here
        // as well, and the method passes that null on.
        if (customBuilder == null) {
            customBuilder = lithoComponent.createComponentBuilder(nodeName);
        }
        // The view node is attached on every acquire, whether the builder came from the pool or
        // the factory, so a reused builder is pointed at the current node.
        if (customBuilder != null) {
            customBuilder.setObservable(vNode);
        }
        return customBuilder;
    }

    /**
     * Returns a builder to the pool keyed by its own node name, creating that pool with the
     * builder's pool size if none exists yet. The size is read only when the pool is created, so
     * later builders of the same name cannot change that pool's capacity. A null builder is
     * ignored.
     */
    public synchronized static void releaseCustomBuilder(CustomViewBuilder customViewBuilder) {
        if (customViewBuilder != null) {
            getCustomBuilderRecyclePoolMaybeCreate(customViewBuilder.getNodeName(), customViewBuilder.getPoolSize()).release(customViewBuilder);
        }
    }

    /**
     * Plain lookup that returns null for a name whose pool has not been created. It is only called
     * from a synchronized method, so the map read happens under the class lock.
     */
    private static RecyclePool<CustomViewBuilder> getCustomBuilderRecyclePool(String nodeName) {
        return customBuilderRecyclePools.get(nodeName);
    }

    /**
     * Get-or-create for a name's pool; poolSize only matters when the pool is created. The caller
     * holds the class lock, so no other thread can create the same entry between the check and the
     * put.
     */
    private static RecyclePool<CustomViewBuilder> getCustomBuilderRecyclePoolMaybeCreate(String nodeName, int poolSize) {
        if (!customBuilderRecyclePools.containsKey(nodeName)) {
            customBuilderRecyclePools.put(nodeName, new RecyclePool<>(nodeName, poolSize, true));
        }

        return customBuilderRecyclePools.get(nodeName);
    }

    /**
     * Takes an idle flex layout builder or constructs one, then attaches vComponent, so it never
     * returns null. Hand it back with releaseFlexLayoutBuilder.
     */
    @NonNull
    public synchronized static FlexLayoutBuilder acquireFlexLayoutBuilder(ViewNodeObservable vComponent) {
        FlexLayoutBuilder flexLayoutBuilder = flexLayoutBuilderRecyclePool.acquire();
        if (flexLayoutBuilder == null) {
            flexLayoutBuilder = new FlexLayoutBuilder();
        }
        flexLayoutBuilder.setObservable(vComponent);
        return flexLayoutBuilder;
    }

    /**
     * Ignores null. Otherwise the builder goes back to its pool and stays available until it is
     * acquired again or clearAll empties the pool.
     */
    public synchronized static void releaseFlexLayoutBuilder(FlexLayoutBuilder flexLayoutBuilder) {
        if (flexLayoutBuilder != null) {
            flexLayoutBuilderRecyclePool.release(flexLayoutBuilder);
        }
    }

    /**
     * Follows the same take-or-construct pattern as the flex layout builder, including attaching
     * the view node.
     */
    @NonNull
    public synchronized static DynamicLayerBuilder acquireDynamicLayerBuilder(ViewNodeObservable vComponent) {
        DynamicLayerBuilder dynamicLayerBuilder = dynamicLayerBuilderRecyclePool.acquire();
        if (dynamicLayerBuilder == null) {
            dynamicLayerBuilder = new DynamicLayerBuilder();
        }
        dynamicLayerBuilder.setObservable(vComponent);
        return dynamicLayerBuilder;
    }

    public synchronized static void releaseDynamicLayerBuilder(DynamicLayerBuilder dynamicLayerBuilder) {
        if (dynamicLayerBuilder != null) {
            dynamicLayerBuilderRecyclePool.release(dynamicLayerBuilder);
        }
    }

    /**
     * Unlike the layout acquirers, this takes no view node and sets no observable, so callers
     * configure the returned text builder themselves.
     */
    @NonNull
    public synchronized static DynamicTextBuilder acquireDynamicTextBuilder() {
        DynamicTextBuilder dynamicTextBuilder = dynamicTextBuilderRecyclePool.acquire();
        if (dynamicTextBuilder == null) {
            dynamicTextBuilder = new DynamicTextBuilder();
        }

        return dynamicTextBuilder;
    }

    /**
     * Ignores null; otherwise returns the text builder to its pool.
     */
    public synchronized static void releaseDynamicTextBuilder(DynamicTextBuilder dynamicTextBuilder) {
        if (dynamicTextBuilder != null) {
            dynamicTextBuilderRecyclePool.release(dynamicTextBuilder);
        }
    }

    /**
     * Takes a pooled plain view builder or constructs one; no view node is attached here.
     */
    @NonNull
    public synchronized static ViewBuilder acquireViewBuilder() {
        ViewBuilder viewBuilder = viewBuilderRecyclePool.acquire();
        if (viewBuilder == null) {
            viewBuilder = new ViewBuilder();
        }

        return viewBuilder;
    }

    public synchronized static void releaseViewBuilder(ViewBuilder viewBuilder) {
        if (viewBuilder != null) {
            viewBuilderRecyclePool.release(viewBuilder);
        }
    }

    /**
     * Same no-node pattern as the view builder, applied to the image builder pool.
     */
    @NonNull
    public synchronized static GlideImageBuilder acquireGlideImageBuilder() {
        GlideImageBuilder glideImageBuilder = glideImageBuilderRecyclePool.acquire();
        if (glideImageBuilder == null) {
            glideImageBuilder = new GlideImageBuilder();
        }

        return glideImageBuilder;
    }

    public synchronized static void releaseGlideImageBuilder(GlideImageBuilder glideImageBuilder) {
        if (glideImageBuilder != null) {
            glideImageBuilderRecyclePool.release(glideImageBuilder);
        }
    }

    /**
     * Takes a pooled seekbar builder or constructs one; no observable is set.
     */
    @NonNull
    public synchronized static SeekbarBuilder acquireSeekbarBuilder() {
        SeekbarBuilder seekbarBuilder = seekbarBuilderRecyclePool.acquire();
        if (seekbarBuilder == null) {
            seekbarBuilder = new SeekbarBuilder();
        }

        return seekbarBuilder;
    }

    public synchronized static void releaseSeekbarBuilder(SeekbarBuilder seekbarBuilder) {
        if (seekbarBuilder != null) {
            seekbarBuilderRecyclePool.release(seekbarBuilder);
        }
    }

    /**
     * Takes a pooled marquee builder or constructs one; no observable is set.
     */
    @NonNull
    public synchronized static MarqueeBuilder acquireMarqueeBuilder() {
        MarqueeBuilder marqueeBuilder = marqueeBuilderRecyclePool.acquire();
        if (marqueeBuilder == null) {
            marqueeBuilder = new MarqueeBuilder();
        }

        return marqueeBuilder;
    }

    public synchronized static void releaseMarqueeBuilder(MarqueeBuilder marqueeBuilder) {
        if (marqueeBuilder != null) {
            marqueeBuilderRecyclePool.release(marqueeBuilder);
        }
    }

    /**
     * Scroller and pager acquirers attach the view node, like the layout builders do.
     */
    @NonNull
    public synchronized static HorizontalScrollerBuilder acquireHorizontalScrollerBuilder(ViewNodeObservable vComponent) {
        HorizontalScrollerBuilder horizontalScrollerBuilder = horizontalScrollerBuilderRecyclePool.acquire();
        if (horizontalScrollerBuilder == null) {
            horizontalScrollerBuilder = new HorizontalScrollerBuilder();
        }
        horizontalScrollerBuilder.setObservable(vComponent);
        return horizontalScrollerBuilder;
    }

    public synchronized static void releaseHorizontalScrollerBuilder(HorizontalScrollerBuilder horizontalScrollerBuilder) {
        if (horizontalScrollerBuilder != null) {
            horizontalScrollerBuilderRecyclePool.release(horizontalScrollerBuilder);
        }
    }

    /**
     * Mirrors the horizontal scroller acquirer for the vertical scroller pool.
     */
    @NonNull
    public synchronized static VerticalScrollerBuilder acquireVerticalScrollerBuilder(ViewNodeObservable vComponent) {
        VerticalScrollerBuilder verticalScrollerBuilder = verticalScrollerBuilderRecyclePool.acquire();
        if (verticalScrollerBuilder == null) {
            verticalScrollerBuilder = new VerticalScrollerBuilder();
        }
        verticalScrollerBuilder.setObservable(vComponent);
        return verticalScrollerBuilder;
    }

    public synchronized static void releaseVerticalScrollerBuilder(VerticalScrollerBuilder verticalScrollerBuilder) {
        if (verticalScrollerBuilder != null) {
            verticalScrollerBuilderRecyclePool.release(verticalScrollerBuilder);
        }
    }

    /**
     * Takes a pooled horizontal pager builder or constructs one, then attaches vComponent.
     */
    @NonNull
    public synchronized static HorizontalScrollerPagerBuilder acquireHorizontalScrollerPagerBuilder(ViewNodeObservable vComponent) {
        HorizontalScrollerPagerBuilder horizontalScrollerPagerBuilder = horizontalScrollerPagerBuilderRecyclePool.acquire();
        if (horizontalScrollerPagerBuilder == null) {
            horizontalScrollerPagerBuilder = new HorizontalScrollerPagerBuilder();
        }
        horizontalScrollerPagerBuilder.setObservable(vComponent);
        return horizontalScrollerPagerBuilder;
    }

    public synchronized static void releaseHorizontalScrollerPagerBuilder(HorizontalScrollerPagerBuilder horizontalScrollerPagerBuilder) {
        if (horizontalScrollerPagerBuilder != null) {
            horizontalScrollerPagerBuilderRecyclePool.release(horizontalScrollerPagerBuilder);
        }
    }

    /**
     * Mirrors the horizontal pager acquirer for the vertical pager pool.
     */
    @NonNull
    public synchronized static VerticalScrollerPagerBuilder acquireVerticalScrollerPagerBuilder(ViewNodeObservable vComponent) {
        VerticalScrollerPagerBuilder verticalScrollerPagerBuilder = verticalScrollerPagerBuilderRecyclePool.acquire();
        if (verticalScrollerPagerBuilder == null) {
            verticalScrollerPagerBuilder = new VerticalScrollerPagerBuilder();
        }
        verticalScrollerPagerBuilder.setObservable(vComponent);
        return verticalScrollerPagerBuilder;
    }

    public synchronized static void releaseVerticalScrollerPagerBuilder(VerticalScrollerPagerBuilder verticalScrollerPagerBuilder) {
        if (verticalScrollerPagerBuilder != null) {
            verticalScrollerPagerBuilderRecyclePool.release(verticalScrollerPagerBuilder);
        }
    }

    /**
     * Takes a pooled slide view builder or constructs one, then attaches vComponent; its release
     * method is releaseSlideViewBuilder.
     */
    @NonNull
    public synchronized static SlideViewBuilder acquireSlideViewBuilder(ViewNodeObservable vComponent) {
        SlideViewBuilder slideViewBuilder = slideViewBuilderRecyclePool.acquire();
        if (slideViewBuilder == null) {
            slideViewBuilder = new SlideViewBuilder();
        }
        slideViewBuilder.setObservable(vComponent);
        return slideViewBuilder;
    }

    /**
     * Draws from insetEndViewBuilderRecyclePool, whose field name drops the Horizontal prefix of
     * the type, and attaches the view node.
     */
    @NonNull
    public synchronized static HorizontalInsetEndViewBuilder acquireInsetEndViewBuilder(ViewNodeObservable vComponent) {
        HorizontalInsetEndViewBuilder viewBuilder = insetEndViewBuilderRecyclePool.acquire();
        if (viewBuilder == null) {
            viewBuilder = new HorizontalInsetEndViewBuilder();
        }
        viewBuilder.setObservable(vComponent);
        return viewBuilder;
    }

    /**
     * Ignores null; otherwise returns the inset-end builder to its pool.
     */
    public synchronized static void releaseInsetEndViewBuilder(HorizontalInsetEndViewBuilder viewBuilder) {
        if (viewBuilder != null) {
            insetEndViewBuilderRecyclePool.release(viewBuilder);
        }
    }

    /**
     * Ignores null; otherwise returns the slide view builder to its pool.
     */
    public synchronized static void releaseSlideViewBuilder(SlideViewBuilder slideViewBuilder) {
        if (slideViewBuilder != null) {
            slideViewBuilderRecyclePool.release(slideViewBuilder);
        }
    }

    /**
     * Takes a pooled count-down builder or constructs one; no view node is attached.
     */
    @NonNull
    public synchronized static CountDownExpandBuilder acquireCountDownExpandBuilder() {
        CountDownExpandBuilder countDownExpandBuilder = countDownExpandBuilderRecyclePool.acquire();
        if (countDownExpandBuilder == null) {
            countDownExpandBuilder = new CountDownExpandBuilder();
        }
        return countDownExpandBuilder;
    }

    public synchronized static void releaseCountDownExpandBuilder(CountDownExpandBuilder countDownExpandBuilder) {
        if (countDownExpandBuilder != null) {
            countDownExpandBuilderRecyclePool.release(countDownExpandBuilder);
        }
    }

    /**
     * Takes a pooled unknown-tag builder or constructs one, then attaches vComponent, so tags
     * without a dedicated builder still get their node.
     */
    @NonNull
    public synchronized static UnknownTagBuilder acquireUnknownTagBuilder(ViewNodeObservable vComponent) {
        UnknownTagBuilder unknownTagBuilder = unknownTagBuilderRecyclePool.acquire();
        if (unknownTagBuilder == null) {
            unknownTagBuilder = new UnknownTagBuilder();
        }
        unknownTagBuilder.setObservable(vComponent);
        return unknownTagBuilder;
    }

    public synchronized static void releaseUnknownTagBuilder(UnknownTagBuilder unknownTagBuilder) {
        if (unknownTagBuilder != null) {
            unknownTagBuilderRecyclePool.release(unknownTagBuilder);
        }
    }

    /**
     * Empties the fifteen fixed pools, dropping their idle builders. Builders currently acquired
     * are not affected and can still be released afterwards, which refills the pools. The pools in
     * customBuilderRecyclePools are left as they are.
     */
    public synchronized static void clearAll() {
        flexLayoutBuilderRecyclePool.clear();
        dynamicLayerBuilderRecyclePool.clear();
        dynamicTextBuilderRecyclePool.clear();
        viewBuilderRecyclePool.clear();
        glideImageBuilderRecyclePool.clear();
        seekbarBuilderRecyclePool.clear();
        marqueeBuilderRecyclePool.clear();
        horizontalScrollerBuilderRecyclePool.clear();
        horizontalScrollerPagerBuilderRecyclePool.clear();
        verticalScrollerBuilderRecyclePool.clear();
        verticalScrollerPagerBuilderRecyclePool.clear();
        slideViewBuilderRecyclePool.clear();
        insetEndViewBuilderRecyclePool.clear();
        unknownTagBuilderRecyclePool.clear();
        countDownExpandBuilderRecyclePool.clear();
    }
}
