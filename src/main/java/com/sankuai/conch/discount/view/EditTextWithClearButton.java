/*
 * Adds a clear icon to an EditText as its right compound drawable, shown only while the field has
 * focus and holds text. The view registers itself as its own touch and focus listener and adds a
 * TextWatcher, so focus changes, edits and taps all lead to refreshClearButton, which swaps the
 * right drawable and records the outcome in clearButtonVisible. A tap released over the icon
 * empties the field. Each method first asks PatchProxy.isSupport and, when it reports a redirect,
 * hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

public class EditTextWithClearButton extends EditText implements View.OnFocusChangeListener, View.OnTouchListener {
    /**
     * Static, so it is shared by all instances, and passed to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect patchRedirect;
    // 判断清空button是否显示
    protected boolean clearButtonVisible;
    // 清空button
    protected Drawable clearDrawable;

    public EditTextWithClearButton(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "7b2f736285844c9532ba10e99e4c65d5", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "7b2f736285844c9532ba10e99e4c65d5", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The drawable must be loaded before initView runs, because initView sets its bounds.
            // Both constructors follow the same order.
            clearDrawable = getResources().getDrawable(R.drawable.conch_clear_button_3x);
            initView();
        }
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "2933471563550095d79fe451d9d02d2b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "2933471563550095d79fe451d9d02d2b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            clearDrawable = getResources().getDrawable(R.drawable.conch_clear_button_3x);
            initView();
        }
    }

    /**
     * Called from both constructors. Because the view installs itself as its own OnTouchListener
     * and OnFocusChangeListener, a caller that later sets its own listener of either kind replaces
     * it, and then taps or focus changes no longer update the icon.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "221081c407e58f78d308b03d72284d92", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "221081c407e58f78d308b03d72284d92", new Class[0], Void.TYPE);
            return;
        }
        // setCompoundDrawables draws each drawable at the bounds it already has, so without these
        // intrinsic bounds the icon would have zero size. They must be set before the first
        // refreshClearButton.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // 首次刷新
        refreshClearButton();
        // 设置自身的OnTouchListener为我们的
        this.setOnTouchListener(this);
        // 设置针对自身内容的改变事件响应
        addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Fires after every change, including setText calls made in code. For example,
            // deleting the last character hides the icon, and typing the first one shows it again
            // while focused.
            public final void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "cd463df32841b4f607014f01e0568367", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "cd463df32841b4f607014f01e0568367", new Class[]{Editable.class}, Void.TYPE);
                } else {
                    // 内容改变的时候也去显示或隐藏按钮
                    refreshClearButton();
                }
            }
        });
        // 监听焦点改变
        this.setOnFocusChangeListener(this);
        // Returning false leaves every editor action to EditText's default handling. Setting this
        // listener replaces any listener a caller set before construction finished.
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 不消费软键盘动作，交由默认处理
                return false;
            }
        });
    }

    /**
     * 刷新清空按钮的状态
     */
    public final void refreshClearButton() {
        // The icon shows only when both conditions hold. A focused field with "ab" shows it, while
        // a focused empty field or an unfocused field with "ab" hides it.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7bb85d1de7c919ea69ef0b3950008049", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7bb85d1de7c919ea69ef0b3950008049", new Class[0], Void.TYPE);
        } else if (isFocused() && !TextUtils.isEmpty(getText().toString())) {
            // getCompoundDrawables returns left, top, right and bottom at indexes 0 to 3. Only
            // slot 2 is replaced, so any left, top or bottom drawable is kept.
            this.setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    clearDrawable,
                    getCompoundDrawables()[3]);
            this.clearButtonVisible = true;
        } else {
            this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
            this.clearButtonVisible = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, patchRedirect, false, "be36a0e105fc78de2cfe2ef36e34e919", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, patchRedirect, false, "be36a0e105fc78de2cfe2ef36e34e919", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "9363d7eee692a6f16da327615d41ac61", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "9363d7eee692a6f16da327615d41ac61", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Action 1 is MotionEvent.ACTION_UP, so clearing happens on release. The hit area is every
        // x right of width minus right padding minus icon width; with width 600, padding 20 and
        // icon 60, taps with x above 520 clear the field.
        if (getCompoundDrawables()[2] != null && event.getAction() == 1 && this.clearButtonVisible && event.getX() > ((float) (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()))) {
            // setText("") already triggers the TextWatcher, which refreshes the icon. The explicit
            // call below repeats that and hides the icon because the text is now empty.
            setText("");
            refreshClearButton();
        }
        // Returning false lets EditText still handle the same event, so cursor placement, focus
        // and the keyboard behave as usual.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0a48462dae5ca30bddbe00ca1cd1cf99", 4611686018427387904L, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "0a48462dae5ca30bddbe00ca1cd1cf99", new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Losing focus hides the icon even when text remains; regaining focus shows it again
            // if the field is not empty.
            this.refreshClearButton();
        }
    }
}
