/*
 * Shows a centered alert dialog whose window spans 72% of the screen width, filled from one
 * inflated layout that holds a title, a message and two buttons. A Builder inflates that layout
 * once and keeps the views in public fields. Setters change those views, and create moves the
 * single content view into a new SimpleDialog, wires the buttons and picks their backgrounds from
 * which buttons are visible. SimpleDialog.show skips a finishing activity and logs a bad window
 * token instead of throwing. Every method first asks PatchProxy whether a redirect on
 * changeQuickRedirect handles its own number and, if so, hands the call over.
 */
package com.meituan.android.qcsc.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleDialog extends Dialog {
    /**
     * Has no initializer here, so it starts as null; every PatchProxy.isSupport call in this class
     * passes it to decide whether a redirect takes over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SimpleDialog(@NonNull Context context) {
        super(context);
        // The super call has already run, so a redirect here adds to construction rather than
        // replacing it, and the constructor does not return early.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4890403)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4890403);
        }

    }

    public SimpleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, themeResId}, this, changeQuickRedirect, 14149460)) {
            PatchProxy.accessDispatch(new Object[]{context, themeResId}, this, changeQuickRedirect, 14149460);
        }
    }

    public SimpleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The boolean is boxed as a Byte in the argument array: 1 for true, 0 for false.
        Object[] params = {context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 4656149)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 4656149);
        }
    }

    /**
     * Sizes and centers the dialog window and dims what lies behind it; it stops quietly if either
     * the window or its attributes are null.
     */
    private void adjustWindow(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 8357570)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 8357570);
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel screen gives
        // 1080 * 72 = 77760, then / 100 = 777, whereas 1080 / 100 * 72 would give 720.
        lp.width = ScreenUtils.getScreenWidth(getContext()) * 72 / 100;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 0.5 darkens the content behind the dialog to half.
        window.setDimAmount(0.5F);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14649129)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14649129);
            return;
        }
        // Skip showing when the hosting activity is already finishing
        if (getContext() != null && getContext() instanceof ContextWrapper
                && ((ContextWrapper) getContext()).getBaseContext() != null && ((ContextWrapper) getContext()).getBaseContext() instanceof Activity) {
            // Only one wrapper level is unwrapped; if the base context is not an Activity, the
            // finishing check is skipped and the dialog is shown.
            Activity activity = (Activity) ((ContextWrapper) getContext()).getBaseContext();
            if (activity.isFinishing()) {
                return;
            }
        }

        // adjustWindow runs only after super.show succeeds, so a BadTokenException skips resizing
        // as well.
        try {
            super.show();
            adjustWindow(this);
        } catch (WindowManager.BadTokenException e) {
            // The exception is logged with this class and method name and not rethrown, so callers
            // see a normal return while the dialog stays hidden.
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.widget.dialog.SimpleDialog", "com.meituan.android.qcsc.widget.dialog.SimpleDialog.show()");
        }

    }

    /**
     * Holds the inflated views and the listeners. Setters return the same builder for chaining,
     * and create may be called more than once on the same views.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public int theme;
        /**
         * Defaults to false, so a dialog built without setCancelable cannot be dismissed with back
         * or an outside tap.
         */
        public boolean cancelable;
        /**
         * Owned by the builder and moved into each dialog that create makes, so all dialogs from
         * one builder share these same views.
         */
        public View contentView;
        public TextView titleView;
        public TextView messageView;
        public Button positiveButton;
        public Button negativeButton;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;


        /**
         * If a redirect handles this constructor it returns before initViews, leaving context,
         * views and theme unset by this code.
         */
        public Builder(Context context, int theme) {
            if (PatchProxy.isSupport(new Object[]{context, theme}, this, changeQuickRedirect, 3654389)) {
                PatchProxy.accessDispatch(new Object[]{context, theme}, this, changeQuickRedirect, 3654389);
                return;
            }
            initViews(context);
            this.theme = theme;
        }

        public Builder(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15534103)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15534103);
                return;
            }
            initViews(context);
            this.theme = WidgetResources.Style.QcscSimpleDialog;
        }

        /**
         * Must run before any setter, because the setters dereference titleView, messageView and
         * the buttons directly. The casts assume the layout's ids refer to TextView and Button
         * widgets.
         */
        public final void initViews(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1899084)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1899084);
                return;
            }
            this.context = context;
            this.contentView = View.inflate(context, WidgetResources.Layout.qcsc_dialog_simple_alert_widget, null);

            this.titleView = (TextView) contentView.findViewById(WidgetResources.Id.tv_title);
            this.messageView = (TextView) contentView.findViewById(WidgetResources.Id.tv_content);
            this.positiveButton = (Button) contentView.findViewById(WidgetResources.Id.btn_submit);
            this.negativeButton = (Button) contentView.findViewById(WidgetResources.Id.btn_cancel);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(int resId) {
            if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 8752966)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 8752966);
            }
            titleView.setText(resId);
            // The title appears only once some text is set; setTitleText does the same with a
            // CharSequence.
            titleView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 3017814)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 3017814);
            }
            titleView.setText(text);
            titleView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(int resId) {
            if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, 1429986)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, 1429986);
            }
            // Unlike the title, the message view's visibility is left as the layout defines it.
            messageView.setText(resId);
            return this;
        }

        public Builder setMessageText(CharSequence text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 5215768)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 5215768);
            }
            messageView.setText(text);
            return this;
        }

        public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{textResId, listener}, this, changeQuickRedirect, 1591534)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{textResId, listener}, this, changeQuickRedirect, 1591534);
            }
            // Resolves the string through the stored context and delegates, so the visibility and
            // listener handling live in one place.
            return setNegativeButtonText(context.getString(textResId), listener);
        }

        public Builder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 10408028)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 10408028);
            }
            // Showing the negative button here matters to create, which picks button backgrounds
            // from visibility.
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{textResId, listener}, this, changeQuickRedirect, 12801496)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{textResId, listener}, this, changeQuickRedirect, 12801496);
            }
            // The positive button's visibility is not changed here or in setPositiveButtonText, so
            // it stays as the layout or the caller set it.
            positiveButton.setText(textResId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 7159666)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 7159666);
            }
            positiveButton.setText(text);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Builds through create and then shows, so the finishing-activity check and the token
         * handling in SimpleDialog.show apply; the dialog is returned even if it was not shown.
         */
        public SimpleDialog show() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4538593)) {
                return (SimpleDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4538593);
            }
            SimpleDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public SimpleDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14375486)) {
                return (SimpleDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14375486);
            }
            // Uses the theme chosen in the constructor: the caller's, or
            // WidgetResources.Style.QcscSimpleDialog by default.
            SimpleDialog dialog = new SimpleDialog(context, theme);
            // The view is taken out of the previous dialog, which keeps it after a dismiss.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Listeners are replaced on every create and bound to the newest dialog, so earlier
            // dialogs from this builder no longer own these buttons.
            positiveButton.setOnClickListener(PositiveClickListener.create(this, dialog));
            negativeButton.setOnClickListener(NegativeClickListener.create(this, dialog));

            // When both buttons are visible, they get the paired left and right backgrounds.
            if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
                positiveButton.setBackgroundResource(WidgetResources.Drawable.qcsc_bg_simple_dialog_right_btn);
                negativeButton.setBackgroundResource(WidgetResources.Drawable.qcsc_bg_simple_dialog_left_btn);

            } else {
                // With exactly one visible button it gets the single-button background; with none
                // visible, no background is set.
                if (positiveButton.getVisibility() == View.VISIBLE) {
                    positiveButton.setBackgroundResource(WidgetResources.Drawable.qcsc_bg_simple_dialog_single_btn);
                } else if (negativeButton.getVisibility() == View.VISIBLE) {
                    negativeButton.setBackgroundResource(WidgetResources.Drawable.qcsc_bg_simple_dialog_single_btn);
                }
            }
            return dialog;
        }

        /**
         * Reads positiveListener at click time, so a listener set after create still takes effect.
         * The listener runs before dismiss, and with no listener the click only dismisses. The
         * view argument is not used.
         */
        public static void onPositiveClick(Builder builder, SimpleDialog dialog, View view) {
            if (PatchProxy.isSupport(new Object[]{builder, dialog, view}, null, changeQuickRedirect, 489014)) {
                PatchProxy.accessDispatch(new Object[]{builder, dialog, view}, null, changeQuickRedirect, 489014);
                return;
            }
            DialogInterface.OnClickListener listener = builder.positiveListener;
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
            dialog.dismiss();
        }

        /**
         * Mirrors onPositiveClick with the negative listener and DialogInterface.BUTTON_NEGATIVE;
         * the dialog is dismissed whether or not a listener is set.
         */
        public static void onNegativeClick(Builder builder, SimpleDialog dialog, View view) {
            if (PatchProxy.isSupport(new Object[]{builder, dialog, view}, null, changeQuickRedirect, 244572)) {
                PatchProxy.accessDispatch(new Object[]{builder, dialog, view}, null, changeQuickRedirect, 244572);
                return;
            }
            DialogInterface.OnClickListener listener = builder.negativeListener;
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
        }


    }

}
