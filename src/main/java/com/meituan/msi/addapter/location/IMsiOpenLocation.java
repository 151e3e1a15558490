package com.meituan.msi.addapter.location;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

/**
 * openLocation: shows a point (latitude, longitude, name, address) on the app's map page.
 */
public interface IMsiOpenLocation extends IMsiApi {

    @MsiApiMethod(name = "openLocation", request = OpenLocationParam.class, onUiThread = true)
    void msiOpenLocation(OpenLocationParam param, MsiContext context);
}
