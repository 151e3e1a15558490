package com.meituan.msi.provider;

/**
 * The resources (the package's files) of a container.
 */
public interface ResourceProvider {
}
