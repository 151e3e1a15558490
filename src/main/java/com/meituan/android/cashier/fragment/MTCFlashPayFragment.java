/*
 * Runs the flash-pay transition screen: an optional guide popup, then a loading dialog that steps
 * through server-supplied pages, sends flash-pay requests, and hands off to password, SMS or
 * fingerprint activities when the next page asks for one. refreshPage turns each FlashPay into
 * delayed messages whose what is either a refresh mode or an MSG_* action, and FlashPayHandler
 * dispatches them back into the fragment. Every handled message re-arms a 20-second MSG_CANCEL
 * timer; if it fires, the fragment marks itself cancelled, shows a fallback page and, 3 s later,
 * removes itself and starts the normal cashier. Results come in through PayRequestCallback and
 * onActivityResult, and each one leads to another refresh, the result page, or that same fallback.
 * loadingDialog must exist before refreshPage runs, because refreshPage reads it without a null
 * check.
 */
package com.meituan.android.cashier.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCFlashPaySMSVerifyActivity;
import com.meituan.android.cashier.activity.MTCPasswordVerifyActivity;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.base.utils.CashierUtils;
import com.meituan.android.cashier.dialog.FlashPayLoadingDialog;
import com.meituan.android.cashier.model.bean.FlashPay;
import com.meituan.android.cashier.model.bean.GuideInfo;
import com.meituan.android.cashier.model.bean.PageInfo;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;
import com.meituan.android.cashier.model.bean.VerifyPayRisksms;
import com.meituan.android.cashier.retrofit.CashierRequestService;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.callback.FragmentCallback;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;
import com.meituan.android.paybase.fingerprint.utils.FingerprintPayUtils;
import com.meituan.android.paybase.fingerprint.utils.FingerprintStateUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.utils.AmountUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.PayUserInfo;
import com.meituan.android.paycommon.lib.fingerprint.VerifyFingerprintActivity;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 闪付页面，展示闪付过程中的过渡页面，并发起密码、短信、指纹验证。
 */
public class MTCFlashPayFragment extends PayBaseFragment implements FragmentCallback, PayRequestCallback {
    /**
     * guideMode takes one of these values; onBackPressed consumes back only in the two guide
     * states, and startPaying resets the mode to STATE_DEFAULT.
     */
    private static final int STATE_GUIDE_A = 1;
    private static final int STATE_GUIDE_B = 2;
    private static final int STATE_DEFAULT = 0;

    /**
     * These modes select the branch in refreshPage and are also posted as Message.what, which
     * lands in the handler's default branch. Mode 3 is never posted: a message with what 3 is
     * handled as MSG_CANCEL, so cancelPayment calls refreshPage with PAY_MODE_CANCEL directly.
     */
    private static final int PAY_MODE_CONTINUE = 0;
    private static final int PAY_MODE_START = 1;
    private static final int PAY_MODE_INIT = 2;
    private static final int PAY_MODE_CANCEL = 3;

    /**
     * These action codes are chosen to differ from the posted refresh modes 0 to 2, so the handler
     * switch can tell actions from page refreshes.
     */
    private static final int MSG_CANCEL = 3;
    private static final int MSG_JUMP_TO_RESULT = 5;
    private static final int MSG_LAUNCH = 6;
    private static final int MSG_START = 7;
    private static final int MSG_PASSWORD_VERIFICATION = 8;
    private static final int MSG_SMS_VERIFICATION = 9;
    private static final int MSG_FINGERPRINT_VERIFICATION = 10;

    /**
     * Each value is passed as the request source and comes back as the what argument of onSuccess,
     * onError, onStartLoading and onStopLoading.
     */
    private static final int REQUEST_FLASH_PAY = 56;
    private static final int REQUEST_FLASH_PAY_WITH_PASSWORD = 60;
    private static final int REQUEST_FLASH_PAY_WITH_SMS = 61;
    private static final int REQUEST_FLASH_PAY_WITH_FINGERPRINT = 62;

    private static final String GUIDE_PAGE_CLICK_CID = "MTCFlashPayFragment";
    private static final String REQUEST_FLASH_PAY_FAILED = "MTCFlashPayFragment";

    /**
     * These are activity request codes matched in onActivityResult, which also matches the literal
     * codes 55 and 58.
     */
    private static final int REQUEST_CODE_PASSWORD = 54;
    private static final int REQUEST_CODE_SMS = 56;
    private static final int REQUEST_CODE_FINGER_PRINT = 52;
    private static final int REQUEST_CODE_RETRIEVE_PASSWORD = 203;

    private static final String TAG = "MTCFlashPayFragment";

    /**
     * tradeNumber and payToken come from the fragment arguments and are sent with every flash-pay
     * and close request.
     */
    private String tradeNumber;
    private String payToken;
    private String callbackUrl;
    private String extraData;
    /**
     * pageId and campaignId are null until refreshPage runs in PAY_MODE_CONTINUE, which copies
     * them from the next page; every later startFlashPay request carries them.
     */
    private String pageId;
    private String campaignId;

    private FlashPay flashPay;
    private PopupWindow guidePopup;
    private FlashPayLoadingDialog loadingDialog;
    /**
     * Its messages drive every timed step, so it must be created in onCreate before startPaying or
     * refreshPage posts anything.
     */
    public FlashPayHandler handler;
    @Nullable
    private PasswordConfiguration passwordConfiguration = null;
    /**
     * verifyPayRisksms and fingerprintResponse are stored when a response asks for that
     * verification and are read back when the delayed verification message fires.
     */
    private VerifyPayRisksms verifyPayRisksms = null;
    private FingerprintPayResponse fingerprintResponse = null;

