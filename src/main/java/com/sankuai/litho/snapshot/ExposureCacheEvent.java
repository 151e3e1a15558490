/*
 * An exposure region of a snapshot image: collectEvent records the node's exposure report strings
 * under mode 3, and the inherited handleEvent replays them when the region is seen; no type 4
 * string is collected here.
 */
package com.sankuai.litho.snapshot;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.viewnode.ViewNode;

@Keep
public class ExposureCacheEvent extends CacheEvent {

    public ExposureCacheEvent(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public void collectEvent(ViewNode node, com.meituan.android.dynamiclayout.controller.LayoutController ctrl) {
        // With no report info the list stays empty, and later exposure of this region reports
        // nothing.
        if (node.reportInfo == null) return;

        checkAndCollectReportEvent(3,
                2, node.reportInfo.getExposureReportType2());
        checkAndCollectReportEvent(3,
                3, node.reportInfo.getExposureReportType3());
        checkAndCollectReportEvent(3,
                1, node.reportInfo.getExposureReportType1());
        checkAndCollectReportEvent(3,
                5, node.reportInfo.getExposureReportType5());
        checkAndCollectReportEvent(3,
                6, node.reportInfo.getExposureReportType6());
        checkAndCollectReportEvent(3,
                7, node.reportInfo.getExposureReportType7());
    }
}
