/*
 * Carries one integer flag, isAccessed, through a plain getter and setter; the fixed
 * serialVersionUID keeps serialized copies readable while the fields stay the same.
 */
package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class AuthenticationResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 6909242245559189183L;

    public int getIsAccessed() {
        return this.isAccessed;
    }

    public void setIsAccessed(int i) {
        this.isAccessed = i;
    }

    public int isAccessed;
}
