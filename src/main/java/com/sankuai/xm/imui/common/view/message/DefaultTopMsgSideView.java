/*
 * Shows the sender's nickname above a message bubble and shifts it upward by a margin derived from
 * its font metrics. setMessage and onBindHeader both call the base method first and then
 * updateNickName. updateNickName asks the session's user-info adapter, looked up on every call,
 * whether the name is shown. The upward offset is computed once per view and remembered in the
 * text view's tag.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonUserInfoAdapter;

public class DefaultTopMsgSideView extends BaseMessageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView nickNameView;

    public DefaultTopMsgSideView(Context context) {
        this(context, null);
        // Because this(...) must come first, this check runs after the full constructor chain has
        // already built the view.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5361877)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5361877);
        }
    }

    public DefaultTopMsgSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 2915656)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 2915656);
        }
    }

    public DefaultTopMsgSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 15940919)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 15940919);
            return;
        }
        inflate(context, ImuiResources.LayoutRes2.xm_sdk_msg_default_top_side_layout, this);
        nickNameView = findViewById(ImuiResources.IdRes2.xm_sdk_msg_nick_name);

        // With clipping off, a nickname pushed up by the negative top margin from updateNickName
        // can draw past this view's bounds instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void setMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 14262085)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14262085);
            return;
        }
        super.setMessage(message);
        updateNickName(message);
    }

    @Override
    public void onBindHeader(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 14549397)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14549397);
            return;
        }
        super.onBindHeader(message);
        updateNickName(message);
    }

    public final void updateNickName(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 14525748)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 14525748);
            return;
        }
        ICommonUserInfoAdapter userInfoAdapter = SessionHelper.getAdapter(this);
        // Without an adapter the nickname is hidden; otherwise the adapter decides for each
        // message.
        int visibility = (userInfoAdapter == null ? GONE : userInfoAdapter.getNickNameVisibility(message));

        ViewUtils.setVisibility(visibility, nickNameView);

        // Returning here leaves the previous text in place, which has no effect while the view is
        // not VISIBLE.
        if (visibility != VISIBLE) {
            return;
        }

        if (message == null || TextUtils.isEmpty(message.getNickName())) {
            nickNameView.setText("");
        } else {
            nickNameView.setText(message.getNickName());
            //改变与avatar的距离，设置nickname的高度与字体大小相同，并且向上偏移一半的差值，
            if (!Boolean.TRUE.equals(nickNameView.getTag()) && nickNameView.getPaint() != null) {
                // The cast assumes the nickname's parent in the inflated layout is a
                // RelativeLayout; any other layout params would throw ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nickNameView.getLayoutParams();
                Paint.FontMetrics fontMetrics = nickNameView.getPaint().getFontMetrics();
                // Example: ascent -20, descent 5 and text size 20 give delta 25 - 20 = 5, and
                // topMargin becomes (int)(-2.5) = -2 because the cast truncates toward zero.
                float delta = Math.abs(fontMetrics.descent - fontMetrics.ascent) - nickNameView.getPaint().getTextSize();
                layoutParams.topMargin = (int) (-delta / 2);
                nickNameView.setTag(Boolean.TRUE);
            }
        }
    }

}
