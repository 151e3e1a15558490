/*
 * Fills one chat-summary row from a MessageSummary: avatar and business tag, peer name, unread
 * badge, relative time and content preview. bind stores the row through the base class and then
 * calls the helper methods in turn. bindAvatar and bindPeerName both ask the IM client from
 * ImServiceLocator whether the sender id is a group session, and that answer chooses which parser
 * or which uid they use. The peer name arrives later through a callback that writes into nameView,
 * while every other field is set right away. Taps on the whole row reach the base class, which
 * reports the stored position.
 */
package com.meituan.qcs.client.android.ui.msg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.OrderInfoRequest;
import com.meituan.android.qcsc.business.im.common.OrderSyncInfo;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.im.api.qcscapi.ChatSessionApi;
import com.meituan.qcs.client.android.app.im.api.qcscapi.MessageSummary;
import com.meituan.qcs.client.android.app.im.api.qcscapi.UserInfo;
import com.meituan.qcs.client.android.app.im.api.qcscimpl.ChatUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.android.utils.TimeFormatUtils;
import com.meituan.qcs.c.android.ui.biz.BizType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;

public class ImItemViewHolder extends BaseViewHolder<MessageSummary> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView avatarView;
    public TextView unreadCountView;
    public TextView nameView;
    public TextView timeView;
    public TextView contentView;
    public ImageView bizTypeView;


    public ImItemViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView, listener);
        if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, 12034528)) {
            PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, 12034528);
            return;
        }
        avatarView = itemView.findViewById(R.id.iv_driver_avatar);
        unreadCountView = itemView.findViewById(R.id.tv_un_read_count);
        nameView = itemView.findViewById(R.id.tv_driver_name);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_im_msg_content);
        bizTypeView = itemView.findViewById(R.id.iv_biz_type);
        // Registering the holder itself as the row's click handler routes taps through onClick to
        // the listener with the bound position.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, MessageSummary data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), data}, this, changeQuickRedirect, 9974271)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), data}, this, changeQuickRedirect, 9974271);
            return;
        }
        // The base call runs before the null check, so position and data are stored even for a
        // null summary; in that case the views keep whatever an earlier bind put in them.
        super.bind(position, data);
        if (data == null) {
            return;
        }
        Context context = avatarView.getContext();
        bindAvatar(data.senderUid, data.extension);
        bindPeerName(data);
        setUnreadCount(data.unreadCount);
        // If relative formatting throws ParseException, the error is logged and the time falls
        // back to an absolute month-day-time string built from the same timestamp.
        try {
            String time = TimeFormatUtils.formatRelativeTime(context, SntpClock.currentTimeMillis(), data.timestamp);
            timeView.setText(time);
        } catch (ParseException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.qcs.c.android.ui.msg.ImItemViewHolder", "com.meituan.qcs.c.android.ui.msg.ImItemViewHolder.onBind(int,com.meituan.qcs.c.android.app.im.api.qcscapi.ChatInfo)");
            timeView.setText(DateUtils.formatMonthDayTime(data.timestamp));
        }
        contentView.setText(data.contentSummary);
    }

    public final void bindPeerName(MessageSummary data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 13540742)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 13540742);
            return;
        }
        // The name is reset before the lookup, so a recycled row does not keep the previous peer's
        // name while the query is pending, or when no query is made.
        nameView.setText(ChatUtils.emptyIfNull(null));
        if (data != null) {
            final int categoryType = data.categoryType;
            final ChatSessionApi im = (ChatSessionApi) ImServiceLocator.getImClient();
            boolean isGroup = im.isGroupSession(data.senderUid);
            // Group sessions look up the sender, other sessions the receiver.
            final long peerUid;
            if (isGroup){
                 peerUid= data.fromUid;
            } else {
                 peerUid= data.toUid;
            }
            // A zero uid skips the query, and the reset name stays in place.
            if (peerUid != 0) {
                im.queryUserInfo(peerUid, categoryType, new ImClient.ResultCallback<UserInfo>() {
                    @Override
                    public void onResult(UserInfo info) {
                        nameView.setText(info.userName);
                    }
                });
            }
        }
    }

    public final void bindAvatar(long senderUid, String extension) {
        if (PatchProxy.isSupport(new Object[]{new Long(senderUid), extension}, this, changeQuickRedirect, 1248483)) {
            PatchProxy.accessDispatch(new Object[]{new Long(senderUid), extension}, this, changeQuickRedirect, 1248483);
            return;
        }
        // Without extension data no business type can be parsed, so the row gets the default
        // avatar and the tag is hidden.
        if (extension == null) {
            bizTypeView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_msg_center_im_fast_avatar);
            return;
        }
        // bizType stays 0 when parsing returns null; the branches below then compare 0 against the
        // taxi and fast codes.
        int bizType = 0;
        ChatSessionApi imClient = (ChatSessionApi) ImServiceLocator.getImClient();
        // Group sessions carry an OrderSyncInfo in the extension and other sessions an
        // OrderInfoRequest; both expose a bizType.
        if (imClient.isGroupSession(senderUid)) {
            OrderSyncInfo orderSyncInfo = ChatUtils.parseSessionInfo(extension);
            if (orderSyncInfo != null) {
                bizType = orderSyncInfo.bizType;
            }
        } else {
            OrderInfoRequest orderInfoRequest = ChatUtils.parseUserInfo(extension);
            if (orderInfoRequest != null) {
                bizType = orderInfoRequest.bizType;
            }
        }
        // Example: a parsed bizType equal to the taxi code shows the taxi avatar and taxi tag; the
        // fast code shows the fast avatar and fast tag; any other value shows the fast avatar with
        // the tag hidden.
        if (bizType == BizType.BIZ_TYPE_TAXI.getCode()){
            avatarView.setImageResource(R.drawable.ic_msg_center_im_taxi_avatar);
            bizTypeView.setVisibility(View.VISIBLE);
            bizTypeView.setImageResource(R.drawable.ic_im_taxi_tag);
        } else if (bizType == BizType.BIZ_TYPE_FAST.getCode()) {
            avatarView.setImageResource(R.drawable.ic_msg_center_im_fast_avatar);
            bizTypeView.setVisibility(View.VISIBLE);
            bizTypeView.setImageResource(R.drawable.ic_im_fast_tag);
        } else {
            avatarView.setImageResource(R.drawable.ic_msg_center_im_fast_avatar);
            bizTypeView.setVisibility(View.GONE);
        }
    }

    public final void setUnreadCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, 15265723)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, 15265723);
            return;
        }
        // A zero or negative count hides the badge.
        if (count <= 0) {
            unreadCountView.setVisibility(View.GONE);
            return;
        }
        // Counts above 99 are capped in the label: 5 shows "5", and 100 shows "99+". The ternary
        // mixes a String and an int, so String.valueOf receives a boxed object and prints it.
        final String textString = String.valueOf(count > 99 ? "99+" : count);
        unreadCountView.setText(textString);
        // Visibility is set explicitly because a recycled holder may have had its badge hidden by
        // an earlier zero count.
        unreadCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 196927)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 196927);
            return;
        }
        // Delegates to the base click handling, which reports the stored position to the listener.
        super.onClick(v);
    }
}
