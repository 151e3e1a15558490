package com.meituan.msi.api.dialog;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

/**
 * The rows of an action sheet, top to bottom.
 */
@MsiSupport
public class ActionSheetParam {
    @MsiParamChecker(required = true)
    public List<String> itemList;
}
