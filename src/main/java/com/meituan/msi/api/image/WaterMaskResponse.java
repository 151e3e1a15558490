package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class WaterMaskResponse {
    /**
     * Temp-file path of the watermarked JPEG, in the provider's path form.
     */
    public String tempFilePath;
}
