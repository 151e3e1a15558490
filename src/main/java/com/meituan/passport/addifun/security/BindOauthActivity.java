/*
 * Shows whether the account is linked to a WeChat ("weixin") or QQ ("tencent") login and lets the
 * user link or unlink each one, starting from a BindInfo passed in the launching intent. A tap on
 * a linked row opens a confirmation dialog that runs the unbind presenter. A tap on an unlinked
 * row starts the OAuth plugin's intent, and the parsed result is handed to the bind presenter.
 * Both presenters take their parameters as method references to getOauthType and getOauthResult,
 * so the fields must be set before execute is called. The success callbacks edit the shared
 * bindInfo in place and redraw both rows through refreshBindStatus.
 */
package com.meituan.passport.addifun.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.addifun.R;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.OAuthResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.Param;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.util.SnackbarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindOauthActivity extends BaseActivity implements View.OnClickListener {

    // Robust hot-patch redirect, checked at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Status text per row, showing the nickname, a generic linked label, or an unlinked label as
     * chosen by describeBindStatus.
     */
    private TextView wechatStatus;
    private TextView qqStatus;

    /**
     * Row icons, swapped between the normal and disabled drawable according to the matching
     * bindInfo entry.
     */
    private ImageView wechatIcon;
    private ImageView qqIcon;

    /**
     * Platform key of the row being unlinked. onClick sets it only when the tapped row is already
     * linked; the unbind presenter and onUnbindSuccess read it.
     */
    private String oauthType;
    /**
     * Parsed OAuth result from the login plugin, set in onActivityResult just before the bind
     * presenter runs. Its type field tells onBindSuccess which entry to update.
     */
    private OAuthResult oauthResult;
    /**
     * Current link state of both platforms, read from the intent and then changed in place by the
     * success callbacks.
     */
    private BindInfo bindInfo;

    /**
     * Created in onCreate only after bindInfo is known to be present, so they stay null if the
     * activity finishes early.
     */
    private OAuthPresenter<Param<String>, Result> unbindPresenter;
    private OAuthPresenter<Param<OAuthResult>, BindStatus> bindPresenter;

    private Callback<BindStatus> bindCallback;
    private Callback<Result> unbindCallback;

    public BindOauthActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "622bdfd8f619880d8c08c2eb91393641", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "622bdfd8f619880d8c08c2eb91393641", new Class[0], Void.TYPE);
            return;
        }
        // Callbacks are created in the constructor so they already exist when onCreate hands them
        // to the presenters.
        bindCallback = this::onBindSuccess;
        unbindCallback = this::onUnbindSuccess;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0607afef2c016c24a0af209b2bde56e7", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0607afef2c016c24a0af209b2bde56e7", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_bind_oauth);

        // Every later method dereferences bindInfo, so without the extra the activity closes at
        // once and sets up nothing else.
        bindInfo = (BindInfo) getIntent().getSerializableExtra("bind_info");

        if (bindInfo == null) {
            finish();
            return;
        }

        unbindPresenter = PresenterFactory.getInstance().create(ActionType.TYPE_UNBIND_OAUTH);
        unbindPresenter.setActivity(this);
        // The param holds a method reference, not a value, because oauthType is still null here.
        // The unbind call gets whatever the field holds when the reference is called.
        unbindPresenter.setParam(new Param<>(ParamValues.from(this::getOauthType)));
        unbindPresenter.setSuccessCallback(unbindCallback);

        bindPresenter = PresenterFactory.getInstance().create(ActionType.TYPE_BIND_OAUTH);
        bindPresenter.setActivity(this);
        bindPresenter.setSuccessCallback(bindCallback);
        // Same pattern for binding: oauthResult is only filled in later by onActivityResult.
        bindPresenter.setParam(new Param<>(ParamValues.from(this::getOauthResult)));

        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1f3ef39c2d1f8ada5abf86d842a5a58", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1f3ef39c2d1f8ada5abf86d842a5a58", new Class[0], Void.TYPE);
            return;
        }
        wechatStatus = (TextView) findViewById(R.id.bind_wechat_status);
        qqStatus = (TextView) findViewById(R.id.bind_qq_status);

        wechatIcon = (ImageView) findViewById(R.id.bind_wechat_icon);
        qqIcon = (ImageView) findViewById(R.id.bind_qq_icon);

        // Both rows share this listener; onClick tells them apart by view id.
        findViewById(R.id.passport_bind_wechat).setOnClickListener(this);
        findViewById(R.id.bind_qq).setOnClickListener(this);

        // First draw of both rows from the intent's data; it needs the icon and text views found
        // above.
        refreshBindStatus(bindInfo);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
    }

    /**
     * Supplier for the unbind presenter's parameter.
     */
    public final String getOauthType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a491a5f3b73ce58edba5a479e18cb98a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a491a5f3b73ce58edba5a479e18cb98a", new Class[0], String.class);
        }
        return oauthType;
    }

    /**
     * Supplier for the bind presenter's parameter.
     */
    public final OAuthResult getOauthResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "540fcb3faab1b61d2e4bf15f253129fb", 4611686018427387904L, new Class[0], OAuthResult.class)) {
            return (OAuthResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "540fcb3faab1b61d2e4bf15f253129fb", new Class[0], OAuthResult.class);
        }
        return oauthResult;
    }

    /**
     * Success callback of the bind presenter. It closes the progress dialog, shows a success
     * snackbar and marks the platform given by oauthResult.type as linked.
     */
    public final void onBindSuccess(BindStatus bindStatus) {
        if (PatchProxy.isSupport(new Object[]{bindStatus}, this, changeQuickRedirect, false, "45834e7b0d3dc81ca2d5a10edf93f5b9", 4611686018427387904L, new Class[]{BindStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindStatus}, this, changeQuickRedirect, false, "45834e7b0d3dc81ca2d5a10edf93f5b9", new Class[]{BindStatus.class}, Void.TYPE);
            return;
        }
        ProgressDialogFragment.hideProgress(getSupportFragmentManager());
        SnackbarUtils.make(qqIcon, R.string.passport_bind_toast_success).show();
        // oauthResult.type picks which entry to update. A type other than "tencent" or "weixin"
        // shows the success message but changes no field. A missing bindInfo entry is filled
        // with bindStatus first.
        if (TextUtils.equals(oauthResult.type, "tencent")) {
            if (bindInfo.tencent == null) {
                bindInfo.tencent = bindStatus;
            }
            // When the entry was null and bindStatus was just stored, these writes change that
            // same bindStatus object.
            bindInfo.tencent.isBinded = 1;
            bindInfo.tencent.nickName = bindStatus.nickName;
        } else if (TextUtils.equals(oauthResult.type, "weixin")) {
            if (bindInfo.weixin == null) {
                bindInfo.weixin = bindStatus;
            }
            bindInfo.weixin.isBinded = 1;
            bindInfo.weixin.nickName = bindStatus.nickName;
        }
        this.refreshBindStatus(bindInfo);
    }

    /**
     * Success callback of the unbind presenter. The entry for oauthType is dereferenced without a
     * null check; this relies on onClick setting oauthType only for a non-null entry whose
     * isBinded is 1.
     */
    public final void onUnbindSuccess(Result result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "609b9f5ea7b50743e0f46fe172859d15", 4611686018427387904L, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "609b9f5ea7b50743e0f46fe172859d15", new Class[]{Result.class}, Void.TYPE);
            return;
        }
        SnackbarUtils.make(qqIcon, R.string.passport_unbind_finish).show();
        if (TextUtils.equals(this.oauthType, "tencent")) {
            // Only the flag is reset; the nickname is kept, but describeBindStatus ignores it for
            // an unlinked entry.
            this.bindInfo.tencent.isBinded = 0;
        } else if (TextUtils.equals(this.oauthType, "weixin")) {
            this.bindInfo.weixin.isBinded = 0;
        }
        this.refreshBindStatus(bindInfo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "a8044e016f029ba3c5921807b664aa0c", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "a8044e016f029ba3c5921807b664aa0c", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        boolean result;
        // The action bar's up arrow, enabled in initViews, acts as the back button; other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Redraws both rows from the given BindInfo. A row shows the normal icon only when its entry
     * exists and isBinded equals 1, otherwise the disabled icon.
     */
    private void refreshBindStatus(BindInfo bindInfo) {
        if (PatchProxy.isSupport(new Object[]{bindInfo}, this, changeQuickRedirect, false, "edce780de0292bac95f362c0aa216bc3", 4611686018427387904L, new Class[]{BindInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bindInfo}, this, changeQuickRedirect, false, "edce780de0292bac95f362c0aa216bc3", new Class[]{BindInfo.class}, Void.TYPE);
            return;
        }
        if (bindInfo.weixin != null && bindInfo.weixin.isBinded == 1) {
            wechatIcon.setImageResource(R.drawable.passport_ic_wechat);
        } else {
            wechatIcon.setImageResource(R.drawable.passport_ic_wechat_disabled);
        }
        wechatStatus.setText(describeBindStatus(bindInfo.weixin));

        if (bindInfo.tencent != null && bindInfo.tencent.isBinded == 1) {
            qqIcon.setImageResource(R.drawable.passport_ic_qq);
        } else {
            qqIcon.setImageResource(R.drawable.passport_ic_qq_disabled);
        }
        qqStatus.setText(describeBindStatus(bindInfo.tencent));
    }

    /**
     * Gives a row's text. A null entry or one not bound gives the unlinked label. A bound entry
     * with a null or empty nickname gives the generic linked label. Otherwise it gives the
     * nickname, for example "Alex" for nickName "Alex".
     */
    private String describeBindStatus(BindStatus bindStatus) {
        if (PatchProxy.isSupport(new Object[]{bindStatus}, this, changeQuickRedirect, false, "629dc99bee8dc141d864a3f4a5e874a2", 4611686018427387904L, new Class[]{BindStatus.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bindStatus}, this, changeQuickRedirect, false, "629dc99bee8dc141d864a3f4a5e874a2", new Class[]{BindStatus.class}, String.class);
        }
        if (bindStatus == null || !bindStatus.isBinded()) {
            return getString(R.string.passport_bind_oauth_unbind);
        }
        return TextUtils.isEmpty(bindStatus.nickName) ? getString(R.string.passport_bind_oauth_binded) : bindStatus.nickName;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b23a49b9bcfcbec8a9fed1f6739fe506", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b23a49b9bcfcbec8a9fed1f6739fe506", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Any clicked view other than the QQ row is treated as the WeChat row.
        String type = "weixin";
        boolean isBind;
        if (view.getId() == R.id.bind_qq) {
            type = "tencent";
            isBind = bindInfo.tencent != null && bindInfo.tencent.isBinded == 1;
            // oauthType changes only on the unlink path, so a later bind tap leaves any earlier
            // value in place.
            if (isBind) {
                oauthType = "tencent";
            }
        } else {
            isBind = bindInfo.weixin != null && bindInfo.weixin.isBinded == 1;
            if (isBind) {
                oauthType = "weixin";
            }
        }
        if (isBind) {
            showUnbindDialog();
        } else {
            // The plugin hook builds the login intent for the platform key. A null intent means
            // the tap does nothing. Request code 0 is the one onActivityResult checks.
            Intent intent = PluginManager.getInstance().getOAuthHook().getOAuthIntent(type);
            if (intent != null) {
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Asks for confirmation before unlinking the platform in oauthType. The positive button runs
     * the unbind presenter through onUnbindConfirmed. The negative button, the back key or a touch
     * outside the dialog closes it without any request.
     */
    private void showUnbindDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef15cbccccc39a055c5ea27c596e9f86", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef15cbccccc39a055c5ea27c596e9f86", new Class[0], Void.TYPE);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The platform's display name from getOauthStatusInChinese is filled into the formatted
        // message.
        dialog.setMessage(getString(R.string.passport_unbind_account, getOauthStatusInChinese(oauthType)));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.passport_unbind_confirm), this::onUnbindConfirmed);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.passport_unbind_cancel), BindOauthActivity::onUnbindCancelled);
        dialog.show();
    }

    /**
     * Maps a platform key to its display string. A key other than "tencent" or "weixin", including
     * null, gives an empty string.
     */
    private String getOauthStatusInChinese(String oauthType) {
        if (PatchProxy.isSupport(new Object[]{oauthType}, this, changeQuickRedirect, false, "99c7ff5d7ae0ba2586a47df927363e99", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{oauthType}, this, changeQuickRedirect, false, "99c7ff5d7ae0ba2586a47df927363e99", new Class[]{String.class}, String.class);
        }
        if (TextUtils.equals(oauthType, "tencent")) {
            return getString(R.string.passport_bind_oauth_qq);
        } else if (TextUtils.equals(oauthType, "weixin")) {
            return getString(R.string.passport_bind_oauth_wechat);
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "1ed87662867cadd44b5dd0067126385f", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "1ed87662867cadd44b5dd0067126385f", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only request code 0, used by onClick, is handled. On success the plugin parses the
        // returned data; a null result sends no bind request.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            oauthResult = PluginManager.getInstance().getOAuthHook().parseResult(data);
            if (oauthResult != null) {
                bindPresenter.execute();
            }
        } else if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            // On cancel the plugin may report an error text. It is shown in a snackbar on the
            // content view only when it is non-empty.
            String error = PluginManager.getInstance().getOAuthHook().parseError(data);
            if (!TextUtils.isEmpty(error)) {
                SnackbarUtils.make(getWindow().getDecorView().findViewById(android.R.id.content), error).show();
            }
        }
    }

    /**
     * Positive-button handler: the unbind request sends the oauthType that onClick stored before
     * showing the dialog.
     */
    public final void onUnbindConfirmed(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "2d720b9ccab5399fee803dd892d2b916", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "2d720b9ccab5399fee803dd892d2b916", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        unbindPresenter.execute();
    }

    /**
     * Static because it needs nothing from the activity, only the dialog it dismisses.
     */
    public static void onUnbindCancelled(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "21ca08f008344fca3982a8695d6e9c39", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, null, changeQuickRedirect, true, "21ca08f008344fca3982a8695d6e9c39", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        dialog.dismiss();
    }

}
