/*
 * Fans each page-change event out to a list of listeners, in the order they were added. Callers
 * register through the add and remove methods. All three callbacks walk the same LinkedList. If
 * that list changes during a walk, the ConcurrentModificationException is caught and a message is
 * logged instead of reaching the pager.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;

import com.sankuai.waimai.machpro.util.LogUtil2;

import java.util.ConcurrentModificationException;
import java.util.LinkedList;
import java.util.List;

public final class CompositeOnPageChangeListener extends MPViewPager.OnPageChangeListener {
    @NonNull
    public List<MPViewPager.OnPageChangeListener> onPageChangeListeners;

    public CompositeOnPageChangeListener(){
        onPageChangeListeners = new LinkedList<>();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //noinspection Duplicates
        try {
            // The loop uses the list's fail-fast iterator. A listener that adds or removes a
            // listener from inside this callback can abort the loop, and listeners after that
            // point miss this event.
            for (MPViewPager.OnPageChangeListener callback : onPageChangeListeners) {
                callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            reportConcurrentModification(e);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // noinspection Duplicates
        try {
            for (MPViewPager.OnPageChangeListener callback : onPageChangeListeners) {
                callback.onPageSelected(position);
            }
        } catch (ConcurrentModificationException e) {
            reportConcurrentModification(e);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // noinspection Duplicates
        try {
            for (MPViewPager.OnPageChangeListener callback : onPageChangeListeners) {
                callback.onPageScrollStateChanged(state);
            }
        } catch (ConcurrentModificationException e) {
            reportConcurrentModification(e);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per event; remove drops only
     * the first match.
     */
    public void addOnPageChangeListener(MPViewPager.OnPageChangeListener listener) {
        onPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(MPViewPager.OnPageChangeListener listener) {
        onPageChangeListeners.remove(listener);
    }

    public final void reportConcurrentModification(ConcurrentModificationException e) {
        LogUtil2.logMessage("Adding and removing callbacks during dispatch to callbacks is not supported");
    }
}
