package com.meituan.msi.api;

/**
 * An API whose methods need permissions that depend on the call: names the app's permission
 * names (such as "Calendar.write") the call needs before it runs.
 */
public interface YogaParentCallback {
    String[] requirePermissions(String apiName, Object param);
}
