/*
 * Completes third-party login once authorization succeeds: doOAuth submits OAuthLoginTask with a
 * success and a failure converter built for that request. On success the returned User is stored
 * through UserCenter, in a way that depends on whether this is the main process, and then the
 * caller is notified. On failure the caller gets an OauthException, and only non-recoverable
 * errors are reported to LoginMonitor. Both paths unregister the broadcast receiver first.
 */
package com.meituan.passport.oauthlogin.handler.api;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.UserSync;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.LoginInfoProvider;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.oauthlogin.service.OAuthLoginTask;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.service.BaseRequestPresenter;
import com.meituan.passport.successcallback.RecommendSuccessCallback;
import com.meituan.passport.utils.OAuthNavigator;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

/**
 * 联合授权的登录
 */
public class OauthLoginHandler extends OauthBaseHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onOAuthFail(String msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 3178907)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 3178907);
		} else {
			if (callback != null) {
				callback.onFailure(new OauthException(msg));
				LogUtils.d("OauthLoginHandler.doOAuthFail", "failed, message = ", msg);
			}
		}
	}

	@Override
	public void doOAuth(FragmentActivity activity, OAuthInfo info) {
		if (PatchProxy.isSupport(new Object[]{activity, info}, this, changeQuickRedirect, 226685)) {
			PatchProxy.accessDispatch(new Object[]{activity, info}, this, changeQuickRedirect, 226685);
		} else {
			BaseRequestPresenter<IdentifyTicketRequest<OAuthInfo>, User> mLoginTask = new OAuthLoginTask();
			mLoginTask.setActivity(activity);
			// The success converter receives the callback as it is now; later changes to the
			// handler field do not affect this request.
			mLoginTask.setResultConverter(new LoginSuccessCallback(activity, callback, info));
			// The platform from the OAuthInfo becomes the failure tag. info is non-null here
			// because onActivityResult returns early on a null OAuthInfo.
			mLoginTask.setExceptionConverter(new LoginFailedCallback(info.platform));
			mLoginTask.setRequest(new IdentifyTicketRequest<>(ClickActionUtils.create(info)));
			mLoginTask.submit();
		}
	}

	/**
	 * Has no callback field of its own, so it notifies the enclosing handler's current callback.
	 */
	public class LoginFailedCallback implements ApiErrorCallback {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String sourceTag;

		public LoginFailedCallback(String sourceTag) {
			if (PatchProxy.isSupport(new Object[]{OauthLoginHandler.this, sourceTag}, this, changeQuickRedirect, 15013273)) {
				PatchProxy.accessDispatch(new Object[]{OauthLoginHandler.this, sourceTag}, this, changeQuickRedirect, 15013273);
			} else {
				this.sourceTag = sourceTag;
			}
		}

		@Override
		public boolean handleError(ApiException apiException, boolean isRecoverable) {
			if (PatchProxy.isSupport(new Object[]{apiException, new Byte(isRecoverable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2730194)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[]{apiException, new Byte(isRecoverable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2730194);
			}
			// Counted as a failed login before the null check, so it is counted even when the
			// exception is null.
			LoginInfoProvider.onLoginFailed();
			unregisterOauthMsgReceiver();
			if (apiException == null) {
				return false;
			}
			if (callback != null) {
				callback.onFailure(new OauthException(apiException.code, apiException.getMessage(), apiException.type));
			}
			LogUtils.d("OauthLoginHandler.OauthLoginFailedCallback", "failed, exception.getMessage = ", apiException.getMessage());
			//联合登录错误上报
			if (!ApiExceptions.isRecoverableCode(apiException)) {
				LoginMonitor.reportFailure(apiException, sourceTag);
			}
			return false;
		}
	}

	public class LoginSuccessCallback extends RecommendSuccessCallback<User> {
		public static ChangeQuickRedirect changeQuickRedirect;

		/**
		 * Shadows the handler's callback field; the value is fixed when the converter is built in
		 * doOAuth.
		 */
		public OauthServiceHandler.OauthCallback callback;
		public OAuthInfo oauthInfo;

		public LoginSuccessCallback(FragmentActivity activity, OauthServiceHandler.OauthCallback callback, OAuthInfo oauthInfo) {
			super(activity);
			if (PatchProxy.isSupport(new Object[]{OauthLoginHandler.this, activity, callback, oauthInfo}, this, changeQuickRedirect, 6693130)) {
				PatchProxy.accessDispatch(new Object[]{OauthLoginHandler.this, activity, callback, oauthInfo}, this, changeQuickRedirect, 6693130);
			} else {
				this.callback = callback;
				this.oauthInfo = oauthInfo;
			}
		}

		@Override
		public void onActivitySuccess(User user, FragmentActivity activity) {
			if (PatchProxy.isSupport(new Object[]{user, activity}, this, changeQuickRedirect, 4270776)) {
				PatchProxy.accessDispatch(new Object[]{user, activity}, this, changeQuickRedirect, 4270776);
			} else {
				// Unregisters even when the user is null; a null user then returns with no
				// callback and no success report.
				unregisterOauthMsgReceiver();
				if(user==null) {
					return;
				}
				LogUtils.d("OauthLoginHandler.successCallBacks", "", "");
				// Outside the main process the user is set for this process and then synced to the
				// main process; in the main process loginSuccess stores it directly.
				if (!ProcessUtils.isMainProcess(activity)) {
					UserCenter.getInstance(activity).setMultiProcessUser(user);
					UserSync.syncUser(activity, user);//通知主进程更新user
				} else {
					UserCenter.getInstance(activity).loginSuccess(user);
				}
				if (callback != null) {
					callback.onSuccess();
				}

				LoginMonitor.reportSuccess(oauthInfo.platform,null);
			}
		}

		/**
		 * Successes delivered for a fragment are ignored; only the activity path logs the user in.
		 */
		@Override
		public void onFragmentSuccess(User user, Fragment fragment) {
		}
	}
}
