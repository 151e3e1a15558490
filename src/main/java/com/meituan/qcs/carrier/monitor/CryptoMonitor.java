/*
 * Routes encryption and decryption failures to two separate ErrorReporter instances held by a
 * shared singleton, so each kind is debounced and rate-limited on its own. Callers reach it
 * through getInstance and pass the caught Throwable to reportEncryptError or reportDecryptError,
 * which forward it unchanged.
 */
package com.meituan.qcs.carrier.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加密, 解密错误上报
 */
public final class CryptoMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CryptoMonitor INSTANCE = new CryptoMonitor();

    public ErrorReporter encryptReporter;
    public ErrorReporter decryptReporter;

    /**
     * Each reporter gets its own log tag, report-time key and count key, so the two error kinds
     * keep separate timers and counters in CarrierPrefs.
     */
    public CryptoMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8727143)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8727143);
            return;
        }
        encryptReporter = new ErrorReporter("carrier_encryptThrowable", "encryptReportTime", "encryptErrorCount");
        decryptReporter = new ErrorReporter("carrier_decryptThrowable", "decryptReportTime", "decryptErrorCount");
    }

    public static CryptoMonitor getInstance() {
        return INSTANCE;
    }

    public void reportDecryptError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 16263785)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 16263785);
            return;
        }
        decryptReporter.report(throwable);
    }

    public void reportEncryptError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 15243759)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 15243759);
            return;
        }
        encryptReporter.report(throwable);
    }
}
