package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.context.MsiContext;

/**
 * updateHostApp: checks whether a newer version of the host app exists and starts its upgrade.
 */
public interface IMsiUpdateHost extends IMsiApi {

    @MsiApiMethod(name = "updateHostApp", request = UpdateHostAppParam.class, response = EmptyResponse.class)
    void msiUpdateHostApp(UpdateHostAppParam param, MsiContext context);
}
