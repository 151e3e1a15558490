package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.communication.im.ImStatusReporter.ImSessionPresenter;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.util.SystemSettingsUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.MsgViewType;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class QcsCommonAdapter extends CommonAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to ImSessionPresenter.initSession on each call link tap; null unless the
     * three-argument constructor is used.
     */
    public ImCheckInfo actionListener;
    /**
     * One presenter per adapter, created on every constructor path that PatchProxy does not take
     * over and reused across call link taps.
     */
    public ImSessionPresenter imHelper;
    /**
     * Defaults to false; getInnerSideLayout reads it to choose the side layout.
     */
    public boolean useInnerSideLayout;
    /**
     * Session id handed to initSession; null unless the three-argument constructor set it.
     */
    public String sessionId;

    public QcsCommonAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4837709)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4837709);
        } else {
            this.imHelper = new ImSessionPresenter();
        }
    }

    public QcsCommonAdapter(boolean z) {
        // The boolean goes into the PatchProxy argument array boxed as a Byte of 1 or 0.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5918691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5918691);
            return;
        }
        this.imHelper = new ImSessionPresenter();
        this.useInnerSideLayout = z;
    }

    public QcsCommonAdapter(boolean z, ImCheckInfo listener, String str) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), listener, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15818702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15818702);
            return;
        }
        this.imHelper = new ImSessionPresenter();
        this.useInnerSideLayout = z;
        this.actionListener = listener;
        this.sessionId = str;
    }

    @Override
    public Map<Integer, String> getMenuItems(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9044917)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9044917);
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (getContext() != null) {
            linkedHashMap.put(2, getContext().getString(AppResources.StringRes2.xm_sdk_msg_menu_copy));
            linkedHashMap.put(7, getContext().getString(AppResources.StringRes2.xm_sdk_msg_menu_cancel));
        }
        return linkedHashMap;
    }

    /**
     * synchronized on the adapter, so overlapping taps run one after another and share the single
     * imHelper.
     */
    public final synchronized void onCallClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14868802)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14868802);
            return;
        }
        Context context = view.getContext();
        // A view whose context is not a FragmentActivity, such as one wrapped in another context,
        // skips the session step but is still reported below.
        if (context instanceof FragmentActivity) {
            this.imHelper.initSession((FragmentActivity) context, this.sessionId, this.actionListener);
            // release is called right after initSession within the same tap, so each tap pairs one
            // init with one release.
            this.imHelper.release();
        }
        // Reported on every tap, whether or not a session was opened.
        LxReporter.trackClickWithPageIdDefault("c_ouv6hj1t", "b_qcs_nq19dqw0_mc");
    }

    @Override
    public int getAvatarVisibility(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9015078)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9015078)).intValue();
        } else if (MsgViewType.getViewType(chatMessage.getRawMessage()) == 16) {
            return 8;
        } else {
            return super.getAvatarVisibility(chatMessage);
        }
    }

    @Override
    public int getBackgroundResource(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5094581)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5094581)).intValue();
        } else if (getStyle(chatMessage) == 2) {
            return AppResources.DrawableRes2.qcsc_bg_im_bubble_right;
        } else {
            return super.getBackgroundResource(chatMessage);
        }
    }

    @Override
    public int getDefaultAvatarDrawableResource(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6813668)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6813668)).intValue();
        } else if (getStyle(chatMessage) == 1) {
            return AppResources.DrawableRes2.qcsc_img_im_driver;
        } else {
            if (getStyle(chatMessage) == 2) {
                return AppResources.DrawableRes2.qcsc_img_im_user;
            }
            return super.getDefaultAvatarDrawableResource(chatMessage);
        }
    }

    @Override
    public int getInnerSideLayout(Context context, ChatMessage chatMessage) {
        Object[] objArr = {context, chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4511263)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4511263)).intValue();
        } else if (!this.useInnerSideLayout) {
            return AppResources.LayoutRes2.qcsc_layout_im_side_inner;
        } else {
            return super.getInnerSideLayout(context, chatMessage);
        }
    }

    @Override
    public int getMsgStatusTextColor(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1265982)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1265982)).intValue();
        } else if (chatMessage.getRawMessage().getMsgStatus() == 16) {
            return getContext().getResources().getColor(AppResources.ColorRes2.xm_sdk_text_color_red_light);
        } else {
            // With read status on, direction 2 is colored by read state. Category 2 uses
            // getReadState, where 1 gives the unread color. Other categories use getReadCount, so
            // a count of 0 gives the unread color and 1 or more gives the read color.
            if (com.sankuai.xm.imui.ImUiSettings.isReadStatusEnabled() && chatMessage.getDirection() == 2) {
                if (chatMessage.getRawMessage().getCategory() == 2) {
                    return chatMessage.getReadState() == 1 ? getContext().getResources().getColor(AppResources.ColorRes2.qcsc_im_unread_status_text_color) : getContext().getResources().getColor(AppResources.ColorRes2.qcsc_im_read_status_text_color);
                }
                return chatMessage.getReadCount() <= 0 ? getContext().getResources().getColor(AppResources.ColorRes2.qcsc_im_unread_status_text_color) : getContext().getResources().getColor(AppResources.ColorRes2.qcsc_im_read_status_text_color);
            } else if (chatMessage.getDirection() == 2) {
                return getContext().getResources().getColor(AppResources.ColorRes2.xm_sdk_main_blue);
            } else {
                return getContext().getResources().getColor(AppResources.ColorRes2.xm_sdk_text_color_gray);
            }
        }
    }

    @Override
    public int getNickNameVisibility(ChatMessage chatMessage) {
        return 8;
    }

    @Override
    public int getStyle(ChatMessage chatMessage) {
        Object[] objArr = {chatMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2240632)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2240632)).intValue();
        } else if (MsgViewType.getViewType(chatMessage.getRawMessage()) == 16) {
            return 3;
        } else {
            return super.getStyle(chatMessage);
        }
    }

    @Override
    public boolean onTextLinkClick(View view, String str) {
        Object[] objArr = {view, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9176579)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9176579)).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return super.onTextLinkClick(view, str);
        } else {
            if (str.startsWith("notification://")) {
                // Uses the application-wide context from ContextSingleton rather than the tapped
                // view's context.
                SystemSettingsUtils.openAppSettings(ContextSingleton.getContext());
                return true;
            } else if (!str.startsWith("call://")) {
                return super.onTextLinkClick(view, str);
            } else {
                onCallClick(view);
                return true;
            }
        }
    }
}
