package com.meituan.android.paybase.set;

import com.meituan.android.paybase.utils.SdkStorage;

/**
 * The user's pay member id, kept in the pay storage; empty when none was saved.
 */
public final class MemberIdStore {
    public static final String MEMBER_ID_KEY = "member_id";

    private MemberIdStore() {
    }

    public static String getMemberId() {
        return SdkStorage.getDefaultStorage().getString(MEMBER_ID_KEY, "");
    }
}
