/*
 * One characteristic in a characteristics result: its UUID and the property flags describing what
 * it supports.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 接口返回的特征值
 */
@MsiSupport
public class Characteristics {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CharacteristicsProperty properties;
    public String uuid;
}
