package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The server's reply to a report that only acknowledges it; its "data" is handed on unread.
 */
@Keep
public class BaseData extends BaseResult<Object> {
}
