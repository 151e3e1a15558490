package com.meituan.msi.provider;

/**
 * The settings of a container.
 */
public interface SettingsProvider {
}
