/*
 * Shows the one-tap mobile sign-in page: the operator plugin's image, the phone number supplied by
 * the presenter, and buttons to sign in or to switch to another login. Setup runs in two steps:
 * initData builds the presenter and reads the image id, then initViews binds the views and asks
 * the presenter for the number, which comes back through showPhoneNumber. Pressing sign in first
 * checks READ_PHONE_STATE. Once it is held, the presenter's startLogin runs; otherwise the system
 * request, a denial dialog and the app settings page all loop back to the same check through
 * request code 1000. Most methods first offer the call to a Robust patch through PatchProxy and
 * run their own body only when no patch takes it.
 */
package com.meituan.passport.mtui.login.chinamobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.mtui.MtuiResources;
import com.meituan.passport.login.LoginChannel;
import com.meituan.passport.mtui.login.LoginType;
import com.meituan.passport.mtui.util.TermsHelper;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.util.Analytics;
import com.meituan.passport.utils.UtilsArguments;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.Navigation;

/**
 * Acts as its own click listener and as the View side of ChinaMobileContract, so the presenter
 * calls straight back into this fragment.
 */
public class ChinaMobileFragment extends BasePassportFragment implements View.OnClickListener, ChinaMobileContract.View {

    /**
     * Patch hook that PatchProxy consults at the top of each guarded method; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChinaMobileContract.Presenter presenter;

    /**
     * Stays 0 when no operator plugin is registered.
     */
    private int imageResId;
    /**
     * Null until initViews runs, which is why showPhoneNumber checks it before writing.
     */
    private TextView phoneNumberView;
    private TextView loginView;
    private TextView otherLoginView;


    /**
     * Holds the system's rationale answer taken just before the latest permission request, so
     * onRequestPermissionsResult can compare it with the answer taken after a denial.
     */
    private boolean rationaleShown;

    public ChinaMobileFragment() {
        // When a patch accepts this call, accessDispatch runs the patch instead; methods below
        // either return or use else after dispatch so the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc898465d7461f9cbc78e15e51bfd778", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc898465d7461f9cbc78e15e51bfd778", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getLayoutId() {
        return MtuiResources.LayoutRes.passport_fragment_china_mobile;
    }

