/*
 * Extends the AppCompat edit text used for balance entry so that touching or focusing it brings up
 * either a custom NumberKeyboard or the system soft keyboard. setKeyboard picks the mode. A
 * keyboardIndex of -1, which every constructor sets, means the system keyboard; any other value
 * shows the NumberKeyboard with that index. Text changes pass through one TextWatcher to the
 * TextChangeListener given to setEditTextListener. The cursor drawable is replaced during
 * construction. Each method first lets PatchProxy forward the call when a replacement is
 * registered.
 */
package com.meituan.android.payaccount.balance.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.paybase.utils.KeyboardUtils;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class BalanceEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnTouchListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Null until setKeyboard is called. onFocusChange and onTouch both check it before use.
     */
    private NumberKeyboard keyboard;
    /**
     * -1 selects the system soft keyboard; any other value is handed to NumberKeyboard.show along
     * with this field.
     */
    private int keyboardIndex;
    /**
     * Needs to be set before the text first changes, because the watcher calls it on every edit.
     */
    protected TextChangeListener textChangeListener;

    /**
     * Receives the three TextWatcher stages. onTextChange gets the change start and the count of
     * inserted characters, not the count of characters replaced.
     */
    public interface TextChangeListener {
        void onAfterTextChange(Editable editable);

        void onBeforeTextChange(CharSequence charSequence);

        void onTextChange(CharSequence charSequence, int i, int i2);
    }

    public BalanceEditText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "4fd98ba8d3794b3ad554c96dac263f67", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "4fd98ba8d3794b3ad554c96dac263f67", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Set before init, so the field starts in system-keyboard mode until setKeyboard assigns
        // an index.
        this.keyboardIndex = -1;
        init();
    }

    public BalanceEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, quickRedirect, false, "221a74ca7ec2be63df11f1ff19c1fb45", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, quickRedirect, false, "221a74ca7ec2be63df11f1ff19c1fb45", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.keyboardIndex = -1;
        init();
    }

    public BalanceEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, quickRedirect, false, "6451ccc5878e3485ad657917b1962bc6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, quickRedirect, false, "6451ccc5878e3485ad657917b1962bc6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.keyboardIndex = -1;
        init();
    }

    /**
     * Called once from each constructor. It points the touch, text, focus and editor-action
     * listeners at this same view.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "381667a844cc4b54f7e674525b54bed1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "381667a844cc4b54f7e674525b54bed1", new Class[0], Void.TYPE);
            return;
        }
        // Replace the cursor drawable through TextView's hidden field
        try {
            // If the field is not found or can't be written, the stack trace is printed,
            // construction carries on, and the platform's default cursor stays.
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            declaredField.set(this, PayAccountResources.DrawableRes2.payaccount_balance_edittext_cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
        setOnTouchListener(this);
        initEditWatcher();
        setOnFocusChangeListener(this);
        // The lambda hands this view to the static handleEditorAction, whose boolean result tells
        // the editor whether the action was consumed.
        setOnEditorActionListener((textView, actionId, keyEvent) -> handleEditorAction(this, textView, actionId, keyEvent));
    }

    private void initEditWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1fded2c671e1c34ec167bc7d88ecc520", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1fded2c671e1c34ec167bc7d88ecc520", new Class[0], Void.TYPE);
        } else {
            // A single anonymous watcher forwards each stage to textChangeListener as it happens.
            addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, quickRedirect, false, "199929a0e17d553c19091a3d1a2220ec", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, quickRedirect, false, "199929a0e17d553c19091a3d1a2220ec", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        BalanceEditText.this.textChangeListener.onBeforeTextChange(charSequence);
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, quickRedirect, false, "54d5463b4373f75e57499fc0ee0bff49", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, quickRedirect, false, "54d5463b4373f75e57499fc0ee0bff49", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Only start (i) and the inserted count (i3) are forwarded; i2, the number
                        // of characters replaced, is dropped. For example, typing one digit at
                        // position 3 of an empty-selection field gives onTextChange(text, 3, 1).
                        BalanceEditText.this.textChangeListener.onTextChange(charSequence, i, i3);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (PatchProxy.isSupport(new Object[]{editable}, this, quickRedirect, false, "85e5f31d1a4ed66879002fd78acf44f7", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{editable}, this, quickRedirect, false, "85e5f31d1a4ed66879002fd78acf44f7", new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        BalanceEditText.this.textChangeListener.onAfterTextChange(editable);
                    }
                }
            });
        }
    }

    public void setEditTextListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Acts only when focus is gained. Losing focus leaves whichever keyboard is up as it is.
     */
    @Override
    public void onFocusChange(View view, boolean z) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "7d23dcb71f6d0f8363e9ec9c19ad4d13", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "7d23dcb71f6d0f8363e9ec9c19ad4d13", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else if (!z) {
        } else {
            // With no NumberKeyboard index, a NumberKeyboard that is still showing is hidden along
            // with the cursor before the system keyboard is requested.
            if (this.keyboardIndex == -1) {
                if (this.keyboard != null && this.keyboard.isShowing) {
                    this.keyboard.hide();
                    setCursorVisible(false);
                }
                // Posting defers the request until the current focus callback returns. new
                // Handler() binds to the looper of the thread delivering the focus event.
                new Handler().post(() -> showSoftInput(this));
            } else if (this.keyboard != null) {
                // In NumberKeyboard mode the keyboard is shown for this field with its index and
                // the cursor made visible. If keyboard is still null, nothing is shown.
                this.keyboard.show((EditText) view, this.keyboardIndex);
                setCursorVisible(true);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, quickRedirect, false, "17d2db3fb7de5326fd7f25b3b0f1d02d", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, quickRedirect, false, "17d2db3fb7de5326fd7f25b3b0f1d02d", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, quickRedirect, false, "7fb307b909581dd6809ea7a350e05379", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, quickRedirect, false, "7fb307b909581dd6809ea7a350e05379", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // 1 is MotionEvent.ACTION_UP, so keyboards open only when the finger lifts, not on press
        // or move.
        if (motionEvent.getAction() == 1) {
            // A NumberKeyboard that is already showing is not shown again. In system mode the soft
            // keyboard is requested here only when the field already has focus, because gaining
            // focus is handled in onFocusChange.
            if (this.keyboardIndex != -1 && this.keyboard != null) {
                if (!this.keyboard.isShowing) {
                    this.keyboard.show((EditText) view, this.keyboardIndex);
                }
            } else if (isFocused()) {
                KeyboardUtils.showSoftInput2(this);
            }
            setCursorVisible(true);
        }
        // Returning false lets the EditText's own touch handling run, so focusing and cursor
        // placement still happen after this.
        return false;
    }

    /**
     * Passing -1 as the index returns the field to the system keyboard. The change takes effect on
     * the next touch or focus gain, not at once.
     */
    public final void setKeyboard(NumberKeyboard numberKeyboard, int i) {
        this.keyboard = numberKeyboard;
        this.keyboardIndex = i;
    }

    /**
     * Static and given the view explicitly, so the posted lambda in onFocusChange can call it.
     */
    public static void showSoftInput(BalanceEditText balanceEditText) {
        if (PatchProxy.isSupport(new Object[0], balanceEditText, quickRedirect, false, "93a1efc13a97fa95653915c87e254a0f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], balanceEditText, quickRedirect, false, "93a1efc13a97fa95653915c87e254a0f", new Class[0], Void.TYPE);
        } else {
            KeyboardUtils.showSoftInput2(balanceEditText);
        }
    }

    /**
     * Unless PatchProxy supplies a result, this returns true, so every editor action on this
     * field, such as the IME done key, is reported as handled.
     */
    public static boolean handleEditorAction(BalanceEditText balanceEditText, TextView textView, int i, KeyEvent keyEvent) {
        if (!PatchProxy.isSupport(new Object[]{textView, new Integer(i), keyEvent}, balanceEditText, quickRedirect, false, "f0cd851ac03c463accb1dde78579ac28", 4611686018427387904L, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return true;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(i), keyEvent}, balanceEditText, quickRedirect, false, "f0cd851ac03c463accb1dde78579ac28", new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
    }
}
