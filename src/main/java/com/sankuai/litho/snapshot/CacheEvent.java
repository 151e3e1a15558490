/*
 * Holds report events for a snapshot region and replays them later, marking the data they send as
 * coming from the snapshot cache. The constructor turns an origin and size into a rectangle.
 * Subclasses implement collectEvent, and events added through checkAndCollectReportEvent are kept
 * in reportEvents. handleEvent then sends each stored event through report, which resolves the
 * event's variables against the given data and variable map before handing them to
 * LayoutUtils.report.
 */
package com.sankuai.litho.snapshot;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.reporter.ReportContext;
import com.meituan.android.dynamiclayout.controller.variable.VariableGroup;
import com.meituan.android.dynamiclayout.controller.variable.Variable;
import com.meituan.android.dynamiclayout.utils.StringTransformUtils;
import com.meituan.android.dynamiclayout.utils.LayoutUtils;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public abstract class CacheEvent {

    /**
     * Filled in call order by checkAndCollectReportEvent and replayed in that same order by
     * handleEvent.
     */
    public List<ReportEvent> reportEvents;

    public Rect rect;

    public CacheEvent(int x, int y, int width, int height) {
        reportEvents = new ArrayList<>();
        // Rect takes right and bottom edges rather than a size: x 10, y 20, width 30, height 40
        // gives Rect(10, 20, 40, 60).
        rect = new Rect(x, y, x + width, y + height);
    }

    public abstract void collectEvent(ViewNode node, com.meituan.android.dynamiclayout.controller.LayoutController ctrl);

    public void handleEvent(View view, Context context, ReportContext reportContext, JSONObject data, com.meituan.android.dynamiclayout.controller.LayoutController controller,
                            JSONObject variableMap) {
        // Every event is reported with the same data, controller and variable map; the view and
        // context are not passed on.
        if (reportEvents != null && reportEvents.size() > 0) {
            for (ReportEvent reportEvent : reportEvents) {
                report(reportEvent, reportContext, data, controller, variableMap);
            }
        }
    }

    public void checkAndCollectReportEvent(int reportMode, int reportType, String reportStr) {
        // Null or empty report strings are dropped, so each stored event carries a non-empty
        // string.
        if (!TextUtils.isEmpty(reportStr)) {
            ReportEvent event = new ReportEvent(reportMode, reportType, reportStr);
            reportEvents.add(event);
        }
    }

    public void report(ReportEvent reportEvent, ReportContext reportContext, final JSONObject data,
                final com.meituan.android.dynamiclayout.controller.LayoutController controller,
                final JSONObject variableMap) {
        // Without a report context or an event, nothing is sent.
        if (reportContext == null || reportEvent == null) {
            return;
        }
        VariableGroup<Variable> variableVariableGroup = new VariableGroup<Variable>() {
            @Override
            public Variable processed(String name) {
                // snapshot_cache设置为ture，用来表示本次回传的事件在缓存分区
                String result = StringTransformUtils.transform(name, data, variableMap, controller, true);
                if (result != null) {
                    Variable temp = new Variable(null);
                    // A JSON-object result gets a snapshot_cache flag added before its closing
                    // brace. Example: {"a":1} becomes {"a":1, "snapshot_cache": true }. An empty
                    // object {} becomes { "snapshot_cache": true }.
                    if ((result.startsWith("{") && result.endsWith("}"))) {
                        String body = result.substring(0, result.length() - 1);
                        // The comma is left out when only the opening brace and whitespace remain,
                        // so the result stays valid JSON.
                        temp.value = body + (body.trim().equals("{") ? "" : ",") + " \"snapshot_cache\": true }";
                    } else {
                        // Results that are not JSON objects, such as plain strings or arrays, pass
                        // through unchanged.
                        temp.value = result;
                    }
                    return temp;
                }
                // A null transform result gives a null variable rather than an empty one.
                return null;
            }
        };
        LayoutUtils.report(reportEvent.reportMode, reportEvent.reportType, reportEvent.reportString, reportContext, variableVariableGroup, null);
    }
}
