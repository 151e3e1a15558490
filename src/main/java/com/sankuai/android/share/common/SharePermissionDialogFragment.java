/*
 * Shows a dialog that asks the user to go to system settings, kept in the fragment manager under
 * the tag "sharePermission" and reported through a PermissionCallback. showPermissionDialog adds a
 * new instance or reuses the existing one and attaches the callback, and dismissPermissionDialog
 * removes it. The open button launches the permission settings and sets waitingForSettings. The
 * next onResume then checks storage write permission, reports the result and dismisses the dialog.
 * Both buttons go through StatisticsClickListener, which runs the action and then sends a click
 * event.
 */
package com.sankuai.android.share.common;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.ShapeBuilder;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.MgeEventReporter;
import com.sankuai.common.utils.ColorUtils2;

import java.util.HashMap;
import java.util.Map;

public class SharePermissionDialogFragment extends DialogFragment {

    /**
     * May be null; then onResume reports nothing and cancel only dismisses.
     */
    public PermissionCallback listener;
    /**
     * Set only by the settings button and cleared by the first onResume that finds a listener.
     */
    public boolean waitingForSettings;

    /**
     * Does nothing when the manager is null or no fragment is added under the tag. Dismissing with
     * state loss lets it run after the activity has saved its state.
     */
    public static void dismissPermissionDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("sharePermission");
        if (fragment instanceof DialogFragment && fragment.isAdded()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * The dialog is dismissed before the callback learns of the cancel.
     */
    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.close();
        }
    }

    /**
     * The dialog stays open while settings are shown, so onResume can report the outcome when the
     * user comes back.
     */
    private void onSettingsClicked(View view) {
        ActivityUtils.openPermissionSettings(getActivity());
        waitingForSettings = true;
    }

    public static void showPermissionDialog(FragmentManager fragmentManager, PermissionCallback callback) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("sharePermission");
        // An existing dialog under the tag is reused and takes the callback passed here.
        if (!(fragment instanceof DialogFragment)) {
            fragment = new SharePermissionDialogFragment();
        }
        // A DialogFragment of another class found under the tag is kept but receives no callback.
        if (fragment instanceof SharePermissionDialogFragment) {
            ((SharePermissionDialogFragment) fragment).setListener(callback);
        }
        // A reused instance that is already added is not added a second time.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, "sharePermission").commitAllowingStateLoss();
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Clears the window background so the rounded white shape drawn in onViewCreated shows its
        // corners.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        return inflater.inflate(ShareResource.layout.share_permission_dialog, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the settings screen: report whether storage write permission was granted
        if (listener != null && waitingForSettings) {
            int result =
                    Privacy.createPermissionGuard().checkPermission(getActivity(), "Storage.write", "pt-7abfd4f3cb8dd167");
            // A positive result counts as granted; zero or negative closes.
            if (result > 0) {
                listener.onGranted();
            } else {
                listener.close();
            }
            dismissPermissionDialog(getActivity().getFragmentManager());
            // Cleared so later resumes, such as after rotation or another app switch, do not
            // report again.
            waitingForSettings = false;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        View notOpenView = view.findViewById(ShareResource.id.notOpenView);
        View openView = view.findViewById(ShareResource.id.openView);

        // The root gets 12dp corners and both buttons get 22.5dp corners. Each parsed colour falls
        // back to white or yellow if parsing fails.
        ShapeBuilder.create().setColor(Color.WHITE).setCornerRadius(DisplayUtils.dp2px(getActivity(), 12.0f)).applyTo(view);
        ShapeBuilder.create().setColor(ColorUtils2.parseColor("#0A000000", Color.WHITE)).setCornerRadius(DisplayUtils.dp2px(getActivity(), 22.5f)).applyTo(notOpenView);
        ShapeBuilder.create().horizontalGradient(ColorUtils2.parseColor("#FFE74D", Color.YELLOW), ColorUtils2.parseColor("#FFD70F", Color.YELLOW)).setCornerRadius(DisplayUtils.dp2px(getActivity(), 22.5f)).applyTo(openView);
        notOpenView.setOnClickListener(new StatisticsClickListener(this::onCancelClicked));
        openView.setOnClickListener(new StatisticsClickListener(this::onSettingsClicked));

        // The exposure event is sent only when Statistics has been initialized.
        if (Statistics.isInitialized()) {
            MgeEventReporter.moduleView("b_group_qtfcjs75_mv", null).setCid("c_sxr976a").send();
        }
    }

    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    public static class StatisticsClickListener implements View.OnClickListener {
        public View.OnClickListener delegate;

        public StatisticsClickListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            if (delegate != null) {
                delegate.onClick(v);
            }
            // The click is reported only for TextView buttons, after the delegate has run, with
            // the button's label as button_name.
            if (v instanceof TextView) {
                if (Statistics.isInitialized()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("button_name", ((TextView) v).getText());
                    MgeEventReporter.moduleClick("b_group_qtfcjs75_mc", map).setCid("c_sxr976a").send();
                }
            }
        }
    }

    /**
     * onGranted follows a positive permission check on return from settings. close follows a
     * cancel tap or a failed check.
     */
    public interface PermissionCallback {
        void onGranted();

        void close();
    }
}
