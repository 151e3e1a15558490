package com.meituan.msi.addapter.poilocation;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

/**
 * openPOILocation: shows a place (POI) with its id on the app's map page.
 */
public interface IMsiOpenPOILocation extends IMsiApi {

    @MsiApiMethod(name = "openPOILocation", request = OpenPOILocationParam.class, onUiThread = true)
    void msiOpenPOILocation(OpenPOILocationParam param, MsiContext context);
}
