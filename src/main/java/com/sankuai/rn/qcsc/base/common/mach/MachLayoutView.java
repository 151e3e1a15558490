package com.sankuai.rn.qcsc.base.common.mach;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableMap;

/**
 * Stand-in for the Mach template view of {@link MRNQcsMachLayoutManager}: the Mach renderer (its
 * template bundles come through part mach's MachManager, which is out) is not in this build, so the
 * view keeps the business data and tag info the script hands it and draws nothing.
 */
public class MachLayoutView extends FrameLayout {
    private ReadableMap bizData;
    private ReadableMap tagInfo;

    public MachLayoutView(Context context) {
        super(context);
    }

    public void setBizData(ReadableMap bizData) {
        this.bizData = bizData;
    }

    public void setTagInfo(ReadableMap tagInfo) {
        this.tagInfo = tagInfo;
    }
}
