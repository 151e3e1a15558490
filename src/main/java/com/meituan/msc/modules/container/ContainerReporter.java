package com.meituan.msc.modules.container;

/**
 * Reports a container's navigation.
 */
public class ContainerReporter {
}
