/*
 * Keeps a snapshot bitmap of one list item, along with its variable map and cached events, and
 * shows it as an overlay image inside a root view. startCollectCache moves the state from
 * SNAP_SHOT_INIT to SNAP_SHOT_DOING and passes this object to a collector, which later reports the
 * bitmap through setCache. setCache marks SNAP_SHOT_DONE, and saveBitmap writes the bitmap to a
 * file, recycles it and fires the callback the first time a path is created. addCache, removeCache
 * and exposureCache find or create the overlay by its id in the root ViewGroup. Nothing is stored
 * unless setClearCount has set a non-negative value, and stop resets it to -1.
 */
package com.sankuai.litho.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.sankuai.litho.R;
import com.sankuai.litho.recycler.DataHolder;
import com.sankuai.litho.recycler.LithoViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SnapshotCache {
    public String cacheKey;
    public String cachePath;
    /**
     * Fields marked transient are left out by Java serialization, so the bitmap itself has to be
     * reloaded from cachePath.
     */
    public transient Bitmap cache;
    public String variableMapString;
    public int height;
    public int width;
    public boolean highQualityImage = false;
    public transient int snapshotState;
    /**
     * While this is negative (the default, or after stop), setCache and saveBitmap do nothing. Its
     * value is what snapshotSuccess receives.
     */
    public transient int clearCount = -1;

    public transient Context context;

    public transient SnapshotHelper.SnapshotCallback callback;

    public transient JSONObject variableMap;
    public transient DataHolder dataHolder;
    public transient SnapshotCollector collector;
    public transient SnapshotCollector2 collector2;
    public transient int position;


    public Set<String> imageUrlSet;

    public List<ExposureCacheEvent> exposureCacheEvents = new ArrayList<>();
    public List<ClickCacheEvent> clickCacheEvents = new ArrayList<>();

    public static final int SNAP_SHOT_INIT = 0;
    public static final int SNAP_SHOT_DOING = 1;
    public static final int SNAP_SHOT_DONE = 2;

    public SnapshotCache(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Returns false without calling the helper when there is neither a path nor a live bitmap.
     * Otherwise it returns what preloadBitmap reports for cachePath.
     */
    public boolean preload() {
        if (cacheVaild()) {
            return (BitmapCacheHelper.preloadBitmap(cachePath));
        } else
            return false;
    }

    /**
     * True if a file path is set, even after the bitmap was recycled by saveBitmap, or if an
     * in-memory bitmap is still usable.
     */
    public boolean cacheVaild() {
        return cachePath != null || (cache != null && !cache.isRecycled());
    }
    public boolean cachePathVaild() {
        return cachePath != null;
    }

    public DataHolder getDataHolder() {
        return dataHolder;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A second call while DOING creates no new collector and only rebinds the view holder. A null
     * holder selects collector2 instead. Calls made in DONE are ignored.
     */
    public void startCollectCache(LithoViewHolder viewHolder) {
        if (snapshotState == SNAP_SHOT_INIT) {
            collector = new SnapshotCollector();
            collector2 = new SnapshotCollector2();
            if (viewHolder != null) {
                collector.setViewHolder(viewHolder);
                collector.startSnapshot(this, dataHolder);
            } else {
                collector2.startSnapshot(this, dataHolder);
            }
            snapshotState = SNAP_SHOT_DOING;
        } else if (snapshotState == SNAP_SHOT_DOING) {
            //截图进行中，更新绑定的ViewHolder
            if (viewHolder != null) {
                collector.setViewHolder(viewHolder);
            }
        }
    }

    /**
     * Reuses an overlay that already has id snapshot_cache_view, so repeated binds never stack
     * images. A missing or recycled bitmap is reloaded from cachePath. If no bitmap can be had,
     * the overlay is still added or made visible but is not given this cache.
     */
    public void addCache(ViewGroup root, Context context, JSONObject layoutJson, LayoutController mClipBoundsController) {
        ShowCacheImageView item = root.findViewById(R.id.snapshot_cache_view);
        if (item == null) {
            item = new ShowCacheImageView(context);
            item.setId(R.id.snapshot_cache_view);
            root.addView(item);
        } else
            item.setVisibility(View.VISIBLE);
        if ((cache == null || cache.isRecycled()) && !TextUtils.isEmpty(cachePath)) {
            cache = BitmapCacheHelper.loadBitmap(cachePath);
        }
        if (cache != null && !cache.isRecycled()) {
            item.init(mClipBoundsController != null ? mClipBoundsController.getRootNode() : null, layoutJson, mClipBoundsController);
            item.setCache(this);
        }
    }

    /**
     * Hides and clears the overlay instead of detaching it, so a later addCache can reuse the same
     * view.
     */
    public static void removeCache(ViewGroup root) {
        ShowCacheImageView item = root.findViewById(R.id.snapshot_cache_view);
        if (item != null) {
            item.setImageDrawable(null);
            item.setVisibility(View.GONE);
            item.clear();
        }
    }

    /**
     * Parses variableMapString lazily and keeps the result. On bad JSON it logs and returns null,
     * and the parse is tried again on the next call.
     */
    public JSONObject getVariableMap() {
        if (variableMap == null && variableMapString != null) {
            try {
                variableMap = new JSONObject(variableMapString);
            } catch (JSONException e) {
                LogUtils.log("getVariableMap", e);
            }
        }
        return variableMap;
    }

    /**
     * Only acts while the overlay is visible, which is after addCache and before removeCache.
     */
    public static void exposureCache(ViewGroup root, LayoutController mClipBoundsController) {
        ShowCacheImageView item = root.findViewById(R.id.snapshot_cache_view);
        if (item != null && item.getVisibility() == View.VISIBLE) {
            item.exposure(mClipBoundsController);
        }
    }

    /**
     * If the snapshot has already finished, the new callback is notified at once, so a callback
     * set late still learns of success.
     */
    public void setSnapshotCallback(SnapshotHelper.SnapshotCallback callback) {
        this.callback = callback;
        if (snapshotState == SNAP_SHOT_DONE) callback.snapshotSuccess(clearCount);
    }

    public void setCache(boolean highQualityImage, Bitmap cache, int width, int height, boolean onUI, Set<String> imageUrlSet, JSONObject jsonObject) {
        // Accepts a result only while a capture is in progress, or any high-quality one. Once a
        // high-quality image is stored, later results are dropped. For example, a normal result
        // arriving in DONE is ignored, a high-quality one in DONE replaces it, and after that
        // nothing else does.
        if ((snapshotState == SNAP_SHOT_DOING || highQualityImage) && !this.highQualityImage && clearCount >= 0) {
            snapshotState = SNAP_SHOT_DONE;
            this.highQualityImage = highQualityImage;
            this.cache = cache;
            this.variableMapString = jsonObject != null ? jsonObject.toString() : null;
            this.width = width;
            this.height = height;
            this.imageUrlSet = imageUrlSet;
            if (onUI) {
                saveBitmap(this.cache, highQualityImage);
            } else {
                // Off the UI thread the save runs on the shared executor; it uses the bitmap passed
                // to this call, so a later setCache cannot change which bitmap gets saved.
                SnapshotHelper.snapshotExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmap(cache, highQualityImage);
                    }
                });
            }
        }
    }

    /**
     * A new path is generated only when none exists, so a later high-quality save overwrites the
     * same file and skips the callback.
     */
    public void saveBitmap(Bitmap cache, boolean highQualityImage) {
        if (cacheVaild() && clearCount >= 0) {
            boolean create = !cachePathVaild();
            String path = cachePath;
            if (create) {
                path = BitmapCacheHelper.generateSavePath(context, cacheKey, position);
            }
            boolean saveSuccess = BitmapCacheHelper.saveBitmap(cache, path, highQualityImage);
            // The bitmap is recycled whether or not the write succeeded, and cachePath is only set
            // when it did.
            cache.recycle();
            if (saveSuccess)
                cachePath = path;
            if (create)
                callback.snapshotSuccess(clearCount);
        }
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Because saveBitmap checks clearCount when it runs, this also cancels a save already queued
     * on the executor.
     */
    public void stop() {
        clearCount = -1;
    }

    public void setClearCount(int clearCount) {
        this.clearCount = clearCount;
    }
}
