package com.meituan.android.recce.bridge;

import com.meituan.android.recce.context.RecceContext;

/**
 * The bridge APIs of a running RecceContext: the page's and plugins' own, then the registered
 * ones.
 */
public class BridgeManager extends BridgeManager2 {

    public BridgeManager(RecceContext context) {
        super(context);
    }
}
