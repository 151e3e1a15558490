/*
 * Builds a dialog in code with two number fields above an OK button. The caller may prefill the
 * fields with setValues and registers a listener, which receives the two field texts as they stand
 * when OK is pressed.
 */
package com.meituan.android.uitool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * Asks for a left and a right value; confirm hands both texts to the listener and closes.
 */
public class EditDialog extends Dialog {

    public interface OnConfirmListener {
        void onClick(String left, String right);
    }

    public final EditText leftInput;
    public final EditText rightInput;
    public final Button confirmButton;
    public OnConfirmListener onConfirmListener;

    public EditDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        leftInput = new EditText(context);
        // Only a number keyboard is offered, but the field can still be empty, so the listener may
        // receive "".
        leftInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(leftInput);
        rightInput = new EditText(context);
        rightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(rightInput);
        confirmButton = new Button(context);
        confirmButton.setText("OK");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    // The texts are passed unparsed; the caller converts and checks them.
                    onConfirmListener.onClick(leftInput.getText().toString(), rightInput.getText().toString());
                }
                // Closes on every press, whether or not a listener is set.
                dismiss();
            }
        });
        content.addView(confirmButton);
        setContentView(content);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        onConfirmListener = listener;
    }

    public void setValues(int left, int right) {
        // Writes each int as decimal text, so setValues(12, 8) fills in "12" and "8".
        leftInput.setText(String.valueOf(left));
        rightInput.setText(String.valueOf(right));
    }
}
