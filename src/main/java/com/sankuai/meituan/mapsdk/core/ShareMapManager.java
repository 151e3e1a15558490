/*
 * Lets several MapImpl instances draw through one shared GLThread. A process-wide singleton keeps
 * weak references to the maps bound to that thread. The thread is reached through the
 * getGLThread() of the first live entry, so the head of the list decides which thread every call
 * sees. createGlThread starts a thread when none is found; otherwise it raises the reference count
 * of the existing thread. onDestroy lowers that count, asks the thread to exit when the count
 * reaches zero, and prunes the list. The lifecycle methods forward to the thread, but pause and
 * stop take effect only for the map the shared render is currently drawing.
 */
package com.sankuai.meituan.mapsdk.core;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.render.egl.GLThread;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 多图共享绘制管理类
 */
public class ShareMapManager {
    /**
     * Render flag given to each newly created GLThread.
     */
    public static final int FLAG_NONE = 0;
    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed manager.
     */
    public static volatile ShareMapManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /***
     * mapImpls存放的mapImpl对象是待创建或已经创建的
     */
    public List<WeakReference<MapImpl>> mapImpls;

    public ShareMapManager() {
        // If PatchProxy reports a patch for this member, the patched code runs and the body below
        // is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11381364)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11381364);
            return;
        }
        mapImpls = new ArrayList<>();
    }

    public static ShareMapManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11566090)) {
            return (ShareMapManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11566090);
        }
        // Checked once without the lock and again inside it, so two callers racing here cannot
        // both construct an instance.
        if (instance == null) {
            synchronized (ShareMapManager.class) {
                if (instance == null) {
                    instance = new ShareMapManager();
                }
            }
        }
        return instance;
    }


    public GLThread createGlThread(@NonNull MapImpl mapImpl, boolean infinityRender, boolean backgroundCreated) {
        if (PatchProxy.isSupport(new Object[]{mapImpl, new Byte(infinityRender ? (byte) 1 : (byte) 0), new Byte(backgroundCreated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13090732)) {
            return (GLThread) PatchProxy.accessDispatch(new Object[]{mapImpl, new Byte(infinityRender ? (byte) 1 : (byte) 0), new Byte(backgroundCreated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13090732);
        }
        LogUtil.info("[ShareMapManager] methodName: createGlThread, content: mapImplHashCode= " + mapImpl.hashCode());
        // onDestroy sets the list to null when its last map goes, so the list is rebuilt here for
        // the next map.
        if (mapImpls == null) {
            mapImpls = new ArrayList<>();
        }

        // An existing thread is reused only if the first entry still refers to a live map.
        GLThread glThread = getGLThread();

        if (glThread == null) {
            LogUtil.info("[ShareMapManager] methodName: createGlThread, content: create new GLThread, mapImplHashCode= " + mapImpl.hashCode());

            glThread = new GLThread(mapImpl);
            glThread.setRenderFlag(FLAG_NONE);
            glThread.start();
            // Either flag enables continuous rendering. For example, infinityRender false with
            // backgroundCreated true still enables it and then also calls
            // backgroundSurfaceCreated.
            if (infinityRender || backgroundCreated) {
                glThread.setInfinityRenderEnabled(true);
            }
            if (backgroundCreated) {
                glThread.backgroundSurfaceCreated();
            }
        } else {
            //不是这个MapImpl创建的GLThread也会进来, 重新激活增加计数
            LogUtil.info("[ShareMapManager] methodName: createGlThread, content: glThread.incRefCount, mapImplHashCode= " + mapImpl.hashCode());
            // The reused thread gains one more owner, and onDestroy takes it back.
            glThread.incrementRefCount();
        }
        //不论是新建的glThread还是已存在的都会多一个mapImpl绑定
        mapImpls.add(new WeakReference<>(mapImpl));
        return glThread;
    }

    public final GLThread getGLThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1176296)) {
            return (GLThread) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1176296);
        }
        LogUtil.info("[ShareMapManager] methodName: getGLThread, content: mapImplsSize= " + (mapImpls == null ? 0 : mapImpls.size()));
        // Only index 0 is consulted. If that map has been collected, null is returned even when
        // later entries are live, and createGlThread would then start a new thread.
        if (mapImpls != null && !mapImpls.isEmpty()) {
            WeakReference<MapImpl> mapImplWeakReference = mapImpls.get(0);
            if (mapImplWeakReference != null && mapImplWeakReference.get() != null) {
                return mapImplWeakReference.get().getGLThread();
            }
        }
        return null;
    }


    public long getFirstMapId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9356075)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9356075)).longValue();
        }
        // Uses the same head-of-list rule as getGLThread. The value 0 is returned when there is no
        // live first map.
        if (mapImpls != null && !mapImpls.isEmpty()) {
            WeakReference<MapImpl> mapImplWeakReference = mapImpls.get(0);
            if (mapImplWeakReference != null && mapImplWeakReference.get() != null) {
                return mapImplWeakReference.get().getMapId();
            }
        }
        return 0L;
    }

    public void onDestroy(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 3216844)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 3216844);
            return;
        }
        // The thread is looked up before this map is pruned from the list, so a map at index 0 can
        // still reach it. If no thread is found, the method returns early and the list is left
        // untouched.
        GLThread glThread = getGLThread();
        LogUtil.info("[ShareMapManager] methodName: onDestroy, content: glThreadHashCode= " + (glThread != null ? glThread.hashCode() : 0) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread == null) {
            return;
        }
        // The decrement comes first, so the call that brings the count to zero blocks in
        // requestExitAndWait.
        glThread.decrementRefCount();
        if (glThread.getRefCount() == 0) {
            LogUtil.info("[ShareMapManager] methodName: onDestroy, content: glThread.requestExitAndWait(), mapImplHashCode= " + mapImpl.hashCode());
            glThread.requestExitAndWait();
        }
        if (mapImpls != null) {
            Iterator<WeakReference<MapImpl>> iterator = mapImpls.iterator();
            while (iterator.hasNext()) {
                MapImpl impl = iterator.next().get();
                // Removes every entry for this map plus any cleared references. The iterator is
                // used so that removing entries during the traversal is allowed.
                if (impl == null || impl == mapImpl) {
                    iterator.remove();
                }
            }
            if (mapImpls.isEmpty()) {
                LogUtil.info("[ShareMapManager] methodName: onDestroy, content: mapImpls= null, mapImplHashCode= " + mapImpl.hashCode());
                // Null rather than empty marks that no map is bound. createGlThread recreates the
                // list.
                mapImpls = null;
            }
        }
    }

    public void onPause(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 6241141)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 6241141);
            return;
        }
        // Without a controller there is nothing to mark paused, so the thread is left running.
        if (mapImpl.getMapController() == null) {
            return;
        }
        GLThread glThread = getGLThread();
        LogUtil.info("[ShareMapManager] methodName: onPause, content: glThreadHashCode= " + (glThread != null ? glThread.hashCode() : 0) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread != null) {
            // 只有当前正在由共享Render绘制的地图才能暂停GLThread
            if (mapImpl != glThread.getRender().getMap()) {
                LogUtil.info("[ShareMapManager] methodName: onPause, content: mapImpl != glThread.getRender().getMap(), mapImplHashCode= " + mapImpl.hashCode());
                return;
            }
            LogUtil.info("[ShareMapManager] methodName: onPause, content: glThread.onPause(), mapImplHashCode= " + mapImpl.hashCode());
            // The controller is marked paused before the thread itself is paused.
            mapImpl.getMapController().setPause(true);
            glThread.onPause();
        }
    }

    public void onResume(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 16022715)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 16022715);
            return;
        }
        StringBuilder unloadHashCodes = new StringBuilder();
        //卸载其他地图的数据, 再加载当前地图的数据
        if (mapImpl.getMapController() != null) {
            // For example, with a list holding A, B and a cleared reference, resuming B unloads
            // only A. Cleared entries, B itself and maps without a controller are skipped.
            if (mapImpls != null && !mapImpls.isEmpty()) {
                for (WeakReference<MapImpl> mapImplWeakReference : mapImpls) {
                    if (mapImplWeakReference != null && mapImplWeakReference.get() != null && mapImplWeakReference.get() != mapImpl && mapImplWeakReference.get().getMapController() != null) {
                        unloadHashCodes.append(mapImplWeakReference.get().hashCode());
                        unloadHashCodes.append(",");
                        mapImplWeakReference.get().getMapController().unload();
                    }
                }
            }
            mapImpl.getMapController().load();
            LogUtil.info("[ShareMapManager] methodName: onResume, content: loadHashCode= " + mapImpl.hashCode() + ", unloadHashCodes= " + unloadHashCodes + ", mapImplHashCode= " + mapImpl.hashCode());
            // This clears the pause flag that onPause set, after the current map's data has been
            // loaded.
            mapImpl.getMapController().setPause(false);
            mapImpl.getMapController().update();
        }
        // The thread is resumed even when this map has no controller.
        GLThread glThread = getGLThread();
        LogUtil.info("[ShareMapManager] methodName: onResume, content: glThreadHashCode= " + (glThread != null ? glThread.hashCode() : 0) + ", mapImplHashCode= " + mapImpl.hashCode());
        if (glThread != null) {
            // The elapsed-realtime readings bracket only glThread.onResume, so setViewTime
            // receives how long that call took. For example, a start of 1000 ms and an end of 1012
            // ms give 12.
            long requestRenderThreadResumseTimeMs = SystemClock.elapsedRealtime();
            //唤醒GLThread, 重启渲染
            glThread.onResume();
            if (mapImpl.getMapStatsInfo() != null) {
                mapImpl.getMapStatsInfo().setViewTime(SystemClock.elapsedRealtime() - requestRenderThreadResumseTimeMs);
            }
        }
    }

    public void onStart(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 9373418)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 9373418);
            return;
        }
        GLThread glThread = getGLThread();
        LogUtil.info("[ShareMapManager] methodName: onStart, content: glThreadHashCode= " + (glThread != null ? glThread.hashCode() : 0) + ", mapImplHashCode= " + mapImpl.hashCode());
        // Unlike onStop, a start is forwarded whichever map calls it.
        if (glThread != null) {
            glThread.onStart();
        }
    }

    public void onStop(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 3838495)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 3838495);
            return;
        }
        GLThread glThread = getGLThread();
        LogUtil.info("[ShareMapManager] methodName: onStop, content: glThreadHashCode= " + (glThread != null ? glThread.hashCode() : 0) + ", mapImplHashCode= " + mapImpl.hashCode());
        // Only the map the shared render currently draws may stop the thread.
        if (glThread != null && mapImpl == glThread.getRender().getMap()) {
            glThread.onStop();
        }
    }

    public void updateMap(@NonNull MapImpl mapImpl) {
        if (PatchProxy.isSupport(new Object[]{mapImpl}, this, changeQuickRedirect, 10772429)) {
            PatchProxy.accessDispatch(new Object[]{mapImpl}, this, changeQuickRedirect, 10772429);
            return;
        }
        GLThread glThread = getGLThread();
        LogUtil.info("[ShareMapManager] methodName: updateMap, content: glThreadHashCode= " + (glThread != null ? glThread.hashCode() : 0) + ", mapImplHashCode= " + mapImpl.hashCode());
        // With no thread found, nothing is switched and the render keeps its previous map.
        if (glThread != null) {
            //在同一个GLThread共享Render, 切换到当前地图
            glThread.getRender().setMap(mapImpl);
        }
    }

    public boolean isSingleMapImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 154708)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 154708)).booleanValue();
        }
        // True for a null list, an empty list or a single entry. For example, size 1 gives true
        // and size 2 gives false. Cleared references still count toward the size.
        return mapImpls == null || mapImpls.isEmpty() || mapImpls.size() < 2;
    }
}
