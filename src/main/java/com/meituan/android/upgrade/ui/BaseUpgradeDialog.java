/*
 * Base class for the upgrade prompt dialog. It keeps the version info and UI config it was built
 * with, refuses to show unless its Context is a live Activity, and turns show and dismiss into
 * callbacks on an optional listener. Subclasses implement bindContent to fill their views, and can
 * style them with the guarded setters, which ignore null views and non-positive resource ids or
 * sizes. Most methods and both constructors first ask PatchProxy, through the static
 * changeQuickRedirect field, whether to dispatch the call elsewhere; if so, the method's own body
 * does not run.
 */
package com.meituan.android.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeUiConfig;
import com.meituan.android.upgrade.report.UpgradeReporter;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.Map;

public abstract class BaseUpgradeDialog extends Dialog {

    /**
     * Static hook read by every PatchProxy guard in this class; being static, one value applies to
     * all dialog instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * onShow and onDismiss are fired by show and dismiss, while onPrepare and onCancel fire only
     * when notifyPrepare or notifyCancel is called; none of them is tied to Dialog's own cancel
     * handling.
     */
    public static abstract class UpgradeDialogListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        public abstract void onPrepare(BaseUpgradeDialog dialog);

        public abstract void onDismiss(BaseUpgradeDialog dialog);

        public abstract void onCancel(BaseUpgradeDialog dialog);

