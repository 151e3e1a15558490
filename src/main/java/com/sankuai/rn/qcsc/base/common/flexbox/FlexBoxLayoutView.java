package com.sankuai.rn.qcsc.base.common.flexbox;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Stand-in for the dynamic FlexBox template view of {@link MRNQcscFlexBoxLayoutManager}: its
 * template renderer is not in this build, so the view keeps the props the script hands it (action
 * events, business channel and module, whether clicked urls go to the script, the place) and draws
 * nothing.
 */
public class FlexBoxLayoutView extends FrameLayout {
    private ReadableArray actionEvents;
    private String businessChannel;
    private String businessModule;
    private int needInterceptorClickUrl;
    private ReadableMap place;

    public FlexBoxLayoutView(Context context) {
        super(context);
    }

    public void setActionEvents(ReadableArray actionEvents) {
        this.actionEvents = actionEvents;
    }

    public void setBusinessChannel(String businessChannel) {
        this.businessChannel = businessChannel;
    }

    public void setBusinessModule(String businessModule) {
        this.businessModule = businessModule;
    }

    public void setNeedInterceptorClickUrl(int needInterceptorClickUrl) {
        this.needInterceptorClickUrl = needInterceptorClickUrl;
    }

    public void setPlace(ReadableMap place) {
        this.place = place;
    }
}
