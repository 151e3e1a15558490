/*
 * Receiver contract for login events: result code, online state, packets, sequence numbers and
 * login info.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.LoginInfo;

public interface LoginListener {
    void onCode(int i);

    void onOnline(boolean online);

    void onPacket(int i, byte[] data);

    void onSeq(long seq, int i);

    void onUserInfo(LoginInfo loginInfo);
}
