/*
 * Adapts a list of data holders for a RecyclerView, building Litho components and layouts on a
 * background executor so that binding on the main thread finds them ready. setData, appendData,
 * insert and remove change the holder list under the instance lock, and each then calls
 * asyncBuildAndCompute, which builds a copy of the list off the main thread. Binding records the
 * bound position and schedules a preload of the next holders in the current scroll direction,
 * which onScrolled tracks. Holders whose layout controller has stat tags start a main-thread timer
 * that refreshes StatTagTracker every 500 ms until the data is replaced or the adapter is
 * detached.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.litho.ComponentTree;
import com.facebook.litho.config.ComponentsConfiguration;
import com.meituan.android.dynamiclayout.config.TimeFormatter;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewmodel.StatTagTracker;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.litho.builder.BuilderPools;
import com.sankuai.litho.snapshot.SnapshotCacheCallbacks;
import com.sankuai.litho.snapshot.SnapshotHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class AdapterCompat<Data extends DataHolderGetter<Data>> extends RecyclerView.OnScrollListener {
    public static final boolean DEBUG = false;

    @Deprecated
    public static ComponentTreeCreateListener componentTreeCreateListeners;

    /**
     * Shared between the main thread and background builders, so every mutator and the copy in
     * asyncBuildAndCompute lock on this instance; null means no data has been set.
     */
    public Context context;
    public List<DataHolder<Data>> mData;
    public List<ViewHolderCreater<Data>> viewHolderCreaters;
    public List<LithoViewCreater<Data>> lithoViewCreaters;
    public List<LithoViewHolderCreater<Data>> lithoViewHolderCreaters;

    public SnapshotHelper snapshotHelper;
    public boolean enableSnapshot;
    /**
     * Number of leading positions whose holders may be written to the snapshot cache; stays 0, so
     * nothing is cached, unless setCacheItemCount runs after needSnapshotCache.
     */
    public int cacheItemCount = 0;

    /**
     * Screen width in pixels, passed to holders as the width to lay out against.
     */
    public int width;

    public Executor executor;

    public String pageControllerTag = null;

    /**
     * Ensures at most one preload runnable is pending on the handler at a time; set and cleared on
     * the main thread.
     */
    public boolean preloadCalled = false;

    public Handler handler;

    public int lastScrollState = 0;

    /**
     * Non-null while the stat-tag refresh loop is running; clearing it stops the loop from posting
     * itself again.
     */
    public Runnable statTagTimer;

    public boolean isScrollingDirectionForward = true;

    /**
     * Last position passed to bindViewHolder, which is where the next preload starts.
     */
    public int loadedPosition;

    /**
     * With the default of 0, the preload target equals loadedPosition, so doPreload selects no
     * holders.
     */
    public int preloadCount;

    public AdapterCompat(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;

        // These are process-wide Litho switches, so building any adapter changes them for every
        // Litho user in the process.
        ComponentsConfiguration.useGlobalKeys = false;
        ComponentsConfiguration.isDebugModeEnabled = false;

        handler = new Handler(Looper.getMainLooper());
    }

    private void startStatTagTimer() {
        if (statTagTimer == null) {
            // The runnable posts itself again after each refresh, giving a refresh every 500 ms on
            // the main looper.
            statTagTimer = new Runnable() {
                @Override
                public void run() {
                    StatTagTracker.refresh(context);
                    // Checked again here because stopStatTagTimer may have nulled the field while
                    // this run was queued or running.
                    if (statTagTimer != null) {
                        handler.postDelayed(statTagTimer, 500L);
                    }
                }
            };
            handler.post(statTagTimer);
            writeLog("startStatTagTimer");
        }
    }

    private void stopStatTagTimer() {
        if (statTagTimer != null) {
            // Removes a pending post, and nulling the field keeps a run already in progress from
            // posting again.
            handler.removeCallbacks(statTagTimer);
            statTagTimer = null;
            writeLog("stopStatTagTimer");
        }
    }

    public final void setViewHolderCreaters(@NonNull List<ViewHolderCreater<Data>> viewHolderCreaters) {
        this.viewHolderCreaters = viewHolderCreaters;
    }

    public final void setLithoViewCreaters(@NonNull List<LithoViewCreater<Data>> lithoViewCreaters) {
        this.lithoViewCreaters = lithoViewCreaters;
    }

    public final void setLithoViewHolderCreaters(@NonNull List<LithoViewHolderCreater<Data>> lithoViewHolderCreaters) {
        this.lithoViewHolderCreaters = lithoViewHolderCreaters;
    }

    public void needSnapshotCache(String cacheFilePath, SnapshotCacheCallbacks cacheCallbacks) {
        snapshotHelper = new SnapshotHelper(context, cacheFilePath);
        snapshotHelper.setCacheCallbacks(cacheCallbacks);
    }

    public void enableSnapshotCache(boolean enable) {
        enableSnapshot = enable;
    }

    public void setCacheItemCount(int prefetchItemCount, int cacheItemCount) {
        // Both values are ignored unless needSnapshotCache has created the helper first.
        if (snapshotHelper != null) {
            this.cacheItemCount = cacheItemCount;
            snapshotHelper.setMinCacheCount(prefetchItemCount);
        }
    }

    public final void setPageControllerTag(String pageTag) {
        this.pageControllerTag = pageTag;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public final int getViewType(int position) {
        DataHolder<Data> data = getData(position);
        return data.viewType();
    }

    public final void setPreloadCountWhenScrolling(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    @Deprecated
    public static void setComponentTreeCreateListener(ComponentTreeCreateListener listener) {
        componentTreeCreateListeners = listener;

        try {
            // Each target is looked up by name and its static setter invoked with a null receiver;
            // when a class or method is missing, the exception is logged and the next target is
            // still tried.
            Class.forName("com.sankuai.meituan.mbc.business.item.dynamic.DynamicLithoItem").getMethod("setComponentTreeCreateListener", ComponentTreeCreateListener.class).invoke(null, listener);
        } catch (Exception e) {
            LogUtils.log(new Object[]{"setComponentTreeCreateListener", e});
        }

        try {
            Class.forName("com.sankuai.meituan.search.result2.model.DynamicItem").getMethod("setComponentTreeCreateListener", ComponentTreeCreateListener.class).invoke(null, listener);
        } catch (Exception e) {
            LogUtils.log(new Object[]{"setComponentTreeCreateListener", e});
        }
    }

    public final void asyncBuildAndCompute() {
        // When async building is off, components are left to be built when they are bound.
        if (!TimeFormatter.isAsyncBuildEnabled()) {
            return;
        }

        synchronized (this) {
            if (mData == null) {
                return;
            }

            // The runnable copies mData under the same lock, so the background pass iterates a
            // private list while later mutations change mData.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    List<DataHolder<Data>> holders = new ArrayList<>();
                    synchronized (AdapterCompat.this) {
                        if (!CollectionUtils.isEmpty(mData)) {
                            holders.addAll(mData);
                        }
                    }

                    buildAndCompute(holders);
                }
            };

            // Falls back to the shared Jarvis executor when no executor was supplied.
            if (executor != null) {
                executor.execute(runnable);
            } else {
                Jarvis.obtainExecutor().execute(runnable);
            }
        }
    }

    private void buildAndCompute(List<DataHolder<Data>> holders) {
        if (holders != null) {
            SystemClock.uptimeMillis();
            for (int i = 0; i < holders.size(); i++) {
                DataHolder<Data> holder = holders.get(i);

                // setAsyncBuilding(true) acts as a claim: a holder is built only when that call
                // returns true, and the flag is cleared once it is built.
                if (holder.isLithoData() && !holder.hasBuild() && holder.setAsyncBuilding(true)) {
                    // Holders that use a cached snapshot only build the component; the rest also
                    // compute a layout at the screen width.
                    if (!holder.isUseCache()) {
                        holder.buildComponentAndComputeLayout(context, width);
                    } else {
                        holder.buildComponent(context, true);
                    }

                    holder.setAsyncBuilding(false);
                }
            }

            // Clears the builder pools once per pass rather than once per holder.
            BuilderPools.clearAll();
        }
    }

    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Tells every dynamic holder that its layout controller is being destroyed, which is how their
     * stat tags are released.
     */
    private void stopUselessStatTags() {
        if (mData != null) {
            for (DataHolder<Data> holder : mData) {
                if (holder instanceof LithoDynamicDataHolder) {
                    ((LithoDynamicDataHolder) holder).notifyLayoutControllerDestroy();
                }
            }

            writeLog("stopUselessStatTags");
        }
    }

    /**
     * The timer starts lazily, when a built component's layout controller reports stat tags,
     * rather than when data is set.
     */
    private void attachStatTagTimer(DataHolder<Data> holder) {
        if (holder instanceof LithoDynamicDataHolder) {
            ((LithoDynamicDataHolder) holder).setOnComponentBuildListener(new LithoDynamicDataHolder.OnComponentBuildListener() {
                @Override
                public void onComponentBuild(LayoutController layoutController) {
                    if (layoutController != null && layoutController.hasStatTags()) {
                        startStatTagTimer();
                    }
                }
            });
        }
    }

    public void setData(List<Data> datas) {
        writeLog("setData:", datas, "oldData:", mData);

        // Cached snapshot entries are dropped because positions are about to be reassigned.
        if (snapshotHelper != null) {
            snapshotHelper.clear();
        }

        System.currentTimeMillis();

        synchronized (this) {
            // The timer is stopped here and restarted only if a new holder's component reports
            // stat tags.
            stopStatTagTimer();

            if (datas != null && datas.size() > 0) {
                if (mData == null) {
                    // The existing list is reused when there is one, so callers holding it see the
                    // new contents.
                    mData = new ArrayList<>(datas.size());
                }
                mData.clear();
                int cacheCount = 0;
                for (Data data : datas) {
                    DataHolder<Data> holder = data.getDataHolder();
                    attachStatTagTimer(holder);
                    holder.onAttachToAdapter();

                    if (!holder.isUseCache() && holder.cacheable()) {
                        // cacheCount rises for every holder, so it is really the position: with
                        // cacheItemCount 3, only cacheable holders at positions 0 to 2 are marked
                        // and registered with the snapshot helper.
                        holder.setNeedCache(cacheCount < cacheItemCount && enableSnapshot);
                        if (snapshotHelper != null && enableSnapshot && cacheCount < cacheItemCount) {
                            snapshotHelper.addDataHolder(cacheCount, holder);
                        }
                    }
                    mData.add(holder);
                    cacheCount++;
                }
            } else {
                // An empty or null list destroys the old holders' controllers before the data is
                // dropped.
                stopUselessStatTags();
                mData = null;
            }
        }

        asyncBuildAndCompute();
    }


    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Counters are reset on attach and reported on detach, so each report covers one
        // attachment.
        AsyncBuildCounter.reset();
        recyclerView.addOnScrollListener(this);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        writeLog("onDetachedFromRecyclerView");
        AsyncBuildCounter.report();
        recyclerView.removeOnScrollListener(this);
        stopStatTagTimer();
        // Detaching releases stat tags, but mData is kept so the adapter can be attached again.
        stopUselessStatTags();
    }

    public void checkDataSize(List<Data> datas) {
        if (datas == null && mData == null) {
            return;
        } else if (datas == null) {
            mData = null;
            return;
        } else if (mData != null && datas.size() == mData.size()) {
            return;
        }
        setData(datas);
    }

    /**
     * Only attaches the stat-tag listener; onAttachToAdapter and snapshot registration are done in
     * setData.
     */
    public void appendData(List<Data> datas) {
        synchronized (this) {
            if (datas == null) {
                return;
            }

            if (mData == null) {
                mData = new ArrayList<>(datas.size());
            }

            for (Data data : datas) {
                attachStatTagTimer((DataHolder<Data>) data.getDataHolder());
                mData.add(data.getDataHolder());
            }
        }

        asyncBuildAndCompute();
    }

    public void clear() {
        writeLog("clear");

        synchronized (this) {
            stopStatTagTimer();
            stopUselessStatTags();
            // The list is emptied rather than nulled, so getItemCount returns 0 and later appends
            // reuse it.
            if (mData != null) mData.clear();
        }
    }

    /**
     * Requires data to have been set first, and pos must be between 0 and the current size.
     */
    public void insert(Data data, int pos) {
        synchronized (this) {
            attachStatTagTimer((DataHolder<Data>)data.getDataHolder());
            mData.add(pos, (DataHolder<Data>)data.getDataHolder());
        }

        asyncBuildAndCompute();
    }

    public void remove(int position) {
        synchronized (this) {
            DataHolder<Data> removed = mData.remove(position);
            // A removed dynamic holder's controller is destroyed so that its stat tags stop.
            if (removed instanceof LithoDynamicDataHolder) {
                ((LithoDynamicDataHolder) removed).notifyLayoutControllerDestroy();
            }

            writeLog("remove");
        }

        asyncBuildAndCompute();
    }

    /**
     * Throws if no data has been set or the position is out of range.
     */
    public DataHolder<Data> getData(int position) {
        return mData.get(position);
    }

    @NonNull
    public final BaseViewHolder<Data> createViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Plain view-holder creators take priority, and the first one that supports the type wins.
        if (viewHolderCreaters != null) {
            for (ViewHolderCreater<Data> creater : viewHolderCreaters) {
                if (creater != null && creater.supportedType(viewType)) {
                    return creater.createViewHolder(parent, inflater, viewType);
                }
            }
        }

        LithoViewHolderCreater<Data> lithoCreater = null;
        if (lithoViewHolderCreaters != null) {
            // The loop does not break, so when several Litho view-holder creators support a type,
            // the last one is used.
            for (LithoViewHolderCreater<Data> creater : lithoViewHolderCreaters) {
                if (creater != null && creater.supportedType(viewType)) {
                    lithoCreater = creater;
                }
            }
        }

        // A Litho holder needs both a matching view-holder creator and a matching view creator;
        // otherwise an empty holder is returned.
        if (lithoViewCreaters != null && lithoCreater != null) {
            for (LithoViewCreater<Data> creater : lithoViewCreaters) {
                if (creater != null && creater.supportedType(viewType)) {
                    BaseViewHolder lithoViewHolder = lithoCreater.createViewHolder(creater, parent, inflater, viewType);
                    if (lithoViewHolder instanceof LithoViewHolder) {
                        ((LithoViewHolder) lithoViewHolder).setPageTag(pageControllerTag);
                    }

                    return lithoViewHolder;
                }
            }
        }

        return new EmptyViewHolder<Data>(parent.getContext());
    }

    public final void bindViewHolder(BaseViewHolder<Data> holder, int position) {
        if (holder != null) {
            holder.bindView(context, getData(position), position);

            // Recorded before preloading so the preload starts from the item just bound.
            loadedPosition = position;

            doPreload();
        }
    }

    public final void bindViewHolder(BaseViewHolder<Data> holder, int position, List<Object> payloads) {
        if (holder != null) {
            holder.bindView(context, getData(position), position, payloads);

            loadedPosition = position;

            doPreload();
        }
    }

    private void doPreload() {
        if (!TimeFormatter.isAsyncBuildEnabled()) {
            return;
        }

        if (mData == null) {
            return;
        }

        if (!preloadCalled) {
            preloadCalled = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Data may have been cleared between posting and running; resetting the flag
                    // lets a later bind schedule again.
                    if (mData == null) {
                        preloadCalled = false;
                        return;
                    }

                    // Forward with loadedPosition 10, preloadCount 5 and 12 items gives target 12;
                    // backward from 3 gives max(-2, 0) = 0.
                    int targetPos = isScrollingDirectionForward ? Math.min(loadedPosition + preloadCount, mData.size()) :
                            Math.max(loadedPosition - preloadCount, 0);

                    final List<DataHolder<Data>> preloadList = new ArrayList<DataHolder<Data>>();
                    int pos = loadedPosition;
                    // The target itself is excluded: forward from 10 visits 10 and 11, and
                    // backward from 3 visits 3, 2 and 1 but not 0. Only Litho holders are kept.
                    while (pos != targetPos && pos >= 0 && pos < mData.size()) {
                        if (mData.get(pos) instanceof LithoDataHolder) {
                            preloadList.add(mData.get(pos));
                        }
                        pos += isScrollingDirectionForward ? 1 : -1;
                    }

                    for (DataHolder<Data> componentHolder : preloadList) {
                        // Holders ahead in the scroll direction are marked to keep their built
                        // components.
                        componentHolder.setHoldComponent(true);
                    }

                    // walk back against the scroll direction and release held components
                    pos = loadedPosition;
                    // This walk runs to the start or end of the list, not just preloadCount items.
                    while (pos >= 0 && pos < mData.size()) {
                        mData.get(pos).setHoldComponent(false);
                        pos += isScrollingDirectionForward ? -1 : 1;
                    }

                    // The selected holders are built off the main thread with the same claim check
                    // as the full pass.
                    Runnable asyncBuild = new Runnable() {
                        @Override
                        public void run() {
                            buildAndCompute(preloadList);
                        }
                    };

                    if (executor != null) {
                        executor.execute(asyncBuild);
                    } else {
                        Jarvis.obtainExecutor().execute(asyncBuild);
                    }

                    // Cleared only after the work has been handed off, so binds made during this
                    // run do not post a second preload.
                    preloadCalled = false;
                }

            });

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A purely horizontal scroll (dy of 0) keeps the previous direction.
        if (dy != 0) {
            isScrollingDirectionForward = dy > 0;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);

        // Refreshes only on the change into idle; lastScrollState starts at 0, which is the idle
        // state, so repeated idle reports do nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE && state != lastScrollState) {
            StatTagTracker.refresh(context);
        }

        lastScrollState = state;
    }

    /**
     * Notified when a component tree is created for a host view, with the tag given either as
     * parsed tag data or as raw JSON.
     */
    public interface ComponentTreeCreateListener {

        void onComponentTreeCreated(ViewTagData tagData, View componentHostView, ComponentTree componentTree);

        void onComponentTreeCreated(JSONObject tag, View componentHostView, ComponentTree componentTree);
    }

    private static void writeLog(Object... debugs) {
    }

}
