package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;

/**
 * Puts a first line naming the locate sdk and its version before the trace.
 */
public class MtLocPaddingNode extends ChainNode<StringBuilder> {
    @Override
    protected void handle(StringBuilder trace) {
        LocateSdkVersionProvider provider = LocateSdkVersionProvider.getInstance();
        String version = provider == null ? null : provider.getFullSDKVersion();
        trace.insert(0, "locate_sdk:" + (version == null ? "" : version) + "\n");
    }
}
