/*
 * Implements its LoginKickListener callbacks as empty methods, so passing it as a listener
 * discards every code, kick, online change, packet, sequence and login-info notification.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.login.beans.LoginInfo;

/**
 * No-op implementation of LoginKickListener.
 */
public class EmptyLoginManager implements LoginKickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCode(int i) {
    }

    @Override
    public void onKick(int i) {
    }

    @Override
    public void onOnline(boolean z) {
    }

    @Override
    public void onPacket(int i, byte[] bArr) {
    }

    @Override
    public void onSeq(long j, int i) {
    }

    @Override
    public void onUserInfo(LoginInfo loginInfo) {
    }
}
