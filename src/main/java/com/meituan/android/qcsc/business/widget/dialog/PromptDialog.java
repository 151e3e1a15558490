/*
 * Provides a prompt dialog that is re-sized and centred every time it is shown, and a builder that
 * fills a fixed layout with a title, message, image, positive button and close image. The
 * Builder's constructor inflates and binds all views at once, so each setter writes straight into
 * those views. create() then only wraps the inflated view in a new PromptDialog, copies the cancel
 * flag and wires the two click handlers. Both handlers call the stored listener with the standard
 * positive or negative button code before dismissing, so listeners run while the dialog is still
 * open. Each Builder holds one inflated content view, which create() hands to the dialog it
 * builds.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class PromptDialog extends Dialog {
    /**
     * Read by every PatchProxy check in this class; no shown code assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructors pass straight to Dialog. The PatchProxy check can only follow super,
     * because Java requires the super call first, and nothing runs after it.
     */
    public PromptDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14614636)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14614636);
        }
    }

    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, themeResId}, this, changeQuickRedirect, 7255953)) {
            PatchProxy.accessDispatch(new Object[]{context, themeResId}, this, changeQuickRedirect, 7255953);
        }
    }

    public PromptDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte((byte) (cancelable ? 1 : 0)), cancelListener}, this, changeQuickRedirect, 1176436)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte((byte) (cancelable ? 1 : 0)), cancelListener}, this, changeQuickRedirect, 1176436);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13909799)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13909799);
        } else {
            // Styling runs after super.show() and is applied again on every show.
            super.show();
            applyWindowStyle(this);
        }
    }

    /**
     * Accepts any Dialog, not only this one, and returns quietly when there is no window or no
     * attributes. Width is 80% of ScreenChangeNotifier's current width in pixels, truncated: on a
     * 1080 px screen, (int)(1080 × 0.8) = 864 px. Height is left as it was, the window is centred,
     * and the dim behind it is set to half strength.
     */
    public final void applyWindowStyle(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 8718386)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 8718386);
        } else {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                return;
            }
            WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
            if (null == dialogWindowAttributes) {
                return;
            }

            float widthPercent = 0.8f;
            dialogWindowAttributes.width = (int) (ScreenChangeNotifier.getInstance().getWidthPx() * widthPercent);
            dialogWindowAttributes.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(dialogWindowAttributes);
            dialogWindow.setDimAmount(0.5f);
        }
    }

    /**
     * Holds the views and settings for one PromptDialog. initViews, called from the constructor
     * when PatchProxy does not take the call, fills the view fields that every setter writes to.
     * All fields are public, so callers can also change them directly.
     */
    public static class Builder {
        public int themeResId;
        public View contentView;
        public TextView messageView;
        public ImageView operateImage;
        public TextView titleView;
        public TextView positiveButton;
        public ImageView closeButton;
        public Context context;
        /**
         * Defaults to false, so a built dialog cannot be cancelled unless setCancelable(true) is
         * called before create().
         */
        public boolean cancelable;
        /**
         * Called by onPositiveClick with BUTTON_POSITIVE; when null, the click only dismisses.
         */
        public android.content.DialogInterface.OnClickListener positiveListener;
        /**
         * Set only through setCloseButton; the close image's click passes it BUTTON_NEGATIVE.
         */
        public android.content.DialogInterface.OnClickListener negativeListener;
        public static ChangeQuickRedirect changeQuickRedirect;

        public Builder(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14422199)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14422199);
            } else {
                initViews(context);
            }
        }

        /**
         * Null or empty text hides the message view with GONE, so it takes no space; any other
         * text shows it again.
         */
        public PromptDialog.Builder setMessage(CharSequence message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 11179041)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 11179041);
            } else {
                if (TextUtils.isEmpty(message)) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setText(message);
                    messageView.setVisibility(View.VISIBLE);
                }
                return this;
            }
        }

        /**
         * 添加close btn
         *
         * @param listener
         */
        public Builder setCloseButton(android.content.DialogInterface.OnClickListener listener, int visibility) {
            if (PatchProxy.isSupport(new Object[]{listener, new Integer(visibility)}, this, changeQuickRedirect, 5653120)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{listener, new Integer(visibility)}, this, changeQuickRedirect, 5653120);
            } else {
                // visibility goes straight to setVisibility, so callers pass View.VISIBLE,
                // INVISIBLE or GONE. The listener is stored even when the button is hidden.
                closeButton.setVisibility(visibility);
                negativeListener = listener;
                return this;
            }
        }

        /**
         * The text is a string resource id resolved by TextView.setText. Each call replaces the
         * earlier listener.
         */
        public Builder setPositiveButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{textId, listener}, this, changeQuickRedirect, 10005028)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{textId, listener}, this, changeQuickRedirect, 10005028);
            } else {
                positiveButton.setText(textId);
                positiveListener = listener;
                return this;
            }
        }

        /**
         * Literal-text form of setPositiveButton. Whichever of the two is called last sets both
         * the text and the listener.
         */
        public Builder setPositiveButtonText(String text, android.content.DialogInterface.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, 147601)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, 147601);
            } else {
                positiveButton.setText(text);
                positiveListener = listener;
                return this;
            }
        }

        /**
         * Same rule as setMessage: null or empty hides the title, anything else shows it.
         */
        public PromptDialog.Builder setTitle(String title) {
            if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 13962643)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 13962643);
            } else {
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }
                return this;
            }
        }

        /**
         * Only records the flag, which reaches the dialog in create(), so calling it after
         * create() does not change that dialog. Unlike the other setters, it does not go through
         * PatchProxy.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PromptDialog.Builder setImageResource(int imgRes) {
            if (PatchProxy.isSupport(new Object[]{imgRes}, this, changeQuickRedirect, 16633962)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{imgRes}, this, changeQuickRedirect, 16633962);
            } else {
                // Hands imgRes and operateImage to the Picasso call chain. The image view's height
                // was already fixed in initViews.
                Picasso.F2(context).b1(imgRes).U(operateImage);
                return this;
            }
        }

        public PromptDialog.Builder setImageUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3895481)) {
                return (PromptDialog.Builder) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3895481);
            } else {
                // Same as setImageResource, but passes a URL string to the chain instead.
                Picasso.F2(context).i1(url).U(operateImage);
                return this;
            }
        }

        /**
         * Uses the theme chosen in initViews and the single content view inflated there. The click
         * lambdas read the listener fields only when clicked, so listeners set after create()
         * still take effect.
         */
        public PromptDialog create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3260942)) {
                return (PromptDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3260942);
            } else {
                PromptDialog customSimpleDialog = new PromptDialog(context, themeResId);
                customSimpleDialog.setContentView(contentView);
                customSimpleDialog.setCancelable(cancelable);
                positiveButton.setOnClickListener(v -> onPositiveClick(customSimpleDialog, v));
                closeButton.setOnClickListener(v -> onNegativeClick(customSimpleDialog, v));
                return customSimpleDialog;
            }
        }

        /**
         * Listener first, then dismiss. The listener sees the dialog still open, and dismissal
         * happens even when the listener is null. The View argument is unused.
         */
        private void onPositiveClick(PromptDialog customSimpleDialog, View v) {
            if (PatchProxy.isSupport(new Object[]{customSimpleDialog, v}, this, changeQuickRedirect, 11404135)) {
                PatchProxy.accessDispatch(new Object[]{customSimpleDialog, v}, this, changeQuickRedirect, 11404135);
            } else {
                if (positiveListener != null) {
                    positiveListener.onClick(customSimpleDialog, DialogInterface.BUTTON_POSITIVE);
                }
                customSimpleDialog.dismiss();
            }
        }

        /**
         * Mirror of onPositiveClick for the close image, passing BUTTON_NEGATIVE.
         */
        private void onNegativeClick(PromptDialog customSimpleDialog, View v) {
            if (PatchProxy.isSupport(new Object[]{customSimpleDialog, v}, this, changeQuickRedirect, 11085398)) {
                PatchProxy.accessDispatch(new Object[]{customSimpleDialog, v}, this, changeQuickRedirect, 11085398);
            } else {
                if (negativeListener != null) {
                    negativeListener.onClick(customSimpleDialog, DialogInterface.BUTTON_NEGATIVE);
                }
                customSimpleDialog.dismiss();
            }
        }

        /**
         * Stores the context, chooses the dialog theme, inflates the prompt layout, and looks up
         * its five views by id.
         */
        public final void initViews(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14983463)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14983463);
            } else {
                this.context = context;
                themeResId = AppResources.StyleRes.QcscSimpleDialog;
                contentView = View.inflate(context, AppResources.LayoutRes.qcsc_dialog_update_prompt, null);
                titleView = (TextView) contentView.findViewById(AppResources.IdRes.update_prompt_title);
                messageView = (TextView) contentView.findViewById(AppResources.IdRes.update_prompt_content);
                positiveButton = (TextView) contentView.findViewById(AppResources.IdRes.update_prompt_btn_positive);
                closeButton = (ImageView) contentView.findViewById(AppResources.IdRes.prompt_btn_close);
                operateImage = (ImageView) contentView.findViewById(AppResources.IdRes.update_prompt_operate_image);
                // The image height comes from the screen width, not from the image: on a 1080 px
                // screen, (int)(1080 × 0.33) = 356 px. Width stays as the layout sets it, and the
                // step is skipped when the view has no layout params.
                ViewGroup.LayoutParams layoutParams = operateImage.getLayoutParams();
                if (null != this.context && null != layoutParams) {
                    float screenWidth = ScreenChangeNotifier.getInstance().getWidthPx();
                    float widthHeightRate = 0.33f;
                    layoutParams.height = (int) (screenWidth * widthHeightRate);
                    operateImage.setLayoutParams(layoutParams);
                }

            }
        }
    }
}
