/*
 * Sends the view event for the first chat message of an order, once per order id, through one
 * shared instance. getInstance returns the instance held by SingletonHolder. reportFirstMessage
 * checks the firstMsgSent map, reports the order id, status and sender, then marks the order so
 * that later calls for it do nothing.
 */
package com.meituan.android.qcsc.business.basebizmodule.communication.im;

import com.meituan.android.qcsc.basesdk.reporter.QcscReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SessionFirstMsgReporter {
    public static final String SENDER_CLIENT = "C";
    public static final String SENDER_PASSENGER = "R";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each order id to whether its first message has already been reported.
     */
    public Map<String, Boolean> firstMsgSent;

    /**
     * Marker annotation for the sender argument; the two String constants above are declared
     * alongside it.
     */
    public @interface Sender {
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first initialized, which under Java class-loading rules
         * happens on the first getInstance call, so it is created lazily and only once.
         */
        public static final SessionFirstMsgReporter INSTANCE = new SessionFirstMsgReporter();

        public static SessionFirstMsgReporter getInstance() {
            return INSTANCE;
        }
    }

    public static SessionFirstMsgReporter getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 8376881) ? (SessionFirstMsgReporter) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 8376881) : SingletonHolder.getInstance();
    }

    public SessionFirstMsgReporter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13571337)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13571337);
            return;
        }
        this.firstMsgSent = new HashMap();
    }

    public void reportFirstMessage(Object page, String cid, String orderId, int status, @Sender String sender) {
        Object[] objArr = {page, cid, orderId, Integer.valueOf(status), sender};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14217095)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14217095);
            return;
        }
        // Only the first message of each order is reported
        Boolean alreadySent = this.firstMsgSent.get(orderId);
        // The XOR with true negates the stored flag, treating a missing entry as false. For order
        // "A", the first call finds null, reports and stores TRUE; any later call for "A" finds
        // TRUE and is skipped.
        if ((alreadySent != null ? alreadySent.booleanValue() : false) ^ true) {
            Map<String, Object> params = new HashMap<>(3);
            params.put("orderId", orderId);
            params.put("status", Integer.valueOf(status));
            // This key is capitalized as "Sender", unlike the other two keys.
            params.put("Sender", sender);
            QcscReporter.reportView(page, cid, params);
            // The order is marked only after reportView returns, so if reporting throws, a later
            // call will try again.
            this.firstMsgSent.put(orderId, Boolean.TRUE);
        }
    }
}
