package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.robust.ChangeQuickRedirect;

public final class PasswordStageSwitchMap {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] PASSWORD_STAGE_SWITCH_MAP = new int[SetPasswordFragment.PasswordStage.values().length];

    static {
        try {
            PASSWORD_STAGE_SWITCH_MAP[SetPasswordFragment.PasswordStage.FIRST_SET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PASSWORD_STAGE_SWITCH_MAP[SetPasswordFragment.PasswordStage.FIRST_VERIFY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
