/*
 * Shows a strip below a chat message only when the raw message status is 1000, and in that case
 * also reveals its fail tip text. The constructors chain down to the three-argument one, which
 * inflates the layout into this view and looks up the text view. onAttachMessage then sets
 * visibility from the bound message.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.ChatMessage;

public class DefaultBottomMsgSideView extends BaseMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView failTipText;

    public DefaultBottomMsgSideView(Context context) {
        this(context, null);
        // Java requires this(...) to come first, so this patch check runs only after the whole
        // constructor chain has already inflated the layout.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9619657)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9619657);
        }
    }

    public DefaultBottomMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 642241)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 642241);
        }
    }

    public DefaultBottomMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // inflation below is skipped, leaving failTipText null.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 11507094)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 11507094);
            return;
        }
        inflate(context, ImuiResources.LayoutRes2.xm_sdk_chat_msg_status_below, this);
        failTipText = findViewById(ImuiResources.IdRes2.xm_sdk_chat_message_fail_tip_text);
    }

    @Override
    public void onAttachMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 3100151)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 3100151);
            return;
        }
        // With a null message or a null raw message nothing changes, so the view keeps the
        // visibility it had for the previous message.
        if (message != null && message.getRawMessage() != null) {
            if (message.getRawMessage().getMsgStatus() == 1000) {
                ViewUtils.setVisibility(VISIBLE, this, failTipText);
            } else {
                // Only the container is hidden; failTipText keeps its last visibility but cannot
                // show while its parent is gone.
                ViewUtils.setVisibility(GONE, this);
            }
        }
    }
}
