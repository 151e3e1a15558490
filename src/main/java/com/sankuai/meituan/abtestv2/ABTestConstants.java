/*
 * Holds the A/B test API base URL as a shared constant.
 */
package com.sankuai.meituan.abtestv2;

import com.meituan.robust.ChangeQuickRedirect;

public class ABTestConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String BASE_URL = "http://abtest-api.example/abtest/";
}
