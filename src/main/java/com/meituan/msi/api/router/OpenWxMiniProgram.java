/*
 * Launches a WeChat mini program through the WeChat open SDK. The checks run in order: the WeChat
 * app id read from the context, the params object, the mini program id, then the type range. The
 * first failure reports code 500 with its own error constant and stops. A request that passes is
 * sent with sendReq, and both a false return and a thrown exception report ERROR_LAUNCH_FAILED.
 */
package com.meituan.msi.api.router;

import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.util.WeixinKeyReader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class OpenWxMiniProgram implements IMsiApi {

    /**
     * Error constants passed to ApiError.getError, one for each failure reason.
     */
    public static final int ERROR_TYPE_OUT_OF_RANGE = 20001;
    public static final int ERROR_APP_ID_EMPTY = 20002;
    public static final int ERROR_PARAMS_NULL = 20003;
    public static final int ERROR_MINI_PROGRAM_ID_EMPTY = 20004;
    public static final int ERROR_LAUNCH_FAILED = 20005;

    @MsiApiMethod(name = "openWxMiniProgram", request = OpenWxMiniProgramParam.class)
    public void openWxMiniProgram(OpenWxMiniProgramParam params, ApiCallback callback) {
        String wxAppId = WeixinKeyReader.getWeixinKey(MsiEnvironment.getContext());
        if (TextUtils.isEmpty(wxAppId)) {
            callback.onError(500, "wxAppId is empty", ApiError.getError(ERROR_APP_ID_EMPTY));
            return;
        }
        if (params == null) {
            callback.onError(500, "params is null", ApiError.getError(ERROR_PARAMS_NULL));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(MsiEnvironment.getContext(), wxAppId);


        if (android.text.TextUtils.isEmpty(params.miniProgramId)) {
            callback.onError(500, "no mini program id", ApiError.getError(ERROR_MINI_PROGRAM_ID_EMPTY));
        } else if (params.type > 2 || params.type < 0) {
            callback.onError(500, "type setting is out of range ", ApiError.getError(ERROR_TYPE_OUT_OF_RANGE));
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            //要打开的小程序的原始ID
            req.userName = params.miniProgramId;
            //小程序的版本类型
            req.miniprogramType = params.type;
            // The path is copied without any check, unlike the id and the type.
            req.path = params.path;
            boolean result = true;
            try {
                result = api.sendReq(req);
            } catch (Exception e) {
                callback.onError(500, "微信跳转失败", ApiError.getError(ERROR_LAUNCH_FAILED));
                return;
            }
            // onSuccess receives null, so no data goes back to the caller.
            if (result) {
                callback.onSuccess(null);
            } else {
                callback.onError(500, "微信跳转失败", ApiError.getError(ERROR_LAUNCH_FAILED));
            }
        }
    }
}
