/*
 * Runs the share-info call from ShareRequestClient on the calling thread and reads the body as a
 * JSON envelope with "code", "msg" and "data". It reports through the callback: onSuccess with the
 * data object, or onFail with the server's code, a ShareErrorCode for an empty body or a failed
 * response, or a parse-error code carrying the exception message.
 */
package com.sankuai.android.share.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.json.JSONObject;

public class ShareInfoRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 同步请求分享信息
     * @param bizName 业务类型（buType）
     * @param requestParams 请求参数字符串
     * @param callback 请求分享信息后的回调
     */
    public void requestShareInfo(String bizName, String requestParams, @NonNull RequestCallback callback) {
        // When PatchProxy reports a redirect for this method, the arguments go to
        // changeQuickRedirect and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{bizName, requestParams, callback}, this, changeQuickRedirect, 10916854)) {
            PatchProxy.accessDispatch(new Object[]{bizName, requestParams, callback}, this, changeQuickRedirect, 10916854);
            return;
        }
        try {
            // execute() blocks the calling thread until the server answers; an IOException it
            // throws is handled by the catch below.
            Response<ResponseBody> response = ShareRequestClient.getInstance().fetchShareInfo(bizName, requestParams).execute();
            if (response != null && response.isSuccessful() && response.body() != null) {
                String data = response.body().string();
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt and getString throw JSONException when "code" or "msg" is absent, so
                    // even a code-0 body without "msg" takes the parse-error path.
                    final int code = jsonObject.getInt("code");
                    final String errMsg = jsonObject.getString("msg");
                    // Short-circuit example: for {"code":5,"msg":"busy"} the "data" key is never
                    // read and onFail(5, "busy") follows. For code 0 with no "data" key, get
                    // throws and the catch reports a parse error instead.
                    if (code == 0 && jsonObject.get("data") != null) {
                        // 成功拿到分享信息
                        callback.onSuccess(jsonObject.getJSONObject("data"));
                    } else {
                        // 接口返回错误码或没有数据
                        callback.onFail(code, errMsg);
                    }
                } else {
                    ShareConstants.ShareErrorCode error = ShareConstants.ShareErrorCode.Data;
                    callback.onFail(error.code, error.message);
                }
            } else {
                ShareConstants.ShareErrorCode error = ShareConstants.ShareErrorCode.ErrorRequestFailException;
                callback.onFail(error.code, error.message);
            }

        } catch (Exception e) {
            ShareConstants.ShareErrorCode error = ShareConstants.ShareErrorCode.ErrorResponseParseException;
            callback.onFail(error.code, error.message + "=" + e.getMessage());
        }
    }

}
