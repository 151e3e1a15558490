/*
 * Holds an auth string and a success flag; @Keep stops shrinking tools from removing it.
 */
package com.meituan.android.mss.msi.upload.auth;

import android.support.annotation.Keep;

@Keep
public class AuthResponse {
    public String auth;
    public boolean success;
}
