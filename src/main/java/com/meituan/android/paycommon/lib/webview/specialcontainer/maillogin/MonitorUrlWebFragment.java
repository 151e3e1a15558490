/*
 * Runs a web page inside the host activity and hands each finished page URL to a MonitorUrlHelper.
 * In onActivityCreated the fragment takes the activity's intent, creates a helper through
 * MailLoginSessionFactory and starts it. After that, onPageFinished passes every loaded URL and
 * the same intent to the helper's checkUrl. Cookies are written out on URL override, page start
 * and page finish, and each page start sets a title-bar refresh button that reloads the page.
 * Cancelling the host's progress dialog finishes the activity, and onDestroy releases the helper.
 */
package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonStrings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBContainer;

public class MonitorUrlWebFragment extends PayBaseWebViewWithTitansFragment {
    /**
     * Read by every PatchProxy guard in this class: when isSupport returns true, the call goes to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only when the activity is alive in onActivityCreated; it stays null otherwise, and
     * onPageFinished then skips URL checks.
     */
    private Intent intent;
    /**
     * Created only when the intent is non-null, so the helper is never started without an intent;
     * null-checked wherever it is used.
     */
    private MonitorUrlHelper monitorHelper;

    public MonitorUrlWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c8f74a117d88e7be7a4715709d400a3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c8f74a117d88e7be7a4715709d400a3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ee3b7d2e3e86a6261c5694be1c054233", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ee3b7d2e3e86a6261c5694be1c054233", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(bundle);
        // getActivity may be null or finishing here, and in that case neither the helper nor the
        // cancel listener is set up.
        if (isActivityAlive()) {
            this.intent = getActivity().getIntent();
            if (this.intent != null) {
                this.monitorHelper = MailLoginSessionFactory.create();
                this.monitorHelper.start(this, this.intent);
            }
            // The listener is attached only for a PayBaseActivity host that already has a progress
            // dialog; cancelling that dialog then finishes the whole activity.
            if ((getActivity() instanceof PayBaseActivity) && ((PayBaseActivity) getActivity()).getProgressDialog() != null) {
                ((PayBaseActivity) getActivity()).getProgressDialog().setOnCancelListener(dialogInterface -> finishOnCancel(this, dialogInterface));
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "0a12120a5dcdd5666d95548735899d5b", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "0a12120a5dcdd5666d95548735899d5b", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Cookies are written out before the base class decides whether to take over the URL.
        syncCookies();
        return super.shouldOverrideUrl(str);
    }

    @Override
    public final void onPageStarted(String str, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{str, bitmap}, this, changeQuickRedirect, false, "2a11d5ccee2755b1de09d57726cf33e9", 4611686018427387904L, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, bitmap}, this, changeQuickRedirect, false, "2a11d5ccee2755b1de09d57726cf33e9", new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        super.onPageStarted(str, bitmap);
        // The button is set again on every page start and calls onRefreshClick, which reloads the
        // current page.
        knb.getTitleBar().setRightButton(getString(PayCommonStrings.paycommon__monitor_url_refresh), "", false, view -> onRefreshClick(this, view));
        syncCookies();
    }

    @Override
    public final void onPageFinished(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "8e309d31815585f1fa92bdc112dbf621", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "8e309d31815585f1fa92bdc112dbf621", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The sync runs even when no helper exists, so cookies are written out after every load.
        syncCookies();
        // A page can finish after the activity starts finishing, so liveness is checked again
        // before the helper sees the URL.
        if (isActivityAlive() && this.monitorHelper != null && this.intent != null) {
            this.monitorHelper.checkUrl(this, str, this.intent);
        }
    }

    private boolean isActivityAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ef81c8adb67bb7071588d41f493b529", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ef81c8adb67bb7071588d41f493b529", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Alive means attached to an activity that is not finishing.
        return (getActivity() == null || getActivity().isFinishing()) ? false : true;
    }

    /**
     * Gives code outside the fragment the container held by the base class.
     */
    public final KNBContainer getKnb() {
        return this.knb;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1312f14d73cd44c7bd4c599eae999bd7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1312f14d73cd44c7bd4c599eae999bd7", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The base cleanup and releaseResources run first; the helper is released last, and only
        // if onActivityCreated created it.
        releaseResources();
        if (this.monitorHelper != null) {
            this.monitorHelper.release();
        }
    }

    private void syncCookies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14c50e7906407c1ffb36afd54a97b89e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14c50e7906407c1ffb36afd54a97b89e", new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Static target of the progress dialog's cancel lambda; the dialog argument is passed to the
     * guard but not otherwise used.
     */
    public static void finishOnCancel(MonitorUrlWebFragment monitorUrlWebFragment, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, monitorUrlWebFragment, changeQuickRedirect, false, "c61cdfef32c8e4b3212792b1027a3c5a", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, monitorUrlWebFragment, changeQuickRedirect, false, "c61cdfef32c8e4b3212792b1027a3c5a", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            monitorUrlWebFragment.getActivity().finish();
        }
    }

    /**
     * Static target of the title-bar button lambda; the clicked view is not used beyond the guard.
     */
    public static void onRefreshClick(MonitorUrlWebFragment monitorUrlWebFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, monitorUrlWebFragment, changeQuickRedirect, false, "85859d4b1d0d47eb7f0a146342bfe146", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, monitorUrlWebFragment, changeQuickRedirect, false, "85859d4b1d0d47eb7f0a146342bfe146", new Class[]{View.class}, Void.TYPE);
        } else {
            monitorUrlWebFragment.knb.getPage().reload();
        }
    }
}
