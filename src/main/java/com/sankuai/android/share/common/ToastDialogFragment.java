/*
 * Shows a short text message as a dialog fragment under the tag "share_toast", reusing a fragment
 * already there. showToast stores the message before adding the fragment. onResume fills in the
 * text and, when the message is not empty, posts a dismiss 2000 ms later on a main-looper handler.
 * That dismiss looks the fragment up by tag again, so an empty message means no auto-dismiss.
 */
package com.sankuai.android.share.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.android.share.ShareResource;

public class ToastDialogFragment extends DialogFragment {
    public static final String TOAST_TAG = "share_toast";
    public String message;
    public Handler mainHandler;

    /**
     * The handler is bound to the main looper, so the delayed dismiss runs on the UI thread
     * whatever thread built the fragment.
     */
    public ToastDialogFragment() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void dismissToast(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        final Fragment fragment = fragmentManager.findFragmentByTag(TOAST_TAG);
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            return;
        }
        if (fragment.isAdded()) {
            ((DialogFragment)fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * On an already added fragment only the message field changes; the text on screen is applied
     * only in the next onResume.
     */
    public static void showToast(FragmentManager fragmentManager, String msg) {
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(TOAST_TAG);
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            fragment = new ToastDialogFragment();
        }
        if (fragment instanceof ToastDialogFragment) {
            ((ToastDialogFragment)fragment).setMessage(msg);
        }
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, TOAST_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, ShareResource.style.ShareLoadingDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ShareResource.layout.share_common_toast, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure here, such as a missing dialog or view, is swallowed. Both the text update
        // and the auto-dismiss are then skipped.
        try {
            ViewGroup view = (ViewGroup) getDialog().findViewById(ShareResource.id.toast_container);
            TextView textView = (TextView) view.findViewById(ShareResource.id.toast_text);
            if (!TextUtils.isEmpty(message)) {
                textView.setText(message);
            }
            scheduleAutoDismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Touches outside the dialog do not cancel it while a message shows. Each resume posts another
     * 2000 ms callback.
     */
    public final void scheduleAutoDismiss() {
        if (!TextUtils.isEmpty(message)) {
            getDialog().setCanceledOnTouchOutside(false);

            mainHandler.postDelayed(() -> {
                onAutoDismiss();
            }, 2000);
        }
    }

    /**
     * getFragmentManager can be null after detaching, and dismissToast returns early in that case.
     */
    private void onAutoDismiss() {
        dismissToast(getFragmentManager());
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
