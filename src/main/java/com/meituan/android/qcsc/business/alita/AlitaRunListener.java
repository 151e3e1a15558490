/*
 * Reacts to script lifecycle callbacks from the auto-run manager, and every override calls its
 * superclass first. d reports a success indicator and forwards the script's static value to
 * AlitaResultRxBus, so subscribers filtering on that name receive it. g starts keyed reporting on
 * AlitaEventBus for the script, while b and e remove its keyed subject. Each callback builds a
 * RunRecord with the name, a success flag and a message.
 */
package com.meituan.android.qcsc.business.alita;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.sankuai.waimai.alita.core.event.autorunner.AlitaAutoRunManager;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

public class AlitaRunListener extends AlitaAutoRunManager.d {
    @Override
    public void b(@NonNull String jsName) {
        super.b(jsName);
        // Removes the keyed subject for this script name, then records the "dead" state as a
        // success.
        AlitaEventBus.getInstance().removeKeyedSubject(jsName);
        new RunRecord(jsName, true, "dead");
    }

    @Override
    public void c(@NonNull String jsName, @Nullable Exception exception) {
        super.c(jsName, exception);
        // The message is null when no exception is supplied.
        new RunRecord(jsName, false, exception != null ? exception.getMessage() : null);
    }

    @Override
    public void d(@NonNull String jsName, @Nullable String dynamicData, @Nullable AlitaJSValue staticData) {
        super.d(jsName, dynamicData, staticData);
        new RunRecord(jsName, true, staticData != null ? staticData.stringValue() : null);
        QcsIndicatorReporter.report("qcs_alita_receive_run_success", "1");
        // staticData may be null and is published unchanged, after the indicator report.
        AlitaResultRxBus.getInstance().publish(jsName, staticData);
    }

    @Override
    public void e(@NonNull String jsName) {
        super.e(jsName);
        AlitaEventBus.getInstance().removeKeyedSubject(jsName);
        new RunRecord(jsName, true, "sleep");
    }

    @Override
    public void f(@NonNull String jsName, @Nullable Exception e) {
        super.f(jsName, e);
        new RunRecord(jsName, false, e != null ? e.getMessage() : null);
    }

    @Override
    public void g(@NonNull String jsName, @Nullable String dynamicData, @Nullable AlitaJSValue staticData) {
        super.g(jsName, dynamicData, staticData);
        new RunRecord(jsName, true, staticData != null ? staticData.stringValue() : null);
        // Keyed reporting for this name starts only after the record is built.
        AlitaEventBus.getInstance().startKeyedReporting(jsName);
    }

    /**
     * Plain holder whose serialized names match its fields.
     */
    public static class RunRecord {
        @SerializedName("name")
        public String name;
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;

        public RunRecord(String name, boolean success, String message) {
            this.name = name;
            this.success = success;
            this.message = message;
        }
    }
}
