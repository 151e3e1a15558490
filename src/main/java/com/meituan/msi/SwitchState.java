/*
 * A mutable holder for one on/off flag, which Java sets to false until assigned.
 */
package com.meituan.msi;

import com.meituan.robust.ChangeQuickRedirect;

public class SwitchState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
}
