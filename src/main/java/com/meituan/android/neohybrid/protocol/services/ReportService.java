/*
 * Adds nothing to BridgeService; it only gives that interface another type name.
 */
package com.meituan.android.neohybrid.protocol.services;

public interface ReportService extends BridgeService {
}
