/*
 * Shows a full-width banner dialog pinned to the top of an activity and reports how it was closed.
 * onCreate builds the view with initView, then startAutoDismiss queues a close on the main thread
 * after 3000 ms. The banner can also close on a scroll-away gesture, a tap on the card, or a touch
 * outside. Each of these routes ends in dismiss, which clears the pending timer and, while the
 * activity is alive, publishes a pay_guide_top_float_action event whose payEvent depends on the
 * clicked flag. Each method first offers its call to PatchProxy under its own id and runs its own
 * body only when isSupport returns false.
 */
package com.meituan.android.hybridcashier.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.cashier.hybridwrapper.R;
import com.meituan.android.hybridcashier.view.bean.FloatBannerBean;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditBannerDialog extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DISMISS_DELAY = 3000;
    public Activity activity;
    public FloatBannerBean bannerBean;
    /**
     * Set only by onBannerClick, just before it dismisses. dismiss reads it to choose between
     * clickAndDismissed and dismissed.
     */
    public boolean clicked;
    /**
     * Both this and the handler are created in startAutoDismiss, which onCreate calls.
     * postDismissDelayed and cancelAutoDismiss expect that to have run first.
     */
    public Runnable dismissRunnable;
    public Handler handler;

    /**
     * Closes the dialog when the banner layout reports it was scrolled away. The isShowing guard
     * skips dialogs that are already hidden or whose activity is finishing.
     */
    public class ScrollDismissListener implements CreditBannerScrollerLayout.OnScrollListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ScrollDismissListener() {
            Object[] objArr = {CreditBannerDialog.this};
            ChangeQuickRedirect changeQuickRedirect = ScrollDismissListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16742300)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16742300);
            }
        }

        @Override
        public void onScrolledAway() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ScrollDismissListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16231319)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16231319);
            } else if (CreditBannerDialog.this.isShowing()) {
                CreditBannerDialog.this.dismiss();
            }
        }
    }

    public CreditBannerDialog(Activity activity2, FloatBannerBean floatBannerBean) {
        super(activity2, R.style.hybrid_cashier_credit_banner_theme);
        Object[] objArr = {activity2, floatBannerBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10208753)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10208753);
            return;
        }
        this.clicked = false;
        this.activity = activity2;
        this.bannerBean = floatBannerBean;
    }

    /**
     * Target of the auto-dismiss timer. Because isShowing also checks the activity, a timer that
     * fires after the activity starts finishing does nothing.
     */
    private void hideIfShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13319644)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13319644);
        } else if (isShowing()) {
            dismiss();
        }
    }

    private void onBannerClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10315493)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10315493);
            return;
        }
        // Must be set before dismiss runs, because dismiss reads it when building the published
        // event.
        this.clicked = true;
        dismiss();
    }

    public final void startAutoDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9081328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9081328);
            return;
        }
        // Bound to the main looper, so the delayed close runs on the UI thread whichever thread
        // calls this.
        this.handler = new Handler(Looper.getMainLooper());
        this.dismissRunnable = () -> hideIfShowing();
        postDismissDelayed(3000);
    }

    public final void postDismissDelayed(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16638632)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16638632);
            return;
        }
        this.handler.postDelayed(this.dismissRunnable, j);
    }

    public final void cancelAutoDismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12932643)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12932643);
            return;
        }
        // A null token removes every pending callback and message on this handler, so the queued
        // dismissRunnable is dropped.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns false once the activity is null, finishing or destroyed, even if the window is
        // still attached. This is what keeps the timer and scroll paths from dismissing when the
        // activity is going away.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15309017) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15309017)).booleanValue() : this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed() && super.isShowing();
    }

    public final void initView() {
        int i;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8314069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8314069);
            return;
        }
        View inflate = View.inflate(this.activity, R.layout.hybrid_cashier_credit_banner_layout, null);
        ((CreditBannerScrollerLayout) inflate.findViewById(R.id.sl_credit_banner_layout)).setOnScrollListener(new ScrollDismissListener());
        // getIdentifier returns 0 when the platform has no status_bar_height dimension. In that
        // case, and also when the dimension resolves to 0 px, the 25 dp fallback below is used.
        int identifier = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            i = this.activity.getResources().getDimensionPixelSize(identifier);
        } else {
            i = 0;
        }
        if (i <= 0) {
            i = DensityUtils.dpToPx(this.activity, 25.0f);
        }
        CardView cardView = (CardView) inflate.findViewById(R.id.cv_banner_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
        // Pushes the card down by the status bar height and keeps its other margins. This is
        // needed because the window is laid out full screen, underneath the status bar.
        layoutParams.setMargins(layoutParams.leftMargin, i, layoutParams.rightMargin, layoutParams.bottomMargin);
        cardView.setLayoutParams(layoutParams);
        cardView.addView(new CreditBannerView(this.activity, this.bannerBean));
        cardView.setOnClickListener(view -> onBannerClick(view));
        setContentView(inflate);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 48 is Gravity.TOP, which pins the window to the top edge.
        window.setGravity(48);
        attributes.width = ScreenUtils.getScreenWidth(this.activity);
        // 1280 is FLAG_LAYOUT_IN_SCREEN plus FLAG_FULLSCREEN, and assigning it replaces any
        // earlier flags. The decor view gets the matching LAYOUT_STABLE plus LAYOUT_FULLSCREEN UI
        // flags.
        attributes.flags = 1280;
        window.getDecorView().setSystemUiVisibility(1280);
        if (Build.VERSION.SDK_INT >= 28) {
            // 1 is the short-edges cutout mode, which lets the window extend into a display
            // cutout. The field exists only from API 28.
            attributes.layoutInDisplayCutoutMode = 1;
        }
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.hybrid_cashier_credit_banner_anim);
        // A touch outside cancels the dialog, which ends in dismiss with clicked still false.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13849693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13849693);
            return;
        }
        super.onCreate(bundle);
        // The view must exist before the timer starts, so the 3000 ms delay is counted from the
        // end of view setup.
        initView();
        startAutoDismiss();
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13602138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13602138);
            return;
        }
        // Clearing the timer first means a queued hideIfShowing cannot run after the dialog has
        // closed.
        cancelAutoDismiss();
        super.dismiss();
        // The event is published only while the activity is alive. A JSONException drops the event
        // silently, but the dialog is already closed by this point.
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("payEvent", this.clicked ? "clickAndDismissed" : "dismissed");
                PublishCenter.getInstance().publish("pay_guide_top_float_action", jSONObject);
            } catch (JSONException unused) {
            }
        }
    }
}
