/*
 * login() builds an OAuthLoginTask from the request stored by setParams, the fragment and the
 * source. It attaches OAuthSuccessCallback for results and an inline ApiErrorCallback for errors,
 * then submits the task. Both paths report to LoginMonitor and PassportSession. The error path
 * uses "-999" as the channel while the recommend flow is unfinished and leaves out codes 401 to
 * 405. setParams must run before login(), which otherwise does nothing.
 */
package com.meituan.passport.oauthlogin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.LoginMonitor;
import com.meituan.passport.login.fragment.presenter.SmsRequestContract.LoginCallback;
import com.meituan.passport.login.fragment.presenter.SmsRequestContract.LoginPresenter;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.oauthlogin.service.OAuthLoginTask;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.successcallback.RecommendSuccessCallback;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginRouter;
import com.meituan.passport.utils.PassportSession;

/**
 * Runs OAuth login for an IdentifyTicketRequest carrying an OAuthInfo. It reports each outcome to
 * several monitors under the source passed in.
 */
public class OAuthLoginPresenter extends BasePresenter<LoginCallback> implements LoginPresenter {
   public String source;
   public OAuthInfo oauthModel;
   public IdentifyTicketRequest<OAuthInfo> request;
   public Fragment fragment;

   public OAuthLoginPresenter(Fragment fragment, String source, LoginCallback callback) {
      super(callback);
      this.fragment = fragment;
      this.source = source;
   }

   @Override
   public void setParams(PassportRequest request) {
      // Only an IdentifyTicketRequest whose ticket value is an OAuthInfo is kept; anything else
      // leaves both fields as they were, so login() on a fresh presenter returns early.
      if (request instanceof IdentifyTicketRequest && ((IdentifyTicketRequest) request).userTicket.getValue() instanceof OAuthInfo) {
         this.request = (IdentifyTicketRequest<OAuthInfo>) request;
         this.oauthModel = (OAuthInfo) ((IdentifyTicketRequest) request).userTicket.getValue();
      }
   }

   @Override
   public void login() {
      if (request == null || oauthModel == null) return;
      OAuthLoginTask task = new OAuthLoginTask();
      // The fragment is dereferenced here without a check, so it must be non-null at this point
      // even though the error callback tests it.
      task.setActivity(fragment.getActivity());
      task.setFragment(fragment);
      task.setResultConverter(new OAuthSuccessCallback(fragment, oauthModel));
      task.setExceptionConverter(
        new ApiErrorCallback() {
          @Override
          public boolean handleError(final ApiException error, boolean handled) {
            String reportChannel = oauthModel.platform;
            // While the recommend flow is unfinished, the PassportSession reports use the channel
            // "-999" instead of the platform; LoginMonitor still receives the real platform.
            if (!RecommendHelper.getInstance().isRecommendFinished()) {
              reportChannel = "-999";
            }
            if (error != null && fragment != null) {
              PassportSession.getInstance().reportLoginAction(fragment.getActivity(), reportChannel, "login");
            }
            // Codes 401 to 405 inclusive skip these reports: 400 or 406 is reported, 403 is not.
            if (error != null && (error.code < 401 || error.code > 405)) {
              if (fragment != null) {
                LoginMonitor.getInstance().reportFailure(fragment.getActivity(), source, oauthModel.platform, error.code);
                PassportSession.getInstance().reportLoginResultCode(fragment.getActivity(), error.code, reportChannel, "login");
              }
            }

            // This is independent of the range check: any non-recoverable code reaches the static
            // LoginMonitor report, including one from 401 to 405.
            if (error != null && !ApiExceptions.isRecoverableCode(error)) {
              LoginMonitor.reportFailure(error, oauthModel.platform);
            }
            // The result report leaves out the same 401 to 405 range plus 101155 and 101157; those
            // two still get the result-code report above.
            if (error != null && (error.code < 401 || error.code > 405) && error.code != 101157 && error.code != 101155 && fragment != null) {
              PassportSession.getInstance().reportLoginResult(fragment.getActivity(), reportChannel, "login", error.code);
            }

            // Returning true on every path, null error included, marks the error as handled.
            return true;
          }
        });
      // The source string also serves as the task's callback URL.
      task.setCallbackUrl(source);
      task.setRequest(request);
      task.submit();
   }

   /**
    * As an inner class, it reads the outer presenter's source when reporting success.
    */
   public class OAuthSuccessCallback extends RecommendSuccessCallback<User> {
      public OAuthInfo model;

      public OAuthSuccessCallback(Fragment fragment, OAuthInfo oauthModel) {
         super(fragment);
         model = oauthModel;
      }

      @Override
      public void onFragmentSuccess(final User user, Fragment fragment) {
         // A null fragment skips every success report and the routing.
         if (fragment == null) return;
         LoginMonitor.getInstance().reportSuccess(
           fragment.getActivity(), source, model.platform, 1);
         LoginMonitor.reportSuccess(model.platform, null);
         PassportSession.getInstance().reportLoginAction(fragment.getActivity(), model.platform, "login");
         PassportSession.getInstance().reportLoginResultCode(fragment.getActivity(), 1, model.platform, "login");
         // reportLoginResult and needRecommend are inherited fields; LoginRouter is called only
         // when the fragment is still added and needRecommend is set.
         if (reportLoginResult) {
            PassportSession.getInstance().reportLoginResult(fragment.getActivity(), model.platform, "login", 1);
         }
         if (fragment.isAdded()) {
            LogUtils.log("OauthLoginCallback.onSuccess", "OAuthFragment isAdded()=true", "");
            if (needRecommend) {
               LoginRouter.onLoginSuccess(user, fragment.getActivity(), 300, RecommendUserManager.getInstance().getCreateUserApiType(model.platform), true);
            }
         } else {
            LogUtils.log("OauthLoginCallback.onSuccess", "OAuthFragment isAdded()=false", "");
         }
      }

      /**
       * Success delivered to an activity host is ignored; only the fragment path reports and
       * routes.
       */
      @Override
      public void onActivitySuccess(User user, FragmentActivity activity) {

      }
   }
}
