/*
 * MSI-supported response bean holding a single path string, tempFilePath.
 */
package com.meituan.msi.api.record;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StartRecordResponse {

    public String tempFilePath;
}
