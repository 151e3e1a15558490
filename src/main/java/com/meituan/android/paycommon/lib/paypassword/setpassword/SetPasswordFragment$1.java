package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.robust.ChangeQuickRedirect;

public final class SetPasswordFragment$1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$meituan$android$paycommon$lib$paypassword$setpassword$SetPasswordFragment$PasswordStage = new int[SetPasswordFragment.PasswordStage.values().length];

    static {
        try {
            $SwitchMap$com$meituan$android$paycommon$lib$paypassword$setpassword$SetPasswordFragment$PasswordStage[SetPasswordFragment.PasswordStage.FIRST_SET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meituan$android$paycommon$lib$paypassword$setpassword$SetPasswordFragment$PasswordStage[SetPasswordFragment.PasswordStage.FIRST_VERIFY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
