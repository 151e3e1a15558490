package com.meituan.passport.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Whether the account is bound to a third-party account (WeChat, QQ), and that account's nickname.
 */
@Keep
public class BindStatus implements Serializable {
    /**
     * 1 when bound.
     */
    public int isBinded;
    public String nickName;

    public boolean isBinded() {
        return isBinded == 1;
    }
}
