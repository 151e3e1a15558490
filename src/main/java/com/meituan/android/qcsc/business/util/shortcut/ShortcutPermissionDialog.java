/*
 * Bottom dialog that guides the user to grant shortcut permission and then checks whether a
 * shortcut exists. Its right button opens a settings intent from ShortcutPermissionUtils, or a
 * help page when none is returned, and sets pendingCheck so onStart asks ShortcutHelper for a
 * shortcut when the user comes back. On Android O and later, onResume schedules recheckPermission
 * after one second and onPause cancels it; the check replaces the spinner with a status text. The
 * handler, permissionChecker and waitingForSettings fields carry this state between lifecycle
 * callbacks.
 */
package com.meituan.android.qcsc.business.util.shortcut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.dialog.BottomPromptDialog;
import com.sankuai.common.utils.shortcut.ShortcutPermissionUtils;

import java.util.HashMap;
import java.util.Map;

public class ShortcutPermissionDialog extends BottomPromptDialog {

    public static final String ARG_CID = "extra_arg_cid";
    public View contentView;
    public ImageView loadingIcon;
    public TextView statusText;
    public String cid;
    /**
     * Set when the user is sent to settings or help; onStart consumes it once and clears it after
     * the request.
     */
    public boolean pendingCheck;
    public Handler handler = new Handler();
    /**
     * Becomes true once a check finds no shortcut, after which onResume schedules no further
     * checks.
     */
    public boolean waitingForSettings = false;
    /**
     * Created in onContentReady; onResume posts it through handler and onPause removes it.
     */
    public Runnable permissionChecker;

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void openPermissionSettings(Intent providedIntent, int type, View v) {
        if (!IntentUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (providedIntent != null) {
            startActivity(providedIntent);
        } else {
            IntentUtils.openWebUrlWithCommonParam(getActivity(), getHelpUrl());
        }
        // The follow-up shortcut request waits for onStart, which runs when this screen is visible
        // again.
        pendingCheck = true;
        // 管理app快捷键跳转
        Map<String, Object> labValuesClick = new HashMap<>();
        // type is 1 when a settings intent exists and 2 when the help page was opened, matching
        // the exposure report.
        labValuesClick.put("type", type);
        LxReporter.trackClickWithPageId(cid, "b_qcs_75yp4rkg_mc", labValuesClick);
    }

    @SuppressLint("NewApi")
    public final void requestShortcutPermission() {
        if (!IntentUtils.isActivityAlive(getActivity()) || ShortcutHelper.hasAnyShortcut(getActivity())) {
            return;
        }
        // O and later request a pinned shortcut; older versions take the legacy creation path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutHelper.createPinnedShortcut(getActivity());
        } else {
            ShortcutHelper.createLegacyShortcut(getActivity());
        }
    }

    @SuppressLint("NewApi")
    public final void showPermissionStatus(Activity attachedActivity) {
        // On success only the text changes; otherwise the text becomes a link to the help page and
        // a pinned shortcut is requested again.
        if (ShortcutHelper.hasAnyShortcut(attachedActivity)) {
            statusText.setText(AppResources.StringRes2.qcsc_shortcut_permission_success);
        } else {
            waitingForSettings = true;
            statusText.setOnClickListener(v -> {
                openHelpPage(v);
            });
            ShortcutHelper.createPinnedShortcut(getActivity());
        }
    }

    private void openHelpPage(View v) {
        IntentUtils.openWebUrlWithCommonParam(getActivity(), getHelpUrl());
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(AppResources.LayoutRes2.qcsc_dialog_shortcut_permission, container, false);
        statusText = contentView.findViewById(AppResources.IdRes2.tv_describe);
        loadingIcon = contentView.findViewById(AppResources.IdRes2.iv_loading);
        return contentView;
    }

    @Override
    public void onContentReady() {
        setTitleText(AppResources.StringRes2.qcsc_shortcut_permission_title);
        setLeftButton(AppResources.StringRes2.qcsc_cancel_dialog_ok,
                v -> {
                    onCancelClicked(v);
                });
        // A null intent selects the other button text and type 2, and the button then opens the
        // help page instead.
        final Intent providedIntent = ShortcutPermissionUtils.getPermissionSettingsIntent(getActivity());
        final int res = providedIntent != null ?
                AppResources.StringRes2.qcsc_shortcut_permission_confirm_yes :
                AppResources.StringRes2.qcsc_shortcut_permission_confirm_no;
        final int type = providedIntent != null ? 1 : 2;
        setRightButton(res, v -> {
            openPermissionSettings(providedIntent, type, v);
        });
        // On O and later a spinning icon stands in for the status until recheckPermission runs;
        // older versions show the status text at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.qcsc_rotate_infinite));
            statusText.setVisibility(View.GONE);
        } else {
            loadingIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
        }
        permissionChecker = () -> recheckPermission();
        Map<String, Object> labValues = new HashMap<>();
        labValues.put("type", type);
        LxReporter.trackViewWithCid(getActivity(), "b_qcs_75yp4rkg_mv", labValues, cid);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getString(ARG_CID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad touch resumes on every destroy here, unlike the guide dialog, which skips it after
        // confirmation.
        AdTouchManager.getInstance().resume();
        if (loadingIcon != null) {
            loadingIcon.clearAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handler.removeCallbacks(permissionChecker);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules one check after 1000 ms; once waitingForSettings is true, none is
        // scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !waitingForSettings) {
            handler.postDelayed(permissionChecker, 1000L);
        }
    }

    private void recheckPermission() {
        // Runs only while the activity is alive and the panel is shown, so a check that fires
        // after closing does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getActivity() != null
                && IntentUtils.isActivityAlive(getActivity())
                && isPanelShown()) {
            showPermissionStatus(getActivity());
            if (loadingIcon != null) {
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.clearAnimation();
            }

            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because onStart follows the return from the launched settings or help screen, the
        // shortcut request happens once per trip.
        if (pendingCheck) {
            requestShortcutPermission();
            pendingCheck = false;
        }
    }

    public final String getHelpUrl() {
        return "https://i.app.example/awp/hfe/block/fc7fd8d9ae29/79510/index.html";
    }
}
