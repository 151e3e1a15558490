/*
 * One tappable row of the notification panel. It inflates its layout into itself and sets its
 * background. bind then stores the code and, for non-empty text, sets the text, blue bold or plain
 * styling and the divider's visibility.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.notifydialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

public class SecurityNotifyItemView extends RelativeLayout {

    /** 内容文案。*/
    public TextView contentText;

    /** 底部分割线。*/
    public View dividerView;

    /** 列表项 code。*/
    public int itemCode;

    public SecurityNotifyItemView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs exactly
        // once however the row is created.
        this(context, null, 0);
    }

    public SecurityNotifyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityNotifyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qcsc_dialog_security_notify_item, this);
        setBackground(getResources().getDrawable(R.drawable.qcsc_bg_security_notify_item));
        contentText = (TextView) rootView.findViewById(R.id.tv_security_notify_item_content);
        dividerView = rootView.findViewById(R.id.v_security_notify_item_divider);
    }

    /**
     * 设置列表项文案。
     *
     * @param code 列表项 code。
     * @param text 文案。
     * @param isHighLight true 表示高亮。
     * @param isLastItem true 表示最后一项。
     */
    public void bind(int code, String text, boolean isHighLight, boolean isLastItem) {
        itemCode = code;
        // Empty text returns right after storing the code, leaving text, colour and divider at
        // their layout defaults.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        contentText.setText(text);
        TextPaint textPaint = contentText.getPaint();
        if (isHighLight) {
            contentText.setTextColor(getResources().getColor(R.color.qcsc_security_notify_blue));
            // Fake bold is applied on the paint that draws the text, so it works without a bold
            // typeface.
            textPaint.setFakeBoldText(true);
        } else {
            contentText.setTextColor(getResources().getColor(R.color.qcsc_add_commonword_B8000000));
            textPaint.setFakeBoldText(false);
        }
        // The last row hides its divider, so no line appears under the final item.
        dividerView.setVisibility(isLastItem ? GONE : VISIBLE);
    }

    /**
     * Returns the code stored by bind, or 0 if bind has not run yet.
     */
    public int getItemCode() {
        return itemCode;
    }
}
