package com.meituan.android.upgrade.ui;

/**
 * The look of an upgrade dialog that a subclass of BaseUpgradeDialog sets for itself.
 */
public class DialogConfig {
}
