/*
 * Thin wrappers that send OCR analytics through the paybase reporting helpers and the Statistics
 * channel. Most of them pass the fixed name from getStaticsClassName, so their events carry this
 * class's name. The page-event and page-view helpers instead key events by a pageInfoKey generated
 * from a view. sendStatistics flushes pending statistics before sending its own map. updatePayTag
 * changes the shared "pay" tag rather than sending an event.
 */
package com.meituan.android.identifycardrecognizer.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class OcrStaticsUtils {

    /**
     * Fully qualified name of this class. It is returned by getStaticsClassName, which passes it
     * on to every PayStaticsUtils call here.
     */
    public static final String OCR_STATICS_CLASS_NAME = "com.meituan.android.identifycardrecognizer.utils.OcrStaticsUtils";
    /**
     * Robust hot-patch hook. When PatchProxy.isSupport returns true for a method, the patched
     * dispatch runs in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 打点页面事件
     *
     * @param view      view
     * @param eventName eventName
     * @param values    values
     */
    public static void sendPageEvent(View view, String eventName, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{view, eventName, values}, null, changeQuickRedirect, 5601874)) {
            PatchProxy.accessDispatch(new Object[]{view, eventName, values}, null, changeQuickRedirect, 5601874);
            return;
        }
        // The event is keyed by the page info key derived from the view, not by a category string
        // as in sendView.
        BaseAnalyseReporter.sendPageEvent(AppUtil.generatePageInfoKey(view), eventName, values);
    }

    public static void sendPageView(View view, String eventName, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{view, eventName, values}, null, changeQuickRedirect, 2104949)) {
            PatchProxy.accessDispatch(new Object[]{view, eventName, values}, null, changeQuickRedirect, 2104949);
            return;
        }
        // Same keying as sendPageEvent, but reported as a page view.
        BaseAnalyseReporter.sendPageView(AppUtil.generatePageInfoKey(view), eventName, values);
    }

    public static void sendStatistics(HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 3223306)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 3223306);
            return;
        }
        // Pending statistics are flushed under the same class name before this map is sent, so
        // that order must be kept.
        flushStatistics();
        PayStaticsUtils.sendStatistics(getStaticsClassName(), map);
    }

    /**
     * 使用 pageInfoKey 打点点击事件
     */
    public static void sendClickEvent(@NonNull FragmentActivity activity, @NonNull String lab, String redButton,
                                      String lab1, Map<String, Object> baseMap) {
        if (PatchProxy.isSupport(new Object[]{activity, lab, redButton, lab1, baseMap}, null, changeQuickRedirect, 2621333)) {
            PatchProxy.accessDispatch(new Object[]{activity, lab, redButton, lab1, baseMap}, null, changeQuickRedirect, 2621333);
            return;
        }
        // The key is generated from the activity itself, unlike sendClick, which takes a category
        // instead.
        String pageInfokey = AppUtil.generatePageInfoKey(activity);
        // Passes CLICK as the event type together with this class's name. The literal 0 and true
        // arguments are forwarded unchanged.
        PayStaticsUtils.sendEventWithPageKey(pageInfokey, lab, redButton, lab1, baseMap, PayStaticsUtils.EventType.CLICK, 0, getStaticsClassName(), true);
    }

    public static String getStaticsClassName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 367056)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 367056);
        }
        // Every wrapper reads the name through this method, so a patch of it changes the name for
        // all of them at once.
        return OCR_STATICS_CLASS_NAME;
    }

    public static void sendClick(@NonNull String category, String action, String label, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{category, action, label, values}, null, changeQuickRedirect, 14408944)) {
            PatchProxy.accessDispatch(new Object[]{category, action, label, values}, null, changeQuickRedirect, 14408944);
            return;
        }
        // Takes the same path as sendView, except that the event type is CLICK.
        PayStaticsUtils.sendEventWithType(category, action, label, values, PayStaticsUtils.EventType.CLICK, 0, getStaticsClassName(), true);
    }

    /**
     * 打点页面事件
     *
     * @param category 大类名称
     * @param action   事件名称
     * @param label    label
     * @param values   values
     */
    public static void sendView(@NonNull String category, String action, String label, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{category, action, label, values}, null, changeQuickRedirect, 6902638)) {
            PatchProxy.accessDispatch(new Object[]{category, action, label, values}, null, changeQuickRedirect, 6902638);
            return;
        }
        // The event type is VIEW, with the same 0, class name and true arguments that sendClick
        // uses.
        PayStaticsUtils.sendEventWithType(category, action, label, values, PayStaticsUtils.EventType.VIEW, 0, getStaticsClassName(), true);
    }

    public static void sendEvent(String eventName, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{eventName, values}, null, changeQuickRedirect, 4850633)) {
            PatchProxy.accessDispatch(new Object[]{eventName, values}, null, changeQuickRedirect, 4850633);
            return;
        }
        // The first and fourth arguments are passed as null; only the event name, values and class
        // name are supplied.
        PayStaticsUtils.logEvent(null, eventName, values, null, getStaticsClassName(), true);
    }

    /**
     * 打点方法
     *
     * @param eventName 事件名称
     * @param values    打点内容
     */
    public static void sendPlainEvent(String eventName, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{eventName, values}, null, changeQuickRedirect, 7436110)) {
            PatchProxy.accessDispatch(new Object[]{eventName, values}, null, changeQuickRedirect, 7436110);
            return;
        }
        // Forwards the name and values unchanged, together with this class's name.
        PayStaticsUtils.sendPlainEvent(eventName, values, getStaticsClassName());
    }

    /**
     * 打点方法
     *
     * @param eventName 事件名称
     * @param values    打点内容
     * @param pageType  地址，path
     */
    public static void sendEventWithPage(String eventName, Map<String, Object> values, String pageType) {
        if (PatchProxy.isSupport(new Object[]{eventName, values, pageType}, null, changeQuickRedirect, 8619102)) {
            PatchProxy.accessDispatch(new Object[]{eventName, values, pageType}, null, changeQuickRedirect, 8619102);
            return;
        }
        // The page type is forwarded as given, alongside this class's name.
        PayStaticsUtils.sendEventWithPage(eventName, values, pageType, getStaticsClassName());
    }

    /**
     * 刷新
     */
    public static void flushStatistics() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4558426)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4558426);
            return;
        }
        // Also called at the start of sendStatistics, under the same class name.
        PayStaticsUtils.flushStatistics(getStaticsClassName());
    }

    /**
     * 会话事件打点
     *
     * @param map 打点内容
     */
    public static void sendSessionEvent(@NonNull HashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 7129284)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 7129284);
            return;
        }
        // Unlike sendStatistics, this does not flush first.
        PayStaticsUtils.sendSessionEvent(getStaticsClassName(), map);
    }

    /**
     * 更新通用Tag
     */
    public static void updatePayTag(Map<String, Object> staticsTag) {
        if (PatchProxy.isSupport(new Object[]{staticsTag}, null, changeQuickRedirect, 6441821)) {
            PatchProxy.accessDispatch(new Object[]{staticsTag}, null, changeQuickRedirect, 6441821);
            return;
        }
        // Sends no event itself. It only updates the tag named "pay" on the default Statistics
        // channel with the given map.
        Statistics.getChannel().updateTag("pay", staticsTag);
    }
}
