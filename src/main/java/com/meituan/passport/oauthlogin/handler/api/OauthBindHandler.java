/*
 * Binds a third-party account to the signed-in user: doOAuth sends the authorization result
 * through OAuthBindTask and receives a BindStatus. The success and failure converters are built
 * once in the constructor and reused for every request. Each one unregisters the broadcast
 * receiver, notifies the stored OauthCallback and reports to BindMonitor. Failures that happen
 * before the server request are turned into OauthException with type "-999".
 */
package com.meituan.passport.oauthlogin.handler.api;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.module.BindMonitor;
import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.oauthlogin.service.OAuthBindTask;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.service.BaseRequestPresenter;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 联合授权的关联 操作：拿到联合授权的code，将code请求去服务端关联
 */
public class OauthBindHandler extends OauthBaseHandler{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Shared by every doOAuth call from this instance; it reads the handler's current callback and
	 * provider when it runs.
	 */
	public ApiErrorCallback failureCallback;
	public LoginCallback<BindStatus> successCallback;

	public OauthBindHandler() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3444903)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3444903);
		} else {
			//关联的失败回调
			failureCallback = new ApiErrorCallback() {
				@Override
				public boolean handleError(ApiException apiException, boolean b) {
					// Unregisters before checking the exception, so even a null exception stops
					// the broadcast listening.
					unregisterOauthMsgReceiver();
					if(apiException!=null&&OauthBindHandler.this.callback!=null){
						LogUtils.d("OauthBindHandler.failedCallbacks", "failed", "" + apiException.getMessage());
						OauthBindHandler.this.callback.onFailure(new OauthException(apiException.code, apiException.getMessage(), apiException.type));
					}
					// Reported even when apiException is null or no callback is set.
					BindMonitor.reportFailure(provider,apiException);
					return false;
				}
			};


			successCallback = new LoginCallback<BindStatus>() {
				@Override
				public void onSuccess(BindStatus bindStatus) {
					unregisterOauthMsgReceiver();
					// A null BindStatus still counts as success; it only skips the log line.
					if (bindStatus != null) {
						LogUtils.d("OauthBindHandler.successCallBacks", "onSuccess", bindStatus.nickName);
					}
					if(OauthBindHandler.this.callback!=null){
						OauthBindHandler.this.callback.onSuccess();
					}
					BindMonitor.reportSuccess(provider);
				}
			};
		}
	}

	@Override
	public void onOAuthFail(String msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 14579420)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 14579420);
		} else {
			if (callback != null) {
				callback.onFailure(new OauthException(msg));
				LogUtils.d("OauthBindHandler.doOAuthFail", "failed, message = ", msg);
			}
		}
	}

	@Override
	public void doOAuth(FragmentActivity activity, OAuthInfo info) {
		if (PatchProxy.isSupport(new Object[]{activity, info}, this, changeQuickRedirect, 12601025)) {
			PatchProxy.accessDispatch(new Object[]{activity, info}, this, changeQuickRedirect, 12601025);
		} else {
			// A new task is created for each authorization result, wired to the shared converters
			// and submitted at once.
			BaseRequestPresenter<IdentifyTicketRequest<OAuthInfo>, BindStatus> mBindTask =new OAuthBindTask();
			mBindTask.setActivity(activity);
			mBindTask.setExceptionConverter(failureCallback);
			mBindTask.setResultConverter(successCallback);
			mBindTask.setRequest(new IdentifyTicketRequest<>(ClickActionUtils.create(wrapModel(info))));
			mBindTask.submit();
		}
	}

	/**
	 * Returns the same object unchanged; doOAuth passes its result to ClickActionUtils.create.
	 */
	public static OAuthInfo wrapModel(OAuthInfo info){
		if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, 5989187)) {
			return (OAuthInfo) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, 5989187);
		}
		return info;
	}

	@Override
	public void onThirdPartyResult(int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, 16050854)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), data}, this, changeQuickRedirect, 16050854);
		} else {
			// Reached from onActivityResult when a bind result is not OK and carries error code 0.
			// It reports code 0 with type "-999", and callback is used without a null check.
			callback.onFailure(new OauthException(0, "三方授权失败", "-999"));
		}  
	}

	@Override
	public void onThirdPartyError(int errorCode, String errorMsg) {
		if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, 16142240)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, 16142240);
		} else {
			// Passes the third-party error code and message through, with the same "-999" type as
			// onThirdPartyResult.
			callback.onFailure(new OauthException(errorCode, errorMsg, "-999"));
		}
	}

}
