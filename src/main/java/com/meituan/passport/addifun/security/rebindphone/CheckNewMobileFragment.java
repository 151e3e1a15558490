/*
 * Drives the screen that confirms a new mobile number for binding or rebinding, from sending the
 * SMS code through saving the bound number on the current user. onViewCreated reads the number and
 * an optional request code from the arguments and sends a code. If the request code is missing, a
 * presenter fetches one first and setRequestCode then triggers the SMS sender. The sender's
 * callbacks start or stop a resend countdown run by timerHandler messages. A finished verification
 * leads to RequestLauncher.bind, whose result handleBindSuccess writes into UserCenter.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.AppResources;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.error.ApiError;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.permission.PermissionHelper;
import com.meituan.passport.pojo.BaseResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaCodeInfo;
import com.meituan.passport.pojo.response.CodeSentEvent;
import com.meituan.passport.pojo.request.BindInfo2;
import com.meituan.passport.pojo.request.RequestParams;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.sms.SmsManager;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.util.RequestLauncher;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method here first asks PatchProxy.isSupport whether a redirect is registered on the
 * matching static field; if so the call is forwarded through accessDispatch and the body that
 * follows does not run.
 */
public class CheckNewMobileFragment extends BaseFragment implements Callback, SmsManager.SmsListener, VerificationFrameView.VerifyListener {
    public static ChangeQuickRedirect patchRedirect4;
    /**
     * Set in onPause and cleared in onResume; while true the handler skips view updates but, for
     * the countdown, still keeps time.
     */
    private boolean paused;
    private TextView phoneNumberView;
    private TextView timeView;
    /**
     * Seconds left before the resend link re-enables. It is reset to 59 whenever a code is
     * reported sent.
     */
    private int countdown;
    private VerificationFrameView verificationView;
    /**
     * Token for the SMS request. When empty, sendCode asks the verify presenter for one before any
     * SMS goes out.
     */
    private String requestCode;
    /**
     * Dialing prefix as digits. It defaults to "86" and is replaced by the number's own code when
     * that is non-empty.
     */
    private String countryCode;

    private BindInfo2 bindInfo;
    /**
     * Created on first use by startVerifyTask and reused on later taps, so its callbacks and
     * parameters are set only once.
     */
    private OAuthPresenter<BindInfo2, String> verifyTask;
    private SmsManager.SmsSender smsSender;
    private RequestParams requestParams;
    private PermissionHelper permissionHelper;
    private boolean hasPermission;
    private Callback<Result> resultCallback;
    /**
     * Runs the countdown and the code-input follow-up on the main thread. onCreate also passes it
     * to PermissionHelper.
     */
    private Handler timerHandler;
    private Callback<String> codeCallback;
    private ErrorCallback errorCallback;

