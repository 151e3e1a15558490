package com.meituan.android.paybase.widgets.keyboard;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The pay pages' own digit keyboard, put at the end of the page's layout in place of the system
 * soft input: it types into the field it was shown for. Type 3 ({@link KeyboardBuilder#TYPE_NUMBER_X})
 * has an "X" key (ID card numbers), type 1 none.
 */
public class NumberKeyboard {

    private static final String DELETE = "\u232B";

    private final Context context;
    private final LinearLayout layout;
    private ScrollView scrollView;
    private LinearLayout keyboardView;
    private Button xKey;
    private EditText editText;
    public boolean isShowing;

    public NumberKeyboard(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * A keyboard for a page whose fields scroll: shown, it scrolls the page to its end, so that
     * the fields stay in sight over the keyboard.
     */
    public NumberKeyboard(Context context, LinearLayout layout, ScrollView scrollView) {
        this(context, layout);
        this.scrollView = scrollView;
    }

    public void show(EditText editText, int type) {
        this.editText = editText;
        if (keyboardView == null) {
            keyboardView = createKeyboard();
            layout.addView(keyboardView);
        }
        xKey.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
        keyboardView.setVisibility(View.VISIBLE);
        isShowing = true;
        if (scrollView != null && scrollView.getChildCount() > 0) {
            scrollView.post(() -> scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight()));
        }
    }

    public void hide() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
        isShowing = false;
    }

    /**
     * Takes the keyboard off the page and forgets the field.
     */
    public void release() {
        hide();
        if (keyboardView != null) {
            layout.removeView(keyboardView);
            keyboardView = null;
        }
        editText = null;
    }

    /**
     * Inserts a key's text at the field's cursor, or deletes the character before it.
     */
    public void onKey(String key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (DELETE.equals(key)) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }

    private LinearLayout createKeyboard() {
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final String key = keys[i];
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(v -> onKey(key));
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if ("X".equals(key)) {
                xKey = button;
            }
        }
        return keyboard;
    }
}
