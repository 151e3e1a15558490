package com.meituan.msc.mmpviews.perflist.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.mmpviews.perflist.PerfListRefreshListener;
import com.meituan.msc.mmpviews.perflist.node.item.PerfListNodeKey;
import com.meituan.msc.msc_render.R;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list view of a perf list: made for one item info (PerfListInfoWrapper builds and caches one
 * per info) and set up by the list's props. Its items are laid out in a line, vertically unless
 * its scroll type names another direction than "scroll-y". Each item view carries an ItemTag under
 * R.id.native_item_tag: the item's nodes and the UI implementation whose queue keeps the item's own
 * view hierarchy manager (registered under the item view's hashCode).
 */
public class PerfListView extends RecyclerView {
    public final PerfListInfoWrapper.PerfListItemInfo itemInfo;
    public final LinearLayoutManager layoutManager;

    public PerfListView(Context context, PerfListInfoWrapper.PerfListItemInfo itemInfo) {
        super(context);
        this.itemInfo = itemInfo;
        this.layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public void applyProps(MSCContext context, PropsMap props) {
        if (props == null || !props.hasKey(PerfListInfoWrapper.scrollTypeKey)) {
            return;
        }
        Dynamic scrollType = props.getDynamic(PerfListInfoWrapper.scrollTypeKey);
        if (scrollType != null && scrollType.getType() == ReadableType.String) {
            layoutManager.setOrientation(PerfListInfoWrapper.scrollYTypeKey.equals(scrollType.asString()) ? VERTICAL : HORIZONTAL);
        }
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    /**
     * Told when the list's whole data set changes (its adapter's notifyDataSetChanged).
     */
    public final List<PerfListRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();
    public final AdapterDataObserver refreshObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            for (PerfListRefreshListener listener : refreshListeners) {
                listener.onRefresh();
            }
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(refreshObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(refreshObserver);
        }
    }

    public void addRefreshListener(PerfListRefreshListener listener) {
        if (listener != null) {
            refreshListeners.add(listener);
        }
    }

    /**
     * The listener hears the events dispatched in the list's page (its items' views included,
     * which are made in the list's context); nothing without a page's event dispatcher.
     */
    public void addEventListener(EventListener listener) {
        if (!(getContext() instanceof ReactContext) || ((ReactContext) getContext()).getUIManagerModule() == null) {
            return;
        }
        EventDispatcher eventDispatcher = ((ReactContext) getContext()).getUIManagerModule().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.addListener(listener);
        }
    }

    /**
     * The adapter position of the laid-out item view made for this item, or -1 when none is.
     */
    public int getItemIndex(PerfListNodeKey itemNode) {
        if (itemNode == null) {
            return -1;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag(R.id.native_item_tag);
            if (tag instanceof ItemTag && ((ItemTag) tag).itemNode == itemNode) {
                return getChildAdapterPosition(child);
            }
        }
        return -1;
    }

    /**
     * What an item view of the list keeps: the id of its list, its nodes and the UI implementation
     * that made its views.
     */
    public static class ItemTag {
        public int listViewId;
        public PerfListNodeKey itemNode;
        public UIImplementation uiImplementation;

        public ItemTag(int listViewId, PerfListNodeKey itemNode, UIImplementation uiImplementation) {
            this.listViewId = listViewId;
            this.itemNode = itemNode;
            this.uiImplementation = uiImplementation;
        }
    }
}
