package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The code read: its text, its type and charset.
 */
@MsiSupport
public class ScanCodeApiResponse {
    public String result;
    public String scanType;
    public String charSet;
}
