/*
 * Request for createBarcode: the content to encode, the code type (QR by default) and a target
 * size that defaults to 1024 square, with each side declared within 1..4096.
 */
package com.meituan.msi.api.image.createbarcode;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class CreateBarcodeParam {
    @MsiParamChecker(min = 1, max = 4096)
    public int width = CreateBarcodeApi.DEFAULT_WIDTH;
    @MsiParamChecker(required = true)
    public String codeString;
    public int codeType = CreateBarcodeApi.CODE_TYPE_QR;
    @MsiParamChecker(min = 1, max = 4096)
    public int height = CreateBarcodeApi.DEFAULT_HEIGHT;
}
