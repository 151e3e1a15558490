package com.meituan.msi.api.diskinfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

/**
 * The API "getDiskInfo": the phone's storage and the app's use of it.
 */
public interface IGetDiskInfo extends IMsiApi {
    @MsiApiMethod(name = "getDiskInfo", response = DiskInfoResponse.class, isExtendable = true)
    void getDiskInfo(MsiContext context);
}
