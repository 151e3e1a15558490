/*
 * Payload sent with each kBlueMSIEvent: a type string plus untyped data.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class KBlueMSIEventResponse {
    public String eventType;
    public Object eventData;
}
