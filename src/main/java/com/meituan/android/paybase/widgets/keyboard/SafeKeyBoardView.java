package com.meituan.android.paybase.widgets.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The in-app numeric keyboard of the pay password pages: keys 1-9, 0 and delete, with an "X" key
 * for the number-with-X type (id card numbers). Keys are handed to its listener, never to the
 * system input method.
 */
public class SafeKeyBoardView extends LinearLayout {

    public interface KeyboardListener {
        void onKeyInput(String key);

        void onKeyDelete();
    }

    /** The keyboard types, with KeyboardBuilder's values. */
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_NUMBER_X = 3;

    private static final String DELETE = "\u232B";

    private KeyboardListener listener;
    private Button extraKey;

    public SafeKeyBoardView(Context context) {
        this(context, null);
    }

    public SafeKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setOnClickListener(this::onKeyClick);
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                if (key.isEmpty()) {
                    extraKey = button;
                }
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setKeyboard(TYPE_NUMBER);
    }

    /** On a half page the keyboard sits on the page's white sheet. */
    public void setHalfPageModel() {
        setBackgroundColor(Color.WHITE);
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * TYPE_NUMBER_X turns on the "X" key; other types leave it blank.
     */
    public void setKeyboard(int keyboardType) {
        boolean withX = keyboardType == TYPE_NUMBER_X;
        extraKey.setText(withX ? "X" : "");
        extraKey.setEnabled(withX);
    }

    private void onKeyClick(View view) {
        if (listener == null) {
            return;
        }
        String key = ((Button) view).getText().toString();
        if (DELETE.equals(key)) {
            listener.onKeyDelete();
        } else if (!key.isEmpty()) {
            listener.onKeyInput(key);
        }
    }
}