    @Override
    public final void initData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f337b63d696c915cd8ad850e6d7398ed", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f337b63d696c915cd8ad850e6d7398ed", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Without a plugin imageResId keeps 0, and setImageResource(0) in initViews leaves the
            // image empty.
            if (PluginManager.getInstance().getOperatorPlugin() != null) {
                imageResId = PluginManager.getInstance().getOperatorPlugin().getImageResId();
            }
            // The same fragment is passed twice, once as the Fragment the presenter keeps and once
            // as the View it reports to.
            this.presenter = new ChinaMobileLoginPresenter(this, this);
        }
    }

    @Override
    public final void initViews(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "62cd9ee7c022f160f83098399a829798", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "62cd9ee7c022f160f83098399a829798", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Logs a page-view event each time the views are built.
        Analytics.logView(getActivity(), "b_uqf59186", "c_gdkxlx2v");
        ((ImageView) view.findViewById(MtuiResources.IdRes.image)).setImageResource(this.imageResId);
        this.phoneNumberView = (TextView) view.findViewById(MtuiResources.IdRes.phone_number);
        this.loginView = (TextView) view.findViewById(MtuiResources.IdRes.login);
        this.otherLoginView = (TextView) view.findViewById(MtuiResources.IdRes.other_login);
        // Both buttons share onClick, which tells them apart by comparing the view reference.
        this.loginView.setOnClickListener(this);
        this.otherLoginView.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(MtuiResources.IdRes.passport_index_term_agree);
        // The link movement method lets the links that TermsHelper puts into the terms text
        // respond to taps.
        textView.setMovementMethod(LinkMovementHelper.getInstance());
        TermsHelper.setUp(textView);
        // Called last, after phoneNumberView is bound, so a number delivered back through
        // showPhoneNumber has a view to land in.
        this.presenter.fetchPhoneNumber();
    }

    @Override // com.meituan.passport.mtui.login.chinamobile.ChinaMobileContract.View
    public final void showPhoneNumber(String phoneNumber) {
        if (PatchProxy.isSupport(new Object[]{phoneNumber}, this, changeQuickRedirect, false, "453e28c72e46f6934afed4ed1dda7f83", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{phoneNumber}, this, changeQuickRedirect, false, "453e28c72e46f6934afed4ed1dda7f83", new Class[]{String.class}, Void.TYPE);
        } else if (this.phoneNumberView != null) {
            this.phoneNumberView.setText(phoneNumber);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f6d5f2aeb27a246d9918ae4ca81e2323", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f6d5f2aeb27a246d9918ae4ca81e2323", new Class[]{View.class}, Void.TYPE);
        } else if (view == this.loginView) {
            // The permission request is asynchronous, so the click is logged whether or not the
            // permission is granted.
            requestPhonePermission();
            Analytics.logClick(this, "b_978tvyjh", "c_gdkxlx2v");
        } else if (view == this.otherLoginView) {
            switchToLogin();
            Analytics.logClick(this, "b_qgbcawov", "c_gdkxlx2v");
        }
    }

    @Override // com.meituan.passport.mtui.login.chinamobile.ChinaMobileContract.View
    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7970724aab8ddb94ddda9c719a22e01", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7970724aab8ddb94ddda9c719a22e01", new Class[0], Void.TYPE);
        } else {
            // The progress dialog is hosted by the child fragment manager, so it is tied to this
            // fragment rather than to the activity.
            ProgressDialogFragment.showProgress(getChildFragmentManager(), MtuiResources.StringResources.passport_login_loading);
        }
    }

    // Opens the login page chosen by the login manager, passing on its stored details.
    private void switchToLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f15c8f26dce49e32d209425bf13b0fd6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f15c8f26dce49e32d209425bf13b0fd6", new Class[0], Void.TYPE);
            return;
        }
        // Phone number and country code come from LoginChannel and are carried to the next page as
        // navigation arguments.
        String phoneNumber = LoginChannel.getInstance(getActivity()).getPhoneNumber();
        String countryCode = LoginChannel.getInstance(getActivity()).getCountryCode();
        Bundle bundle = new UtilsArguments.ParamsBuilder().setMobile(phoneNumber).setCountryCode(countryCode).build();
        LoginChannel.Type loginType = LoginChannel.getInstance(getActivity()).getLoginType(true);
        // Only DYNAMIC and ACCOUNT lead anywhere; any other type falls to default and the tap does
        // nothing.
        switch (loginType) {
            case DYNAMIC:
                // Finds the navigation controller through getView(), so this needs the fragment's
                // view to exist.
                Navigation.findController(getView()).navigate(LoginType.DynamicAccount.getId(), bundle);
                break;
            case ACCOUNT:
                Navigation.findController(getView()).navigate(LoginType.AccountPassword.getId(), bundle);
                break;
            default:
                break;
        }
    }

    private void requestPhonePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3980e9b59c2caa330e0381efe3309a1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3980e9b59c2caa330e0381efe3309a1c", new Class[0], Void.TYPE);
            return;
        }
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        boolean granted = ActivityCompat.checkSelfPermission(getActivity(), "android.permission.READ_PHONE_STATE") == 0;
        if (granted) {
            onPhonePermissionGranted();
            return;
        }
        // Read before the request because the system's answer can change once the user denies; the
        // result handler needs both the before and after answers.
        this.rationaleShown = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_PHONE_STATE");
        // Request code 1000 is also used for the settings screen in onActivityResult, and both
        // paths end back in this method.
        requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 1000);
    }

    private void onPhonePermissionGranted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f49505c47cbecd765905613ee957ac9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f49505c47cbecd765905613ee957ac9", new Class[0], Void.TYPE);
        } else {
            // The only place the sign-in is started, reached either when the permission is already
            // held or when it has just been granted.
            this.presenter.startLogin();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "99a5d7215e4c361a24eb81fd5adc98ec", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "99a5d7215e4c361a24eb81fd5adc98ec", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // Calls the base handler first, then handles only code 1000.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // A patch can take over the whole handling of the permission result here.
                if (PatchProxy.isSupport(new Object[]{grantResults}, this, changeQuickRedirect, false, "673dc97a4e431cee09cccd0bff5f277e", 4611686018427387904L, new Class[]{int[].class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{grantResults}, this, changeQuickRedirect, false, "673dc97a4e431cee09cccd0bff5f277e", new Class[]{int[].class}, Void.TYPE);
                    return;
                } else if (grantResults.length > 0 && grantResults[0] == 0) {
                    onPhonePermissionGranted();
                    return;
                } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b563a8a0e51f758597c01a697c6509ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b563a8a0e51f758597c01a697c6509ee", new Class[0], Void.TYPE);
                    return;
                } else {
                    // Example: on a first denial the rationale answer is false before and true
                    // after, so no dialog appears. After the user picks never ask again, both
                    // answers are false and the settings dialog is offered. A user who was shown a
                    // rationale earlier has rationaleShown true, so the dialog is skipped.
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_PHONE_STATE");
                    // Permission was permanently denied: offer to open the app's system settings.
                    if (!this.rationaleShown && !shouldShowRationale) {
                        Activity activity = getActivity();
                        // The message is loaded before the patch check and before the activity
                        // null check, so getString runs even when nothing is shown.
                        String message = getString(MtuiResources.StringResources.group_permission_sdcard_message);
                        if (PatchProxy.isSupport(new Object[]{activity, message}, this, changeQuickRedirect, false, "7a30d56b270bd400189eaa09996966ef", 4611686018427387904L, new Class[]{Activity.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{activity, message}, this, changeQuickRedirect, false, "7a30d56b270bd400189eaa09996966ef", new Class[]{Activity.class, String.class}, Void.TYPE);
                            return;
                        } else if (activity != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // Not cancelable, so the user must pick one of the two buttons to
                            // close it.
                            builder.setCancelable(false);
                            builder.setMessage(message);
                            builder.setPositiveButton(getString(MtuiResources.StringResources.group_permission_btn_ok), new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // android.content.DialogInterface.OnClickListener
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(which)}, this, changeQuickRedirect, false, "c871c62b221742e1ac8427eef0fba7f7", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(which)}, this, changeQuickRedirect, false, "c871c62b221742e1ac8427eef0fba7f7", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    // Opens this app's details page in system settings. When the
                                    // user comes back, onActivityResult receives code 1000 and
                                    // checks the permission again.
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", ChinaMobileFragment.this.getActivity().getPackageName(), null));
                                    ChinaMobileFragment.this.startActivityForResult(intent, 1000);
                                }
                            });
                            // The cancel button does no work of its own; the dialog closes and
                            // sign-in does not start.
                            builder.setNegativeButton(getString(MtuiResources.StringResources.group_permission_btn_cancel), new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override // android.content.DialogInterface.OnClickListener
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (PatchProxy.isSupport(new Object[]{dialogInterface, Integer.valueOf(which)}, this, changeQuickRedirect, false, "a21fd1bb548b84322c1af2b376ede59d", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{dialogInterface, Integer.valueOf(which)}, this, changeQuickRedirect, false, "a21fd1bb548b84322c1af2b376ede59d", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                    }
                                }
                            });
                            // Showing a dialog on a finishing activity can fail, so the dialog is
                            // dropped in that case.
                            if (!activity.isFinishing()) {
                                builder.create().show();
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            default:
                return;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "97a2d3048002179bd4e71b3db37c2d8d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, "97a2d3048002179bd4e71b3db37c2d8d", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Code 1000 means the user came back from the settings page. Rechecking starts sign-in if
        // the permission is now granted, or asks for it again if not.
        switch (requestCode) {
            case 1000:
                requestPhonePermission();
                return;
            default:
                // Other request codes go to the base handler unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "309e7d2e005ea3a62a88b643e8c82f41", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "309e7d2e005ea3a62a88b643e8c82f41", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The presenter is null if initData never ran, for example when a patch took over that
        // method.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }
}
