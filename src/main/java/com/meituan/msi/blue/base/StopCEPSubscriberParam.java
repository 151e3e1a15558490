/*
 * Request body for stopCEPSubscriber, with the same two required fields the start request uses to
 * identify a subscriber.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class StopCEPSubscriberParam {
    @MsiParamChecker(required = true)
    public String containerID;
    @MsiParamChecker(required = true)
    public String subscriberID;
}
