package com.meituan.passport.unlock;

import android.content.Intent;

/**
 * A channel target of the account-unlock page that can also take its second verification step.
 */
public interface UnlockHandler {

    void onSecondVerify(Intent intent);
}
