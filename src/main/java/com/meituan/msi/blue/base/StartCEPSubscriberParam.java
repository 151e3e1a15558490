/*
 * Request body for startCEPSubscriber; all three fields are required, and containerID and
 * subscriberID reappear in the stop request.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class StartCEPSubscriberParam {
    @MsiParamChecker(required = true)
    public String containerID;
    @MsiParamChecker(required = true)
    public List<String> featureArray;
    @MsiParamChecker(required = true)
    public String subscriberID;
}