        public abstract void onShow(BaseUpgradeDialog dialog);
    }

    public Context context;
    public DialogConfig config;
    public VersionInfo versionInfo;
    /**
     * Holds the UpgradeUiConfig passed to the constructor.
     */
    public UpgradeUiConfig callback;
    /**
     * Read once at construction from UpgradeConfig.isUseNewUiAndOptions, so a later change to that
     * setting does not affect an existing dialog.
     */
    public boolean enabled;
    public UpgradeDialogListener listener;

    /**
     * Delegates to the four-argument constructor with the UpgradeTransparentDialog style, then
     * runs its own patch guard after the fields are already set; unlike the other guards it does
     * not return, though nothing follows it.
     */
    public BaseUpgradeDialog(Context context, VersionInfo vi, final UpgradeUiConfig config) {
        this(context, vi, config, com.meituan.android.uptodate.R.style.UpgradeTransparentDialog);
        if (PatchProxy.isSupport(new Object[]{context, vi, config}, this, changeQuickRedirect, 7066929)) {
            PatchProxy.accessDispatch(new Object[]{context, vi, config}, this, changeQuickRedirect, 7066929);
        }
    }

    /**
     * When this guard dispatches, it returns before any field is assigned and before cancellation
     * is disabled, so context, versionInfo and callback stay null.
     */
    public BaseUpgradeDialog(Context context, VersionInfo vi, final UpgradeUiConfig config, int theme) {
        super(context, theme);
        if (PatchProxy.isSupport(new Object[]{context, vi, config, Integer.valueOf(theme)}, this, changeQuickRedirect, 11477351)) {
            PatchProxy.accessDispatch(new Object[]{context, vi, config, Integer.valueOf(theme)}, this, changeQuickRedirect, 11477351);
            return;
        }
        this.context = context;
        versionInfo = vi;
        callback = config;
        enabled = UpgradeConfig.isUseNewUiAndOptions();
        // Together these mean neither a touch outside the window nor the back key closes the
        // dialog, so it closes only when code calls dismiss or cancel.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setListener(UpgradeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4167995)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4167995);
            return;
        }
        // A dialog whose Activity is finishing or destroyed, or whose context is not an Activity
        // at all, is silently not shown, and onShow is not fired.
        if (!isContextAlive()) {
            return;
        }
        super.show();
        // Listener errors are printed and swallowed, so a failing onShow callback cannot abort a
        // dialog that is already on screen.
        try {
            notifyShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8212477)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8212477);
            return;
        }
        // onDismiss fires after the window is removed; unlike in show, an exception from the
        // listener is not caught and reaches the caller of dismiss.
        super.dismiss();
        notifyDismissed();
    }

    /**
     * Subclasses fill their views from the given VersionInfo here; this class never calls it
     * itself.
     */
    public abstract void bindContent(VersionInfo vi);

    public DialogConfig getConfig() {
        return config;
    }

    // Only an Activity context counts as alive, unless it is finishing or destroyed.
    public final boolean isContextAlive() {
        // Starts false, so any context that is not an Activity, such as an application context,
        // ends up returning false.
        boolean alive = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3045235)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3045235);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            // Either flag counts as dead, so an Activity that is finishing or already destroyed
            // is not alive.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
            alive = true;
        }
        return alive;
    }

    public void notifyPrepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9114384)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9114384);
            return;
        }
        if (null != listener) {
            listener.onPrepare(this);
        }
    }

    public void notifyDismissed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10640944)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10640944);
            return;
        }
        if (null != listener) {
            listener.onDismiss(this);
        }
    }

    public void notifyShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8506765)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8506765);
            return;
        }
        if (null != listener) {
            listener.onShow(this);
        }
    }

    public void notifyCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14309319)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14309319);
            return;
        }
        if (null != listener) {
            listener.onCancel(this);
        }
    }

    // Decodes the resource again when the current bitmap has been recycled.
    public void reloadImageResource(ImageView mImageView, @DrawableRes int resId) {
        if (PatchProxy.isSupport(new Object[]{mImageView, Integer.valueOf(resId)}, this, changeQuickRedirect, 5410311)) {
            PatchProxy.accessDispatch(new Object[]{mImageView, Integer.valueOf(resId)}, this, changeQuickRedirect, 5410311);
            return;
        }
        Drawable drawable = mImageView.getDrawable();
        // Only a BitmapDrawable can hold a recycled bitmap here; a null drawable, any other
        // drawable type, or a live bitmap leaves the view unchanged.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (bitmap != null && bitmap.isRecycled()) {
                try {
                    // The raw stream is closed in the finally block even when decoding fails; any
                    // error, including a missing resource, is only logged, so the view may keep
                    // the recycled bitmap.
                    InputStream is = getContext().getResources().openRawResource(resId);
                    try {
                        mImageView.setImageBitmap(BitmapFactory.decodeStream(is));
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    LogUtils.log("checkImageResource:" + e.toString());
                }

            }
        }
    }

    public void setBackgroundSafely(View view, int resId) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(resId)}, this, changeQuickRedirect, 5133867)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(resId)}, this, changeQuickRedirect, 5133867);
            return;
        }
        // A resId of 0 or below is treated as no resource, so the view keeps its current
        // background; a null view is likewise ignored.
        if (null != view && resId > 0) {
            view.setBackgroundResource(resId);
        }
    }

    public void setImageSafely(ImageView view, int resId) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(resId)}, this, changeQuickRedirect, 12042810)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(resId)}, this, changeQuickRedirect, 12042810);
            return;
        }
        // If setting the resource throws, reloadImageResource is tried instead, which only acts
        // when the view's current bitmap has been recycled; otherwise the view keeps its old
        // image.
        if (null != view && resId > 0) {
            try {
                view.setImageResource(resId);
            } catch (Exception e) {
                reloadImageResource(view, resId);
            }
        }
    }

    public void setTextColorSafely(TextView view, int resId) {
        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(resId)}, this, changeQuickRedirect, 13476807)) {
            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(resId)}, this, changeQuickRedirect, 13476807);
            return;
        }
        if (null != view && resId > 0) {
            // Resolves the colour through the context field rather than getContext(); a positive
            // resId that is not a colour resource makes the Resources lookup throw, and nothing
            // here catches it.
            view.setTextColor(context.getResources().getColor(resId));
        }
    }

    public void setTextSizeSafely(TextView view, float dp) {
        if (PatchProxy.isSupport(new Object[]{view, Float.valueOf(dp)}, this, changeQuickRedirect, 9587913)) {
            PatchProxy.accessDispatch(new Object[]{view, Float.valueOf(dp)}, this, changeQuickRedirect, 9587913);
            return;
        }
        // Sizes of 0 or below are ignored; the one-argument setTextSize reads the value in scaled
        // pixels, so 14 gives 14sp whatever the parameter is called.
        if (null != view && dp > 0) {
            view.setTextSize(dp);
        }
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Passes the event name, optional numeric value and extra parameters unchanged to the shared
     * UpgradeReporter instance.
     */
    public void reportEvent(String event, Long value, Map<String, Object> customParams) {
        if (PatchProxy.isSupport(new Object[]{event, value, customParams}, this, changeQuickRedirect, 9042401)) {
            PatchProxy.accessDispatch(new Object[]{event, value, customParams}, this, changeQuickRedirect, 9042401);
            return;
        }
        UpgradeReporter.getInstance().report(event, value, customParams);
    }
}
