/*
 * Pairs one data item with its view type and manages an optional snapshot cache for it.
 * isLithoData returns false here, and the build, layout, tree, binding and image-listener methods
 * all throw UnsupportedOperationException. The cache can come from two sources: setCache installs
 * one from outside and sets useCache, while setNeedCache builds its own SnapshotCache, but only
 * for cacheable data. Once an outside cache is set, setNeedCache and startCollectCache do nothing,
 * and isUseCache tells callers whether that cache is valid.
 */
package com.sankuai.litho.recycler;

import android.content.Context;

import com.facebook.litho.ComponentTree;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.LithoImageLoader;
import com.sankuai.litho.snapshot.ICacheableData;
import com.sankuai.litho.snapshot.SnapshotCache;

@SuppressWarnings("WeakerAccess")
public class DataHolder<Base extends DataHolderGetter<Base>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final boolean DEBUG = false;
    public Base data;
    public int viewType;
    /**
     * Becomes true once setCache receives a non-null cache; nothing in this class sets it back to
     * false.
     */
    public boolean useCache = false;
    /**
     * Request flag written by setNeedCache; it only has an effect when cacheable() also returns
     * true.
     */
    public boolean needCache = false;
    /**
     * transient keeps the cache out of Java serialization of the holder. It holds either the cache
     * supplied to setCache or the one built by setNeedCache.
     */
    public transient SnapshotCache cache;

    public DataHolder(Base data, int viewType) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(viewType)}, this, changeQuickRedirect, false, "2a187877ccfa76a95bbe62ef0f790d8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(viewType)}, this, changeQuickRedirect, false, "2a187877ccfa76a95bbe62ef0f790d8f");
            return;
        }

        this.data = data;
        this.viewType = viewType;
    }

    public Base getData() {
        return data;
    }

    public final int viewType() {
        return viewType;
    }

    public void onAttachToAdapter() {
    }

    /**
     * Because this returns false, calling any of the Litho methods below on a plain DataHolder
     * throws at run time.
     */
    public boolean isLithoData() {
        return false;
    }

    public synchronized boolean hasBuild() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a94869f0737bc5a793fcef44c75765f8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a94869f0737bc5a793fcef44c75765f8");
        }

        // Reached only when no patch redirect handles the call; a holder for Litho data must
        // override this method and the ones that follow.
        throw new UnsupportedOperationException("Only lithoData can build");
    }

    public void buildComponent(Context context, boolean force) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a93de6c0fdcd25eea3a5b9c0aa3cdc69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a93de6c0fdcd25eea3a5b9c0aa3cdc69");
            return;
        }

        throw new UnsupportedOperationException("Only lithoData can build component");
    }

    public void buildComponentAndComputeLayout(Context context, int width) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width)}, this, changeQuickRedirect, false, "95d026157d19caec559a141ddef5753e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width)}, this, changeQuickRedirect, false, "95d026157d19caec559a141ddef5753e");
            return;
        }

        throw new UnsupportedOperationException("Only lithoData can build component and compute layout");
    }

    public void getComponentTree(Context context, int width, LithoDataHolder.ComponentTreeGetter getter) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width), getter}, this, changeQuickRedirect, false, "dbc7f427ffb0d85af9c4dcf5a6171349", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(width), getter}, this, changeQuickRedirect, false, "dbc7f427ffb0d85af9c4dcf5a6171349");
            return;
        }

        throw new UnsupportedOperationException("Only lithoData can get component tree");
    }

    public ComponentTree updated(Context context, int width) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(width)}, this, changeQuickRedirect, false, "6d0835af57cb7feb147d9ea9cfddc6d5", 4611686018427387904L)) {
            return (ComponentTree) PatchProxy.accessDispatch(new Object[]{context, new Integer(width)}, this, changeQuickRedirect, false, "6d0835af57cb7feb147d9ea9cfddc6d5");
        }

        throw new UnsupportedOperationException("Only lithoData can get component tree");
    }

    public void onBindToLithoView(Context context, LithoViewHolder<Base> holder, int count) {
        if (PatchProxy.isSupport(new Object[]{context, holder, new Integer(count)}, this, changeQuickRedirect, false, "588b82301630b3f8833dce3d35cfd05f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, holder, new Integer(count)}, this, changeQuickRedirect, false, "588b82301630b3f8833dce3d35cfd05f");
            return;
        }

        throw new UnsupportedOperationException("Only lithoData can bind to lithoview");
    }

    public void setOnImageLoadListener(LithoImageLoader.OnLoadListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "b7bea6418799138df9a3fa356bef0c38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "b7bea6418799138df9a3fa356bef0c38");
            return;
        }

        throw new UnsupportedOperationException("Only lithoData can bind to lithoview");
    }

    public void setInScreen(boolean inScreen) {

    }

    public void setCache(SnapshotCache cache) {
        if (PatchProxy.isSupport(new Object[]{cache}, this, changeQuickRedirect, false, "565bb84eda9080207765b96e0b3ed520", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cache}, this, changeQuickRedirect, false, "565bb84eda9080207765b96e0b3ed520");
            return;
        }

        // Passing null clears the cache but leaves useCache unchanged, so isUseCache then reports
        // false because cache is null.
        this.cache = cache;
        if (this.cache != null) {
            useCache = true;
        }
    }

    public boolean isNeedCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40bebb8f17c579796fba72986787e115", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40bebb8f17c579796fba72986787e115");
        }

        // Both parts must hold: for example, needCache set to true with data that is not an
        // ICacheableData gives false.
        return needCache && cacheable();
    }

    public boolean cacheable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "254a94fa2b06c80fd50cee98955fe7db", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "254a94fa2b06c80fd50cee98955fe7db");
        }

        // The instanceof test also makes null data count as not cacheable.
        return data instanceof ICacheableData && ((ICacheableData) data).cacheable();
    }

    public void setHoldComponent(boolean holdComponent) {

    }

    /**
     * Returns false and stores nothing in this class.
     */
    public boolean setAsyncBuilding(boolean asyncBuilding) {
        return false;
    }

    public void setNeedCache(boolean needCache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "598c9d28a4684563c3b280c8fa7cc15d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "598c9d28a4684563c3b280c8fa7cc15d");
            return;
        }

        // An outside cache wins: once setCache has stored a non-null cache, later calls leave
        // needCache and cache untouched.
        if (useCache) {
            return;
        }
        this.needCache = needCache;

        // For example, setNeedCache(true) on data whose cacheable() returns true builds a new
        // SnapshotCache bound to this holder. setNeedCache(false), or data that is not cacheable,
        // drops any cache built earlier.
        if (isNeedCache()) {
            cache = new SnapshotCache(this);
        } else {
            cache = null;
        }
    }

    public boolean isUseCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66194a5ee695701e4981e019fe5eca10", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66194a5ee695701e4981e019fe5eca10");
        }

        // An outside cache counts only while it reports itself valid through cacheVaild.
        return useCache && cache != null && cache.cacheVaild();
    }

    /**
     * Returns whatever cache is stored, whether or not it is valid; use isUseCache to check
     * validity.
     */
    public SnapshotCache getCache() {
        return cache;
    }

    public void startCollectCache(LithoViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "0b1d3972af6cbd7499eefcde2c360a14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "0b1d3972af6cbd7499eefcde2c360a14");
            return;
        }

        // only collect while no external cache has been supplied
        if (cache != null && !useCache) {
            // Passes the holder to the cache that setNeedCache built, since only that cache
            // reaches this point.
            cache.startCollectCache(holder);
        }
    }
}
