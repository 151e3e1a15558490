/*
 * Captures a list item's view into a bitmap for a SnapshotCache. startSnapshot hooks the
 * DataHolder's image-load listener to count pending image loads and schedules a first capture
 * after 100 ms; each finished load that brings the count to zero schedules another capture after
 * 10 ms. getSnapShot draws the holder's realItemView into an ARGB_4444 bitmap and records click
 * and exposure regions on the first capture. It hands the result to SnapshotCache.setCache, marked
 * high quality only when no images are pending. The view holder is held weakly and tagged with
 * this collector's hash code, so capture is skipped once another collector has claimed the holder.
 */
package com.sankuai.litho.snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.sankuai.litho.LithoImageLoader;
import com.sankuai.litho.R;
import com.sankuai.litho.Utils;
import com.sankuai.litho.recycler.DataHolder;
import com.sankuai.litho.recycler.LithoViewHolder;
import com.squareup.picasso.PicassoDrawable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapshotCollector {

    public SnapshotCache cache;
    public WeakReference<LithoViewHolder> viewHolderWeakReference;
    /**
     * Load starts minus finishes; a finish without a matching start can push it below zero, so the
     * checks use <= 0.
     */
    public int imageLoadingCount = 0;
    /**
     * Set only when a high-quality capture is taken; after that postSnapShot schedules nothing.
     */
    public boolean snapshoting = false;
    /**
     * URLs of images that were loaded or reused; the same set instance is handed to the cache, so
     * later additions show there too.
     */
    public final Set<String> quilityUrlSet = new HashSet<>();

    public boolean hasCache() {
        return cache != null && cache.cacheVaild();
    }

    public void setViewHolder(LithoViewHolder viewHolder) {
        // Marks this collector as the holder's owner; getSnapShot compares against this value.
        viewHolder.snapshotHashKey = this.hashCode();
        viewHolderWeakReference = new WeakReference<>(viewHolder);
    }

    public void startSnapshot(SnapshotCache cache, DataHolder dataHolder) {
        this.cache = cache;

        dataHolder.setOnImageLoadListener(new LithoImageLoader.OnLoadListener() {
            @Override
            public void onLoadStart(String from, String str) {
                imageLoadingCount++;
            }

            @Override
            public void onLoadSuccess(String from, String str, PicassoDrawable drawable) {
                imageLoadingCount--;
                quilityUrlSet.add(str);
                if (imageLoadingCount <= 0) {
                    postSnapShot(10);
                }
            }

            @Override
            public void onLoadFailed(String from, String str, Exception e, Drawable errorDrawable) {
                imageLoadingCount--;
                if (imageLoadingCount <= 0) {
                    postSnapShot(10);
                }
            }

            // A reused image counts as ready without changing the pending count.
            @Override
            public void onImageReused(String from, String str) {
                quilityUrlSet.add(str);
            }
        });

        // The first capture runs even if images are still loading, which gives a low-quality
        // snapshot.
        postSnapShot(100);
    }

    public void postSnapShot(int deley) {
        if (!snapshoting) {
            // The Handler binds to the calling thread's looper; several runs can be queued,
            // because snapshoting is only set when a capture happens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSnapShot();
                }
            }, deley);
        }
    }

    private void getSnapShot() {
        LithoViewHolder viewHolder = viewHolderWeakReference.get();
        // Skips when the holder was collected or another collector has since claimed it;
        // setViewHolder must run before the first post fires, as startCollectCache does.
        if (viewHolder == null || viewHolder.snapshotHashKey != this.hashCode())
            return;
        //所有图片加载完成时为高清截图
        boolean highQuality = imageLoadingCount <= 0;
        // Capture when there is no cache yet, or when this capture would upgrade a low-quality
        // one. Example: at 100 ms with two images pending, a low-quality snapshot is stored; when
        // the count reaches zero, hasCache is true and highQualityImage false, so the view is
        // captured again.
        if (highQuality && hasCache() && !cache.highQualityImage || !hasCache()) {
            //可以截图
            View itemView = viewHolder.realItemView;
            // Views that are not laid out or are detached are not drawn.
            if (itemView.getMeasuredHeight() <= 0 || itemView.getMeasuredWidth() <= 0 || viewHolder.itemView.getParent() == null)
                return;
            snapshoting = highQuality;
            Bitmap cacheBitmap = Bitmap.createBitmap(itemView.getMeasuredWidth(), itemView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas cacheCanvas = new SnapshotCanvas(cacheBitmap);
            // Offsets the scroll so visible content lands at the bitmap origin.
            cacheCanvas.translate(-itemView.getScrollX(), -itemView.getScrollY());
            itemView.draw(cacheCanvas);
            // Events are collected only while the cache has no valid image, so usually only on the
            // first capture.
            if (!cache.cacheVaild()) {
                collectViewEvent(cache.clickCacheEvents, cache.exposureCacheEvents, itemView, 0, 0, true);
            }
            // The bitmap uses the measured size while width and height come from the laid-out
            // size; onUI is false, so saving runs on the snapshot executor.
            cache.setCache(highQuality, cacheBitmap, itemView.getWidth(), itemView.getHeight(), false, quilityUrlSet, SnapshotHelper.getVariableMap(viewHolder.getController()));
        }
    }

    /**
     * Walks the tree depth-first and adds up each view's left and top so regions are relative to
     * the item root, which is itself the origin. Children are visited before their parent, so
     * child events come first in the lists. Example: a child at left 10 in a group at left 20 gets
     * offset 30.
     */
    private void collectViewEvent(List<ClickCacheEvent> clickCacheEvents, List<ExposureCacheEvent> exposureCacheEvents, View view, int parentLeft, int parentTop, boolean firstChild) {
        Object tag = view.getTag(R.id.dynamic_layout_tag_data);
        if (!firstChild) {
            parentLeft += view.getLeft();
            parentTop += view.getTop();
        }
        if (view instanceof ViewGroup) {
            ViewGroup childViewGroup = (ViewGroup) view;
            for (int i = 0; i < childViewGroup.getChildCount(); i++) {
                collectViewEvent(clickCacheEvents, exposureCacheEvents, childViewGroup.getChildAt(i), parentLeft, parentTop, false);
            }
        }
        if (!(tag instanceof ViewNode)) {
            return;
        }
        ViewNode viewNode = (ViewNode) tag;
        collectExposureEvent(exposureCacheEvents, viewNode, view, parentLeft, parentTop);
        collectClickEvent(clickCacheEvents, viewNode, view, parentLeft, parentTop);
    }

    private void collectExposureEvent(List<ExposureCacheEvent> exposureCacheEvents, ViewNode viewNode, View view, int parentLeft, int parentTop) {
        ExposureCacheEvent exposureCacheEvent = null;
        // An exposure region is added only when Utils.hasSeeReport accepts the node's reportInfo.
        if (Utils.hasSeeReport(viewNode.reportInfo)) {
            exposureCacheEvent = new ExposureCacheEvent(parentLeft, parentTop, view.getWidth(), view.getHeight());
        }
        if (exposureCacheEvent != null) {
            exposureCacheEvent.collectEvent(viewNode, viewNode.extraData);
            exposureCacheEvents.add(exposureCacheEvent);
        }
    }

    private void collectClickEvent(List<ClickCacheEvent> clickCacheEvents, ViewNode viewNode, View view, int parentLeft, int parentTop) {
        ClickCacheEvent clickCacheEvent = null;
        // A click region is added only for nodes with a non-empty click action.
        if (!TextUtils.isEmpty(viewNode.getClickAction())) {
            clickCacheEvent = new ClickCacheEvent(parentLeft, parentTop, view.getWidth(), view.getHeight());
        }
        if (clickCacheEvent != null) {
            clickCacheEvent.collectEvent(viewNode, viewNode.extraData);
            clickCacheEvents.add(clickCacheEvent);
        }
    }

}
