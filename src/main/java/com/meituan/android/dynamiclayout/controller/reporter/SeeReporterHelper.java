/*
 * Decides for each string key whether a report should go out, using a frequency mode and a set of
 * keys already reported. Callers check shouldReport and then call markReported, so a mode other
 * than always or disabled refuses a key after its first report. clearReported empties that set so
 * every key passes again.
 */
package com.meituan.android.dynamiclayout.controller.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;

public final class SeeReporterHelper {
    public static final int REPORT_ALWAYS = 0;
    public static final int REPORT_ONCE_PER_KEY = 1;
    public static final int REPORT_DISABLED = 2;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportFrequency {
    }

    /**
     * Filled only by markReported; read only when the frequency is neither REPORT_ALWAYS nor
     * REPORT_DISABLED.
     */
    public HashSet<String> reportedKeys;
    public int reportFrequency;

    public SeeReporterHelper() {
        // When the patch proxy supports this call it runs instead, and the field setup below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0241b0b49809b05a38162bc48e86f10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0241b0b49809b05a38162bc48e86f10d");
            return;
        }
        reportedKeys = new HashSet<>();
        // The default passes every key, so recorded keys have no effect until the frequency
        // changes.
        reportFrequency = REPORT_ALWAYS;
    }

    /**
     * Any int is accepted unchecked. Changing the mode leaves the recorded keys in place.
     */
    public final void setReportFrequency(int frequency) {
        reportFrequency = frequency;
    }

    public final int getReportFrequency() {
        return reportFrequency;
    }

    /**
     * Returns true for every key under REPORT_ALWAYS and false for every key under REPORT_DISABLED.
     * Any other frequency value falls through to the key check, so a key passes only until
     * markReported records it.
     */
    public final boolean shouldReport(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "a6bfc6df81bdde0b558ed7431855bd2f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "a6bfc6df81bdde0b558ed7431855bd2f");
        }
        if (reportFrequency == REPORT_ALWAYS) {
            return true;
        }
        if (reportFrequency == REPORT_DISABLED) {
            return false;
        }
        // Example under REPORT_ONCE_PER_KEY: "a" passes, markReported("a") runs, then "a" fails
        // until clearReported.
        return !reportedKeys.contains(key);
    }

    public final void markReported(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "2db079e7386e80f60d69b2f9fe564e70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "2db079e7386e80f60d69b2f9fe564e70");
            return;
        }
        // Adding a key twice changes nothing, since the set holds each key once.
        reportedKeys.add(key);
    }

    public final void clearReported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ad373a0aa70597f0a658affe0975484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ad373a0aa70597f0a658affe0975484");
            return;
        }
        // Only the keys are dropped; the current frequency stays as it is.
        reportedKeys.clear();
    }
}
