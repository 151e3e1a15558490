/*
 * Validates a passenger name typed into a SearchEditInputLayout. setupInput sets the field's tip
 * and turns off its clear button, getStatus classifies the current text, and getErrorMessage turns
 * that status into a message. context and inputLayout are fields of the InputValidator base class,
 * and getStatus reads inputLayout without a null check, so the layout has to be set before it
 * runs.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NameInputValidator extends InputValidator {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every status other than STATUS_OK, including STATUS_EMPTY, maps to the same name-length
     * error string. STATUS_OK gives an empty string.
     */
    @Override
    public String getErrorMessage(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10097577)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10097577);
        } else if (i != InputValidator.STATUS_OK) {
            return this.context.getResources().getString(AppResources.StringRes2.qcsc_passenger_name_length_error);
        } else {
            return "";
        }
    }

    /**
     * Applies the checks in order: null or empty text gives STATUS_EMPTY, more than 5 characters
     * gives STATUS_WRONG_LENGTH, and 1 to 5 characters pass. Any characters are accepted. Length
     * counts UTF-16 units, so a three-character Chinese name has length 3 and passes, while a
     * six-character name fails.
     */
    @Override
    public int getStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13178174)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13178174)).intValue();
        }
        String editTextStr = this.inputLayout.getEditTextStr();
        if (TextUtils.isEmpty(editTextStr)) {
            return InputValidator.STATUS_EMPTY;
        }
        if (editTextStr.length() > 5) {
            return InputValidator.STATUS_WRONG_LENGTH;
        }
        return InputValidator.STATUS_OK;
    }

    @Override
    public void setupInput(Context context, SearchEditInputLayout searchEditInputLayout, View view) {
        Object[] objArr = {context, searchEditInputLayout, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9482297)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9482297);
            return;
        }
        super.setupInput(context, searchEditInputLayout, view);
        // Stores the layout passed in after the base call, so getStatus reads this layout.
        this.inputLayout = searchEditInputLayout;
        this.inputLayout.setTipHit(context.getString(AppResources.StringRes2.qcsc_passenger_name));
        this.inputLayout.setDuration(0L);
        this.inputLayout.disableClearButton();
    }

    /**
     * Returns the same string resource that setupInput uses as the field's tip.
     */
    @Override
    public String getHint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12375327)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12375327);
        }
        return this.context.getString(AppResources.StringRes2.qcsc_passenger_name);
    }
}
