/*
 * Exposes the getFileProtocol MSI call, which looks up IFileModule on the current runtime. It
 * returns that module's app root path as fileProtocol, both through the callback and as the
 * method's return value.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;

@MsiApiEnv(name = "msc")
public class FileApi extends MSCApi {

    @MsiApiMethod(name = "getFileProtocol", response = FileProtocolResponse.class)
    public FileProtocolResponse getFileProtocol(ApiCallback callback) {
        // Without a runtime the module cannot be looked up, so the call fails with internal error
        // 800000500 and returns null.
        if (getRuntime() == null) {
            callback.onError("runtime is null", ApiError.internalError(800000500));
            return null;
        }
        FileProtocolResponse response = new FileProtocolResponse();
        response.fileProtocol = getModule(IFileModule.class).getAppRootPath();
        callback.onSuccess(response);
        return response;
    }

    @MsiSupport
    public static class FileProtocolResponse {
        public String fileProtocol;
    }
}
