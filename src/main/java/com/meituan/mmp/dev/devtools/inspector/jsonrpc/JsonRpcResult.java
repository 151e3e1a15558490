package com.meituan.mmp.dev.devtools.inspector.jsonrpc;

/**
 * Marker for the object a protocol method returns; its JsonProperty fields become the "result" of
 * the answer.
 */
public interface JsonRpcResult {
}
