/*
 * Receives the captcha request result for one CaptchaDialogFragment. On success it shows the
 * image, empties the input, sets the title and hides the loading view. It then posts a task that
 * opens the keyboard for the input. On error it only hides the loading view, which shows the image
 * again so a tap can reload it. Each view is read through the fragment's static getters and
 * checked for null, since releaseViews may have cleared it.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.interfaces.CaptchaCallback;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaptchaRequestCallback implements CaptchaCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The callback keeps a strong reference to the fragment until the request finishes.
     */
    public final CaptchaDialogFragment fragment;

    public CaptchaRequestCallback(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    @Override
    public final void onSuccess(String str, @NonNull Object obj) {
        NetworkManager.CaptchaResponse captchaResponse = (NetworkManager.CaptchaResponse) obj;
        if (PatchProxy.isSupport(new Object[]{str, captchaResponse}, this, changeQuickRedirect, false, "9d00eb8036eaf35bad02603640601c81", 4611686018427387904L, new Class[]{String.class, NetworkManager.CaptchaResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, captchaResponse}, this, changeQuickRedirect, false, "9d00eb8036eaf35bad02603640601c81", new Class[]{String.class, NetworkManager.CaptchaResponse.class}, Void.TYPE);
            return;
        }
        // Each getter is called again rather than cached, and each result is null-checked.
        if (CaptchaDialogFragment.getCaptchaImage(this.fragment) != null) {
            CaptchaDialogFragment.getCaptchaImage(this.fragment).setImageBitmap(captchaResponse.image);
        }
        if (CaptchaDialogFragment.getCaptchaInput(this.fragment) != null) {
            CaptchaDialogFragment.getCaptchaInput(this.fragment).setText("");
            // The keyboard call is posted to the input's queue, so it runs on a later pass of the
            // UI thread, after the text reset, not inside this callback.
            CaptchaDialogFragment.getCaptchaInput(this.fragment).post(() -> showInputKeyboard(this));
        }
        if (CaptchaDialogFragment.getTitleView(this.fragment) != null) {
            CaptchaDialogFragment.getTitleView(this.fragment).setText(captchaResponse.title);
        }
        // Loading is hidden last, after the image, input and title are filled in.
        CaptchaDialogFragment.hideLoading(this.fragment, false);
    }

    @Override
    public final void onError(String str, @NonNull Error error) {
        if (PatchProxy.isSupport(new Object[]{str, error}, this, changeQuickRedirect, false, "12e49c03ea4d922a5c7bc640860b5dc4", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, error}, this, changeQuickRedirect, false, "12e49c03ea4d922a5c7bc640860b5dc4", new Class[]{String.class, Error.class}, Void.TYPE);
        } else {
            // With no image to show, hiding the loading view brings back the previous image, and
            // tapping it calls loadCaptcha again.
            CaptchaDialogFragment.hideLoading(this.fragment, false);
        }
    }

    public static void showInputKeyboard(CaptchaRequestCallback callback) {
        if (PatchProxy.isSupport(new Object[0], callback, changeQuickRedirect, false, "88d5a5548374568fae3b503b9bc0d02d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], callback, changeQuickRedirect, false, "88d5a5548374568fae3b503b9bc0d02d", new Class[0], Void.TYPE);
        } else {
            // The input is read again when the posted task runs, so it may be null if releaseViews
            // ran in between.
            ActivityUtils.showKeyboard(CaptchaDialogFragment.getCaptchaInput(callback.fragment));
        }
    }
}
