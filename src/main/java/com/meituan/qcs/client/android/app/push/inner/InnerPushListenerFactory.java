/*
 * Picks a click handler by data type: type 3 gets an order listener, types 4 and 5 get a remark
 * listener, and a null message or any other type gets null.
 */
package com.meituan.qcs.client.android.app.push.inner;

import com.meituan.qcs.c.android.app.push.inner.Imp.ClickListener;
import com.meituan.qcs.c.android.app.push.inner.Imp.ListenerFactory;
import com.meituan.qcs.core.android.app.push.inner.messageClickListener.OrderPushClickListener;
import com.meituan.qcs.core.android.app.push.inner.messageClickListener.RemarkPushClickListener;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;

public class InnerPushListenerFactory implements ListenerFactory {
    @Override
    public ClickListener createListener(InnerPushMessage message) {
        if (message == null) {
            return null;
        }
        int dataType = message.dataType;
        if (dataType == 3) {
            return new OrderPushClickListener();
        } else if (dataType == 4 || dataType == 5) {
            return new RemarkPushClickListener();
        }
        // Callers must handle null here; a dataType of 7, for example, ends on this line. Each
        // call builds a new listener instance.
        return null;
    }
}
