package com.dianping.ELinkToLog.Compare.HornConfig;

/**
 * The kind of one step of a position path (see {@link ELinkCompareConfig}): "key()", "value()",
 * "name[*]", "name{*}", "name[n]" or a plain field name.
 */
public enum ComputeUnitType {
    ComputeUnitTypeObjectKey,
    ComputeUnitTypeObjectValue,
    ComputeUnitTypeArray,
    ComputeUnitTypeAllObject,
    ComputeUnitTypeArrayIndex,
    ComputeUnitTypeBaseObject
}
