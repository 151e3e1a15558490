/*
 * Holds back an API call until the permissions it declares are granted. intercept asks
 * getNotGrantedPermissions which of the ApiCall's permissions are missing. If none are missing, or
 * no ApiCall is registered, it proceeds at once. Otherwise it has the PermissionChecker prompt
 * from the request's Activity and continues the chain only inside the asynchronous callback. In
 * that case intercept itself returns null, so the outcome reaches the caller only through the
 * request's callback.
 */
package com.meituan.msi.interceptor;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.GsonApiRequest;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.privacy.permission.PermissionChecker;
import com.meituan.msi.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PermissionInterceptor implements Interceptor2 {
    public static final int PERMISSION_REQUEST_CODE = 207;
    public PermissionChecker permissionGuard;

    public PermissionInterceptor(@NonNull PermissionChecker permissionGuard) {
        this.permissionGuard = permissionGuard;
    }

    @Override
    public ApiResponse<?> intercept(final Chain chain) throws MsiException {
        final ApiRequest<?> request = chain.request();
        com.meituan.msi.api.ApiCall api = request.getApiCall();
        if (api == null) {
            //未注册方法，继续走下去即可
            return chain.proceed(chain.request());
        }
        String[] permissions = getNotGrantedPermissions(request, api);
        if (permissions.length == 0) {
            return chain.proceed(chain.request());
        } else {
            // This branch does not return, so the Activity check and the permission request below
            // still run.
            if(request.callback() == null) {
                ApiResponse response = ApiResponse.negativeResponse(chain.request(), 401, "no permission when verify."
                        , null, ApiResponse.ResultType.callbackValue, ApiError.definedError(59995));
                ApiResponse.notifyNegativeResult(chain.request().callback(), response);
            }
            Activity activity = request.getActivity();
            // The prompt needs an Activity. Without one, the request fails with status 500 and
            // that response is returned, which stops the chain here.
            if (activity == null) {
                ApiResponse response = ApiResponse.negativeResponse(request, 500, ""
                        , null, ApiResponse.ResultType.callbackValue, ApiError.definedError(58999));
                ApiResponse.notifyNegativeResult(request.callback(), response);
                return response;
            }

            // For a GsonApiRequest, the JSON of its arguments goes with the prompt, just as it
            // goes to isGranted. Any other request type sends an empty string.
            String args = "";
            if (request instanceof GsonApiRequest) {
                args = GsonUtil.toJson(((GsonApiRequest) request).getArgs());
            }
            permissionGuard.requestPermissions(activity, permissions, args, new PermissionChecker.PermissionCallback() {
                @Override
                public void onResult(String requestCode, String[] permissions, int[] grantResults, String desc) {
                    // Proceeds with the original request. An MsiException here is only printed,
                    // because the caller of intercept has already received null.
                    if (PermissionChecker.isAllGranted(grantResults)) {
                        try {
                            chain.proceed(request);
                        } catch (MsiException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // PermissionErrorCodes derives the status from the grant results, and the
                        // checker's desc is appended to the message.
                        int status = com.meituan.msi.privacy.permission.PermissionErrorCodes.fromGrantResults(grantResults);
                        ApiResponse response = ApiResponse.negativeResponse(request, status, "PermissionGuard: " + desc
                                , null, ApiResponse.ResultType.callbackValue, ApiError.definedError(59995));
                        ApiResponse.notifyNegativeResult(request.callback(), response);
                    }
                }
            });
        }
        // Reached only after a permission request has started; the result is delivered later
        // through the callback.
        return null;
    }


    /**
     * Returns the declared permissions that are not yet granted, each checked against the app
     * context with the request's JSON arguments. If none are declared, it returns an empty array.
     * For example, declared {A, B} with only A granted yields [B].
     */
    public final String[] getNotGrantedPermissions(ApiRequest<?> request, com.meituan.msi.api.ApiCall api) {
        Set<String> permissions = api.getPermissions(request);
        if (permissions == null || permissions.isEmpty()) {
            return new String[0];
        }
        String args = "";
        if (request instanceof GsonApiRequest) {
            args = GsonUtil.toJson(((GsonApiRequest) request).getArgs());
        }
        List<String> deniedPermissions = new ArrayList<>();

        for(String permission : permissions) {
            if (!PermissionChecker.isGranted(MsiEnvironment.getContext(), permission, args)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.toArray(new String[0]);
    }


    @Override
    public int getPriority() {
        // Returns PRIORITY_LOW, which is 40.
        return InterceptorPriority.PRIORITY_LOW;
    }
}
