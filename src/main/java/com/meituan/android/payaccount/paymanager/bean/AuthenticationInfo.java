package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

/**
 * The identity row of the pay settings page.
 */
@JsonBean
public class AuthenticationInfo extends EntryInfo {
    private static final long serialVersionUID = 934200812057923976L;
}
