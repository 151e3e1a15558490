package com.meituan.android.paybase.common.analyse;

import com.meituan.android.paybase.utils.MapBuilder;

/**
 * Collects the values ("lab") of one report: the map builder under the name the pay pages use.
 */
public class LabMapBuilder extends MapBuilder {
}
