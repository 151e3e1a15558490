/*
 * Builds a pay dialog in two steps. An ActivityDialogBuilder collects texts, listeners and
 * styling, and build() has the subclass's create() make the dialog and copies those values onto
 * its public fields. When the dialog is first shown, onCreate inflates getLayoutId() and applies
 * the fields to the views found by the paybase__dialog_* ids, skipping any id the layout lacks.
 * The fields must therefore be set before the first show, since onCreate reads them only once.
 */
package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paybase.R;

import java.util.HashMap;

/**
 * Base of the pay dialogs built from a layout (getLayoutId): a title, a message, a main and a
 * minor button and a close button, looked up by the ids paybase__dialog_*; a layout may leave
 * any of them out. The builders set the texts and the listeners before the dialog is created.
 */
public abstract class AbsDialog extends Dialog {

    /**
     * Told which dialog a button was pressed in.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * These are read only in onCreate, so setting them after the dialog was first shown does not
     * change its views.
     */
    public String titleText;
    public String message;
    public String mainButtonText;
    public String minorButtonText;
    public OnDialogClickListener mainButtonListener;
    public OnDialogClickListener minorButtonListener;
    public OnDialogClickListener closeListener;
    public boolean showCloseButton;
    /**
     * Zero means the buttons keep the layout's text color.
     */
    public int buttonTextColor;
    public HashMap<String, Object> extras;

    public AbsDialog(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    /**
     * The kind of dialog, sent along with the dialog's statistics.
     */
    public abstract int getDialogType();

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The back key and outside touches do not close the dialog, so it ends only through its
        // buttons or through code that calls dismiss.
        setCancelable(false);
        setText(R.id.paybase__dialog_title, titleText);
        setText(R.id.paybase__dialog_message, message);
        setButton(R.id.paybase__dialog_main_button, mainButtonText, mainButtonListener);
        setButton(R.id.paybase__dialog_minor_button, minorButtonText, minorButtonListener);
        // The close view is hidden unless showCloseButton is set. Its tap reads closeListener at
        // click time, so a listener set later still applies; with no listener the dialog
        // dismisses.
        View close = findViewById(R.id.paybase__dialog_close);
        if (close != null) {
            close.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
            close.setOnClickListener(v -> onButtonClick(closeListener));
        }
    }

    /**
     * Only a TextView gets the text, and a null or empty text hides it. So a button left without
     * text, for example with minorButtonText null, is GONE.
     */
    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void setButton(int id, String text, final OnDialogClickListener listener) {
        setText(id, text);
        View view = findViewById(id);
        if (view != null) {
            if (buttonTextColor != 0 && view instanceof TextView) {
                ((TextView) view).setTextColor(buttonTextColor);
            }
            // Unlike the close button, this uses the listener passed in at onCreate, so replacing
            // the field afterwards has no effect on this button.
            view.setOnClickListener(v -> onButtonClick(listener));
        }
    }

    /**
     * A button with a listener leaves closing to it; one without closes the dialog.
     */
    private void onButtonClick(OnDialogClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * Collects the dialog's texts and listeners for a screen; build() hands them to the dialog
     * that create() makes.
     */
    public abstract static class ActivityDialogBuilder {
        public Activity activity;
        public String title;
        public String message;
        public String mainButtonText;
        public String minorButtonText;
        public OnDialogClickListener mainButtonListener;
        public OnDialogClickListener minorButtonListener;
        public OnDialogClickListener closeListener;
        public boolean showCloseButton;
        public int buttonTextColor;
        public HashMap<String, Object> extras;

        public ActivityDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Subclasses make the dialog here and may preset its titleText or extras, which build()
         * keeps.
         */
        public abstract AbsDialog create(Activity activity);

        public ActivityDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActivityDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ActivityDialogBuilder setExtras(HashMap<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        public ActivityDialogBuilder setMainButton(String text, OnDialogClickListener listener) {
            this.mainButtonText = text;
            this.mainButtonListener = listener;
            return this;
        }

        public ActivityDialogBuilder setMinorButton(String text, OnDialogClickListener listener) {
            this.minorButtonText = text;
            this.minorButtonListener = listener;
            return this;
        }

        public ActivityDialogBuilder setCloseButton(boolean show, OnDialogClickListener listener) {
            this.showCloseButton = show;
            this.closeListener = listener;
            return this;
        }

        public ActivityDialogBuilder setButtonTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public AbsDialog build() {
            AbsDialog dialog = create(activity);
            // The builder's title fills in only when create() left titleText null; if create() set
            // it, setTitle has no effect.
            if (dialog.titleText == null) {
                dialog.titleText = title;
            }
            // The remaining values overwrite whatever create() set, including nulls for values the
            // builder was never given.
            dialog.message = message;
            dialog.mainButtonText = mainButtonText;
            dialog.mainButtonListener = mainButtonListener;
            dialog.minorButtonText = minorButtonText;
            dialog.minorButtonListener = minorButtonListener;
            dialog.closeListener = closeListener;
            dialog.showCloseButton = showCloseButton;
            dialog.buttonTextColor = buttonTextColor;
            // Extras follow the title's rule: create()'s own map wins over the builder's.
            if (dialog.extras == null) {
                dialog.extras = extras;
            }
            // The dialog is returned unshown; showing it is what triggers onCreate.
            return dialog;
        }
    }
}