    private int guideMode = STATE_DEFAULT;
    /**
     * Set only by the timeout in cancelPayment and never reset here; once true, late network
     * successes and errors are ignored.
     */
    private boolean cancelled = false;
    /**
     * True between onStartLoading and the matching onSuccess or onError; isViewGone reads it.
     */
    private boolean inFlight = false;

    /**
     * Makes onResume log its dispatch analytics only on the first resume.
     */
    @MTPayNeedToPersist
    private boolean firstResume = true;

    /**
     * Static and so shared by all instances; onCreate clears it, and from then on it holds the
     * last non-null outer params seen from the route info or from a response, sent with every
     * startFlashPay call.
     */
    private static HashMap<String, String> outerParams;

    @Override
    @MTPaySuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present and must hold a FlashPay under route_info, because
        // onViewCreated reads flashPay without a null check.
        final Bundle args = getArguments();
        tradeNumber = args.getString("trade_number");
        payToken = args.getString("pay_token");
        callbackUrl = args.getString("callback_url");
        extraData = args.getString("extra_data");
        flashPay = (FlashPay) args.getSerializable("route_info");
        handler = new FlashPayHandler(this);
        // Cleared first so that a value left by an earlier instance is not reused when this route
        // info carries none.
        outerParams = null;
        saveOuterParams(flashPay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier__layout_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a guide page the user must accept it before paying starts, through onGuideASubmit
        // or onGuideBSubmit; without one, paying starts at once in INIT mode.
        if (flashPay.getGuidePage() != null) {
            showGuidePage();
        } else {
            startPaying(PAY_MODE_INIT);
        }
    }

    /**
     * 关闭闪付：234 切换到普通收银台，12 直接关闭收银台
     *
     * @param source 请求标识
     */
    private void closeFlashPay2(int source) {
        // The request is created with a null callback, so its outcome never reaches this fragment,
        // and the local action below runs without waiting for it. A source other than 234 or 12
        // only sends the request.
        PayRequestFactory
                .getInstance()
                .create(CashierRequestService.class, null, source)
                .closeFlashPay(tradeNumber, payToken, PayUserInfo.getInstance().getExtraInfo());

        if (source == 234) {
            removeSelf();
        } else if (source == 12) {
            getActivity().finish();
        }
    }

    private void showGuidePage() {
        final GuideInfo guideInfo = flashPay.getGuidePage();
        if (guideInfo == null) {
            return;
        }

        // Only the exact value "a" selects variant A; any other value, including null, shows
        // variant B.
        if ("a".equals(guideInfo.getAbTest())) {
            Analytics.logInfo(GUIDE_PAGE_CLICK_CID, "showGuidePage",
                    getString(R.string.cashier__mge_act_show_guideA), "");
            guideMode = STATE_GUIDE_A;
            final LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Both variants inflate the same layout; variant A hides the cancel button and its
            // divider, which leaves only submit and close.
            final View popupLayout = inflater.inflate(R.layout.cashier__guide_b_dialog, null);
            // Full-screen and non-focusable; shown centred over the activity's decor view at the
            // end of this method.
            guidePopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    false);

            final String title = guideInfo.getTitle();
            final TextView titleView = (TextView) popupLayout.findViewById(R.id.title);
            // The title is applied only when non-empty; otherwise the title view keeps the
            // visibility the layout gives it.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            ((TextView) popupLayout.findViewById(R.id.tip)).setText(guideInfo.getTip());
            ((TextView) popupLayout.findViewById(R.id.fee)).setText(getString(R.string.cashier__text_money,
                    AmountUtils.format(guideInfo.getTotalFee())));
            popupLayout.findViewById(R.id.cancel).setVisibility(View.GONE);
            popupLayout.findViewById(R.id.divider).setVisibility(View.GONE);

            // The lambdas pass this fragment to the static click handlers further down.
            popupLayout.findViewById(R.id.submit).setOnClickListener(v -> onGuideASubmit(this, v));

            popupLayout.findViewById(R.id.close).setOnClickListener(v -> onGuideAClose(this, v));
        } else {
            Analytics.logInfo(GUIDE_PAGE_CLICK_CID, "showGuidePage",
                    getString(R.string.cashier__mge_act_show_guideB), "");

            guideMode = STATE_GUIDE_B;
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View popupLayout = inflater.inflate(R.layout.cashier__guide_b_dialog, null);
            guidePopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    false);

            final String title = guideInfo.getTitle();
            final TextView titleView = (TextView) popupLayout.findViewById(R.id.title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            ((TextView) popupLayout.findViewById(R.id.tip)).setText(guideInfo.getTip());
            ((TextView) popupLayout.findViewById(R.id.fee)).setText(getString(R.string.cashier__text_money,
                    AmountUtils.format(guideInfo.getTotalFee())));

            popupLayout.findViewById(R.id.submit).setOnClickListener(v -> onGuideBSubmit(this, v));

            popupLayout.findViewById(R.id.cancel).setOnClickListener(v -> onGuideBNotUseNow(this, v));

            popupLayout.findViewById(R.id.close).setOnClickListener(v -> onGuideBClose(this, v));
        }

        guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void startPaying(int paymentMode) {
        // Leaving the guide state here means a later back press is no longer consumed by
        // onBackPressed.
        guideMode = STATE_DEFAULT;
        if (guidePopup != null) {
            guidePopup.dismiss();
        }

        // A new dialog is built on every call; onFlashPaySuccess and useFallbackPay call this only
        // when the previous dialog is not showing, for example after a verification activity
        // closed it.
        loadingDialog = new FlashPayLoadingDialog(getActivity());
        loadingDialog.setOwnerActivity(getActivity());
        loadingDialog.show();
        loadingDialog.showLoading();
        // refreshPage returns at once unless the dialog is showing, so show() has to come before
        // this call.
        refreshPage(flashPay, paymentMode);
        // Arms the 20-second timeout; the handler re-arms it on each message, so it fires only
        // after 20 s with no handled message.
        handler.sendEmptyMessageDelayed(MSG_CANCEL, 20 * 1000L);
    }

    /**
     * 闪付请求成功之后的回调, 服务器返回一个新的FlashPay对象
     *
     * @param what   request code
     * @param result 新的flashpay对象
     */
    @Override
    public final void onSuccess(final int what, final Object result) {
        // Cleared before the cancelled check so that isViewGone sees the request as finished even
        // when the result is dropped.
        inFlight = false;
        if (cancelled) {
            return;
        }

        switch (what) {
            case REQUEST_FLASH_PAY:
            case REQUEST_FLASH_PAY_WITH_PASSWORD:
            case REQUEST_FLASH_PAY_WITH_SMS:
            case REQUEST_FLASH_PAY_WITH_FINGERPRINT:
                // The outer params are saved before the page is processed so that any follow-up
                // request sent from onFlashPaySuccess already carries them.
                saveOuterParams((FlashPay) result);
                final FlashPay flashPay2 = (FlashPay) result;
                onFlashPaySuccess(flashPay2);
                break;

            default:
                break;
        }
    }

    @MTPaySuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    private void saveOuterParams(FlashPay flashPay2) {
        // A response without outer params keeps the previous value instead of clearing it.
        if (flashPay2 != null && flashPay2.getOuterParams() != null) {
            outerParams = flashPay2.getOuterParams();
        }
    }

    private void onFlashPaySuccess(final FlashPay flashPay2) {
        // The response replaces the route info even when the fragment is detached, so a later
        // refresh sees the newest pages.
        flashPay = flashPay2;

        if (!isAdded()) {
            return;
        }

        // If a verification activity closed the dialog, startPaying rebuilds it, refreshes in
        // START mode and re-arms the timeout. Otherwise the tip is adjusted first, because the
        // START refresh shows currentPage.
        if (!loadingDialog.isShowing()) {
            startPaying(PAY_MODE_START);
        } else {
            // 指纹不可用时改用密码提示，再刷新页面
            onFlashPayPayTokenSuccess(flashPay2);
            onFlashPayPaySuccess(flashPay2);
        }

        // The next page picks the follow-up. In START mode refreshPage does not continue when the
        // next page has a password or SMS configuration, so the delayed verification message
        // posted below is what moves the flow forward.
        final PageInfo nextPage = flashPay2.getNextPage();
        if (nextPage == null) {
            return;
        }

        // 需要指纹验证并且设备支持指纹支付时，走指纹或密码验证
        if (nextPage.getFingerprintPayResponse() != null && nextPage.getFingerprintPayResponse().isVerifyByFingerprint() && FingerprintPayUtils.isSupported()) {
            fingerprintResponse = nextPage.getFingerprintPayResponse();
            passwordConfiguration = nextPage.getPasswordConfiguration();

            // Only state 1 goes to fingerprint verification; any other state falls back to
            // password entry with a password hint. passwordConfiguration is stored either way, for
            // the fingerprint activity's switch-to-password results.
            final int status = FingerprintStateUtils.getState(getActivity());
            if (status == 1) {
                sendDelayedMessage(flashPay2, MSG_FINGERPRINT_VERIFICATION, 2000);
                loadingDialog.showLoading();
            } else {
                sendDelayedMessage(flashPay2, MSG_PASSWORD_VERIFICATION, 2000);
                loadingDialog.showPasswordHint();
            }

        } else if (nextPage.getPasswordConfiguration() != null) {
            passwordConfiguration = nextPage.getPasswordConfiguration();

            sendDelayedMessage(flashPay2, MSG_PASSWORD_VERIFICATION, 2000);
            loadingDialog.showPasswordHint();
        } else if (nextPage.getVerifyPayRisksms() != null) {
            verifyPayRisksms = nextPage.getVerifyPayRisksms();

            sendDelayedMessage(flashPay2, MSG_SMS_VERIFICATION, 2000);
            loadingDialog.showSmsHint();
        }
    }

    private void onFlashPayPaySuccess(final FlashPay flashPay2) {
        refreshPage(flashPay2, PAY_MODE_START);
    }

    private void onFlashPayPayTokenSuccess(final FlashPay flashPay2) {
        final PageInfo nextPage = flashPay2.getNextPage();
        final PageInfo currentPage = flashPay2.getCurrentPage();
        if (nextPage != null && nextPage.getFingerprintPayResponse() != null
                && nextPage.getFingerprintPayResponse().isVerifyByFingerprint()
                && FingerprintPayUtils.isSupported()
                && FingerprintStateUtils.getState(getActivity()) != 1
                && currentPage != null) {
            // Applies only when fingerprint verification is requested but the device state is not
            // 1: the tip shown becomes the password tip, which matches the password prompt that
            // onFlashPaySuccess then schedules.
            currentPage.setTip(currentPage.getPasswordTip());
        }
    }

