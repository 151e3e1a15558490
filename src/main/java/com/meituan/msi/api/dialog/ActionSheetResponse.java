package com.meituan.msi.api.dialog;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The row of the action sheet that was tapped, counted from 0.
 */
@MsiSupport
public class ActionSheetResponse {
    public int tapIndex;
}
