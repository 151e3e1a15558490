package com.sankuai.model;

/**
 * Io interface for abstraction of request mode
 */
public interface RequestMode {
    /**
     * Values that get(String) may return; other modes are possible.
     */
    String COMBO_MODE = "combo";
    String RPC_MODE = "rpc";

    /**
     * get request mode, one of the values: "combo", "rpc", etc.
     * @param uri uri to request
     */
    String get(String uri);
}
