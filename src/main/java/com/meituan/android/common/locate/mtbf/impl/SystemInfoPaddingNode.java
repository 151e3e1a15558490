package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONObject;

/**
 * Puts one stored crash: the report version, the trace, how many times it happened, when it was
 * stored and the device uuid.
 */
public class SystemInfoPaddingNode extends ChainNode<JSONObject> {
    private final int mVersion;
    private final String mContent;
    private final int mTimes;
    private final long mTimeStamp;
    private final String mUuid;

    public SystemInfoPaddingNode(int version, String content, int times, long timeStamp, String uuid) {
        mVersion = version;
        mContent = content;
        mTimes = times;
        mTimeStamp = timeStamp;
        mUuid = uuid;
    }

    @Override
    protected void handle(JSONObject json) {
        try {
            json.put("version", mVersion);
            json.put("trace", mContent);
            json.put("times", mTimes);
            json.put("time", mTimeStamp);
            json.put("uuid", mUuid == null ? "" : mUuid);
        } catch (Throwable t) {
            LogUtils.log(SystemInfoPaddingNode.class, t);
        }
    }
}
