/*
 * Adapts the LogWriter calls to a TransactionLogger. open creates the logger under the given name,
 * log records each string as an event, and end closes the transaction. Before open is called, log
 * and end do nothing.
 */
package com.dianping.monitor.impl;

import com.dianping.monitor.LogWriter;
import com.dianping.networklog.TransactionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogSink implements LogWriter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until open is called. Each later open replaces it without calling logEnd on the
     * old logger.
     */
    public TransactionLogger logger;

    @Override // com.dianping.monitor.LogWriter
    public void open(String str) {
        ChangeQuickRedirect changeQuickRedirect = LogSink.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 10534696)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 10534696);
            return;
        }
        this.logger = new TransactionLogger(str);
    }

    @Override // com.dianping.monitor.LogWriter
    public void log(String str) {
        ChangeQuickRedirect changeQuickRedirect = LogSink.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 9139384)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 9139384);
            return;
        }
        // Reads the field once, so the null check and the call use the same logger.
        TransactionLogger transactionLogger = this.logger;
        if (transactionLogger != null) {
            // Every event is logged with 0 and null as its extra arguments.
            transactionLogger.logEvent(str, 0, null);
        }
    }

    @Override // com.dianping.monitor.LogWriter
    public void end() {
        ChangeQuickRedirect changeQuickRedirect = LogSink.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11592530)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11592530);
            return;
        }
        TransactionLogger transactionLogger = this.logger;
        if (transactionLogger != null) {
            transactionLogger.logEnd();
        }
    }
}
