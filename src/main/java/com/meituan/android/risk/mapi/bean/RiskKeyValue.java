/*
 * Mutable pair of a string key and a string value.
 */
package com.meituan.android.risk.mapi.bean;

public class RiskKeyValue {
    public String key;
    public String value;
}
