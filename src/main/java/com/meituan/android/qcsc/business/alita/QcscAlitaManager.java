package com.meituan.android.qcsc.business.alita;

import com.meituan.android.qcsc.util.QcscLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the business's view and click events into events for the on-device strategies of
 * {@link AlitaEngine}.
 */
public class QcscAlitaManager {

    public static final String TAG = "QcscAlitaManager";
    public static final String BIZ_HOME_POPUP = "alita_qcsc-advertisement-homepagepopup";

    public static final QcscAlitaManager INSTANCE = new QcscAlitaManager();

    public volatile boolean initListenerRegistered;

    public static QcscAlitaManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> buildEvent(String type, String bid, String cid, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("bid", bid);
        event.put("cid", cid);
        event.put("time", System.currentTimeMillis());
        if (params != null) {
            event.put("custom", params);
        }
        return event;
    }

    /**
     * Builds an event and runs the strategies of the business on it.
     */
    public void buildAndSendRunEvent(String bizName, String type, String bid, String cid, Map<String, Object> params) {
        QcscLogger.debug(TAG, "run " + bizName + " " + type + " " + bid);
        AlitaEngine.getInstance().run(bizName, buildEvent(type, bid, cid, params));
    }

    /**
     * An event of the home screen popups, for the page given.
     */
    public void trigger(String type, String bid, Object page, Map<String, Object> params) {
        buildAndSendRunEvent(BIZ_HOME_POPUP, type, bid, page == null ? "" : String.valueOf(page), params);
    }

    public void reportCustomEvent(String type, String bid, String cid, Map<String, Object> params) {
        buildAndSendRunEvent(BIZ_HOME_POPUP, type, bid, cid, params);
    }

    public void registerInitListener() {
        initListenerRegistered = true;
    }

    public void shutdown() {
        initListenerRegistered = false;
        AlitaEngine.getInstance().shutdown();
    }
}
