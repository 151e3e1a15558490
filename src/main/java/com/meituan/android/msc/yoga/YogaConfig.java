package com.meituan.android.msc.yoga;

/**
 * The layout settings that the nodes of one tree share; a node hands it out through its shadow
 * node's getYogaConfig. No setting is read by the files.
 */
public class YogaConfig {
}
