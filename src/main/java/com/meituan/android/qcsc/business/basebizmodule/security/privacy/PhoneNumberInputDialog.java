/*
 * Dialog that asks for a phone number, checks its length on confirm and hands the result to a
 * listener supplied by the caller. The constructors call initViews, which inflates the layout and
 * routes the clear, cancel and confirm views to onClick, so setMode, setNumber and getNumber rely
 * on those view fields being set. onClick is the single dispatcher: clear empties the field and
 * hides the hint, cancel notifies and closes, and confirm validates the number, tags the clicked
 * view with the outcome and notifies the listener before deciding whether to close. The setters
 * return this so they can be chained after construction.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneNumberInputDialog extends SimpleDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MODE_WITH_HINT = 0;
    public static final int MODE_WITHOUT_HINT = 1;

    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public TextView titleView;
    public EditText numberEdit;
    public ImageView cleanView;
    public TextView hintView;
    public TextView cancelView;
    public TextView confirmView;

    public PhoneNumberInputDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12618634)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12618634);
            return;
        }
        initViews();
    }

    public PhoneNumberInputDialog(@NonNull Context context, int theme) {
        super(context, theme);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(theme)}, this, changeQuickRedirect, 5283849)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(theme)}, this, changeQuickRedirect, 5283849);
            return;
        }
        initViews();
    }

    /**
     * The DialogInterface.OnCancelListener here goes only to the superclass; the cancelListener
     * field used by the cancel button is set through setCancelListener.
     */
    public PhoneNumberInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, 12964850)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, 12964850);
            return;
        }
        initViews();
    }

    /**
     * Must run before any other method touches the view fields, which stay null until the
     * findViewById calls below; touching outside is turned off so only the buttons close the
     * dialog.
     */
    public final PhoneNumberInputDialog initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8736424)) {
            return (PhoneNumberInputDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8736424);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutRes2.qcsc_dialog_protect_input_num);
        titleView = findViewById(AppResources.IdRes2.title);
        numberEdit = findViewById(AppResources.IdRes2.edit_num);
        cleanView = findViewById(AppResources.IdRes2.clean);
        hintView = findViewById(AppResources.IdRes2.hint);
        cancelView = findViewById(AppResources.IdRes2.cancel);
        confirmView = findViewById(AppResources.IdRes2.confirm);

        cleanView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Both known modes set the same title and differ only in whether the clear icon and the error
     * hint are visible; any other value changes nothing.
     */
    public PhoneNumberInputDialog setMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, 6076326)) {
            return (PhoneNumberInputDialog) PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, 6076326);
        }
        switch (mode) {
            case MODE_WITHOUT_HINT:
                titleView.setText(AppResources.StringRes2.qcsc_input_protect_number);
                cleanView.setVisibility(View.INVISIBLE);
                hintView.setVisibility(View.INVISIBLE);
                break;
            case MODE_WITH_HINT:
                titleView.setText(AppResources.StringRes2.qcsc_input_protect_number);
                cleanView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                break;
        }
        return this;
    }

    public PhoneNumberInputDialog setNumber(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, this, changeQuickRedirect, 11372876)) {
            return (PhoneNumberInputDialog) PatchProxy.accessDispatch(new Object[]{number}, this, changeQuickRedirect, 11372876);
        }

        // Null and empty input both leave the field empty.
        if (TextUtils.isEmpty(number)) {
            numberEdit.setText("");
        } else {
            numberEdit.setText(number);
        }
        return this;
    }

    public String getNumber() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2724757)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2724757);
        }
        return numberEdit.getText().toString();
    }

    public PhoneNumberInputDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public PhoneNumberInputDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 8475170)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 8475170);
            return;
        }

        // Clicks are told apart by view id, matching the three views registered in initViews.
        int id = v.getId();
        if (id == AppResources.IdRes2.clean) {
            // Clearing also hides the hint, so the warning from a failed confirm disappears once
            // the user starts over.
            numberEdit.setText(null);
            cleanView.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.INVISIBLE);
        } else if (id == AppResources.IdRes2.cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        } else if (id == AppResources.IdRes2.confirm) {
            boolean success = true;
            // Only an entry of exactly 11 characters passes; a 10-character entry, for example,
            // switches to MODE_WITH_HINT to show the warning and keeps the dialog open.
            if (getNumber().length() != 11) {
                setMode(MODE_WITH_HINT);
                success = false;
            }
            // The tags are set before the listener runs, so it can read tag_first (a Boolean
            // success flag) and tag_second (the entered text) from the view it receives.
            v.setTag(AppResources.IdRes2.tag_first, success);
            v.setTag(AppResources.IdRes2.tag_second, getNumber());

            // The listener is called on failure too, so callers can react to invalid input while
            // the dialog stays visible.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            if (success) {
                dismiss();
            }
        }
    }
}