    @Override
    public final void onError(int what, Exception exception) {
        // Cleared first, and the progress hidden, so the UI settles even when a cancelled flow
        // returns early below.
        inFlight = false;
        hideProgress();

        Analytics.reportError(REQUEST_FLASH_PAY_FAILED, "onFlashPayException:"
                + exception.getMessage(), null);

        if (cancelled) {
            // Everything is already handled
            return;
        }

        if (exception instanceof PayException) {
            final PayException payException2 = (PayException) exception;
            // Three codes get a dialog: 965000 offers retry or retrieve password, 965001 offers
            // cancel (fallback) or retrieve password, and 118015 reopens SMS entry with istime
            // false. Every other code, and any exception that is not a PayException, goes to the
            // fallback flow.
            switch (payException2.getCode()) {
                case 965000:
                    // 密码有误再次输入,或者去找回密码
                    final PayDialog.Builder dialogHandler3 = new PayDialog.Builder(getActivity());
                    dialogHandler3.setMessage(payException2.getMessage())
                            .setLevel(payException2.getLevel())
                            .setLeftButton(getString(R.string.cashier__retry),
                                    dialog -> onRetryPasswordVerify(this, dialog))
                            .setRightButton(getString(R.string.cashier__password_retrieve),
                                    dialog -> onRetrievePasswordFromVerify(this, dialog)).build().show();
                    break;
                case 965001:
                    final PayDialog.Builder dialogHandler5 = new PayDialog.Builder(getActivity());
                    dialogHandler5.setMessage(payException2.getMessage())
                            .setLevel(payException2.getLevel())
                            .setLeftButton(getString(R.string.cashier__cancel),
                                    dialog -> onErrorDialogConfirm(this, dialog))
                            .setRightButton(getString(R.string.cashier__password_retrieve),
                                    dialog -> onRetrievePasswordTap(this, dialog)).build().show();
                    break;

                case 118015:
                    final PayDialog.Builder dialogHandler6 = new PayDialog.Builder(getActivity());
                    dialogHandler6.setMessage(payException2.getMessage()).setLevel(payException2.getLevel())
                            .setLeftButton(getString(R.string.cashier__ok),
                                    dialog -> onRetrySmsVerify(this, dialog)).build().show();
                    break;

                default:
                    useFallbackPay();
                    break;
            }
        } else {
            useFallbackPay();
        }
    }

    private void useFallbackPay() {
        // The fallback has a current page and no next page and is not paid, so a START refresh
        // shows the failure text and 3 s later posts MSG_LAUNCH, which removes this fragment and
        // starts the normal cashier.
        flashPay = createFallbackPay();
        // The dialog may have been closed by a verification activity; startPaying recreates it, or
        // else the open dialog is refreshed in place.
        if (!loadingDialog.isShowing()) {
            startPaying(PAY_MODE_START);
        } else {
            refreshPage(flashPay, PAY_MODE_START);
        }
    }

    public final FlashPay createFallbackPay() {
        // Trace: currentPage holds the failure text and tip, nextPage is null and isPayed is
        // false, so refreshPage in START or CANCEL mode ends with MSG_LAUNCH after 3000 ms.
        final FlashPay flashPay1 = new FlashPay();
        final PageInfo pageInfo = new PageInfo();
        pageInfo.setText("极速支付失败");
        pageInfo.setTip("正在跳转其它支付方式");
        flashPay1.setCurrentPage(pageInfo);
        flashPay1.setIsPayed(false);
        return flashPay1;
    }

    @Override
    public final void onStartLoading(final int what) {
        // Requests that carry a password, SMS code or fingerprint result show the base progress
        // indicator, because the loading dialog was closed when the verification activity opened.
        // The plain REQUEST_FLASH_PAY relies on the loading dialog alone.
        if (REQUEST_FLASH_PAY_WITH_PASSWORD == what ||
                REQUEST_FLASH_PAY_WITH_SMS == what ||
                REQUEST_FLASH_PAY_WITH_FINGERPRINT == what) {
            showProgress();
        }
        // inFlight is set for every request source, not only the three above.
        inFlight = true;
    }

    @Override
    public final void onStopLoading(final int what) {
        if (REQUEST_FLASH_PAY_WITH_PASSWORD == what ||
                REQUEST_FLASH_PAY_WITH_SMS == what ||
                REQUEST_FLASH_PAY_WITH_FINGERPRINT == what) {
            hideProgress();
        }
    }

