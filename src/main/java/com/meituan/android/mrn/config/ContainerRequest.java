package com.meituan.android.mrn.config;

/**
 * A request to open a container, as a ContainerFilter is asked about it (no caller in the tree names
 * its members).
 */
public class ContainerRequest {
}
