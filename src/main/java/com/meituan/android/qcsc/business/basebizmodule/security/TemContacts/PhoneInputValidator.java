/*
 * Validates a mainland-style mobile number typed into a SearchEditInputLayout. setupInput sets the
 * tip and input type, getStatus classifies the text by emptiness, length and first digit, and
 * getErrorMessage turns that status into a message. context and inputLayout are fields of the
 * InputValidator base class.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneInputValidator extends InputValidator {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * STATUS_EMPTY and STATUS_INVALID_PREFIX also get the phone-length error string. Only
     * STATUS_OK gives an empty string.
     */
    @Override
    public String getErrorMessage(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13858339)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13858339);
        } else if (i != InputValidator.STATUS_OK) {
            return this.context.getResources().getString(AppResources.StringRes2.qcsc_passenger_phone_length_error);
        } else {
            return "";
        }
    }

    /**
     * Checks run in order. For example, "" gives STATUS_EMPTY, "12345" gives STATUS_WRONG_LENGTH,
     * "22345678901" (11 digits, leading 2) gives STATUS_INVALID_PREFIX, and "12345678901" gives
     * STATUS_OK. Only the length and the first character are checked, not whether every character
     * is a digit.
     */
    @Override
    public int getStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11675062)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11675062)).intValue();
        }
        String str = "";
        // A missing layout is treated as empty text and gives STATUS_EMPTY, so the check does not
        // fail.
        if (this.inputLayout != null) {
            str = this.inputLayout.getEditTextStr();
        }
        if (TextUtils.isEmpty(str)) {
            return InputValidator.STATUS_EMPTY;
        }
        if (str.length() != 11) {
            return InputValidator.STATUS_WRONG_LENGTH;
        }
        return str.startsWith("1") ? InputValidator.STATUS_OK : InputValidator.STATUS_INVALID_PREFIX;
    }

    @Override
    public void setupInput(Context context, SearchEditInputLayout searchEditInputLayout, View view) {
        Object[] objArr = {context, searchEditInputLayout, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2097402)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2097402);
            return;
        }
        // Unlike NameInputValidator, this method does not reassign inputLayout; the calls below
        // use whatever the base setupInput left in it.
        super.setupInput(context, searchEditInputLayout, view);
        this.inputLayout.setTipHit(context.getString(AppResources.StringRes2.qcsc_input_phone_number));
        // 2 is the value of android.text.InputType.TYPE_CLASS_NUMBER.
        this.inputLayout.setInputType(2);
        this.inputLayout.disableClearButton();
    }

    /**
     * Returns the same string resource that setupInput uses as the field's tip.
     */
    @Override
    public String getHint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9468998)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9468998);
        }
        return this.context.getString(AppResources.StringRes2.qcsc_input_phone_number);
    }
}
