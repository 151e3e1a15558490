package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The server's reply to an account action that returns nothing but its success.
 */
@Keep
public class Result {
}
