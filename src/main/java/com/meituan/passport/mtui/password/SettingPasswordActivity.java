/*
 * Lets a signed-in user change the account password. onCreate finishes at once when nobody is
 * logged in; otherwise it builds the toolbar, the old and new password fields with show/hide and
 * clear controls, and the submit button. Submit builds ModifyPasswordParams from both fields,
 * checks isValid, and passes valid params to the modify-password presenter. The presenter's
 * success callback updates the cached User in UserCenter and, one second later, finishes with
 * RESULT_OK. A back press finishes with RESULT_CANCELED, and LengthLimitWatcher cuts either field
 * to 32 characters.
 */
package com.meituan.passport.mtui.password;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.passport.UserCenter;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.mtui.R;
import com.meituan.passport.mtui.help.CallerVerifier;
import com.meituan.passport.mtui.widget.PassportToolbar;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.params.ModifyPasswordParams;
import com.meituan.passport.util.Analytics;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.util.Tips;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportPasswordEye;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingPasswordActivity extends AppCompatActivity {

    public static ChangeQuickRedirect patchRedirect;

    private PassportEditText oldPasswordInput;
    private PassportEditText newPasswordInput;

    /**
     * Assigned in onCreate before the login check. The success callback reads and updates the
     * shared user through it, and getUserCenter returns null before onCreate has run.
     */
    private UserCenter userCenter;
    /**
     * Built in the constructor so it exists before any submit. modifyPassword passes this one
     * instance as the presenter's success callback.
     */
    private Callback<User> modifyCallback;

    public SettingPasswordActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fd1778b1ad3a86eff7f3bab52313ed16", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fd1778b1ad3a86eff7f3bab52313ed16", new Class[0], Void.TYPE);
        } else {
            this.modifyCallback = new Callback<User>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onSuccess(User user) {
                    if (PatchProxy.isSupport(new Object[]{user}, this, patchRedirect, false, "121a854f6d340cc2464d596b1e274fb0", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{user}, this, patchRedirect, false, "121a854f6d340cc2464d596b1e274fb0", new Class[]{User.class}, Void.TYPE);
                    } else if (!SettingPasswordActivity.this.isFinishing() && SettingPasswordActivity.this.userCenter.getUser() != null) {
                        // A null user from the request still closes the screen below, just without
                        // the tip or the cache update.
                        if (user != null) {
                            Tips.make(SettingPasswordActivity.this, R.string.passport_user_info_modify_set_success).show();
                            // Copies token, passwordLevel and safetyLevel onto the cached user
                            // instead of replacing the object, so its other fields keep their
                            // values. hasPassword is set to 1 whatever the response says.
                            User c = SettingPasswordActivity.this.userCenter.getUser();
                            c.token = user.token;
                            c.hasPassword = 1;
                            c.passwordLevel = user.passwordLevel;
                            c.safetyLevel = user.safetyLevel;
                            SettingPasswordActivity.this.userCenter.updateUser(c);
                        }
                        // Posts the close with a 1000 ms delay, so the success tip stays on screen
                        // before finish. setResult(-1) is RESULT_OK.
                        new Handler().postDelayed(new Runnable() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override // java.lang.Runnable
                            public final void run() {
                                if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc0a9df51e5115d212e3f32e423aa56f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                    SettingPasswordActivity.this.setResult(-1);
                                    SettingPasswordActivity.this.finish();
                                    return;
                                }
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc0a9df51e5115d212e3f32e423aa56f", new Class[0], Void.TYPE);
                            }
                        }, 1000L);
                    }
                }
            };
        }
    }

    /**
     * extra is always a fixed empty value. The old and new passwords come from each field's param
     * action.
     */
    public static ModifyPasswordParams buildParams(SettingPasswordActivity settingPasswordActivity) {
        if (PatchProxy.isSupport(new Object[0], settingPasswordActivity, patchRedirect, false, "4574325006c8ac90afb9477bab365174", 4611686018427387904L, new Class[0], ModifyPasswordParams.class)) {
            return (ModifyPasswordParams) PatchProxy.accessDispatch(new Object[0], settingPasswordActivity, patchRedirect, false, "4574325006c8ac90afb9477bab365174", new Class[0], ModifyPasswordParams.class);
        }
        ModifyPasswordParams modifyPasswordParams = new ModifyPasswordParams();
        modifyPasswordParams.extra = ParamValues.fromValue("");
        modifyPasswordParams.oldPassword = ParamValues.from(settingPasswordActivity.oldPasswordInput.getParamAction());
        modifyPasswordParams.newPassword = ParamValues.from(settingPasswordActivity.newPasswordInput.getParamAction());
        return modifyPasswordParams;
    }

    /**
     * Configures the presenter with the shared modifyCallback, the given params and this activity,
     * in that order, and then calls execute.
     */
    public static void modifyPassword(SettingPasswordActivity settingPasswordActivity, ModifyPasswordParams modifyPasswordParams) {
        if (PatchProxy.isSupport(new Object[]{modifyPasswordParams}, settingPasswordActivity, patchRedirect, false, "6048e4af105e371608a1604c9fdc8b55", 4611686018427387904L, new Class[]{ModifyPasswordParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{modifyPasswordParams}, settingPasswordActivity, patchRedirect, false, "6048e4af105e371608a1604c9fdc8b55", new Class[]{ModifyPasswordParams.class}, Void.TYPE);
        } else {
            OAuthPresenter presenter = PresenterFactory.getInstance().create(ActionType.TYPE_MODIFY_PASSWORD);
            presenter.setSuccessCallback(settingPasswordActivity.modifyCallback);
            presenter.setParam(modifyPasswordParams);
            presenter.setActivity(settingPasswordActivity);
            presenter.execute();
        }
    }

    public static UserCenter getUserCenter(SettingPasswordActivity settingPasswordActivity) {
        return settingPasswordActivity.userCenter;
    }

    @Override // android.support.v7.app.AppCompatActivity, android.support.v4.app.FragmentActivity, android.support.v4.app.SupportActivity, android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "5c13c14bfad88b12d850a696aab6e27f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "5c13c14bfad88b12d850a696aab6e27f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        this.userCenter = UserCenter.getInstance(this);
        // Without a logged-in user the screen closes before any layout is set, so none of the
        // fields or the button is created.
        if (!this.userCenter.isLogin()) {
            finish();
            return;
        }
        // The theme is applied before setContentView, so the layout inflates with LoginTheme.
        setTheme(R.style.LoginTheme);
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f52a0a1a761b7f4a23c00cda92a6c915", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f52a0a1a761b7f4a23c00cda92a6c915", new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.passport_activity_set_password);
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "afa764dffb42e33bf2bb131b8a82c35d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "afa764dffb42e33bf2bb131b8a82c35d", new Class[0], Void.TYPE);
            } else {
                PassportToolbar passportToolbar = (PassportToolbar) findViewById(R.id.passport_toolbar);
                setSupportActionBar(passportToolbar);
                // The back icon and the menu text both use the theme colour.
                passportToolbar.setBackImageColor(ColorUtils.getThemeColor((Context) this));
                passportToolbar.setMenuTextColor(ColorUtils.getThemeColor((Context) this));
                passportToolbar.setMenu(R.string.passport_menu_help, new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "2a77f692c84991e7e8b6df3563735212", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "2a77f692c84991e7e8b6df3563735212", new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The help menu item starts CallerVerifier from this activity.
                            CallerVerifier.start(SettingPasswordActivity.this);
                        }
                    }
                });
            }
            // Both password fields get the same setup: an 18-size hint, setEnableLength(8), an eye
            // toggle that starts hidden, the length watcher and a clear control.
            this.oldPasswordInput = (PassportEditText) findViewById(R.id.old_password);
            ColorUtils.setHintText(this.oldPasswordInput, getString(R.string.passport_register_set_password_input_tips), 18);
            this.oldPasswordInput.setEnableLength(8);
            PassportPasswordEye passportPasswordEye = (PassportPasswordEye) findViewById(R.id.password_old_eye_img);
            passportPasswordEye.setPasswordVisible(false);
            passportPasswordEye.setControlerView(this.oldPasswordInput);
            a(this.oldPasswordInput);
            PassportClearTextView passportClearTextView = (PassportClearTextView) findViewById(R.id.password_modify_clean);
            passportClearTextView.setControlerView(this.oldPasswordInput);
            this.newPasswordInput = (PassportEditText) findViewById(R.id.new_password);
            ColorUtils.setHintText(this.newPasswordInput, getString(R.string.passport_register_set_password_confirm_tips), 18);
            this.newPasswordInput.setEnableLength(8);
            PassportPasswordEye passportPasswordEye2 = (PassportPasswordEye) findViewById(R.id.password_new_eye_img);
            passportPasswordEye2.setPasswordVisible(false);
            passportPasswordEye2.setControlerView(this.newPasswordInput);
            a(this.newPasswordInput);
            PassportClearTextView passportClearTextView2 = (PassportClearTextView) findViewById(R.id.password_modify_new_clean);
            passportClearTextView2.setControlerView(this.newPasswordInput);
            PassportButton passportButton = (PassportButton) findViewById(R.id.submit);
            // Both fields are bound to the submit button before its click action is set.
            passportButton.bindEditText(this.oldPasswordInput);
            passportButton.bindEditText(this.newPasswordInput);
            passportButton.setClickAction(new ClickAction() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.meituan.passport.clickaction.ClickAction
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "b12cf6dbe6c504b253c075a81a842f4f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "b12cf6dbe6c504b253c075a81a842f4f", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Hides the keyboard first and then validates. An invalid pair shows the
                    // different-password tip and sends no request.
                    ColorUtils.hideKeyboard(SettingPasswordActivity.this);
                    ModifyPasswordParams modifyPasswordParams = SettingPasswordActivity.buildParams(SettingPasswordActivity.this);
                    if (!modifyPasswordParams.isValid()) {
                        Tips.make(SettingPasswordActivity.this, R.string.passport_modify_password_different_password).show();
                    } else {
                        SettingPasswordActivity.modifyPassword(SettingPasswordActivity.this, modifyPasswordParams);
                    }
                    // The click is logged whether or not the params were valid.
                    Analytics.logClick(SettingPasswordActivity.this, "b_6dosu8tl", "c_16ukroju");
                }
            });
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "90352c932532dc6d8504dfabd3a9168c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "90352c932532dc6d8504dfabd3a9168c", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Logs a page view on every resume, not only the first one.
        Analytics.logView(this, "b_rqt85ws5", "c_16ukroju");
    }

    @Override // android.app.Activity
    @TargetApi(17)
    public boolean isFinishing() {
        // On API 17 and above, a destroyed activity also counts as finishing, because isDestroyed
        // exists only from that level; below 17 only super.isFinishing counts. The success
        // callback relies on this to skip a screen that is gone.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "37b93cc8a2e8d708256f0ddd1a9a8fe8", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "37b93cc8a2e8d708256f0ddd1a9a8fe8", new Class[0], Boolean.TYPE)).booleanValue() : super.isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed());
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cfc4a856270e6869c93722cff6d17d22", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cfc4a856270e6869c93722cff6d17d22", new Class[0], Void.TYPE);
            return;
        }
        // Result 0 is RESULT_CANCELED, which lets the caller tell a back press apart from the
        // RESULT_OK set after a success.
        setResult(0);
        finish();
    }

    private void a(PassportEditText passportEditText) {
        if (PatchProxy.isSupport(new Object[]{passportEditText}, this, patchRedirect, false, "ddf3f0dbc212c56f7d4985d566384775", 4611686018427387904L, new Class[]{PassportEditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{passportEditText}, this, patchRedirect, false, "ddf3f0dbc212c56f7d4985d566384775", new Class[]{PassportEditText.class}, Void.TYPE);
        } else {
            // Each field gets its own LengthLimitWatcher, bound to that same field so the watcher
            // can rewrite its text.
            passportEditText.addTextChangedListener(new LengthLimitWatcher(passportEditText));
        }
    }

    /**
     * Caps a field at 32 characters. Example: pasting 40 characters gives a length of 40, which is
     * over 32, so a tip shows, the text becomes the first 32 characters and the cursor moves to
     * 32. A text of exactly 32 characters passes unchanged.
     */
    private final class LengthLimitWatcher implements TextWatcher {
        public static ChangeQuickRedirect patchRedirect;
        private PassportEditText editText;

        public LengthLimitWatcher(PassportEditText passportEditText) {
            if (PatchProxy.isSupport(new Object[]{SettingPasswordActivity.this, passportEditText}, this, patchRedirect, false, "230f5ee66eca035dc07ea088b9360069", 4611686018427387904L, new Class[]{SettingPasswordActivity.class, PassportEditText.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SettingPasswordActivity.this, passportEditText}, this, patchRedirect, false, "230f5ee66eca035dc07ea088b9360069", new Class[]{SettingPasswordActivity.class, PassportEditText.class}, Void.TYPE);
                return;
            }
            this.editText = passportEditText;
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, patchRedirect, false, "ce2668e8f9e64fd9bced6855cfa58f61", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, patchRedirect, false, "ce2668e8f9e64fd9bced6855cfa58f61", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            } else if (charSequence.length() > 32) {
                Tips.make(SettingPasswordActivity.this, R.string.passport_tips_password_exceed_length).show();
                CharSequence subSequence = charSequence.subSequence(0, 32);
                // The watcher is removed around setText so the rewrite does not trigger this
                // onTextChanged again. It is re-added only after the cursor is placed at 32, which
                // is valid because the text is now exactly 32 long.
                this.editText.removeTextChangedListener(this);
                this.editText.setText(subSequence.toString());
                this.editText.setSelection(32);
                this.editText.addTextChangedListener(this);
            }
        }

        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable editable) {
        }
    }
}