    public CheckNewMobileFragment() {
        // Field defaults are assigned here instead of in declarations so that the dispatch check
        // above can bypass them.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "b3f931ccd3e6a20b0ff46c548a964f2a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "b3f931ccd3e6a20b0ff46c548a964f2a", new Class[0], Void.TYPE);
        } else {
            paused = false;
            countdown = 59;
            countryCode = "86";
            hasPermission = false;
            // Goes through the static handleBindSuccess with this fragment, so bind results update
            // the user only while the fragment is still added.
            resultCallback = result -> handleBindSuccess(this, result);
            timerHandler = new Handler() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "e601b02097645e22ac4840a409692edd", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "e601b02097645e22ac4840a409692edd", new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    String mobile = bindInfo.mobile.get().number;
                    // 291 carries a code for the input, 6 follows it, 8 ticks the resend countdown
                    switch (msg.what) {
                        case 6:
                            // Stops the countdown and offers a fresh request right away, but only
                            // when the screen is visible and the stored number passes
                            // ColorUtils.isValidNumber.
                            if (paused || !ColorUtils.isValidNumber(mobile)) {
                                return;
                            }
                            removeMessages(8);
                            timeView.setText(getString(AppResources.StringRes.passport_retrieve_verify_code));
                            timeView.setTextColor(ColorUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
                            timeView.setClickable(true);
                            return;
                        case 8:
                            // Worked example: after a send, countdown is 59, so the first tick one
                            // second later shows 59. Ticks keep showing down to 0, which is 60
                            // ticks. The next tick finds -1, resets to 59 and re-enables the link,
                            // about 61 seconds after the send.
                            if (countdown >= 0) {
                                // Only the display is gated on paused and isAdded. The decrement
                                // and the rescheduling below still run, so the count stays in step
                                // with real time while the screen is hidden.
                                if (!paused && CheckNewMobileFragment.this.isAdded()) {
                                    timeView.setText(getString(AppResources.StringRes.passport_retry_delay_certain_seconds, countdown));
                                    timeView.setTextColor(ContextCompat.getColor(getContext(), AppResources.ColorRes2.passport_black3));
                                    timeView.setClickable(false);
                                }
                                countdown--;
                                sendEmptyMessageDelayed(8, 1000L);
                                return;
                            }
                            // Reset here so the next countdown starts from 59 even if onCodeSent
                            // is not the next caller.
                            countdown = 59;
                            timeView.setClickable(true);
                            timeView.setText(getString(AppResources.StringRes.passport_retrieve_again));
                            timeView.setTextColor(ColorUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
                            return;
                        case 291:
                            if (paused || !ColorUtils.isValidNumber(mobile)) {
                                return;
                            }
                            // Fills the input with the delivered code, then waits one second and
                            // sends message 6. removeMessages(6) first keeps repeated codes from
                            // stacking several follow-ups.
                            verificationView.setCode(msg.obj.toString());
                            removeMessages(6);
                            sendEmptyMessageDelayed(6, 1000);
                            return;
                        default:
                            return;
                    }
                }
            };
            // These method references are passed to the verify presenter: a returned code goes to
            // setRequestCode, an error to handleSendFailure.
            codeCallback = this::setRequestCode;
            errorCallback = this::handleSendFailure;
        }
    }

    /**
     * Builds the display form "+<countryCode> <formatted number>", e.g. "+86 " followed by
     * whatever the formatter for 86 produces. Integer.parseInt needs countryCode to be decimal
     * digits, otherwise it throws NumberFormatException.
     */
    private String getFormattedMobile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "6db8977e66e0e0fbb8d787f1d0989030", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "6db8977e66e0e0fbb8d787f1d0989030", new Class[0], String.class);
        }
        int country_code2 = Integer.parseInt(countryCode);
        String formattedNumber = PresenterFactory.getInstance().createFormatter(country_code2).format(bindInfo.mobile.get().number);
        return "+" + countryCode + " " + formattedNumber;
    }

    /**
     * Error callback of the verify presenter. It shows the same failure text and clickable retry
     * link as onSendFailure. It returns true in every case, isRebind is not read, and the views
     * are touched only while the fragment is added.
     */
    public final boolean handleSendFailure(ApiError error, boolean isRebind) {
        if (PatchProxy.isSupport(new Object[]{error, new Byte(isRebind ? (byte) 1 : (byte) 0)}, this, patchRedirect4, false, "8d453878be441d8e8d04ec0a0695da6c", 4611686018427387904L, new Class[]{ApiError.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{error, new Byte(isRebind ? (byte) 1 : (byte) 0)}, this, patchRedirect4, false, "8d453878be441d8e8d04ec0a0695da6c", new Class[]{ApiError.class, Boolean.TYPE}, Boolean.TYPE);
        } else if (isAdded()) {
            phoneNumberView.setText(getString(AppResources.StringRes.passport_sms_send_failue));
            timeView.setText(getString(AppResources.StringRes.passport_retrieve_again));
            timeView.setTextColor(ColorUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
            timeView.setClickable(true);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect4, false, "0f8dfa9fb7eb9bbbf1595a7561ed9c2d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect4, false, "0f8dfa9fb7eb9bbbf1595a7561ed9c2d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The helper is built before the permission check because checkPermission is called on it.
        // The stored result later decides whether the code input gets focus.
        permissionHelper = new PermissionHelper(getActivity(), timerHandler);
        ColorUtils.hideSoftInput(getActivity(), null);
        hasPermission = permissionHelper.checkPermission(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "50874fc1fca9617ef680bbd01f1f68fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "50874fc1fca9617ef680bbd01f1f68fe", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "0dd2900551dae1aff04c2f56c972c793", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "0dd2900551dae1aff04c2f56c972c793", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        paused = false;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "b6b7385ef370ed2d5b9a06b82b411f93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "b6b7385ef370ed2d5b9a06b82b411f93", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Drops every pending tick and follow-up so that no queued message reaches the views of a
        // destroyed fragment.
        if (timerHandler != null) {
            timerHandler.removeMessages(291);
            timerHandler.removeMessages(6);
            timerHandler.removeMessages(8);
        }
        if (permissionHelper != null) {
            permissionHelper.release();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect4, false, "5dbe81031cb1093177a6cf7b7b420a2c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect4, false, "5dbe81031cb1093177a6cf7b7b420a2c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.LayoutRes.passport_fragment_check_new_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect4, false, "fce5c6ccc47422678cd99ba7db22f4fa", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect4, false, "fce5c6ccc47422678cd99ba7db22f4fa", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // hasMobile defaults to true, so without the argument the screen is titled and worded as a
        // change of number, not a first bind.
        boolean hasMobile = getValueOrDefault("hasMobile", true).booleanValue();
        if (actionBar != null) {
            actionBar.setTitle(hasMobile ? AppResources.StringRes.passport_change_mobile : AppResources.StringRes.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(AppResources.DrawableRes2.passport_actionbar_back);
        }

        phoneNumberView = (TextView) view.findViewById(AppResources.IdRes.phone_number);
        timeView = (TextView) view.findViewById(AppResources.IdRes.time);
        verificationView = (VerificationFrameView) view.findViewById(AppResources.IdRes.verify_layout);
        // Registers this fragment to hear from the verification input, which leads to resendCode
        // and onSuccess.
        verificationView.setVerifyListener(this);
        getArguments();
        requestCode = getValue("requestCode2");
        bindInfo = getValue("phone_number");
        // Each link of the chain is checked because later methods dereference
        // bindInfo.mobile.get().number without checks. A missing or empty number closes the host
        // activity, so nothing below runs.
        if (bindInfo == null || bindInfo.mobile == null || bindInfo.mobile.get() == null || TextUtils.isEmpty(bindInfo.mobile.get().number)) {
            getActivity().finish();
            return;
        }
        if (!TextUtils.isEmpty(bindInfo.mobile.get().countryCode)) {
            countryCode = bindInfo.mobile.get().countryCode;
        }
        bindInfo.putExtraParam("confirm", null);
        // The retry link always goes through startVerifyTask, which fetches a new request code
        // before sending again.
        timeView.setOnClickListener(this::onClick);
        // When the permission check failed, the input takes focus so the user can type the code by
        // hand.
        if (!hasPermission) {
            verificationView.requestInputFocus();
        }
        requestParams = new RequestParams();
        requestParams.mobile = ParamValues.fromValue(bindInfo.mobile.get());
        // The request code is read through a method reference instead of stored as a value. A code
        // set later by setRequestCode is therefore seen when the sender builds its request.
        requestParams.requestCode = ParamValues.from(this::getRequestCode);
        requestParams.flag = ParamValues.fromValue(false);
        requestParams.type = 1;
        smsSender = (SmsManager.SmsSender) SmsManager.create(getActivity(), requestParams, 1);
        // The sender reports back through onCodeSent and onSendFailure. The listener must be set
        // before updateMobile, which may send at once.
        smsSender.listener = this;
        updateMobile();
    }

    /**
     * Shows which number the code goes to, then starts sending. Because it calls
     * getFormattedMobile, countryCode must already hold its final value.
     */
    private void updateMobile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "f209f1bd127a2782977058393f6e8416", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "f209f1bd127a2782977058393f6e8416", new Class[0], Void.TYPE);
            return;
        }
        boolean hasMobile = getValueOrDefault("hasMobile", true).booleanValue();
        phoneNumberView.setText(getString(hasMobile ? AppResources.StringRes.passport_rebind_code_has_send : AppResources.StringRes.passport_bind_code_has_send, getFormattedMobile()));
        sendCode();
    }

    /**
     * Takes one of two paths. Without a request code, the presenter runs first and its success
     * callback, setRequestCode, does the send. With a code from the arguments, the SMS goes out
     * directly.
     */
    private void sendCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "08e67061cc390fb6e066ffd951445c18", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "08e67061cc390fb6e066ffd951445c18", new Class[0], Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(requestCode)) {
            startVerifyTask();
        } else {
            smsSender.send();
        }
        // This text is written at once on both paths. Later callbacks replace it with the
        // countdown or with the failure text.
        timeView.setText(getString(AppResources.StringRes.passport_retrieve_verify_code));
    }

    public final String getRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "504ddd25bafeb2b9ac6d52a4493d45a0", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "504ddd25bafeb2b9ac6d52a4493d45a0", new Class[0], String.class);
        }
        return requestCode;
    }

    @Override
    public final void resendCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "1f8ec335a7b00ef6272b695a2bd14bd4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "1f8ec335a7b00ef6272b695a2bd14bd4", new Class[0], Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "8c3cfe891bb985fc9fca6b24cf104c3a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "8c3cfe891bb985fc9fca6b24cf104c3a", new Class[0], Void.TYPE);
        } else {
            // Resends using the number, its own country code, the current request code and the
            // input's parameters. It passes this fragment as both the fragment and the callback,
            // so a success arrives in onSuccess.
            RequestLauncher.resend(this, this, bindInfo.mobile.get().number, bindInfo.mobile.get().countryCode, requestCode, verificationView.getParam());
        }
    }

    private void startVerifyTask() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "05e8dc5cd7d6c65aa6ff1225ac61a1e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "05e8dc5cd7d6c65aa6ff1225ac61a1e8", new Class[0], Void.TYPE);
            return;
        }
        // Parameters are bound only at creation. Because setParam keeps a reference, later changes
        // to bindInfo are the ones the presenter sees, if it reads the object at execute time.
        if (verifyTask == null) {
            verifyTask = PresenterFactory.getInstance().create(ActionType.TYPE_RP_CHECK_NEW_MOBILE);
            verifyTask.setActivity(CheckNewMobileFragment.this.getActivity());
            verifyTask.setSuccessCallback(codeCallback);
            verifyTask.setErrorCallback(errorCallback);
            verifyTask.setParam(bindInfo);
        }
        verifyTask.execute();
    }

    /**
     * Success callback of the verify presenter. It stores the new code and only then sends, so the
     * supplier in requestParams returns that code. If the fragment has been removed, the code is
     * dropped and no SMS is sent.
     */
    public final void setRequestCode(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, patchRedirect4, false, "c822f2a1d5599becd523b39b8de78392", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, patchRedirect4, false, "c822f2a1d5599becd523b39b8de78392", new Class[]{String.class}, Void.TYPE);
        } else if (isAdded()) {
            this.requestCode = requestCode;
            smsSender.send();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "56103026fbd5add31fed91fe289ed135", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "56103026fbd5add31fed91fe289ed135", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        ColorUtils.hideSoftInput(getActivity(), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect4, false, "18cf2a222cfaddf45d717db1db0eb258", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect4, false, "18cf2a222cfaddf45d717db1db0eb258", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHelper is null only if onCreate has not run. The input is refreshed afterward
        // whether or not permission was granted.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
        verificationView.refresh();
    }

    /**
     * Listener of the retry link. It only works after the link is made clickable by a failure, by
     * the end of the countdown, or by message 6.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect4, false, "9f78a39eee6de774e2305db4709a0638", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect4, false, "9f78a39eee6de774e2305db4709a0638", new Class[]{View.class}, Void.TYPE);
        } else {
            startVerifyTask();
        }
    }

    @Override
    public final boolean onSendFailure(ApiError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect4, false, "6b01641c98d8e416993f400fec44e614", 4611686018427387904L, new Class[]{ApiError.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect4, false, "6b01641c98d8e416993f400fec44e614", new Class[]{ApiError.class}, Boolean.TYPE);
        } else if (isAdded()) {
            phoneNumberView.setText(getString(AppResources.StringRes.passport_sms_send_failue));
            timeView.setText(getString(AppResources.StringRes.passport_retrieve_again));
            timeView.setTextColor(ColorUtils.getThemeColor(getContext(), android.R.attr.textColorLink));
            timeView.setClickable(true);
        }
        return true;
    }

    @Override
    public final void onCodeSent(CodeSentEvent codeSentEvent) {
        if (PatchProxy.isSupport(new Object[]{codeSentEvent}, this, patchRedirect4, false, "b32183f7dd6566e60a0c9f49d0083f04", 4611686018427387904L, new Class[]{CodeSentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{codeSentEvent}, this, patchRedirect4, false, "b32183f7dd6566e60a0c9f49d0083f04", new Class[]{CodeSentEvent.class}, Void.TYPE);
        } else if (isAdded()) {
            // The string is chosen from hasMobile, as in updateMobile.
            boolean hasMobile = getValueOrDefault("hasMobile", true).booleanValue();
            phoneNumberView.setText(getString(hasMobile ? AppResources.StringRes.passport_rebind_code_has_send : AppResources.StringRes.passport_bind_code_has_send, getFormattedMobile()));
            // Restarts the countdown from a clean state: any queued tick is removed before
            // countdown is reset, so two chains never run at once.
            timerHandler.removeMessages(8);
            countdown = 59;
            timerHandler.sendEmptyMessageDelayed(8, 1000);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast runs before the dispatch check, so a result that is not a BaseResult throws
        // ClassCastException either way.
        BaseResult result = (BaseResult) o;
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect4, false, "b0196dc17f4f373d4b488784b9710d68", 4611686018427387904L, new Class[]{BaseResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect4, false, "b0196dc17f4f373d4b488784b9710d68", new Class[]{BaseResult.class}, Void.TYPE);
            return;
        }
        // Binds the number with the request code, the code carried by the result's data, which
        // must be a YodaCodeInfo, and the "ticket" extra from bindInfo. The outcome goes to
        // resultCallback.
        RequestLauncher.bind(resultCallback, this, bindInfo.mobile.get(), requestCode, ((YodaCodeInfo) result.data).code, bindInfo.getExtraValue("ticket"));
    }

    /**
     * Static so the constructor's lambda can pass the fragment explicitly. It does nothing when
     * the fragment has been removed or the result is null.
     */
    public static void handleBindSuccess(CheckNewMobileFragment fragment, Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, fragment, patchRedirect4, false, "c0e1c0322a9b904a00325edca150cd76", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, fragment, patchRedirect4, false, "c0e1c0322a9b904a00325edca150cd76", new Class[]{Result.class}, Void.TYPE);
        } else if (fragment.isAdded() && result != null) {
            ColorUtils.hideSoftInput(fragment.getActivity(), null);
            // Clears the input before updating the user, so the old code is not left shown after a
            // successful bind.
            fragment.verificationView.setCode(null);
            UserCenter userCenter = UserCenter.getInstance(fragment.getActivity());
            User user = userCenter.getUser();
            String mobile = fragment.bindInfo.mobile.get().number;
            int countryCode = Integer.parseInt(fragment.countryCode);
            mobile = PresenterFactory.getInstance().createFormatter(countryCode).format(mobile);
            // Worked example: with country code 86 the stored mobile is only the formatted number.
            // With 44 it becomes "+44 " plus the number formatted for 44. The token from the bind
            // result replaces the user's token in the same update.
            user.mobile = countryCode == 86 ? mobile : "+" + fragment.countryCode + " " + mobile;
            user.token = result.getToken();
            UserCenter.getInstance(fragment.getActivity()).updateUser(user);
            // Only a RebindPhoneActivity host is told to show the success step. Under any other
            // host the user is still updated but the screen stays as it is.
            if (fragment.getActivity() instanceof RebindPhoneActivity) {
                ((RebindPhoneActivity) fragment.getActivity()).showCheckSuccess(fragment.bindInfo.mobile.get());
            }
        }
    }
}
