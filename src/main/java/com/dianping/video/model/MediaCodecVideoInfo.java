/*
 * Describes what one video codec supports: its name and the width, height, frame-rate and bitrate
 * ranges, each as an android.util.Range. All fields are public and start null. toString prints
 * each range with Range's own formatting, so a missing range shows as "null".
 */
package com.dianping.video.model;

import android.util.Range;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MediaCodecVideoInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String codecName;
    public Range<Integer> supportedWidths;
    public Range<Integer> supportedHeights;
    public Range<Integer> supportedFrameRates;
    public Range<Integer> bitrateRange;// 比特率范围


    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13430354)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13430354);
        }
        return "MediaCodecVideoInfo{" +
                "codecName='" + codecName + '\'' +
                ", supportedWidths=" + supportedWidths +
                ", supportedHeights=" + supportedHeights +
                ", supportedFrameRates=" + supportedFrameRates +
                ", bitrateRange=" + bitrateRange +
                '}';
    }
}
