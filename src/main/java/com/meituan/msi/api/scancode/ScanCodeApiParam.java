package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiSupport;

/**
 * What scanCode may read: only from the camera (no album), and the code types.
 */
@MsiSupport
public class ScanCodeApiParam {
    public boolean onlyFromCamera;
    public String[] scanType;
}
