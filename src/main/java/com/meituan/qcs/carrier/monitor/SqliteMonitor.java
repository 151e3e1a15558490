/*
 * Singleton that keeps one ErrorReporter per SQLite operation kind (query, insert, count and
 * delete) and forwards each caught Throwable to the matching one. Because the reporters use
 * distinct log tags and prefs keys, a burst of insert failures neither debounces nor rate-limits
 * query failures. The constructor is public, so a second instance would build new subjects while
 * sharing the same stored report times and counts.
 */
package com.meituan.qcs.carrier.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SqliteMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SqliteMonitor INSTANCE = new SqliteMonitor();

    public ErrorReporter queryReporter;
    public ErrorReporter insertReporter;
    public ErrorReporter countReporter;
    public ErrorReporter deleteReporter;

    /**
     * The keys here differ from the ones in CryptoMonitor, so the two monitors never share a timer
     * or counter in CarrierPrefs.
     */
    public SqliteMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9274679)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9274679);
            return;
        }
        queryReporter = new ErrorReporter("carrier_sqLiteQueryThrowable", "queryError_reportTime", "queryErrorCount");
        insertReporter = new ErrorReporter("carrier_sqLiteInsertThrowable", "insertError_reportTime", "insertErrorCount");
        countReporter = new ErrorReporter("carrier_sqLiteCountThrowable", "countError_reportTime", "countErrorCount");
        deleteReporter = new ErrorReporter("carrier_sqLiteDeleteThrowable", "deleteError_reportTime", "deleteErrorCount");
    }

    public static SqliteMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Each report method does nothing beyond the patch check and a hand-off; debouncing and rate
     * limiting happen in ErrorReporter.report.
     */
    public void reportCountError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 6595375)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 6595375);
            return;
        }
        countReporter.report(throwable);
    }

    public void reportDeleteError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 8692912)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 8692912);
            return;
        }
        deleteReporter.report(throwable);
    }

    public void reportInsertError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 6462258)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 6462258);
            return;
        }
        insertReporter.report(throwable);
    }

    public void reportQueryError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 9249588)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 9249588);
            return;
        }
        queryReporter.report(throwable);
    }
}
