/*
 * Lets a signed-in user change their user name. onCreate prefills the field with the stored name,
 * registers isLengthValid as the field's enable check, and wires the submit button to a
 * modify-user-name presenter from PresenterFactory. onBeforeSubmitClick hides the keyboard, and on
 * success updateUsername writes the new name into the stored user, shows a confirmation snackbar
 * and closes the page with RESULT_OK.
 */
package com.meituan.passport.addifun.information;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.AppResources;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.Param;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.util.SnackbarUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModifyUserNameActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    private PassportEditText userNameEdit;
    private PassportButton submitButton;
    private UserCenter userCenter;
    /**
     * Presenter created for TYPE_MODIFY_USER_NAME; its request parameter comes from the edit text
     * and its success callback is updateUsername.
     */
    private OAuthPresenter<Param<String>, User> submitAction;

    public ModifyUserNameActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "13b83423140581196d6f07e112f1c2f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "13b83423140581196d6f07e112f1c2f6", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static so the edit text's check can call it through a lambda with this activity as the patch
     * target. Input passes when its weighted length, the char count plus one extra for each wide
     * char, is at least 4: "abc" gives 3 and fails, "ab中" gives 3+1=4 and passes, "张三" gives 2+2=4
     * and passes. Only this lower bound is checked.
     */
    public static boolean isLengthValid(ModifyUserNameActivity modifyUserNameActivity, Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, modifyUserNameActivity, patchRedirect, false, "82e036190511774f0c591a007cb96e32", 4611686018427387904L, new Class[]{Editable.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{editable}, modifyUserNameActivity, patchRedirect, false, "82e036190511774f0c591a007cb96e32", new Class[]{Editable.class}, Boolean.TYPE)).booleanValue();
        }
        String text = editable.toString();
        int weightedLength;
        // The weighted count and the per-char width test each have their own patch hook, the
        // latter under ColorUtils.patchRedirect.
        if (PatchProxy.isSupport(new Object[]{text}, null, patchRedirect, true, "ac023fc5dd0f422613b87b60769b624d", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            weightedLength = ((Integer) PatchProxy.accessDispatch(new Object[]{text}, null, patchRedirect, true, "ac023fc5dd0f422613b87b60769b624d", new Class[]{String.class}, Integer.TYPE)).intValue();
        } else {
            // CJK characters and full-width punctuation count twice toward the length
            int length = text.length();
            int wideCount = 0;
            int index = 0;
            while (index < length) {
                char charAt = text.charAt(index);
                boolean isWide;
                if (PatchProxy.isSupport(new Object[]{new Character(charAt)}, null, ColorUtils.patchRedirect, true, "5f74fda9bc8c04c0245b737ac0a4eeb2", 4611686018427387904L, new Class[]{Character.TYPE}, Boolean.TYPE)) {
                    isWide = ((Boolean) PatchProxy.accessDispatch(new Object[]{new Character(charAt)}, null, ColorUtils.patchRedirect, true, "5f74fda9bc8c04c0245b737ac0a4eeb2", new Class[]{Character.TYPE}, Boolean.TYPE)).booleanValue();
                } else {
                    // Blocks are looked up per UTF-16 char, so each half of a surrogate pair
                    // counts as one ordinary char and a supplementary character adds 2 to the
                    // length.
                    Character.UnicodeBlock block = Character.UnicodeBlock.of(charAt);
                    isWide = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                            || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                            || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                            || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                            || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                            || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
                }
                index++;
                wideCount = isWide ? wideCount + 1 : wideCount;
            }
            weightedLength = length + wideCount;
        }
        return weightedLength >= 4;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "0d20255865eeb3d497c4ebe3992e4cf6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "0d20255865eeb3d497c4ebe3992e4cf6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(AppResources.LayoutRes.passport_activity_user_modify_username);
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar may be absent, so the up arrow is set only when there is one.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(AppResources.DrawableRes2.passport_actionbar_back);
        }
        this.userCenter = UserCenter.getInstance(this);
        this.userNameEdit = (PassportEditText) findViewById(AppResources.IdRes.user_name);
        this.submitButton = (PassportButton) findViewById(AppResources.IdRes.submit);
        this.submitButton.bindEditText(this.userNameEdit);
        this.userNameEdit.setEnableControler(editable -> isLengthValid(this, editable));
        String str = "";
        // A logged-in user's current name is prefilled and the cursor placed after it; otherwise
        // the field starts empty with the cursor at 0. The name is read from UserCenter once for
        // the text and again for the cursor position.
        this.userNameEdit.setText(this.userCenter.isLogin() ? this.userCenter.getUser().username : str);
        PassportEditText passportEditText2 = this.userNameEdit;
        if (this.userCenter.isLogin()) {
            str = this.userCenter.getUser().username;
        }
        passportEditText2.setSelection(str.length());
        this.submitAction = PresenterFactory.getInstance().create(ActionType.TYPE_MODIFY_USER_NAME);
        // The parameter is built from the edit text's param action rather than from the text as it
        // is now.
        this.submitAction.setParam(new Param(ParamValues.from(this.userNameEdit.getParamAction())));
        this.submitAction.setActivity(this);
        this.submitAction.setSuccessCallback(this::updateUsername);
        this.submitButton.setBeforeClickActionListener(this::onBeforeSubmitClick);
        this.submitButton.setClickAction(this.submitAction);
    }

    /**
     * Registered as the submit button's before-click listener; closes the soft keyboard opened on
     * the user name field.
     */
    public void onBeforeSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "ca61eef443beb8f52d592496d0ada724", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "ca61eef443beb8f52d592496d0ada724", new Class[]{View.class}, Void.TYPE);
        } else {
            ColorUtils.hideSoftInput(this, this.userNameEdit);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "72c846f0fe4a9d219bd3c265a5d4b152", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "72c846f0fe4a9d219bd3c265a5d4b152", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (menuItem.getItemId()) {
            // The up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Success callback of the presenter. A null result is ignored; otherwise only the username is
     * copied onto the user held by UserCenter, so its other fields keep their stored values, and
     * the updated user is saved before the snackbar, RESULT_OK (-1) and finishPage close the
     * screen.
     */
    public final void updateUsername(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, patchRedirect, false, "031c26535c31e2b9fee79d9f05edf626", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, patchRedirect, false, "031c26535c31e2b9fee79d9f05edf626", new Class[]{User.class}, Void.TYPE);
        } else if (user != null) {
            User currentUser = this.userCenter.getUser();
            currentUser.username = user.username;
            this.userCenter.updateUser(currentUser);
            SnackbarUtils.make(this.submitButton, AppResources.StringRes.passport_user_info_modify_success).show();
            setResult(-1);
            finishPage();
        }
    }
}
