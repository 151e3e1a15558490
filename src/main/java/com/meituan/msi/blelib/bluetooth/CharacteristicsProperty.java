/*
 * Flags for what a characteristic supports (notify, read, write and indicate), each false unless
 * set.
 */
package com.meituan.msi.blelib.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 特征值能力的简述
 */
@MsiSupport
public class CharacteristicsProperty {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean notify;
    public boolean read;
    public boolean write;
    public boolean indicate;
}
