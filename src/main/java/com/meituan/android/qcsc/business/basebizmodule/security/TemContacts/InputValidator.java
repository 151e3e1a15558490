/*
 * Wraps one SearchEditInputLayout text field and turns a status code from a subclass into a tip
 * text and colours. setupInput must run first: it stores the layout, context and optional
 * underline view, and routes focus and text events back here. Losing focus calls validate, which
 * asks the subclass for getStatus and shows either getHint with normal colours or getErrorMessage
 * with error colours; gaining focus resets to the hint. isValid reads the status again and, while
 * enabled is false, also accepts STATE_INVALID. Text edits go to an optional TextChangeListener
 * and focus changes to an optional external focus listener.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.TemContacts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.widget.SearchEditInputLayout;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class InputValidator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * STATE_VALID has no initializer, so it is 0 and equals STATUS_OK, while STATE_INVALID equals
     * STATUS_EMPTY; these STATE_* fields are not final, and validate and isValid compare against
     * their current values.
     */
    public static int STATE_NONE = -1;
    public static int STATE_INVALID = -2;
    public static int STATE_PENDING = -3;
    public static int STATE_VALID;
    /** Status codes of getStatus: empty input is shown like an unset field, the others as errors. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_EMPTY = -2;
    public static final int STATUS_WRONG_LENGTH = 1;
    public static final int STATUS_INVALID_PREFIX = 2;

    /**
     * Set by setupInput; methods that use it fail with a null reference before setupInput has run,
     * except updateColors, which catches and reports the error.
     */
    public SearchEditInputLayout inputLayout;

    public TextChangeListener textListener;

    public SearchEditInputLayout.OnFocusChangeListener focusListener;

    /**
     * Optional separate view used as the field's underline; when present the layout's own line is
     * hidden and updateColors paints this view's background instead.
     */
    public View view;

    public Context context;

    /**
     * Starts true in the constructor; it only changes how isValid treats STATE_INVALID, not what
     * validate shows.
     */
    public boolean enabled;

    public boolean initialized;

    public InputValidator() {
        // When a Robust patch is registered for this method, the call is dispatched to it and the
        // body below, including the enabled assignment, is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12532558)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12532558);
            return;
        }
        enabled = true;
    }

    public void setupInput(Context context, SearchEditInputLayout inputLayout, View view) {
        if (PatchProxy.isSupport(new Object[]{context, inputLayout, view}, this, changeQuickRedirect, 13380253)) {
            PatchProxy.accessDispatch(new Object[]{context, inputLayout, view}, this, changeQuickRedirect, 13380253);
            return;
        }
        this.context = context;
        this.inputLayout = inputLayout;
        inputLayout.setDuration(0L);
        inputLayout.disableClearButton();
        this.view = view;
        if (view != null) {
            inputLayout.hideLine();
        } else {
            inputLayout.showLine();
        }
        // Focus changes go through notifyFocusChanged so the tip and colours update before any
        // external focus listener is told.
        inputLayout.setOnFocusChangeListener(hasFocus -> notifyFocusChanged(hasFocus));
        inputLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textListener != null) {
                    // Reads the layout's full current text rather than the changed range in s, so
                    // the listener always receives the whole field content.
                    textListener.onTextChange(InputValidator.this.inputLayout.getEditTextStr());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setTextListener(TextChangeListener textListener) {
        this.textListener = textListener;
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 5289376)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 5289376);
            return;
        }

        inputLayout.setEditTextAndMoveSelection(text);
    }

    public void setFocusListener(SearchEditInputLayout.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setMaxLength(int maxLength) {
        if (PatchProxy.isSupport(new Object[]{maxLength}, this, changeQuickRedirect, 12479716)) {
            PatchProxy.accessDispatch(new Object[]{maxLength}, this, changeQuickRedirect, 12479716);
            return;
        }
        inputLayout.setEditTextInputLength(maxLength);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5349604)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5349604);
        }
        return inputLayout.getEditTextStr();
    }

    private void notifyFocusChanged(boolean isFocus) {
        if (PatchProxy.isSupport(new Object[]{isFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 13049813)) {
            PatchProxy.accessDispatch(new Object[]{isFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 13049813);
            return;
        }
        updateFocus(isFocus);
        if (focusListener != null) {
            focusListener.onFocusChanged(isFocus);
        }
    }

    public void updateFocus(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 1278534)) {
            PatchProxy.accessDispatch(new Object[]{hasFocus ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 1278534);
            return;
        }
        // Gaining focus clears any shown error so the user edits under the plain hint; the check
        // runs only when focus is lost.
        if (hasFocus) {
            setTip(getHint());
            updateColors(true);
        } else {
            validate();
        }
    }

    public abstract int getStatus();

    public boolean validate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5618862)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5618862);
        }
        // Example: a status of STATUS_WRONG_LENGTH (1) matches neither branch, so the tip becomes
        // getErrorMessage(1), the error colours are applied and the method returns false;
        // STATE_NONE (-1) and STATE_PENDING (-3) also take the error branch.
        int nameStatus = getStatus();
        if (nameStatus == STATE_VALID) {
            setTip(getHint());
            updateColors(true);
        } else if (nameStatus == STATE_INVALID) {
            setTip(getHint());
            updateColors(true);
        } else {
            setTip(getErrorMessage(nameStatus));
            updateColors(false);
        }
        // getStatus is called a second time inside isValid, so the returned result comes from that
        // later call, not from nameStatus above.
        return isValid();
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7336045)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7336045);
        }

        // Example: empty input gives -2; with enabled true this returns false, and after
        // setEnabled(false) it returns true.
        int nameStatus = getStatus();
        // When the flag is off, STATE_INVALID is accepted as valid
        if (nameStatus == STATE_INVALID && !isEnabled()) {
            nameStatus = STATE_VALID;
        }
        return nameStatus == STATE_VALID;
    }


    public abstract String getErrorMessage(int nameStatus);

    public abstract String getHint();

    public void updateColors(boolean isValid) {
        if (PatchProxy.isSupport(new Object[]{isValid ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 3092929)) {
            PatchProxy.accessDispatch(new Object[]{isValid ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 3092929);
            return;
        }
        try {
            if (isValid) {
                // The tip colour is resolved to a colour value through the resources, while the
                // background and line calls receive the colour resource id itself.
                inputLayout.setTipHitColor(context.getResources().getColor(R.color.qcsc_text_42));
                if (view != null) {
                    view.setBackgroundResource(R.color.qcsc_color_1f0);
                } else {
                    inputLayout.setLineColor(R.color.qcsc_color_1f0);
                }
            } else {
                inputLayout.setTipHitColor(context.getResources().getColor(R.color.qcsc_color_DD3429));
                if (view != null) {
                    view.setBackgroundResource(R.color.qcsc_color_F5483B);
                } else {
                    inputLayout.setLineColor(R.color.qcsc_color_F5483B);
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a null context when setupInput has not run, is reported
            // and printed instead of propagating to the caller.
            ErrorLogger.Instance.reportException(
                    e,
                    "com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.BaseContactInputController",
                    "com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.BaseContactInputController.updateTipAndLineColor(boolean)");
            e.printStackTrace();
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }


    public void setTip(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 5307143)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 5307143);
            return;
        }
        inputLayout.setTipHit(str);
    }

    public void requestFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3321239)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3321239);
            return;
        }
        inputLayout.requestEditFocus();
    }

    public boolean hasFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3648644)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3648644);
        }
        return inputLayout.hasFocus();
    }

    public void clearFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3769362)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3769362);
            return;
        }
        inputLayout.clearEditFocus();
    }

    public void clearInput() {
        // Resets straight to the hint and normal colours without calling getStatus, so a cleared
        // field shows no error until the next validate.
        inputLayout.setEditTextAndMoveSelection("");
        setTip(getHint());
        updateColors(true);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Shows the hint with normal colours once, before the first validation.
     */
    public void initialize() {
        setTip(getHint());
        updateColors(true);
        // The flag is only exposed through isInitialized; calling initialize again just repeats
        // the reset of tip and colours.
        initialized = true;
    }

    public interface TextChangeListener {
        /**
         * Called on each text change with the layout's whole current text.
         */
        void onTextChange(String text);
    }
}
