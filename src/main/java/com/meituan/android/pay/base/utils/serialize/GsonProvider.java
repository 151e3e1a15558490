package com.meituan.android.pay.base.utils.serialize;

/**
 * The name callers use for the shared Gson instances; they live in GsonProvider2.
 */
public class GsonProvider extends GsonProvider2 {
}
