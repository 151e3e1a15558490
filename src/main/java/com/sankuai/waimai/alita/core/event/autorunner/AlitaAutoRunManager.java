package com.sankuai.waimai.alita.core.event.autorunner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;

/**
 * Runs the scripts of a group when their events come. {@link d} hears how the runs of a script go.
 */
public class AlitaAutoRunManager {

    /**
     * The group whose scripts this manager runs; the registry finds the manager by it.
     */
    public final String label;

    public AlitaAutoRunManager(@NonNull String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The run listener; each callback does nothing unless overridden.
     * b: the script is dead; c: loading it failed; d: a run succeeded; e: the script sleeps;
     * f: a run failed; g: the script was loaded and ran first.
     */
    public static class d {

        public void b(@NonNull String jsName) {
        }

        public void c(@NonNull String jsName, @Nullable Exception exception) {
        }

        public void d(@NonNull String jsName, @Nullable String dynamicData, @Nullable AlitaJSValue staticData) {
        }

        public void e(@NonNull String jsName) {
        }

        public void f(@NonNull String jsName, @Nullable Exception e) {
        }

        public void g(@NonNull String jsName, @Nullable String dynamicData, @Nullable AlitaJSValue staticData) {
        }
    }
}
