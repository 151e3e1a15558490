package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;

/**
 * A failed load: its error code, the resource it concerns (name and version, empty when the
 * failure concerns no single resource) and the phase data the load monitor attaches.
 */
public class LoadException extends Exception {
    public final short code;
    public String resourceName = "";
    public String resourceVersion = "";
    public DDLoadPhaseData loadPhaseData;

    public LoadException(short code, String message) {
        super(message);
        this.code = code;
    }

    public LoadException(short code, String message, String resourceName, String resourceVersion) {
        this(code, message);
        this.resourceName = resourceName;
        this.resourceVersion = resourceVersion;
    }

    public int getCode() {
        return code;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public DDLoadPhaseData getLoadPhaseData() {
        return loadPhaseData;
    }

    public void setLoadPhaseData(DDLoadPhaseData loadPhaseData) {
        this.loadPhaseData = loadPhaseData;
    }
}
