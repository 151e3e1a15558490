package com.dianping.base.push.pushservice.xiaomi;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the page of a vendor push that the user tapped, from the intent the vendor delivered.
 */
public interface TransitJumpHandler {

    void handleTransitJump(Context context, Intent intent);
}
