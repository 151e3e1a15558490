/*
 * Describes what one audio codec supports: its name, a bitrate range, discrete sample rates,
 * sample-rate ranges and the maximum input channel count. The fields are public and unset by
 * default, so the arrays and ranges may be null. toString uses Arrays.toString for the two arrays,
 * which prints their contents, or "null", instead of an identity hash.
 */
package com.dianping.video.model;

import android.util.Range;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class MediaCodecAudioInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String codecName;
    public Range<Integer> bitrateRange;// 比特率范围
    public int[] supportedSampleRates; // 支持的音频采样率
    public Range<Integer>[] supportedSampleRateRanges;// 支持的音频采样率范围
    public int maxInputChannelCount; // 支持多少个音频输入通道编码


    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13948746)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13948746);
        }
        return "MediaCodecAudioInfo{" +
                "codecName='" + codecName + '\'' +
                ", bitrateRange=" + bitrateRange +
                ", supportedSampleRates=" + Arrays.toString(supportedSampleRates) +
                ", supportedSampleRateRanges=" + Arrays.toString(supportedSampleRateRanges) +
                ", maxInputChannelCount=" + maxInputChannelCount +
                '}';
    }
}
