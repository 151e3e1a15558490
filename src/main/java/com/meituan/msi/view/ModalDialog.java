/*
 * Builds and drives a modal dialog from a ModalParam: either an editable text box or a scrolling
 * message, an optional title with icon, and up to two buttons. Every constructor ends in the
 * three-argument one, which inflates the layout through initView, so views exist before any setter
 * runs. Callers then fill in title, content and buttons through the setters and call show, which
 * resizes the window to the screen width minus a side padding. Each button click runs the caller's
 * listener and then dismisses the dialog. Every method first offers its arguments to PatchProxy
 * and skips its own body when PatchProxy.isSupport returns true.
 */
package com.meituan.msi.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.api.dialog.ModalParam;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.need.R;
import com.meituan.msi.util.ColorUtils2;
import com.meituan.msi.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Exactly one of editText and messageText is set by initView, depending on ModalParam.editable;
 * setContent relies on this to decide where text goes.
 */
public class ModalDialog extends Dialog {
    public static final String TAG = "ModalDialog";
    public EditText editText;
    /**
     * Holds the last content as a String, or null; setContent keeps it in step with the visible
     * text.
     */
    public String content;
    /**
     * Pixel value of the modal_lr_padding dimension, subtracted once from the screen width in
     * adjustDialogWidth.
     */
    public int horizontalPadding;
    public TextView leftButton;
    /**
     * Read at click time rather than captured in initView, so a listener set later through
     * setLeftButton still takes effect.
     */
    public View.OnClickListener leftListener;
    public TextView messageText;
    public View buttonView;
    public TextView rightButton;
    public View.OnClickListener rightListener;
    public TextView titleText;
    public View titleView;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to the three-argument constructor with the ModalShowDialog style, so the views are
     * already inflated before the PatchProxy check below runs.
     */
    public ModalDialog(Context context, ModalParam modalParam) {
        this(context, R.style.ModalShowDialog, modalParam);
        Object[] objArr = {context, modalParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 905685)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 905685);
        }
    }

    /**
     * Sets the window width to the screen width in pixels minus horizontalPadding, for example
     * 1080 - 96 = 984 px. It does nothing when there is no window or the dialog is not showing,
     * which is why show calls it only after super.show.
     */
    public void adjustDialogWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14537820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14537820);
            return;
        }
        Window window = getWindow();
        if (window == null || !isShowing()) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtils.getDisplayMetrics(getContext()).widthPixels - this.horizontalPadding;
        try {
            window.setAttributes(attributes);
        } catch (Exception e2) {
            MsiLogger.warn("ModalDialog adjustDialogWidth: " + e2.getMessage());
        }
    }

    /**
     * Static accessors used by the anonymous click handlers in initView to read the current
     * listener fields.
     */
    public static View.OnClickListener getLeftListener(ModalDialog modalDialog) {
        return modalDialog.leftListener;
    }

    public static View.OnClickListener getRightListener(ModalDialog modalDialog) {
        return modalDialog.rightListener;
    }

    /**
     * Inflates msi_modal_dialog and keeps references to the title, content and button views. The
     * content text itself is not written here, only stored in the content field. The content
     * container's visibility is decided once, from modalParam.content, and later setContent calls
     * do not change it.
     */
    public final void initView(Context context, ModalParam modalParam) {
        Object[] objArr = {context, modalParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3065698)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3065698);
            return;
        }
        View inflate = View.inflate(context, R.layout.msi_modal_dialog, null);
        View findViewById = inflate.findViewById(R.id.dlg_content);
        this.horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.modal_lr_padding);
        this.titleView = inflate.findViewById(R.id.dlg_title_view);
        this.buttonView = inflate.findViewById(R.id.dlg_btn_view);
        TextView textView = (TextView) inflate.findViewById(R.id.dlg_title);
        this.titleText = textView;
        // setTextSize(float) treats the integer resource as a size in sp.
        textView.setTextSize(context.getResources().getInteger(R.integer.modal_item_text_sp));
        this.content = modalParam.content;
        if (modalParam.editable) {
            this.editText = (EditText) inflate.findViewById(R.id.dlg_edit_msg);
            // The placeholder is used as a hint only when there is placeholder text and no initial
            // content, so real content never sits on top of a hint.
            if (!TextUtils.isEmpty(modalParam.placeholderText) && TextUtils.isEmpty(modalParam.content)) {
                this.editText.setHint(modalParam.placeholderText);
            }
            // Value 0 is View.VISIBLE; in editable mode the content area is always shown, even
            // when content is empty, so the user has somewhere to type.
            findViewById.setVisibility(0);
            this.editText.setVisibility(0);
        } else {
            TextView textView2 = (TextView) inflate.findViewById(R.id.dlg_msg);
            this.messageText = textView2;
            // A scrolling movement method lets long messages scroll inside the TextView instead of
            // stretching the dialog.
            textView2.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (TextUtils.isEmpty(this.content)) {
                // Value 8 is View.GONE, so a non-editable dialog with no content collapses the
                // message area completely.
                findViewById.setVisibility(8);
            } else {
                findViewById.setVisibility(0);
                this.messageText.setVisibility(0);
            }
        }
        this.leftButton = (TextView) inflate.findViewById(R.id.dlg_left_btn);
        this.rightButton = (TextView) inflate.findViewById(R.id.dlg_right_btn);
        // Both button handlers run the caller's listener first, if one is set, and then always
        // dismiss; a null listener therefore makes the button a plain close button.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (ModalDialog.getLeftListener(ModalDialog.this) != null) {
                    ModalDialog.getLeftListener(ModalDialog.this).onClick(view);
                }
                ModalDialog.this.dismiss();
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (ModalDialog.getRightListener(ModalDialog.this) != null) {
                    ModalDialog.getRightListener(ModalDialog.this).onClick(view);
                }
                ModalDialog.this.dismiss();
            }
        });
        setContentView(inflate);
    }

    /**
     * Any exception from super.dismiss, including IllegalArgumentException, is swallowed so that
     * dismissing never throws to the caller.
     */
    @Override // android.app.Dialog
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4006664)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4006664);
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e2) {
        } catch (Exception e3) {
        }
    }

    /**
     * A null argument stores null in content and passes null to the view. Text goes to messageText
     * when it exists, otherwise to editText, matching whichever one initView created.
     */
    public void setContent(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6007586)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6007586);
            return;
        }
        this.content = charSequence == null ? null : charSequence.toString();
        if (this.messageText != null) {
            this.messageText.setText(charSequence);
        } else if (this.editText != null) {
            this.editText.setText(charSequence);
        }
    }

    /**
     * Resolves the string resource and goes through setContent so the content field is updated as
     * well.
     */
    public void setContentRes(int i2) {
        Object[] objArr = {Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14368553)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14368553);
        } else {
            setContent(getContext().getString(i2));
        }
    }

    /**
     * A null drawable is ignored and leaves the title unchanged.
     */
    public void setIcon(Drawable drawable) {
        Object[] objArr = {drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10716071)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10716071);
        } else if (drawable == null) {
        } else {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to its minimum size; without this the icon could draw with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.titleText.setCompoundDrawables(drawable, null, null, null);
            // Setting an icon reveals the title row even when no title text was set.
            this.titleView.setVisibility(0);
        }
    }

    public void setIconRes(int i2) {
        Object[] objArr = {Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12050793)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12050793);
        } else {
            setIcon(getContext().getResources().getDrawable(i2));
        }
    }

    /**
     * Reveals both the button row and the left button; the listener may be null, in which case a
     * click only dismisses.
     */
    public void setLeftButton(String str, View.OnClickListener onClickListener) {
        Object[] objArr = {str, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12050756)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12050756);
            return;
        }
        this.buttonView.setVisibility(0);
        this.leftButton.setText(str);
        this.leftButton.setVisibility(0);
        this.leftListener = onClickListener;
    }

    public void setLeftButtonColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2186223)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2186223);
            return;
        }
        // If the colour string cannot be parsed, the exception is dropped and the button keeps its
        // current colour.
        try {
            this.leftButton.setTextColor(ColorUtils2.parseColor(str));
        } catch (Exception e2) {
        }
    }

    public void setLeftButtonRes(int i2, View.OnClickListener onClickListener) {
        Object[] objArr = {Integer.valueOf(i2), onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6427595)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6427595);
        } else {
            setLeftButton(getContext().getString(i2), onClickListener);
        }
    }

    /**
     * Takes a View visibility constant and changes only the left button, not the surrounding
     * buttonView row.
     */
    public void setLeftButtonVisibility(int i2) {
        Object[] objArr = {Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14432284)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14432284);
        } else {
            this.leftButton.setVisibility(i2);
        }
    }

    /**
     * messageText exists only for non-editable dialogs, so this must be called only when
     * ModalParam.editable was false.
     */
    public void setMessageClickListener(View.OnClickListener onClickListener) {
        Object[] objArr = {onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11128836)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11128836);
        } else {
            this.messageText.setOnClickListener(onClickListener);
        }
    }

    /**
     * Mirrors setLeftButton for the right button and its listener field.
     */
    public void setRightButton(String str, View.OnClickListener onClickListener) {
        Object[] objArr = {str, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14651968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14651968);
            return;
        }
        this.buttonView.setVisibility(0);
        this.rightButton.setText(str);
        this.rightButton.setVisibility(0);
        this.rightListener = onClickListener;
    }

    public void setRightButtonColor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15588466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15588466);
            return;
        }
        // Colour parse failures are dropped here too, leaving the right button's colour unchanged.
        try {
            this.rightButton.setTextColor(ColorUtils2.parseColor(str));
        } catch (Exception e2) {
        }
    }

    public void setRightButtonRes(int i2, View.OnClickListener onClickListener) {
        Object[] objArr = {Integer.valueOf(i2), onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4096469)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4096469);
        } else {
            setRightButton(getContext().getString(i2), onClickListener);
        }
    }

    /**
     * Resolves the resource and delegates to setTitle(CharSequence), so empty-title handling stays
     * in one place.
     */
    @Override // android.app.Dialog
    public void setTitle(int i2) {
        Object[] objArr = {Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4819751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4819751);
        } else {
            setTitle(getContext().getString(i2));
        }
    }

    @Override // android.app.Dialog
    public void setTitle(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13579907)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13579907);
        } else if (TextUtils.isEmpty(charSequence)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleText.setText(charSequence);
            this.titleView.setVisibility(0);
        }
    }

    /**
     * Errors from super.show are swallowed. adjustDialogWidth then runs; if showing failed,
     * isShowing is false and it returns without touching the window.
     */
    @Override // android.app.Dialog
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11219419)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11219419);
            return;
        }
        try {
            super.show();
        } catch (IllegalArgumentException e2) {
        } catch (Exception e3) {
        }
        adjustDialogWidth();
    }

    /**
     * Applies the cancelable flag and the cancel listener from the arguments on top of the dialog
     * built by the delegated constructor.
     */
    public ModalDialog(Context context, boolean z, DialogInterface.OnCancelListener onCancelListener, ModalParam modalParam) {
        this(context, R.style.ModalShowDialog, modalParam);
        Object[] objArr = {context, Byte.valueOf(z ? (byte) 1 : (byte) 0), onCancelListener, modalParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11776810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11776810);
            return;
        }
        setCancelable(z);
        setOnCancelListener(onCancelListener);
        initView(context, modalParam);
    }

    /**
     * The constructor that the other two reach through this(...); it applies the given theme
     * through super and then inflates the views, unless PatchProxy takes over.
     */
    public ModalDialog(Context context, int i2, ModalParam modalParam) {
        super(context, i2);
        Object[] objArr = {context, Integer.valueOf(i2), modalParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16379581)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16379581);
        } else {
            initView(context, modalParam);
        }
    }
}
