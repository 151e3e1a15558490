package com.meituan.android.pay.base.utils.serialize;

/**
 * The name callers use for the Gson helpers; they live in GsonUtils2.
 */
public class GsonUtils extends GsonUtils2 {
}
