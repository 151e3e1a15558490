/*
 * Handles the result of an OAuth authorization activity for the passport login flow.
 * onActivityResult stores the fragment and source page. On success it pulls an OAuthInfo out of
 * the intent, reports the authorization and passes the model to submitOAuthLogin, which builds an
 * OAuthLoginPresenter with this object as its callback and starts login. On cancel it reads the
 * error code, channel and message from the intent and reports a QQ or WeChat failure.
 */
package com.meituan.passport.oauthlogin;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.passport.LoginHelper;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeQqModule;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeWeixinModule;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.login.fragment.presenter.SmsRequestContract.LoginCallback;
import com.meituan.passport.login.fragment.presenter.SmsRequestContract.LoginPresenter;
import com.meituan.passport.oauthlogin.model.OAuthInfo;
import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.IdentifyTicketRequest;
import com.meituan.passport.utils.PassportSession;
import com.meituan.passport.utils.ToastHelper;
import com.sankuai.meituan.android.ui.widget.d;

public class OAuthLoginCallback implements LoginCallback<User> {
  public static final String TAG = "OAuthLoginCallback";
  public Fragment fragment;
  public String fromPage;

  @Override
  public void showError(@NonNull ApiException e) {

  }

  @Override
  public void showSmsCode(User user) {

  }


  /**
   * Relies on fragment and fromPage already being set by onActivityResult; for the recommend
   * channel, the model's ticket is overwritten with the one held by RecommendHelper before the
   * model is wrapped.
   */
  public final void submitOAuthLogin(OAuthInfo model) {
    LoginPresenter presenter = new OAuthLoginPresenter(fragment, fromPage, this);
    if (TextUtils.equals(fromPage, LoginChannel.ChannelType.RECOMMEND.getType())) {
      model.ticket = RecommendHelper.getInstance().getTicket();
    }
    IdentifyTicketRequest<OAuthInfo> identifyRequest = new IdentifyTicketRequest<>(ClickActionUtils.create(model));

    presenter.setParams(identifyRequest);
    presenter.login();
  }

  public void onActivityResult(Fragment fragment, String from, int requestCode, int resultCode, Intent data) {
    // A null fragment returns before the fields change, so any earlier fragment and page stay in
    // place.
    if (fragment == null) return;
    // These must be set before submitOAuthLogin below, which builds its presenter from them.
    this.fragment = fragment;
    this.fromPage = from;
    // Only request code 1 is handled; -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, and any
    // other pair falls through with no effect.
    if (requestCode == 1 && resultCode == -1) {
      OAuthInfo oAuthModel = OauthHelper.getInstance().getOauthInfo(data);
      if (oAuthModel != null) {
        if (LoginHelper.isBackHandled()) {
          System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is not null");
        }
        // The platform string picks the labels here and below: only "weixin" counts as WeChat, and
        // any other value, null included, is treated as QQ.
        PassportSession.getInstance().reportAuthorization(fragment.getActivity(), 1, !"weixin".equals(oAuthModel.platform) ? "QQ登录" : "微信登录");
        submitOAuthLogin(oAuthModel);
        if ("weixin".equals(oAuthModel.platform)) {
          SkyeyeWeixinModule.reportSuccess();
        } else {
          SkyeyeQqModule.reportSuccess();
        }
      } else {
        if (LoginHelper.isBackHandled()) {
          System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is null");
        }
      }
    } else if (requestCode == 1 && resultCode == 0) {
      if (LoginHelper.isBackHandled()) {
        System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:cancel");
      }
      int statusCode = OauthHelper.getInstance().getErrorCode(data);
      String channel = OauthHelper.getInstance().getChannel(data);
      String statusMessage = OauthHelper.getInstance().getErrorMessage(data);
      // In the cancel path, the channel from the intent picks the module, not the platform: only
      // "tencent" counts as QQ.
      boolean isTencent = TextUtils.equals("tencent", channel);
      // Status -999 is reported with code 0, a cancel default text and a true flag; any other
      // status is reported as it is, with a failure default text and false.
      if (statusCode == -999) {

        if (isTencent) {
          SkyeyeQqModule.reportFailure(0, TextUtils.isEmpty(statusMessage) ? "qq授权取消" : statusMessage, true);
        } else {
          SkyeyeWeixinModule.reportFailure(0, TextUtils.isEmpty(statusMessage) ? "微信授权取消" : statusMessage, true);
        }
      } else {
        if (isTencent) {
          SkyeyeQqModule.reportFailure(statusCode, TextUtils.isEmpty(statusMessage) ? "qq授权失败" : statusMessage, false);
        } else {
          SkyeyeWeixinModule.reportFailure(statusCode, TextUtils.isEmpty(statusMessage) ? "微信授权失败" : statusMessage, false);
        }
      }
      // With an empty message, the user sees nothing and no -999 authorization is reported, but
      // the Babel error below is still recorded.
      if (!TextUtils.isEmpty(statusMessage)) {
        PassportSession.getInstance().reportAuthorization(fragment.getActivity(), -999, isTencent ? "QQ登录" : "微信登录");
        // The null check lets a missing builder skip display without failing.
        d snackbarBuilder = ToastHelper.build(fragment.getActivity(), statusMessage);
        if (snackbarBuilder != null) {
          snackbarBuilder.P();
        }
      }
      BabelErrorLog.recordError(isTencent ? "QQ授权失败" : "微信授权失败");
    }
  }

}
