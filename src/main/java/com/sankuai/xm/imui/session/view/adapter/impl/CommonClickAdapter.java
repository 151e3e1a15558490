/*
 * Handles clicks and long clicks on a message in a chat session. Both first ask
 * UIAnnotationWrapper whether a handler is registered for the message's type and, if so, return
 * that handler's result. Without one, a click returns false. A long click instead builds an
 * ordered menu map, where type 1 messages get a copy entry, and shows it through MessageMenu,
 * which calls back into onMenuItemClick. That callback blocks recall (id 12) and cancel (id 7)
 * with a time-out toast when isAllowRecallMessage or isAllowCancelMessage refuses the message.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.annotation.UIAnnotationWrapper;
import com.sankuai.xm.imui.session.SessionConfigManager;
import com.sankuai.xm.imui.session.entity.SessionSettings;
import com.sankuai.xm.imui.session.entity.SessionMessageHolder;
import com.sankuai.xm.imui.session.view.adapter.ICommonClickAdapter;
import com.sankuai.xm.imui.session.view.menu.MessageMenu;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonClickAdapter extends BaseMsgAdapter implements ICommonClickAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonClickAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "545b6caf1b7146359987afb1db159cc5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "545b6caf1b7146359987afb1db159cc5", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.xm.imui.session.view.adapter.ICommonClickAdapter
    public boolean onClick(View view, SessionMessageHolder sessionMessageHolder) {
        if (PatchProxy.isSupport(new Object[]{view, sessionMessageHolder}, this, changeQuickRedirect, false, "6594e8a658d768ba06399b20de5d909b", 4611686018427387904L, new Class[]{View.class, SessionMessageHolder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, sessionMessageHolder}, this, changeQuickRedirect, false, "6594e8a658d768ba06399b20de5d909b", new Class[]{View.class, SessionMessageHolder.class}, Boolean.TYPE)).booleanValue();
        }
        // sessionMessageHolder must be non-null, since its message is read before any check. A
        // registered handler's Boolean result is unboxed and returned; with no handler, false is
        // returned and nothing is done.
        if (UIAnnotationWrapper.getInstance().isExistMethodByMsgType(ICommonClickAdapter.class, "onClick", sessionMessageHolder.getMessage())) {
            return ((Boolean) UIAnnotationWrapper.getInstance().dealMethod(ICommonClickAdapter.class, "onClick", view, sessionMessageHolder)).booleanValue();
        }
        return false;
    }

    @Override // com.sankuai.xm.imui.session.view.adapter.ICommonClickAdapter
    public boolean onLongClick(final View view, SessionMessageHolder sessionMessageHolder) {
        if (PatchProxy.isSupport(new Object[]{view, sessionMessageHolder}, this, changeQuickRedirect, false, "6e8e4011769a0f707beb4001278a61af", 4611686018427387904L, new Class[]{View.class, SessionMessageHolder.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, sessionMessageHolder}, this, changeQuickRedirect, false, "6e8e4011769a0f707beb4001278a61af", new Class[]{View.class, SessionMessageHolder.class}, Boolean.TYPE)).booleanValue();
        }
        // A registered handler replaces the default menu entirely. Otherwise the menu is shown and
        // true is returned, however many entries it holds.
        if (UIAnnotationWrapper.getInstance().isExistMethodByMsgType(ICommonClickAdapter.class, "onLongClick", sessionMessageHolder.getMessage())) {
            return ((Boolean) UIAnnotationWrapper.getInstance().dealMethod(ICommonClickAdapter.class, "onLongClick", view, sessionMessageHolder)).booleanValue();
        }
        Map<Integer, String> menuItems = getMenuItems(sessionMessageHolder);
        showMenu(view, sessionMessageHolder, menuItems);
        return true;
    }

    private Map<Integer, String> getMenuItems(SessionMessageHolder sessionMessageHolder) {
        if (PatchProxy.isSupport(new Object[]{sessionMessageHolder}, this, changeQuickRedirect, false, "c7e8c8f406cd61d17b466c18fb8c65c8", 4611686018427387904L, new Class[]{SessionMessageHolder.class}, Map.class)) {
            return (Map<Integer, String>) PatchProxy.accessDispatch(new Object[]{sessionMessageHolder}, this, changeQuickRedirect, false, "c7e8c8f406cd61d17b466c18fb8c65c8", new Class[]{SessionMessageHolder.class}, Map.class);
        }
        Context context = getContext();
        // A second patch check, keyed on MessageMenu's static redirect, can replace the whole map
        // with a patched one.
        if (PatchProxy.isSupport(new Object[]{context, sessionMessageHolder}, null, MessageMenu.changeQuickRedirect, true, "f1e028eed329327ae42d35e6548b6355", 4611686018427387904L, new Class[]{Context.class, SessionMessageHolder.class}, Map.class)) {
            return (Map<Integer, String>) PatchProxy.accessDispatch(new Object[]{context, sessionMessageHolder}, null, MessageMenu.changeQuickRedirect, true, "f1e028eed329327ae42d35e6548b6355", new Class[]{Context.class, SessionMessageHolder.class}, Map.class);
        }
        // LinkedHashMap keeps insertion order, so entries appear in the order they are put. A
        // message type other than 1 yields an empty map, which is still passed to showMenu.
        Map<Integer, String> menuItems = new LinkedHashMap<>();
        switch (sessionMessageHolder.getMessage().getMsgType()) {
            case 1:
                // text messages offer a copy entry
                menuItems.put(2, context.getString(ImuiResources.string.xm_sdk_msg_menu_copy));
                break;
            default:
                break;
        }
        return menuItems;
    }

    private void showMenu(View view, SessionMessageHolder sessionMessageHolder, Map<Integer, String> menuItems) {
        if (PatchProxy.isSupport(new Object[]{view, sessionMessageHolder, menuItems}, this, changeQuickRedirect, false, "f1dd907f55cb4cba1517034fd2f903f9", 4611686018427387904L, new Class[]{View.class, SessionMessageHolder.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, sessionMessageHolder, menuItems}, this, changeQuickRedirect, false, "f1dd907f55cb4cba1517034fd2f903f9", new Class[]{View.class, SessionMessageHolder.class, Map.class}, Void.TYPE);
            return;
        }
        // The method reference hands onMenuItemClick to MessageMenu as its item-click callback,
        // which receives the dialog, the chosen id and the message.
        MessageMenu.show(view, sessionMessageHolder.getMessage(), menuItems, this::onMenuItemClick);
    }

    private boolean onMenuItemClick(DialogInterface dialog, int menuId, ImMessage imMessage) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(menuId), imMessage}, this, changeQuickRedirect, false, "5597995e6238510246db4d9c92c745f6", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE, ImMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, new Integer(menuId), imMessage}, this, changeQuickRedirect, false, "5597995e6238510246db4d9c92c745f6", new Class[]{DialogInterface.class, Integer.TYPE, ImMessage.class}, Boolean.TYPE)).booleanValue();
        } else if (menuId == 12 && !isAllowRecallMessage(imMessage)) {
            ToastUtils.show(getContext(), ImuiResources.string.xm_sdk_session_msg_cancel_time_out);
            return true;
        } else if (menuId != 7 || isAllowCancelMessage(imMessage)) {
            return false;
        } else {
            ToastUtils.show(getContext(), ImuiResources.string.xm_sdk_session_msg_cancel_time_out);
            return true;
        }
    }

    private boolean isAllowRecallMessage(ImMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "1bdfe39bc19958bfa92761b57363122f", 4611686018427387904L, new Class[]{ImMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "1bdfe39bc19958bfa92761b57363122f", new Class[]{ImMessage.class}, Boolean.TYPE)).booleanValue();
        }
        // Recall needs a non-null message whose status is not 4 and whose category is 2, a config
        // manager whose preferences set key_bool_is_group_admin to true, and non-null, enabled
        // session settings. If any of these fails, the result stays false.
        boolean z = false;
        SessionConfigManager configManager = SessionConfigManager.get(getContext());
        if (message != null && message.getMsgStatus() != 4 && message.getCategory() == 2 && configManager != null && configManager.getPreferences().getBoolean("key_bool_is_group_admin", false)) {
            SessionSettings settings = configManager.getSessionSettings();
            if (settings != null && settings.isEnabled()) {
                // The gap between the server-adjusted current time and the message's sts is taken
                // as an absolute value, so a timestamp ahead of the server clock also counts by
                // its distance. A time limit of 0 or less falls back to 604800000; for example, a
                // gap of 700000000 with no limit set gives false.
                z = Math.abs(IMClient.getInstance().getTimeManager().toServerTime(System.currentTimeMillis()) - message.getSts()) <= (settings.getTimeLimit() > 0L ? settings.getTimeLimit() : 604800000L);
            }
        }
        return z;
    }

    private boolean isAllowCancelMessage(ImMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "413e36d184822891b1506ce2530eccce", 4611686018427387904L, new Class[]{ImMessage.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "413e36d184822891b1506ce2530eccce", new Class[]{ImMessage.class}, Boolean.TYPE)).booleanValue();
        }
        // Unlike recall, there is no null check on message and settings.isEnabled is not
        // consulted. Cancel needs a status other than 4 and a sender equal to the current uid.
        boolean z = false;
        if (message.getMsgStatus() != 4 && message.getFromUid() == IMUIManager.getInstance().getCurrentUid()) {
            long elapsed = Math.abs(IMClient.getInstance().getTimeManager().toServerTime(System.currentTimeMillis()) - message.getSts());
            // The default limit of 600000 is replaced only by a positive configured cancel limit;
            // a missing config manager or missing settings keeps the default. Example: with
            // defaults, an elapsed 500000 gives true and an elapsed 650000 gives false.
            long cancelLimit = 600000L;
            SessionConfigManager configManager = SessionConfigManager.get(getContext());
            if (configManager != null) {
                SessionSettings settings = configManager.getSessionSettings();
                if (settings != null && settings.getCancelLimit() > 0L) {
                    cancelLimit = settings.getCancelLimit();
                }
            }
            z = elapsed <= cancelLimit;
        }
        return z;
    }
}
