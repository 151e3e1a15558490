package com.meituan.android.qcsc.business.alita;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the custom events of pages (script pages too) into the Alita engine, through
 * {@link QcscAlitaManager}: the channel names the Alita business, empty for the home popups.
 */
public class AlitaEventWriter {

    public static final String TYPE_CUSTOM = "custom";

    private static final AlitaEventWriter INSTANCE = new AlitaEventWriter();

    public static AlitaEventWriter getInstance() {
        return INSTANCE;
    }

    public void writeEvent(String channel, String action, String category, Map<String, Object> params) {
        writeEvent(channel, null, action, category, params);
    }

    public void writeEvent(String channel, String url, String action, String category, Map<String, Object> params) {
        Map<String, Object> eventParams = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        if (!TextUtils.isEmpty(url)) {
            eventParams.put("url", url);
        }
        String bizName = TextUtils.isEmpty(channel) ? QcscAlitaManager.BIZ_HOME_POPUP : channel;
        QcscAlitaManager.getInstance().buildAndSendRunEvent(bizName, TYPE_CUSTOM, action, category, eventParams);
    }
}
