package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The server's reply to the change-phone check; its "data" (whether to remind the user, with
 * what) is handed on to the caller as JSON, unread.
 */
@Keep
public class ChangeMobileCheckData extends BaseResult<Object> {
}
