/*
 * Final class that declares no members.
 */
package com.meituan.android.pay.base.utils.log;

public final class LogConstants {

}
