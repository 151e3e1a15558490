/*
 * Ties an image view to one text field: a watcher on the field toggles the view's visibility, and
 * a click empties the field.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * The clear button of a text field: shown while the field has text, pressing it empties the
 * field.
 */
public class PassportClearTextView extends AppCompatImageView {

    public PassportClearTextView(Context context) {
        super(context);
    }

    public PassportClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlerView(final EditText editText) {
        // Emptying the field also fires the watcher below, which then hides this view.
        setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the view's space, so the row does not shift.
                setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // The watcher only hears later edits, so the current text sets the first state here.
        setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
