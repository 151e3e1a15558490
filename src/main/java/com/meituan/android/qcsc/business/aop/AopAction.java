/*
 * Handles events raised by the AOP library against a given activity: a verification prompt started
 * on a jump path, an alert dialog with up to two buttons, page openings, and text-to-speech tips.
 * Button clicks and page openings all end in handleAction. handleAction checks that the activity
 * is still alive, then acts on the URL. One exact login URL logs the user out and opens login, and
 * any other non-empty URL is opened as a web page. Exceptions from building the verification
 * prompt or the dialog are logged and printed, not rethrown.
 */
package com.meituan.android.qcsc.business.aop;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.user.UserSession;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.model.CommonAlert;
import com.meituan.qcs.android.aop.model.EvokePage;
import com.meituan.qcs.android.aop.model.TtsTip;
import com.meituan.qcs.android.app.log.ErrorLogger;

//提供 AOP events 统一处理的入口
public class AopAction implements AopActionListener {

    @Override
    public void antiCrawler(@NonNull String jumpPath, @NonNull Activity activity) {
        // Activities that are not FragmentActivity get no verification prompt, and the call
        // returns without doing anything.
        if (activity instanceof FragmentActivity) {
            try {
                // All three listener methods are empty, so the result, cancel and error outcomes
                // of the verification are not acted on here.
                YodaConfirm.getInstance((FragmentActivity) activity, new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(String requestCode, String responseCode) {
                    }

                    @Override
                    public void onCancel(String requestCode) {
                    }

                    @Override
                    public void onError(String requestCode, Error error) {
                    }
                }).startConfirm(jumpPath);
            } catch (Exception e) {
                // The failure is recorded with this class and the full method signature, then
                // printed, and the method returns normally.
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.aop.AopAction",
                        "com.meituan.android.qcsc.business.aop.AopAction.antiCrawler(java.lang.String,android.app.Activity)");
                e.printStackTrace();
            }
        }
    }

    @UiThread
    @Override
    public void showCommonAlert(@NonNull CommonAlert commonAlert, @NonNull Activity activity) {

        TextView textView = new TextView(activity);
        textView.setText(commonAlert.subTitle);
        textView.setTextSize(17);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        // A lone left button is moved to the right slot so that it becomes the positive button.
        // For example, left "OK" with right empty becomes right "OK" with left "". This changes
        // the caller's CommonAlert object in place.
        if (!TextUtils.isEmpty(commonAlert.leftBtnText) && TextUtils.isEmpty(commonAlert.rightBtnText)) {
            commonAlert.rightBtnText = commonAlert.leftBtnText;
            commonAlert.rightBtnJumpUrl = commonAlert.leftBtnJumpUrl;
            commonAlert.leftBtnText = "";
            commonAlert.leftBtnJumpUrl = "";
        }

        try {
            SimpleDialog.Builder builder = new SimpleDialog.Builder(activity);
            builder.setTitleText(commonAlert.title);
            builder.setMessageText(commonAlert.subTitle);
            // The negative button is added only when it has text. After the swap above, a dialog
            // with one button never has only the negative one.
            if (!TextUtils.isEmpty(commonAlert.leftBtnText)) {
                // The lambdas capture commonAlert, so the jump URLs are read when the button is
                // clicked, after the swap has run.
                builder.setNegativeButtonText(commonAlert.leftBtnText, (DialogInterface dialog, int which) -> onFirstButtonClicked(activity, commonAlert, dialog, which));
            }
            if (!TextUtils.isEmpty(commonAlert.rightBtnText)) {
                builder.setPositiveButtonText(commonAlert.rightBtnText
                        , (DialogInterface dialog, int which) -> onSecondButtonClicked(activity, commonAlert, dialog, which));
            }
            builder.create().show();
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.aop.AopAction",
                    "com.meituan.android.qcsc.business.aop.AopAction.showCommonAlert(com.meituan.qcs.android.aop.model.CommonAlert,android.app.Activity)");
            e.printStackTrace();
        }
    }

    @Override
    public void playTts(@NonNull TtsTip ttsTip) {

    }

    @Override
    public void evokePage(@NonNull final EvokePage evokePage, @NonNull Activity activity) {
        // Page openings use the same alive-check and URL handling as the dialog buttons.
        handleAction(activity, evokePage.jumpUrl);
    }

    /**
     * This handler navigates with the left URL but does not call dismiss, unlike the second-button
     * handler.
     */
    private void onFirstButtonClicked(Activity activity, CommonAlert commonAlert, DialogInterface dialog, int which) {
        handleAction(activity, commonAlert.leftBtnJumpUrl);
    }

    private void onSecondButtonClicked(Activity activity, CommonAlert commonAlert, DialogInterface dialog, int which) {
        // Navigation is started before the dialog is dismissed.
        handleAction(activity, commonAlert.rightBtnJumpUrl);
        dialog.dismiss();
    }

    public final void handleAction(final Activity activity, final String url) {
        // Returns with no action when IntentUtils reports the activity as not alive.
        if (!IntentUtils.isActivityAlive(activity)) {
            return;
        }
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            // Only an exact string match counts as the login URL. Any other non-empty URL,
            // including variants of this one, goes to openWebUrl.
            if ("meituanqcsc://qcs.meituan.com/cab/login".equals(url)) {
                // The logout record carries a fixed reason text and source tag. Logout runs before
                // the login screen is started.
                LogoutInfo.DefaultData defaultData = new LogoutInfo.DefaultData("AopInterceptor check");
                LogoutInfo logoutInfo = new LogoutInfo("com.meituan.android.qcsc.util", defaultData, null);
                UserSession.logoutWithInfo(activity.getApplicationContext(), logoutInfo);
                UserCenter.getInstance(activity.getApplicationContext()).startLoginActivity(activity);
            } else {
                IntentUtils.openWebUrl(activity, url);
            }
        }
    }
}
