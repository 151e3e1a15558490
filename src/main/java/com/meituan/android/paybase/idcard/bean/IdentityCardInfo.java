package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The identity card part of {@link AuthenticationInfo}; only the holder's name is read so far.
 */
@JsonBean
public class IdentityCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
