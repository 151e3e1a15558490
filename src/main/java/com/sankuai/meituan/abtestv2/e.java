package com.sankuai.meituan.abtestv2;

/**
 * Told the strategies that the server sent; see {@link ABTestServerDataListener}.
 */
public interface e extends ABTestServerDataListener {
}