    @Override
    public void onDestroy() {
        // Both windows are dismissed before the superclass runs so that neither outlives the
        // fragment's activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (guidePopup != null) {
            guidePopup.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onBackPressed() {
        boolean retVal = false;

        // In guide A, back behaves like the close button: it tells the server to close flash pay
        // and finishes the activity. In guide B, back finishes the activity without that request.
        if (guideMode == STATE_GUIDE_A) {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }

            closeFlashPay2(12);

            retVal = true;

        } else if (guideMode == STATE_GUIDE_B) {
            if (guidePopup != null) {
                guidePopup.dismiss();
            }
            getActivity().finish();

            retVal = true;
        }

        // False outside the guide states, so the activity handles back itself during payment.
        return retVal;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On RESULT_OK the entered password or SMS code is sent with the matching request source;
        // any other result abandons flash pay through the fallback flow. Both branches read data's
        // extras without a null check on RESULT_OK.
        if (requestCode == REQUEST_CODE_PASSWORD) {
            if (resultCode == Activity.RESULT_OK) {
                final String password = data.getExtras().getString("password");

                sendFlashPayRequest(tradeNumber, payToken, pageId, campaignId, password, null, null, this,
                        REQUEST_FLASH_PAY_WITH_PASSWORD);
            } else {
                useFallbackPay();
            }
        } else if (requestCode == REQUEST_CODE_SMS) {
            if (resultCode == Activity.RESULT_OK) {
                final String code = data.getExtras().getString("smsCode");

                sendFlashPayRequest(tradeNumber, payToken, pageId, campaignId, null, code, null, this,
                        REQUEST_FLASH_PAY_WITH_SMS);
            } else {
                useFallbackPay();
            }
        } else if (requestCode == 55) {
            // 55 and 58 are the values given to RetrievePasswordActivity.startForResult by the two
            // retrieve-password buttons; whatever the result code, password entry opens again with
            // the stored configuration.
            startPasswordVerify(passwordConfiguration);

        } else if (requestCode == 58) {
            startPasswordVerify(passwordConfiguration);
        } else if (requestCode == REQUEST_CODE_FINGER_PRINT) {
            // 2 abandons flash pay, 1 and 3 switch to password entry (3 also flags too many
            // failures), and 0 with data submits the fingerprint verdict. Any other code does
            // nothing, and 1 or 3 with no stored password configuration do nothing either.
            if (resultCode == 2) {
                // 改用其它支付方式
                useFallbackPay();
            } else if (resultCode == 1) {
                // 改用密码验证
                if (passwordConfiguration != null) {
                    startPasswordVerify(passwordConfiguration);
                }
            } else if (resultCode == 3) {
                // 指纹校验失败次数过多，改用密码验证
                if (passwordConfiguration != null) {
                    launchPasswordVerify(passwordConfiguration, true);
                }
            } else if (resultCode == 0 && data != null) {
                // 将指纹验证结果提交给闪付
                final HashMap<String, String> hashMap = (HashMap<String, String>) data
                        .getSerializableExtra("verifyResult");
                // Only the is_fingerprint_verify_ok entry of the verifyResult map is forwarded,
                // turned into a string.
                sendFlashPayRequest(tradeNumber, payToken, pageId, campaignId, null, null, String.valueOf(hashMap.get("is_fingerprint_verify_ok")), this,
                        REQUEST_FLASH_PAY_WITH_FINGERPRINT);

            }
        }

    }

    private void startPasswordVerify(PasswordConfiguration passwordConfiguration) {
        launchPasswordVerify(passwordConfiguration, false);
    }

    private void launchPasswordVerify(@Nullable PasswordConfiguration passwordConfiguration, boolean failTooMayTimes) {
        // Pending messages, the timeout included, are cleared so nothing fires against the dialog
        // while the user is in the verification activity. The timeout is armed again by
        // startPaying when a response arrives.
        cancelPendingMessages();
        final Intent intent = new Intent(getActivity(), MTCPasswordVerifyActivity.class);

        intent.putExtra("passwordconfiguration", passwordConfiguration);
        intent.putExtra("cid",
                getString(R.string.cashier__mge_cid_flash_pay_verify_psw));

        // The extra is added only when true, so the password activity sees it as absent in the
        // normal case.
        if (failTooMayTimes) {
            intent.putExtra("failTooManyTimesToGoToPSW", true);
        }

        startActivityForResult(intent, REQUEST_CODE_PASSWORD);
        // Closing the dialog is what makes onFlashPaySuccess and useFallbackPay rebuild it through
        // startPaying later.
        loadingDialog.close();
    }

    private void launchSmsVerify(VerifyPayRisksms verifyPayRisksms, boolean istime) {
        cancelPendingMessages();

        final Intent intent = new Intent(getActivity(), MTCFlashPaySMSVerifyActivity.class);
        intent.putExtra("verify_pay_risksms", verifyPayRisksms);
        // istime is true when opened by the delayed handler message and false when reopened from
        // the 118015 error dialog.
        intent.putExtra("istime", istime);

        startActivityForResult(intent, REQUEST_CODE_SMS);
        loadingDialog.close();
    }

    private void removeSelf() {
        // This is the exit to the normal cashier, used by MSG_LAUNCH and by the guide B not-now
        // button. Messages are cleared first so no timer runs against the removed fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
        cancelPendingMessages();
        ((MTCashierActivity) getActivity()).startNormalCashier();
        // The commit allows state loss because this can run from a delayed message after the
        // activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(MTCFlashPayFragment.this).commitAllowingStateLoss();
    }

    private void sendDelayedMessage(FlashPay flashPay, int what, int delayMillis) {
        final Message message = new Message();
        message.what = what;
        message.obj = flashPay;
        // The FlashPay travels in Message.obj; the handler's default branch refreshes only when
        // obj is non-null, so refresh modes posted with null are ignored.
        handler.sendMessageDelayed(message, delayMillis);
    }

