/*
 * Bottom dialog that invites the user to add a home-screen shortcut and, on confirmation, asks
 * ShortcutHelper to create one. The static entry points first run canShow, then either show on a
 * debug and monitor flag rule or at most once, tracked by a stored boolean. The cid passes through
 * fragment arguments, and onCreate reads it back for reporting and shortcut creation. The
 * confirmed field links the button handler to onDestroyView, which resumes AdTouchManager only
 * when the dialog closes without confirmation.
 */
package com.meituan.android.qcsc.business.util.shortcut;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscFeatureFlags;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.dialog.BottomPromptDialog;
import com.squareup.picasso.Picasso;

public class ShortcutGuideDialog extends BottomPromptDialog {

    /**
     * Storage key read and written by showOnceIfEligible outside debug mode; once true, that
     * method no longer shows the dialog.
     */
    public static final String SHOWED_KEY = "shortcut_guide_dialog_showed";
    public static final String ARG_CID = "extra_arg_cid";

    /**
     * Read from ARG_CID in onCreate and null without arguments; passed unchanged to each report
     * and to shortcut creation.
     */
    public String cid;
    public View contentView;
    /**
     * Set only by the confirm handler just before dismiss, so onDestroyView can tell a confirmed
     * close from any other close.
     */
    public boolean confirmed;

    public ShortcutGuideDialog() {
        confirmed = false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(AppResources.LayoutRes2.qcsc_dialog_shortcut_guide, container, false);
        ImageView iv = contentView.findViewById(AppResources.IdRes2.iv_shortcut_dialog);
        Picasso.F2(getContext())
                .i1("qcsc_ic_shortcut_guide_dialog.png")
                .into(iv);
        return contentView;
    }

    @Override
    public void onContentReady() {
        setTitleText(AppResources.StringRes2.qcsc_shortcut_guide_title);
        setButtonOrientation(1);
        // With the left button hidden, the confirm button is the only action.
        setLeftButtonVisibility(View.GONE);
        setRightButton(AppResources.StringRes2.qcsc_shortcut_guide_confirm,
                v -> {
                    onConfirmClicked(v);
                });
        LxReporter.trackViewWithCidDefault(getActivity(), "b_qcs_41xuosst_mv", cid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cid = args.getString(ARG_CID);
        }
    }

    private void onConfirmClicked(View v) {
        LxReporter.trackClickWithPageIdDefault(cid, "b_qcs_pt9hsjcv_mc");
        // The shortcut is requested and the flag set before dismiss, so the flag is already true
        // when onDestroyView runs.
        ShortcutHelper.maybeCreateShortcut(getActivity(), cid);
        confirmed = true;
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad touch resumes only when the dialog closes without confirmation.
        if (!confirmed) {
            AdTouchManager.getInstance().resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void show(FragmentActivity attachedActivity, String cid) {
        // While this flag stays true, showIfEligible and debug-mode showOnceIfEligible no longer
        // show the dialog.
        QcscFeatureFlags.monitorEnabled = true;

        FragmentManager manager = attachedActivity.getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putString(ARG_CID, cid);
        final ShortcutGuideDialog dialog = new ShortcutGuideDialog();
        dialog.showWithArguments(manager, "shortcutGuideDialog", args);
    }

    public static boolean canShow(FragmentActivity attachedActivity) {
        if (!EnvManager.getEnvConfig().isEnabled()) {
            return false;
        }
        // A missing cached config or missing shortcutConfig does not block; only an explicit
        // enabled of false does.
        if (RouteConfigManager.getInstance().getCachedConfigOrNull() != null &&
                ((AppConfig) RouteConfigManager.getInstance().getCachedConfigOrNull()).shortcutConfig != null &&
                !((AppConfig) RouteConfigManager.getInstance().getCachedConfigOrNull()).shortcutConfig.enabled) {
            return false;
        }
        if (QcscFeatureFlags.offlineMode) {
            return false;
        }
        return IntentUtils.isActivityAlive(attachedActivity)
                && !ShortcutHelper.hasAnyShortcut(attachedActivity);
    }

    /**
     * Shows only when monitorEnabled is false and debugMode is true, and every other path returns
     * false; because show sets monitorEnabled, a second call after a show returns false.
     */
    public static boolean showIfEligible(FragmentActivity attachedActivity) {
        if (!canShow(attachedActivity)) {
            return false;
        }
        if (!QcscFeatureFlags.monitorEnabled) {
            if (QcscFeatureFlags.debugMode) {
                show(attachedActivity, "c_xu4f2f0");
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * In debug mode the stored flag is ignored and the monitor flag decides; otherwise SHOWED_KEY
     * in multi-process storage limits the dialog to a single showing.
     */
    public static boolean showOnceIfEligible(FragmentActivity attachedActivity) {
        if (!canShow(attachedActivity)) {
            return false;
        }
        if (QcscFeatureFlags.debugMode) {
            if (!QcscFeatureFlags.monitorEnabled) {
                show(attachedActivity, "c_nydgr2l");
                return true;
            }
        } else {
            if (!CoreStorage.getMultiProcess(attachedActivity).getBoolean(SHOWED_KEY, false)) {
                show(attachedActivity, "c_nydgr2l");
                // Written right after show, so the next call reads true and returns false.
                CoreStorage.getMultiProcess(attachedActivity).putBoolean(SHOWED_KEY, true);
                return true;
            }
        }
        return false;
    }

}
