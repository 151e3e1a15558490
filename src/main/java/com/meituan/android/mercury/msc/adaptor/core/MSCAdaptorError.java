package com.meituan.android.mercury.msc.adaptor.core;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;

/**
 * A failed MSC package load: its error code and the load phases recorded until it failed.
 */
public class MSCAdaptorError extends Exception {
    private final int errorCode;
    private final DDLoadPhaseData loadPhaseData;

    public MSCAdaptorError(int errorCode, String message, DDLoadPhaseData loadPhaseData) {
        super(message);
        this.errorCode = errorCode;
        this.loadPhaseData = loadPhaseData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public DDLoadPhaseData getLoadPhaseData() {
        return loadPhaseData;
    }
}
