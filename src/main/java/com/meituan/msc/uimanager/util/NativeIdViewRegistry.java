/*
 * Tracks views by a nativeId string stored as a tag under R.id.view_tag_native_id, and notifies
 * registered parties when such a view is detached. findViewByNativeId walks a view tree, and
 * waitForView pairs an immediate search with registering a ViewFinderCallback. onViewDetached must
 * be called by the view-removal code; it fires matching callbacks and removal listeners. Both
 * static collections are shared by every caller, so registrations stay until they are removed or,
 * for callbacks, consumed by a detach.
 */
package com.meituan.msc.uimanager.util;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.msc_render.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Not thread safe
 *
 * 按 nativeId 查找 View，并在对应 View 被移除时通知已登记的回调与监听
 */
public class NativeIdViewRegistry {
    /**
     * Callbacks waiting for a detach of their nativeId; duplicates are allowed and each one fires
     * separately.
     */
    public static final List<ViewFinderCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Maps each listener to the nativeIds it watches; registering the same listener again replaces
     * its set.
     */
    public static final Map<ViewRemovalListener, Set<String>> listenersByIds = new HashMap<>();

    /**
     * 递归搜索找到指定nativeId的View
     *
     * @param parent   待搜寻
     */
    @Nullable
    public static View findViewByNativeId(View parent, String nativeId) {
        // Pre-order depth-first search: the parent is checked before its children, and children in
        // index order, so the first match found that way is returned. A null nativeId never
        // matches because equals(null) is false.
        String mscId = getNativeId(parent);
        if (mscId != null && mscId.equals(nativeId)) {
            return parent;
        }

        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = findViewByNativeId(viewGroup.getChildAt(i), nativeId);
                if (view != null) {
                    return view;
                }
            }
        }

        return null;
    }

    /**
     * 1. 在 parent 中立即搜索 callback.nativeId，当搜索到会立即响应回调
     * 2. 无论是否搜索到，都会登记 callback，待指定 id 的 View 被移除时响应回调
     */
    public static void waitForView(View parent, ViewFinderCallback callback) {
        View targetView = findViewByNativeId(parent, callback.getNativeId());
        if (targetView != null) {
            callback.onViewFound(targetView);
        }

        // The callback is registered even when the view was already found, so onViewFound can run
        // twice: once now and again when that view detaches.
        addCallback(callback);
    }

    @Nullable
    public static String getNativeId(View view) {
        // A tag that is absent or not a String gives null, so such a view never matches a search
        // or a detach.
        Object mscIdObj = view.getTag(R.id.view_tag_native_id);
        if (mscIdObj instanceof String) {
            return ((String) mscIdObj);
        }
        return null;
    }

    /**
     * 遍历 pendingCallbacks，若 nativeId 与被移除的 view 一致则响应回调并从 pendingCallbacks 中移除；
     * 随后通知关注该 nativeId 的 ViewRemovalListener
     *
     * @param viewRemoved
     */
    public static void onViewDetached(View viewRemoved) {
        String nativeId = getNativeId(viewRemoved);
        if (nativeId == null) {
            return;
        }

        // The iterator allows matching callbacks to be removed mid-loop; every callback with this
        // nativeId fires and is consumed in this one pass.
        Iterator<ViewFinderCallback> iterator = pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            ViewFinderCallback pendingCallback = iterator.next();
            String requestId = pendingCallback.getNativeId();
            if (nativeId.equals(requestId)) {
                pendingCallback.onViewFound(viewRemoved);
                iterator.remove();
            }
        }

        // Listeners are not removed after firing and keep receiving detaches until
        // removeRemovalListener is called; a null id set is skipped.
        for (Map.Entry<ViewRemovalListener, Set<String>> mapEntry : listenersByIds.entrySet()) {
            Set<String> entryIds = mapEntry.getValue();
            if (entryIds != null && entryIds.contains(nativeId)) {
                ViewRemovalListener listener = mapEntry.getKey();
                listener.onViewRemoved(viewRemoved, nativeId);
            }
        }
    }

    public static void addCallback(ViewFinderCallback callback) {
        pendingCallbacks.add(callback);
    }

    public static void addRemovalListener(ViewRemovalListener listener, Set<String> ids) {
        listenersByIds.put(listener, ids);
    }

    public static void removeCallback(ViewFinderCallback callback) {
        // List.remove drops only the first equal entry, so a callback added twice needs two calls.
        pendingCallbacks.remove(callback);
    }

    public static void removeRemovalListener(ViewRemovalListener listener) {
        listenersByIds.remove(listener);
    }

    public interface ViewRemovalListener {
        void onViewRemoved(View viewRemoved, String nativeId);
    }

    public interface ViewFinderCallback {

        String getNativeId();

        /**
         * called when the view with the id from getNativeId() is found by waitForView or is detached
         */
        void onViewFound(View targetView);

    }
}
