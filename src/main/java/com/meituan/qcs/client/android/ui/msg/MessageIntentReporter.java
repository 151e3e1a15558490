/*
 * Reports a page view, attaching the message id from the launching intent when there is one. The
 * id is read from the messageId query parameter of the intent's data URI and sent as
 * system_messages_id. With no intent, no URI or an empty id, the report goes out with null custom
 * values.
 */
package com.meituan.qcs.client.android.ui.msg;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class MessageIntentReporter {

    public static final String MESSAGE_ID_PARAM = "messageId";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportFromIntent(Object page, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{page, intent}, null, changeQuickRedirect, 7844643)) {
            PatchProxy.accessDispatch(new Object[]{page, intent}, null, changeQuickRedirect, 7844643);
            return;
        }
        HashMap<String, Object> customValues = null;
        if (intent != null) {
            Uri intentUri = intent.getData();
            if (intentUri != null) {
                String messageId = intentUri.getQueryParameter(MESSAGE_ID_PARAM);
                if (!TextUtils.isEmpty(messageId)) {
                    customValues = new HashMap<>(1);
                    customValues.put("system_messages_id", messageId);
                }
            }
        }
        // The event and page identifiers are fixed strings, so every caller reports the same event
        // for its own page object.
        com.meituan.android.qcsc.basesdk.reporter.LxReporter.trackViewWithCid(page, "b_q7rlkjgi", customValues, "c_vt9u7ao4");
    }
}
