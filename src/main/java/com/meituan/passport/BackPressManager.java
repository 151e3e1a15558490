/*
 * Routes a back press to one listener chosen by the current page. register stores each listener
 * under the class name of the object passed in, held through a weak reference, and setCurrentPage
 * selects which class name is active. dispatchBackPressed looks that name up and returns the
 * listener's own answer. It returns false when no page is set, nothing is registered under the
 * name, or the listener has been garbage-collected.
 */
package com.meituan.passport;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一处理返回事件管理器
 */
public class BackPressManager implements BackPressTarget {

    /**
     * Keyed by class name, so two instances of one class share a slot and the later registration
     * replaces the earlier one.
     */
    public Map<String, WeakReference<OnBackPressedListener>> listeners;

    public String currentTag;

    public BackPressManager() {
        listeners = new HashMap<String, WeakReference<OnBackPressedListener>>();
    }

    public boolean dispatchBackPressed() {

        if (TextUtils.isEmpty(currentTag)) {
            return false;
        }

        if (listeners.containsKey(currentTag)) {
            WeakReference<OnBackPressedListener> reference = listeners.get(currentTag);
            if (null == reference) {
                return false;
            } else {
                OnBackPressedListener innerListener = reference.get();
                if (null == innerListener) {
                    return false;
                } else {
                    return innerListener.onBackPressed();
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void register(Object obj, OnBackPressedListener listener) {
        listeners.put(obj.getClass().getName(), new WeakReference<OnBackPressedListener>(listener));
    }

    @Override
    public void setCurrentPage(Object obj) {
        if (obj != null) {
            currentTag = obj.getClass().getName();
        }
    }

    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
