/*
 * Renders a template-driven Litho component offscreen into a bitmap and stores it in a
 * SnapshotCache, together with click and exposure hit areas and variable values. startSnapshot
 * posts work to SnapshotHelper's executor. The first pass builds the component asynchronously and
 * hooks image-load callbacks, and both the component-created callback and the callback for the
 * last finished image post another pass. A pass taken while images are still pending stores a
 * preliminary snapshot. Once every started image has succeeded or failed, a further pass stores
 * the high-quality snapshot and returns the LithoView to its pool.
 */
package com.sankuai.litho.snapshot;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.facebook.litho.LithoViewPools;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.sankuai.litho.HorizontalScrollerPagerForLitho;
import com.sankuai.litho.LithoImageLoader;
import com.sankuai.litho.LithoTemplateData;
import com.sankuai.litho.R;
import com.sankuai.litho.Utils;
import com.sankuai.litho.VerticalScrollerPagerForLitho;
import com.sankuai.litho.recycler.DataHolder;
import com.sankuai.litho.recycler.DynamicLithoComponentCreater;
import com.sankuai.litho.recycler.DynamicLithoComponentCreaterPools;
import com.sankuai.litho.recycler.LithoDynamicDataHolder;
import com.sankuai.litho.recycler.TemplateDataGatter;
import com.squareup.picasso.PicassoDrawable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SnapshotCollector2 {
    /**
     * Held weakly and read only to fetch the layout controller for variable values; that lookup
     * yields null once the holder has been collected.
     */
    public WeakReference<DataHolder> dataHolderWeakReference;
    /**
     * URLs of images whose load has started but has not yet succeeded or failed, guarded by its
     * own monitor; an empty set lets a pass take the high-quality snapshot.
     */
    public final Set<String> urlSet = new HashSet<>();
    /**
     * Quality URLs of images that loaded or were reused, handed to the cache with every snapshot.
     */
    public final Set<String> quilityUrlSet = new HashSet<>();

    public Component component;
    public LithoView lithoView;
    public SnapshotCache cache;
    /**
     * Set to true by the high-quality pass, after which postSnapShot submits no further tasks.
     */
    public boolean snapshoting = false;

    public boolean hasCache(){
        return cache != null && cache.cacheVaild();
    }

    public void startSnapshot(SnapshotCache snapshotCache, DataHolder dataHolder) {
        cache = snapshotCache;
        dataHolderWeakReference = new WeakReference<>(dataHolder);
        postSnapShot();
    }

    /**
     * Each pass runs on the shared snapshot executor, and exceptions thrown inside a pass are only
     * logged.
     */
    public void postSnapShot() {
        if(!snapshoting) {
            SnapshotHelper.snapshotExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        getSnapShot();
                    } catch (Exception e) {
                        LogUtils.log("postSnapShot", e);
                    }
                }
            });
        }
    }

    /**
     * Guards createBitmap so the component tree is set, measured and laid out once; later passes
     * redraw that same layout.
     */
    public boolean islayouted = false;


    private void getSnapShot() {
        // All images loaded and a cache already exists: this pass takes the final snapshot
        boolean needQuality = urlSet.size() == 0 && hasCache();
        // A pass proceeds when no valid cache exists yet, or when all images are done and the
        // cached bitmap is not yet high quality. For example, with one image still pending and a
        // valid cache, needQuality is false and the pass returns.
        if (!(needQuality && !cache.highQualityImage) && hasCache()) {
            return ;
        }

        if (component == null) {
            // The creator comes from a pool for this context and is set to build asynchronously,
            // so the component may arrive after this pass ends.
            DynamicLithoComponentCreater dynamicLithoComponentCreater = DynamicLithoComponentCreaterPools.acquire(cache.getContext());
            ((LithoDynamicDataHolder) cache.getDataHolder()).initDynamicLithoComponentCreater(dynamicLithoComponentCreater, cache.getContext());
            dynamicLithoComponentCreater.setAsync(true);
            DataHolder xDataHolder = cache.getDataHolder();
            LithoTemplateData lithoTemplateData = new LithoTemplateData(((TemplateDataGatter) xDataHolder.getData()).getTemplateData());
            lithoTemplateData.setComponentCreated(new DynamicLithoComponentCreater.OnComponentCreated() {

                @Override
                public void created(Component component) {
                    SnapshotCollector2.this.component = component;
                    if (component != null) {
                        postSnapShot();
                    }
                }
            });
            // Each load start adds its URL to urlSet, and a success or failure that empties the
            // set posts a new pass. For example, two starts followed by two successes post once,
            // after the second success.
            xDataHolder.setOnImageLoadListener(new LithoImageLoader.OnLoadListener() {

                @Override
                public void onLoadStart(String url, String qualityUrl) {
                    synchronized (urlSet) {
                        urlSet.add(url);
                    }
                }

                @Override
                public void onLoadSuccess(String url, String qualityUrl, PicassoDrawable picassoDrawable) {
                    synchronized (urlSet) {
                        urlSet.remove(url);
                        quilityUrlSet.add(qualityUrl);
                        if (urlSet.size() == 0) {
                            postSnapShot();
                        }
                    }
                }

                @Override
                public void onLoadFailed(String url, String qualityUrl, Exception exception, Drawable errorDrawable) {
                    synchronized (urlSet) {
                        urlSet.remove(url);
                        if (urlSet.size() == 0) {
                            postSnapShot();
                        }
                    }
                }

                @Override
                public void onImageReused(String url, String qualityUrl) {
                    quilityUrlSet.add(qualityUrl);
                }
            });
            dynamicLithoComponentCreater.buildComponent(lithoTemplateData);
        }

        // If the asynchronous build has not delivered a component yet, the pass ends here; the
        // created callback posts the next one.
        if (component == null) {
            return;
        }
        if (lithoView == null) {
            lithoView = LithoViewPools.acquire(cache.getContext());
        }

        // Set before drawing so no further passes are queued once the high-quality snapshot is
        // under way.
        snapshoting = needQuality;
        Bitmap bitmap = createBitmap(lithoView);

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Hit areas are collected only while no valid cache exists, so they come from the first
        // stored snapshot and the later high-quality pass does not add them again.
        if (!cache.cacheVaild()) {
            collectViewEvent(cache.clickCacheEvents, cache.exposureCacheEvents, lithoView, 0, 0, true);
        }
        JSONObject variableValues = SnapshotHelper.getVariableMap(getLayoutController(dataHolderWeakReference != null ? dataHolderWeakReference.get() : null));

        // The first argument is needQuality, so the preliminary pass passes false and the final
        // pass passes true.
        cache.setCache(needQuality, bitmap, lithoView.getWidth(), lithoView.getHeight(), true, quilityUrlSet, variableValues);
        // After the final snapshot the view goes back to the pool and the component reference is
        // dropped.
        if (needQuality) {
            LithoViewPools.release(lithoView);
            component = null;
            lithoView = null;
        }
    }

    private LayoutController getLayoutController(DataHolder holder) {
        if(holder instanceof LithoDynamicDataHolder){
            return ((LithoDynamicDataHolder)holder).getExistLayoutController();
        }
        return null;
    }

    /**
     * Walks the view tree depth first, adding each child's left and top to the offsets so every
     * event rectangle is relative to the root; the root itself adds nothing. Descendants are
     * recorded before the view that contains them.
     */
    private void collectViewEvent(List<ClickCacheEvent> clickCacheEvents, List<ExposureCacheEvent> exposureCacheEvents, View view, int offestX, int offestY, boolean isRootView) {
        Object tag = view.getTag(R.id.dynamic_layout_tag_data);
        if (!isRootView) {
            offestX += view.getLeft();
            offestY += view.getTop();
        }
        // For scroller pagers only the first page is visited; later pages contribute no events.
        if (view instanceof HorizontalScrollerPagerForLitho) {
            List<LithoView> subViews = ((HorizontalScrollerPagerForLitho) view).getChildren();
            if (subViews != null && subViews.size() > 0) {
                collectViewEvent(clickCacheEvents, exposureCacheEvents, subViews.get(0), offestX, offestY, false);
            }
        } else if (view instanceof VerticalScrollerPagerForLitho) {
            List<LithoView> subViews = ((VerticalScrollerPagerForLitho) view).getChildren();
            if (subViews != null && subViews.size() > 0) {
                collectViewEvent(clickCacheEvents, exposureCacheEvents, subViews.get(0), offestX, offestY, false);
            }

        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are visited from the last index to the first.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View childView = viewGroup.getChildAt(i);
                collectViewEvent(clickCacheEvents, exposureCacheEvents, childView, offestX, offestY, false);
            }
        }

        if (tag instanceof ViewNode) {
            ViewNode viewNode = (ViewNode) tag;
            collectExposureEvent(exposureCacheEvents, viewNode, view, offestX, offestY);
            collectClickEvent(clickCacheEvents, viewNode, view, offestX, offestY);
        }
    }

    /**
     * Adds a rectangle of the view's size at the accumulated offset only when the node has a see
     * report, filled from the node's event data.
     */
    private void collectExposureEvent(List<ExposureCacheEvent> cacheEvents, ViewNode viewNode, View view, int offestX, int offestY) {
        ExposureCacheEvent exposureCacheEvent = null;
        if (Utils.hasSeeReport(viewNode.seeReport)) {
            exposureCacheEvent = new ExposureCacheEvent(offestX, offestY, view.getWidth(), view.getHeight());
        }
        if (exposureCacheEvent != null) {
            exposureCacheEvent.collectEvent(viewNode, viewNode.eventData);
            cacheEvents.add(exposureCacheEvent);
        }
    }


    /**
     * Measuring with mode 0 (UNSPECIFIED) in both dimensions lets the component take its natural
     * size. Incremental mount is turned off so the whole tree is mounted before drawing.
     */
    private Bitmap createBitmap(LithoView view) {
        int width;
        int height;
        if (!islayouted) {
            view.setComponentTree(ComponentTree.create(view.getComponentContext(), component)
                    .incrementalMount(false).build());
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            islayouted = true;
        }
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        Bitmap bitmap = null;
        // A zero width or height yields null, which makes getSnapShot return without touching the
        // cache.
        if (width > 0 && height > 0) {
            // ARGB_4444 uses two bytes per pixel, half the memory of ARGB_8888.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            view.draw(new SnapshotCanvas(bitmap));
        }
        return bitmap;
    }

    /**
     * Records a click area only for nodes with a non-empty action URL, sized like the view and
     * placed at the accumulated offset.
     */
    private void collectClickEvent(List<ClickCacheEvent> cacheEvents, ViewNode viewNode, View view, int offestX, int offestY) {
        ClickCacheEvent clickCacheEvent = null;
        String actionUrl = viewNode.getActionUrl();
        if (!TextUtils.isEmpty(actionUrl)) {
            clickCacheEvent = new ClickCacheEvent(offestX, offestY, view.getWidth(), view.getHeight());
        }
        if (clickCacheEvent != null) {
            clickCacheEvent.collectEvent(viewNode, viewNode.eventData);
            cacheEvents.add(clickCacheEvent);
        }
    }
}
