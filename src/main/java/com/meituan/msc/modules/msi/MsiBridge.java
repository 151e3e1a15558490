package com.meituan.msc.modules.msi;

import com.meituan.msi.ApiPortal;

/**
 * Contract for sending calls and events across the bridge to ApiPortal.
 */
public interface MsiBridge {
    ApiPortal getApiPortal();

    void dispatchEvent(String str, Object obj);

    String asyncInvoke(String str);

    String syncInvoke(String str);

    void release();

    /**
     * Registers the app's APIs with the portal once its config is loaded.
     */
    void initApis();
}
