/*
 * A clickable region of a snapshot image. collectEvent records the node's click report strings
 * (mode 1) and its URL. handleEvent first sends those reports, then lets the layout controller
 * handle the URL, and otherwise opens it with an implicit ACTION_VIEW intent limited to this app's
 * package.
 */
package com.sankuai.litho.snapshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.dynamiclayout.controller.reporter.ReportContext;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;

import org.json.JSONObject;

@Keep
public class ClickCacheEvent extends CacheEvent {

    /**
     * Overwritten by every collectEvent call that gets past the report-info check, even with null.
     */
    public String url;

    public ClickCacheEvent(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * Rect.contains includes left and top and excludes right and bottom; the point must use the
     * same coordinate space as rect.
     */
    public boolean isInRect(int x, int y) {
        return this.rect.contains(x, y);
    }

    @Override
    public void collectEvent(ViewNode node, com.meituan.android.dynamiclayout.controller.LayoutController ctrl) {
        // Returning here also skips the URL assignment, so a node without report info leaves url
        // unchanged.
        if (node.reportInfo == null) return;
        // Types are collected in the order 2, 3, 4, 1, 5, 6, 7, which is also the order they are
        // reported.
        checkAndCollectReportEvent(1, 2, node.reportInfo.getClickReportType2());
        checkAndCollectReportEvent(1, 3, node.reportInfo.getClickReportType3());
        checkAndCollectReportEvent(1, 4, node.reportInfo.getClickReportType4());
        checkAndCollectReportEvent(1, 1, node.reportInfo.getClickReportType1());
        checkAndCollectReportEvent(1, 5, node.reportInfo.getClickReportType5());
        checkAndCollectReportEvent(1, 6, node.reportInfo.getClickReportType6());
        checkAndCollectReportEvent(1, 7, node.reportInfo.getClickReportType7());

        url = node.getUrl();
    }

    @Override
    public void handleEvent(View view, Context context, ReportContext reportContext, JSONObject data,
                            com.meituan.android.dynamiclayout.controller.LayoutController controller,
                            JSONObject variableMap) {
        // Reports go out before navigation, whichever navigation path is taken afterwards.
        super.handleEvent(view, context, reportContext, data, controller, variableMap);
        // A true result means the controller consumed the URL, so no intent is started.
        if (controller != null && controller.handleClickUrl(view, null, url)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Restricting the package keeps the intent from resolving to activities outside this
            // app.
            intent.setPackage(context.getPackageName());

            Context contextFromView = view.getContext();
            if (contextFromView == null) {
                contextFromView = context;
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (!(contextFromView instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // An ActivityNotFoundException, raised when nothing in the package matches the URL, is
            // logged rather than crashing the tap.
            try {
                contextFromView.startActivity(intent);
            } catch (Exception e) {
                LogUtils.log("startActivity failed.", e);
            }
        }
    }
}
