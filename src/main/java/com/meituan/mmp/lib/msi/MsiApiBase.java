package com.meituan.mmp.lib.msi;

import com.meituan.mmp.main.MmpEnv;

/**
 * An msi API of the old mini-program container: before its calls it is handed the container's
 * environment (the app, its config and its task).
 */
public interface MsiApiBase {

    void setMmpEnv(MmpEnv env);
}