    private void refreshPage(FlashPay flashPay, final int paymentMode) {
        // A closed dialog means a verification activity or the result page owns the screen, so
        // refreshes are dropped.
        if (!loadingDialog.isShowing()) {
            return;
        }

        // A null FlashPay leads straight to the normal cashier after 2 s.
        if (flashPay == null) {
            sendDelayedMessage(null, MSG_LAUNCH, 2000);
            return;
        }

        Analytics.logInfo(TAG, "refreshPage", "mode:" + paymentMode, "");
        final PageInfo currentPage = flashPay.getCurrentPage();
        final PageInfo nextPage = flashPay.getNextPage();

        // INIT shows the current page for 1 s, then the CONTINUE step shows the next page; with no
        // next page it goes to the normal cashier after 3 s, and with no current page it continues
        // at once.
        if (paymentMode == PAY_MODE_INIT) {
            if (currentPage != null) {
                loadingDialog.showPage(currentPage);
                if (nextPage != null) {
                    sendDelayedMessage(flashPay, PAY_MODE_CONTINUE, 1000);
                } else {
                    sendDelayedMessage(null, MSG_LAUNCH, 3000);
                }
            } else {
                sendDelayedMessage(flashPay, PAY_MODE_CONTINUE, 0);
            }

            return;
        }

        // Reached only from the timeout in cancelPayment: the fallback text stays on screen for 3
        // s before the normal cashier starts.
        if (paymentMode == PAY_MODE_CANCEL) {
            loadingDialog.showPage(currentPage);
            sendDelayedMessage(null, MSG_LAUNCH, 3000);
            return;
        }

        // Trace: with a current page and a next page needing no verification, CONTINUE runs after
        // 2 s. With no next page, a paid result shows success and opens the result page after 2 s;
        // an unpaid one goes to the normal cashier after 3 s.
        if (paymentMode == PAY_MODE_START) {
            if (currentPage != null) {
                loadingDialog.showPage(currentPage);
                if (nextPage != null) {
                    // 下一步需要密码或短信验证时不自动继续
                    if (nextPage.getPasswordConfiguration() != null || nextPage.getVerifyPayRisksms() != null) {
                        // The verification message posted by onFlashPaySuccess moves the flow on
                        // from here.
                        return;
                    }
                    sendDelayedMessage(flashPay, PAY_MODE_CONTINUE, 2000);
                } else {
                    if (flashPay.isPayed()) {
                        sendDelayedMessage(flashPay, MSG_JUMP_TO_RESULT, 2000);
                        loadingDialog.showPaySuccess();
                    } else {
                        sendDelayedMessage(null, MSG_LAUNCH, 3000);
                    }
                }
            } else {
                sendDelayedMessage(flashPay, PAY_MODE_CONTINUE, 0);
            }

            return;
        }

        // Shows the next page and records its id and campaign for the next request. A page marked
        // as the flash-pay end leads to the normal cashier; otherwise a paid result goes to the
        // result page, and an unpaid one posts MSG_START, which sends REQUEST_FLASH_PAY whose
        // success comes back as a START refresh.
        if (paymentMode == PAY_MODE_CONTINUE) {
            loadingDialog.showPage(nextPage);
            if (nextPage != null) {
                pageId = String.valueOf(nextPage.getId());
                campaignId = nextPage.getCampaignId();

                if (nextPage.isFlashpayEnd()) {
                    // 闪付结束
                    sendDelayedMessage(null, MSG_LAUNCH, 3000);
                    return;
                }
            }

            if (flashPay.isPayed()) {
                // 如果已支付成功，直接去结果页
                sendDelayedMessage(flashPay, MSG_JUMP_TO_RESULT, 2000);
                loadingDialog.showPaySuccess();
            } else {
                sendDelayedMessage(null, MSG_START, 2500);
            }
            return;
        }

        // Any unknown mode falls through to the normal cashier after 3 s.
        sendDelayedMessage(null, MSG_LAUNCH, 3000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears timers so none can refresh the dialog or start activities once the view is gone.
        cancelPendingMessages();
    }

    /**
     * Called before opening verification activities, the result page or the normal cashier, and
     * from onDestroyView.
     */
    private void cancelPendingMessages() {
        // 刷新页面的消息以刷新模式作为 what
        handler.removeMessages(PAY_MODE_START);
        handler.removeMessages(PAY_MODE_CONTINUE);
        handler.removeMessages(MSG_SMS_VERIFICATION);
        handler.removeMessages(MSG_PASSWORD_VERIFICATION);
        handler.removeMessages(MSG_LAUNCH);
        handler.removeMessages(MSG_START);
        handler.removeMessages(MSG_JUMP_TO_RESULT);
        handler.removeMessages(MSG_CANCEL);
    }

    @Override
    public final boolean isViewGone() {
        // The fragment counts as gone when it has no view, or when a request is in flight while
        // the view is invisible.
        return getView() == null || (inFlight && getView().getVisibility() == View.INVISIBLE);
    }

    @Override
    public void onResume() {
        if (firstResume) {
            Analytics.logEvent("b_ti8debp1",
                    new Analytics.Builder().put("cashier_type", "flashPay_cashier").params);
            Analytics.logCode("paybiz_dispatch_cashier", 200);
            firstResume = false;
        }

        super.onResume();
    }

    /**
     * Every flash-pay request carries the device fingerprint info, the shared outer params and the
     * user extra info, plus whichever of password, SMS code or fingerprint result applies, the
     * others being null. The callback receives source back as what.
     */
    private void sendFlashPayRequest(String tradeNumber, String payToken, String pageId,
                                     String campaignId, String password, String smsCheckCode,
                                     String fingerPrintRs, PayRequestCallback callback, int source) {

        PayRequestFactory
                .getInstance()
                .create(CashierRequestService.class, callback, source)
                .startFlashPay(tradeNumber, payToken, pageId, campaignId, FingerprintPayUtils.getFingerprintInfo(),
                        password, smsCheckCode, fingerPrintRs, outerParams, PayUserInfo.getInstance().getExtraInfo());
    }

    private static void updatePage(MTCFlashPayFragment fragment, FlashPay data, int mode) {
        fragment.refreshPage(data, mode);
    }

    /**
     * The mode argument is not used; only the data and delay reach the MSG_CANCEL message.
     */
    private static void scheduleTimeout(MTCFlashPayFragment fragment, FlashPay data, int mode, int delay) {
        fragment.sendDelayedMessage(data, MSG_CANCEL, delay);
    }

    private static void cancelPayment(MTCFlashPayFragment fragment) {
        // The flag is set before the refresh, so any network reply arriving during the 3-second
        // fallback display is ignored by onSuccess and onError.
        fragment.cancelled = true;
        updatePage(fragment, fragment.createFallbackPay(), PAY_MODE_CANCEL);
    }

    /**
     * Clears pending messages first so the timeout or a refresh cannot run after control passes to
     * the result page.
     */
    private static void jumpToPayResultPage(MTCFlashPayFragment fragment) {
        fragment.cancelPendingMessages();
        CashierUtils.jumpToPayResultPage(fragment.extraData, fragment.getActivity(), fragment.callbackUrl);
    }

    private static void removeFragment(MTCFlashPayFragment fragment) {
        fragment.removeSelf();
    }

    /**
     * Sends the plain step request using the pageId and campaignId recorded by the last CONTINUE
     * refresh.
     */
    private static void requestFlashPay(MTCFlashPayFragment fragment) {
        fragment.sendFlashPayRequest(fragment.tradeNumber, fragment.payToken, fragment.pageId, fragment.campaignId,
                null, null, null, fragment, REQUEST_FLASH_PAY);
    }

    private static void retryPasswordVerify(MTCFlashPayFragment fragment, PasswordConfiguration passwordConfiguration) {
        fragment.startPasswordVerify(passwordConfiguration);
    }

    /**
     * The istime argument is ignored here: this path always opens SMS entry with istime true.
     */
    private static void retrySmsVerify(MTCFlashPayFragment fragment, VerifyPayRisksms verifyPayRisksms, boolean istime) {
        fragment.launchSmsVerify(verifyPayRisksms, true);
    }

    private static void startFingerprintVerify(MTCFlashPayFragment fragment, FingerprintPayResponse fingerprintPayResponse) {
        fragment.cancelPendingMessages();
        // The response's finger type is set to 1 before it is passed to VerifyFingerprintActivity.
        fingerprintPayResponse.setFingerType(1);
        final Intent fIntent = new Intent(fragment.getActivity(), VerifyFingerprintActivity.class);
        // SINGLE_TOP keeps a repeated launch from stacking a second fingerprint screen on top of
        // an existing one.
        fIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fIntent.putExtra("fingerprintPay", fingerprintPayResponse);
        fragment.startActivityForResult(fIntent, REQUEST_CODE_FINGER_PRINT);
        // As with password and SMS entry, closing the dialog makes the next response rebuild it
        // through startPaying.
        fragment.loadingDialog.close();
    }

    /**
     * 持有 Fragment 弱引用的消息处理器。
     */
    private static final class FlashPayHandler extends Handler {
        /**
         * A weak reference keeps queued delayed messages from holding the fragment in memory after
         * it is destroyed.
         */
        private WeakReference<MTCFlashPayFragment> fragmentRef;

        public FlashPayHandler(MTCFlashPayFragment fragment) {
            fragmentRef = new WeakReference<MTCFlashPayFragment>(fragment);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Dropping other queued messages with the same what keeps one step from running twice,
            // for example when two CONTINUE refreshes were posted.
            removeMessages(message.what);
            if (fragmentRef.get() == null) {
                return;
            }
            final MTCFlashPayFragment fragment = fragmentRef.get();
            // The old timeout is removed before the fragment check so a detached fragment is left
            // with no timer. For an attached one, the timeout is re-armed below before dispatch,
            // so every step restarts the 20 s window.
            removeMessages(MSG_CANCEL);
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            scheduleTimeout(fragment, null, MSG_CANCEL, 20 * 1000);
            FlashPay flashPay = null;

            FlashPayLoadingDialog loadingDialog = getLoadingDialog(fragment);
            // MSG_* codes map to actions; the refresh modes 0 to 2 fall to the default branch.
            switch (message.what) {
                // The verification branches reach cancelPendingMessages, which removes the timeout
                // re-armed above, so no timer runs while the user is in those activities.
                case MSG_LAUNCH:
                    removeFragment(fragment);
                    break;
                case MSG_START:
                    requestFlashPay(fragment);
                    break;
                case MSG_PASSWORD_VERIFICATION:
                    retryPasswordVerify(fragment, getPasswordConfiguration(fragment));
                    break;
                case MSG_SMS_VERIFICATION:
                    retrySmsVerify(fragment, getVerifyPayRisksms(fragment), true);
                    break;
                case MSG_CANCEL:
                    cancelPayment(fragment);
                    break;
                case MSG_FINGERPRINT_VERIFICATION:
                    startFingerprintVerify(fragment, getFingerprintPayResponse(fragment));
                    break;
                // The dialog is closed before jumping so it does not stay over the result page.
                case MSG_JUMP_TO_RESULT:
                    loadingDialog.close();
                    jumpToPayResultPage(fragment);
                    break;
                default:
                    // 其余消息的 what 即刷新模式
                    if (message.obj != null) {
                        // The refresh mode is the what itself, and the FlashPay posted with it is
                        // refreshed.
                        flashPay = (FlashPay) message.obj;
                        updatePage(fragment, flashPay, message.what);
                    }
                    break;
            }
        }

    }

    /**
     * Static accessors let the static handler read the fragment's private state.
     */
    private static FlashPayLoadingDialog getLoadingDialog(MTCFlashPayFragment fragment) {
        return fragment.loadingDialog;
    }

    private static PasswordConfiguration getPasswordConfiguration(MTCFlashPayFragment fragment) {
        return fragment.passwordConfiguration;
    }

    private static VerifyPayRisksms getVerifyPayRisksms(MTCFlashPayFragment fragment) {
        return fragment.verifyPayRisksms;
    }

    private static FingerprintPayResponse getFingerprintPayResponse(MTCFlashPayFragment fragment) {
        return fragment.fingerprintResponse;
    }

    /**
     * Accepting either guide variant starts paying in INIT mode through releaseGuidePopup.
     */
    public static void onGuideASubmit(MTCFlashPayFragment fragment, final View view) {
        fragment.releaseGuidePopup(R.string.cashier__mge_act_guideA_submit);
    }

    /**
     * Guide A close tells the server through closeFlashPay2 with source 12, which finishes the
     * activity after sending the request.
     */
    public static void onGuideAClose(MTCFlashPayFragment fragment, final View view) {
        Analytics.logInfo(GUIDE_PAGE_CLICK_CID, "showGuidePage",
                fragment.getString(R.string.cashier__mge_act_guideA_close), "");

        if (fragment.guidePopup != null) {
            fragment.guidePopup.dismiss();
        }

        fragment.closeFlashPay2(12);
    }

    public static void onGuideBSubmit(MTCFlashPayFragment fragment, final View view) {
        fragment.releaseGuidePopup(R.string.cashier__mge_act_guideB_submit);
    }

    /**
     * Guide B "not now" uses source 234, which removes this fragment and opens the normal cashier
     * instead of finishing the activity.
     */
    public static void onGuideBNotUseNow(MTCFlashPayFragment fragment, final View view) {
        Analytics.logInfo(GUIDE_PAGE_CLICK_CID, "showGuidePage",
                fragment.getString(R.string.cashier__mge_act_guideB_not_use_now), "");

        if (fragment.guidePopup != null) {
            fragment.guidePopup.dismiss();
        }

        fragment.closeFlashPay2(234);
    }

    /**
     * Unlike guide A close, this finishes the activity without the closeFlashPay request.
     */
    public static void onGuideBClose(MTCFlashPayFragment fragment, View view) {
        Analytics.logInfo(GUIDE_PAGE_CLICK_CID, "showGuidePage",
                fragment.getString(R.string.cashier__mge_act_guideB_close), "");

        // 关闭闪付页面,直接关闭收银台
        if (fragment.guidePopup != null) {
            fragment.guidePopup.dismiss();
        }
        fragment.getActivity().finish();
    }

    /**
     * Used by the left button of the 965001 dialog: the fallback page is shown, then the normal
     * cashier.
     */
    public static void onErrorDialogConfirm(MTCFlashPayFragment fragment, Dialog itself) {
        fragment.useFallbackPay();
    }

    /**
     * Used by the retry button of the 965000 dialog to reopen password entry with the stored
     * configuration.
     */
    public static void onRetryPasswordVerify(MTCFlashPayFragment fragment, Dialog dialog) {
        fragment.startPasswordVerify(getPasswordConfiguration(fragment));
    }

    /**
     * Used by the OK button of the 118015 dialog: SMS entry reopens with istime false.
     */
    public static void onRetrySmsVerify(MTCFlashPayFragment fragment, Dialog dialog) {
        fragment.launchSmsVerify(getVerifyPayRisksms(fragment), false);
    }

    /**
     * The value 55 here, or 58 from the other retrieve button, is handled in onActivityResult by
     * reopening password entry.
     */
    public static void onRetrievePasswordFromVerify(MTCFlashPayFragment fragment, Dialog dialog) {
        RetrievePasswordActivity.startForResult(fragment, REQUEST_CODE_RETRIEVE_PASSWORD, 55);
    }

    public static void onRetrievePasswordTap(MTCFlashPayFragment fragment, Dialog dialog) {
        RetrievePasswordActivity.startForResult(fragment, REQUEST_CODE_RETRIEVE_PASSWORD, 58);
    }

    /**
     * The chosen action is logged first, then the popup is dismissed and paying starts in INIT
     * mode.
     */
    private void releaseGuidePopup(int actionResId) {
        Analytics.logInfo(GUIDE_PAGE_CLICK_CID, "showGuidePage", getString(actionResId), "");

        if (guidePopup != null) {
            guidePopup.dismiss();
        }

        startPaying(PAY_MODE_INIT);
    }
}
