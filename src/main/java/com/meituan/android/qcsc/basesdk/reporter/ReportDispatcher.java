package com.meituan.android.qcsc.basesdk.reporter;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the analytics events of {@link LxReporter} to the listeners that the app registers, and
 * adds the common fields that every page reports.
 */
public class ReportDispatcher {

    public static final String DEFAULT_SOURCE_ID = "qcsc";

    /**
     * One analytics event: its type (click, view, page view...), the page object or id, the page
     * cid, the element bid and the extra values.
     */
    public interface EventListener {
        void onEvent(String type, Object page, String cid, String bid, Map<String, ?> params);
    }

    public static final ReportDispatcher INSTANCE = new ReportDispatcher();

    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public volatile String sourceId = DEFAULT_SOURCE_ID;

    public volatile Map<String, Object> commonData;

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The channel name that the events of this app go to.
     */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String id) {
        sourceId = id;
    }

    public void setCommonData(Map<String, Object> data) {
        commonData = data;
    }

    /**
     * Puts the common fields into the page's values.
     */
    public void dispatchData(Map<String, Object> valLab) {
        Map<String, Object> data = commonData;
        if (valLab != null && data != null) {
            valLab.putAll(data);
        }
    }

    public void dispatch(String type, Object page, String cid, String bid, Map<String, ?> params) {
        for (EventListener listener : listeners) {
            listener.onEvent(type, page, cid, bid, params);
        }
    }
}
