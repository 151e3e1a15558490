package com.meituan.android.common.weaver.interfaces.diagnose;

/**
 * What a tracer is built for: the page or scene it traces and whether tracing is on.
 */
public class DiagnoseConfig {

    public final String scene;

    public final boolean enabled;

    public DiagnoseConfig(String scene, boolean enabled) {
        this.scene = scene;
        this.enabled = enabled;
    }
}
