/*
 * Runs a screen that binds a phone number to an account, using a ticket passed in the launching
 * intent: the user asks for an SMS code, types it, and submits both. Two presenters each send one
 * request, one for the code and one for the bind, and each is built once, on the first click of
 * its button. Both share the ticket and read the mobile number and code from the input views. When
 * a code is sent, its callback writes response and request codes into the shared bindParams, which
 * the bind request then carries. It also starts a 60-second countdown that keeps the get-code
 * button disabled until it ends. Most methods first ask PatchProxy whether a redirect is
 * registered and, if so, dispatch there instead of running their own body.
 */
package com.meituan.passport;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.callback.Callback;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.controller.EnableController;
import com.meituan.passport.error.ApiError;
import com.meituan.passport.mtui.widget.PassportToolbar;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BindInfo2;
import com.meituan.passport.pojo.request.BindParams;
import com.meituan.passport.pojo.response.CodeSentEvent;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.util.SmsCountdownTimer;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RestrictTo limits this activity to its library group. It implements the countdown listener so
 * the SMS timer can drive the get-code button directly.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BindPhoneActivity extends BaseActivity implements SmsCountdownTimer.CountdownListener {
    /**
     * Passed to each PatchProxy check in this class; each anonymous callback below carries its own
     * patchRedirect field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public InputMobileView mobileInputView;
    public PassportButton getCodeButton;
    public PassportEditText codeEditText;
    /**
     * Replaced by a fresh timer on each successful code send; the timer reports back through
     * onCountdownTick and onCountdownEnd.
     */
    public SmsCountdownTimer countdownTimer;
    private UserCenter userCenter;
    private OAuthPresenter<BindParams, User> bindPresenter;
    private OAuthPresenter<BindInfo2, CodeSentEvent> sendCodePresenter;
    /**
     * Created in onCreate and shared: the code-sent callback writes responseCode and requestCode
     * into it, and the bind presenter sends it.
     */
    private BindParams bindParams;
    /**
     * Read from the intent's "ticket" extra. Both presenters attach it as an extra param, fixed at
     * the value held when each presenter is first built.
     */
    private String ticket;
    /**
     * Taken from getCodeButton in onCreate; the countdown switches it off and on to block repeated
     * code requests.
     */
    private EnableController getCodeEnableController;
    private PassportToolbar toolbar;
    private Callback<CodeSentEvent> sendCodeCallback;
    private Callback<User> bindCallback;
    private ErrorCallback bindErrorCallback;

    /**
     * The three callbacks are built here, before onCreate runs, so they already exist when the
     * click handlers wire them into the presenters on the first click.
     */
    public BindPhoneActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d212e6ed8f9377181cea558901e4ff21", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d212e6ed8f9377181cea558901e4ff21", new Class[0], Void.TYPE);
        } else {
            this.sendCodeCallback = new Callback<CodeSentEvent>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onSuccess(CodeSentEvent codeSentEvent) {
                    CodeSentEvent codeSentEvent2 = codeSentEvent;
                    if (PatchProxy.isSupport(new Object[]{codeSentEvent2}, this, patchRedirect, false, "e34ec985a9644c6c883753fb487c4cbd", 4611686018427387904L, new Class[]{CodeSentEvent.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{codeSentEvent2}, this, patchRedirect, false, "e34ec985a9644c6c883753fb487c4cbd", new Class[]{CodeSentEvent.class}, Void.TYPE);
                        return;
                    }
                    // Focus moves to the code field so the user can type the code just sent.
                    BindPhoneActivity.this.codeEditText.requestFocus();
                    // The codes from the send result go into bindParams, the object the bind
                    // presenter holds, so the next bind request carries them.
                    BindPhoneActivity.getBindParams(BindPhoneActivity.this).responseCode = codeSentEvent2.responseCode;
                    BindPhoneActivity.getBindParams(BindPhoneActivity.this).requestCode = ParamValues.fromValue(codeSentEvent2.requestCode);
                    // Starting the countdown here, only after a successful send, means a failed
                    // send leaves the get-code button enabled.
                    BindPhoneActivity.startCountdown(BindPhoneActivity.this);
                }
            };
            this.bindCallback = new Callback<User>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onSuccess(User user) {
                    User user2 = user;
                    if (PatchProxy.isSupport(new Object[]{user2}, this, patchRedirect, false, "f737ec5e2e840bc07c6858db1def7169", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{user2}, this, patchRedirect, false, "f737ec5e2e840bc07c6858db1def7169", new Class[]{User.class}, Void.TYPE);
                        return;
                    }
                    // The user is logged in and the result is set to -1 (RESULT_OK) before any
                    // dialog appears. The caller therefore sees success whether the activity
                    // closes now or later from the tip dialog.
                    BindPhoneActivity.getUserCenter(BindPhoneActivity.this).loginSuccess(user2);
                    BindPhoneActivity.this.setResult(-1);
                    // Confirm types 1 and 2 show their matching tip and wait for the user. Any
                    // other value finishes at once, including the 0 that readConfirmType returns
                    // for a missing or non-numeric param. Example: a "confirm" of "2" parses to 2
                    // and shows the type-2 tip.
                    int confirmType = BindPhoneActivity.getConfirmType(BindPhoneActivity.this);
                    switch (confirmType) {
                        case 1:
                            BindPhoneActivity.showTipDialog(BindPhoneActivity.this, BindPhoneActivity.this.getResources().getString(R.string.passport_bind_confirm_type_1_tip));
                            return;
                        case 2:
                            BindPhoneActivity.showTipDialog(BindPhoneActivity.this, BindPhoneActivity.this.getResources().getString(R.string.passport_bind_confirm_type_2_tip));
                            return;
                        default:
                            BindPhoneActivity.this.finish();
                            return;
                    }
                }
            };
            this.bindErrorCallback = new ErrorCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final boolean handle(ApiError apiError, boolean z) {
                    if (PatchProxy.isSupport(new Object[]{apiError, new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "1f3dd13789933c912159607f3c45e1be", 4611686018427387904L, new Class[]{ApiError.class, Boolean.TYPE}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiError, new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "1f3dd13789933c912159607f3c45e1be", new Class[]{ApiError.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                    }
                    if (z) {
                        return true;
                    }
                    // These error codes clear the entered verification code
                    if (apiError.code == 121008 || apiError.code == 121019) {
                        BindPhoneActivity.this.codeEditText.setText("");
                    }
                    return true;
                }
            };
        }
    }

    /**
     * Like getUserCenter and getConfirmType, this static accessor lets the anonymous callbacks
     * reach the outer instance's private state.
     */
    public static BindParams getBindParams(BindPhoneActivity bindPhoneActivity) {
        return bindPhoneActivity.bindParams;
    }

    /**
     * Shows a titled dialog whose single button finishes the activity. Nothing is shown when the
     * activity is already finishing or the message is empty, and in that case the activity stays
     * open.
     */
    public static void showTipDialog(BindPhoneActivity bindPhoneActivity, String str) {
        if (PatchProxy.isSupport(new Object[]{str}, bindPhoneActivity, changeQuickRedirect, false, "0c18a77a89e9ae5fcc2ca1c4c97845ac", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, bindPhoneActivity, changeQuickRedirect, false, "0c18a77a89e9ae5fcc2ca1c4c97845ac", new Class[]{String.class}, Void.TYPE);
        } else if (!bindPhoneActivity.isFinishing() && !TextUtils.isEmpty(str)) {
            new AlertDialog.Builder(bindPhoneActivity).setTitle(com.meituan.passport.R.string.passport_tip).setMessage(str).setNegativeButton(com.meituan.passport.R.string.passport_bind_success, (dialog, which) -> bindPhoneActivity.finish()).show();
        }
    }

    /**
     * Builds a new SmsCountdownTimer for each send, tied to the number then in the mobile input,
     * with a duration of 60. onCountdownTick's check against 59 depends on this duration.
     */
    public static void startCountdown(BindPhoneActivity bindPhoneActivity) {
        if (PatchProxy.isSupport(new Object[0], bindPhoneActivity, changeQuickRedirect, false, "191bcdc3aeb67406b196b6f1c903c1c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], bindPhoneActivity, changeQuickRedirect, false, "191bcdc3aeb67406b196b6f1c903c1c0", new Class[0], Void.TYPE);
            return;
        }
        bindPhoneActivity.countdownTimer = new SmsCountdownTimer(bindPhoneActivity.mobileInputView.getParam().number, bindPhoneActivity);
        bindPhoneActivity.countdownTimer.setDuration(60);
        bindPhoneActivity.countdownTimer.start("bpa");
    }

    public static UserCenter getUserCenter(BindPhoneActivity bindPhoneActivity) {
        return bindPhoneActivity.userCenter;
    }

    public static int getConfirmType(BindPhoneActivity bindPhoneActivity) {
        return bindPhoneActivity.readConfirmType();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "380028dbdee55a3afda7d9ff146f0c92", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "380028dbdee55a3afda7d9ff146f0c92", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2ccab08cb5487b18ed631fe62042d98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2ccab08cb5487b18ed631fe62042d98", new Class[0], Void.TYPE);
        } else {
            // With no ticket the activity finishes. finish only schedules closing, so the layout
            // and views below are still set up.
            this.ticket = getIntent().getStringExtra("ticket");
            if (TextUtils.isEmpty(this.ticket)) {
                finish();
            }
        }
        // The layout has to be set before any findViewById below. bindParams and userCenter are
        // assigned here so the callbacks and click handlers find them.
        setContentView(R.layout.passport_acticity_bind_phone);
        this.bindParams = new BindParams();
        this.userCenter = UserCenter.getInstance(this);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f63464ce491a191aea35b23ae4c720ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f63464ce491a191aea35b23ae4c720ea", new Class[0], Void.TYPE);
        } else {
            this.toolbar = (PassportToolbar) findViewById(R.id.toolbar);
            setSupportActionBar(this.toolbar);
            this.toolbar.setTitle(R.string.passport_bind_phone);
            // The toolbar back image calls onBackClick, which leads to the same quit confirmation
            // as the system back key.
            this.toolbar.setBackImage(com.meituan.passport.mtui.R.drawable.passport_actionbar_back, this::onBackClick);
            this.toolbar.setBackImageColor(ColorUtils.getThemeColor((Context) this));
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51564ac29627fb436276375252bf827a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51564ac29627fb436276375252bf827a", new Class[0], Void.TYPE);
            return;
        }
        this.mobileInputView = (InputMobileView) findViewById(R.id.mobile);
        this.getCodeButton = (PassportButton) findViewById(R.id.getCode);
        PassportButton passportButton = (PassportButton) findViewById(R.id.login);
        this.codeEditText = (PassportEditText) findViewById(R.id.dynamicCode);
        // Sets the code field's hint text, with 18 passed along to ColorUtils.setHintText.
        ColorUtils.setHintText(this.codeEditText, getString(R.string.passport_enter_code), 18);
        PassportClearTextView passportClearTextView = (PassportClearTextView) findViewById(R.id.clear_code);
        // The code field counts as ready only at exactly six characters, as judged by isValidCode.
        this.codeEditText.setEnableControler(BindPhoneActivity::isValidCode);
        // The bind button is tied to both inputs, but the get-code button only to the mobile
        // input, so a code can be requested before anything is typed in the code field.
        passportButton.bindEditText(this.mobileInputView);
        passportButton.bindEditText(this.codeEditText);
        this.getCodeButton.bindEditText(this.mobileInputView);
        this.getCodeEnableController = this.getCodeButton.getEnableControler();
        // Starts enabled so a code can be requested at once; the countdown later disables it and
        // re-enables it at the end.
        this.getCodeEnableController.setEnabled(true);
        // The clear control is attached to the code field.
        passportClearTextView.setControlerView(this.codeEditText);
        passportButton.setClickAction(this::onBindClick);
        this.getCodeButton.setClickAction(this::onSendSmsClick);
    }

    @Override
    public final void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ce18ddff45e1e2c4d0fdc7a007ee792", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ce18ddff45e1e2c4d0fdc7a007ee792", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The mobile input is refreshed each time the screen returns to the foreground.
        this.mobileInputView.refresh();
    }

    /**
     * Reads the "confirm" extra param from bindParams and parses it as an int. A missing param, or
     * a null or empty value, gives 0. Examples: "1" gives 1, and "" gives 0.
     */
    private int readConfirmType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "077ccb1aa9420204c120efc518807968", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "077ccb1aa9420204c120efc518807968", new Class[0], Integer.TYPE)).intValue();
        }
        ParamValues<String> confirmParam = this.bindParams.getExtraParam("confirm");
        String confirmValue = confirmParam != null ? confirmParam.get() : null;
        if (!TextUtils.isEmpty(confirmValue)) {
            try {
                return Integer.parseInt(confirmValue);
            } catch (Exception e) {
                // a non-numeric value falls back to 0
            }
        }
        return 0;
    }

    @Override
    public final void applyTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba351ec3ebfe2c1bd3a60df7d00cecf3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba351ec3ebfe2c1bd3a60df7d00cecf3", new Class[0], Void.TYPE);
        } else {
            // Every screen of this activity uses LoginTheme.
            setTheme(R.style.LoginTheme);
        }
    }

    public final void onBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "51417253a19dd7096c72744b3c989740", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "51417253a19dd7096c72744b3c989740", new Class[]{View.class}, Void.TYPE);
        } else {
            onBackPressed();
        }
    }

    /**
     * Checks length only, not content: "123456" and "abcdef" both pass, while "12345" and
     * "1234567" fail.
     */
    public static boolean isValidCode(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, null, changeQuickRedirect, true, "ecec984485301a16f81f6a5e6c7d76c6", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{editable}, null, changeQuickRedirect, true, "ecec984485301a16f81f6a5e6c7d76c6", new Class[]{Editable.class}, Boolean.TYPE)).booleanValue();
        } else if (editable.length() != 6) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Submits the bind request; the presenter is built once, on the first click.
     */
    public final void onBindClick(View view) {
        OAuthPresenter<BindParams, User> oAuthPresenter;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8621d59e13df4c99b000c47c10b9c922", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8621d59e13df4c99b000c47c10b9c922", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b13b9e8b58edaffa77b479207dac3e31", 4611686018427387904L, new Class[0], OAuthPresenter.class)) {
            oAuthPresenter = (OAuthPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b13b9e8b58edaffa77b479207dac3e31", new Class[0], OAuthPresenter.class);
        } else {
            // The presenter and its params are built once, on the first click, and reused for
            // every later bind attempt. Mobile and smsCode are bound through
            // ParamValues.from rather than copied text, so edits made after the first click
            // are meant to reach later attempts.
            if (this.bindPresenter == null) {
                this.bindPresenter = PresenterFactory.getInstance().create(ActionType.TYPE_BIND_PHONE);
                this.bindPresenter.setActivity(this);
                this.bindParams.mobile = ParamValues.from(this.mobileInputView);
                this.bindParams.putExtraParam("ticket", ParamValues.fromValue(this.ticket));
                // The code is read through the code field's param action, not copied as text at
                // this moment.
                this.bindParams.smsCode = ParamValues.from(this.codeEditText.getParamAction());
                // force is fixed to false for every attempt made through this presenter.
                this.bindParams.force = ParamValues.fromValue(Boolean.valueOf(false));
                this.bindPresenter.setParam(this.bindParams);
                this.bindPresenter.setSuccessCallback(this.bindCallback);
                this.bindPresenter.setErrorCallback(this.bindErrorCallback);
            }
            oAuthPresenter = this.bindPresenter;
        }
        // Each click runs the same presenter again. Results come back through bindCallback on
        // success and through bindErrorCallback on error.
        oAuthPresenter.execute();
    }

    /**
     * Built once on first click, the same way as in onBindClick, but with a BindInfo2 that carries
     * only the mobile number and ticket. Only a success callback is set, and that callback then
     * fills bindParams and starts the countdown.
     */
    public final void onSendSmsClick(View view) {
        OAuthPresenter<BindInfo2, CodeSentEvent> oAuthPresenter;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0c6b9d526299735576ba43aebe3a0fd7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0c6b9d526299735576ba43aebe3a0fd7", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c4dd1529c5c8cba07d3248406b5a3db", 4611686018427387904L, new Class[0], OAuthPresenter.class)) {
            oAuthPresenter = (OAuthPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c4dd1529c5c8cba07d3248406b5a3db", new Class[0], OAuthPresenter.class);
        } else {
            if (this.sendCodePresenter == null) {
                this.sendCodePresenter = PresenterFactory.getInstance().create(ActionType.TYPE_BP_SEND_SMS_CODE);
                this.sendCodePresenter.setActivity(this);
                BindInfo2 bindInfo2 = new BindInfo2();
                bindInfo2.mobile = ParamValues.from(this.mobileInputView);
                bindInfo2.putExtraParam("ticket", ParamValues.fromValue(this.ticket));
                this.sendCodePresenter.setParam(bindInfo2);
                this.sendCodePresenter.setSuccessCallback(this.sendCodeCallback);
            }
            oAuthPresenter = this.sendCodePresenter;
        }
        oAuthPresenter.execute();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "20da39d8684e980ad7f7fd747998882c", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "20da39d8684e980ad7f7fd747998882c", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        } else if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84891d5db31a4e87edc61acc20508dea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84891d5db31a4e87edc61acc20508dea", new Class[0], Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab902c3d229ad641106000fdd11c24e2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab902c3d229ad641106000fdd11c24e2", new Class[0], Void.TYPE);
        } else if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(com.meituan.passport.R.string.passport_tip).setMessage(com.meituan.passport.R.string.passport_bind_continue_tip_login_not_complete).setPositiveButton(com.meituan.passport.R.string.passport_bind_continue_login, null).setNegativeButton(com.meituan.passport.R.string.passport_bind_quit, (dialog, which) -> finish()).show();
        }
    }

    @Override
    public final void onCountdownTick(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "161655f4ef46860d78166a8d4cd94a54", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "161655f4ef46860d78166a8d4cd94a54", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i > 59) {
            this.getCodeButton.setText(getString(com.meituan.passport.R.string.passport_message_send));
            this.getCodeEnableController.setEnabled(false);
        } else {
            this.getCodeEnableController.setEnabled(false);
            this.getCodeButton.setText(getString(com.meituan.passport.R.string.passport_retry_delay_certain_seconds, new Object[]{Integer.valueOf(i)}));
        }
    }

    @Override
    public final void onCountdownEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42ec06110c6726c1a136fa1c2fa11391", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42ec06110c6726c1a136fa1c2fa11391", new Class[0], Void.TYPE);
            return;
        }
        this.getCodeEnableController.setEnabled(true);
        this.getCodeButton.setText(com.meituan.passport.R.string.passport_retrieve_verify_code);
    }
}
