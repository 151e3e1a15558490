package com.meituan.msc.mmpviews.perflist.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;

/**
 * The list view of a perf list: made for one item info (PerfListInfoWrapper builds and caches one
 * per info) and set up by the list's props. Its items are laid out in a line, vertically unless
 * its scroll type names another direction than "scroll-y".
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
}
