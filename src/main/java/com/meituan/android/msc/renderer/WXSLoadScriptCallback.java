package com.meituan.android.msc.renderer;

/**
 * Told by the renderer when a page needs a WXS script of the given type loaded.
 */
public interface WXSLoadScriptCallback {
    void onLoadScript(String scriptType);
}
