/*
 * A non-cancelable loading dialog that inflates its layout once, in the constructor, and records
 * the original size and padding of the loading container. On each show it either hides the message
 * and shrinks the container to a compact square, or shows the message with the recorded layout
 * restored. If inflation throws InflateException the dialog stays uninitialized, and show,
 * showWithMessage and dismiss then do nothing. A global DialogManager listener, when set, is told
 * once the dialog is created, and an optional ProgressBarCallback hears about each show and
 * dismiss.
 */
package com.meituan.qcs.uicomponents.widgets.progressbar;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.qcs.uicomponents.manager.DialogManager;
import com.meituan.qcs.uicomponents.widgets.toast.ToastDimens;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcsProgressBar extends AppCompatDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "QcsLoadingProgressBar";

    /*
     *  UI
     */
    public LinearLayout loadingContainer;
    public TextView messageView;

    /*
     *  Listener
     */
    public ProgressBarCallback callback;

    /*
     *  whether the layout was inflated successfully
     */
    public boolean initialized;

    /**
     * Set only in initView, these hold the container's original layout so a message-bearing show
     * can undo the compact mode a message-less show applies.
     */
    private int containerWidth;
    private int containerHeight;
    private int containerPaddingLeft;
    private int containerPaddingTop;
    private int containerPaddingRight;
    private int containerPaddingBottom;

    /**
     * Delegates with the library's progress bar theme.
     */
    public QcsProgressBar(Context context) {
        this(context, WidgetResources.Style.QcsProgressbarTheme);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14443814)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14443814);
        }
    }

    public QcsProgressBar(Context context, int theme) {
        super(context, theme);
        if (PatchProxy.isSupport(new Object[]{context, theme}, this, changeQuickRedirect, 11147896)) {
            PatchProxy.accessDispatch(new Object[]{context, theme}, this, changeQuickRedirect, 11147896);
            return;
        }
        // Cleared before initView so it stays false unless every step there finishes.
        initialized = false;
        initView(context);
    }

    /**
     * Fills the views and saved dimensions that showWithMessage later reads; the constructor calls
     * it once.
     */
    public final void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11059522)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11059522);
            return;
        }
        try {
            setContentView(WidgetResources.Layout.qcsc_progress_layout);
            loadingContainer = (LinearLayout) findViewById(WidgetResources.Id.loading_container);
            messageView = (TextView) findViewById(WidgetResources.Id.tv_message);
            // Captured before any show touches them, because the compact mode overwrites both the
            // layout params and the padding.
            ViewGroup.LayoutParams initialParams = loadingContainer.getLayoutParams();
            containerWidth = initialParams.width;
            containerHeight = initialParams.height;
            containerPaddingLeft = loadingContainer.getPaddingLeft();
            containerPaddingTop = loadingContainer.getPaddingTop();
            containerPaddingRight = loadingContainer.getPaddingRight();
            containerPaddingBottom = loadingContainer.getPaddingBottom();

            // Neither back press nor an outside touch closes the dialog, so callers must call
            // dismiss themselves.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // Caps the message width at ToastDimens.ALPHA_MAX dp, converted to pixels.
            messageView.setMaxWidth(ScreenUtils.dp2px(context, ToastDimens.ALPHA_MAX));
            // Set before the listener is notified, so the listener receives a fully initialized
            // dialog.
            initialized = true;
            if (DialogManager.getInstance().getListener() != null) {
                DialogManager.getInstance().getListener().onDialogCreated(this);
            }
        } catch (InflateException e) {
            // An inflation failure leaves later show and dismiss calls as no-ops.
            initialized = false;
        }
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public void setCallback(ProgressBarCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15124043)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15124043);
        }
        return super.isShowing();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1957551)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1957551);
            return;
        }
        // An empty message selects the compact, text-less layout.
        showWithMessage("");
    }

    public void showWithMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 4792060)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 4792060);
            return;
        }
        if (!initialized) {
            return;
        }
        // With no message, the text is hidden and the container shrinks to a 48dp square with 9dp
        // side padding. Later calls with a message show the text and restore the container.
        ViewGroup.LayoutParams params = loadingContainer.getLayoutParams();
        // TextUtils.isEmpty treats null and "" alike, so both give the compact mode; if dp2px maps
        // 1dp to 3px, the container becomes 144 by 144 px with 27 px side padding and zero top and
        // bottom padding.
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
            params.width = ScreenUtils.dp2px(getContext(), 48);
            params.height = ScreenUtils.dp2px(getContext(), 48);
            int padding = ScreenUtils.dp2px(getContext(), 9);
            loadingContainer.setPadding(padding, 0, padding, 0);
        } else {
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
            params.width = containerWidth;
            params.height = containerHeight;
            loadingContainer.setPadding(containerPaddingLeft, containerPaddingTop,
                    containerPaddingRight, containerPaddingBottom);
        }
        // Reassigning the params applies the new width and height; changing the fields alone would
        // not trigger a relayout.
        loadingContainer.setLayoutParams(params);
        super.show();
        // The callback runs after the dialog is shown.
        if (callback != null) {
            callback.show();
        }

    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 341030)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 341030);
            return;
        }
        if (!initialized) {
            return;
        }
        // The callback runs before the dialog is dismissed, and is skipped along with the dismiss
        // when the dialog is uninitialized.
        if (callback != null) {
            callback.dismiss();
        }
        super.dismiss();
    }

    /*
     *  the event listener for progress bar
     */
    public interface ProgressBarCallback {
        /**
         * Called just after the dialog is shown.
         */
        void show();

        /**
         * Called just before the dialog is dismissed.
         */
        void dismiss();
    }
}
