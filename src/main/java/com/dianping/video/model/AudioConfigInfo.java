/*
 * Holds mutable audio settings whose public fields callers may override after construction. The
 * constructor seeds 44.1 kHz, two channels, 16-bit samples, a 128000 bitRate and a 4096
 * maxInputSize, and turns every boolean option off. toString prints every setting, flags included,
 * so one log line captures the full configuration.
 */
package com.dianping.video.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioConfigInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int sampleRate;//声音采样率
    public int channelCount;//通道数
    public int maxInputSize;//最大输入大小
    public int bitWidth;//采样位宽
    public int bitRate;//比特率
    public boolean enableSoftEncode;//使用软编码
    public boolean enableSoftDecode;//使用软解码
    public boolean enableNoProcessAudio; //不处理音频数据
    public boolean enableAsyncEncode; // 是否开启异步编码


    public AudioConfigInfo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10031856)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10031856);
            return;
        }
        // At these defaults the raw stream is 44100 × 2 × 16 = 1,411,200 bit/s, about eleven times
        // the 128000 set for bitRate below.
        this.sampleRate = 44100;
        this.channelCount = 2;
        this.maxInputSize = 4096;
        this.bitWidth = 16;
        this.bitRate = 128000;
        this.enableSoftEncode = false; // 默认硬编
        // The remaining flags also start false, so by default decoding is hardware, audio data is
        // processed, and encoding is not asynchronous.
        this.enableSoftDecode = false;
        this.enableNoProcessAudio = false;
        this.enableAsyncEncode = false;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2362177)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2362177);
        }
        // All nine settings appear in the fixed order of the field declarations.
        return "AudioConfigInfo{" +
                "sampleRate=" + sampleRate +
                ", channelCount=" + channelCount +
                ", maxInputSize=" + maxInputSize +
                ", bitWidth=" + bitWidth +
                ", bitRate=" + bitRate +
                ", enableSoftEncode=" + enableSoftEncode +
                ", enableSoftDecode=" + enableSoftDecode +
                ", enableNoProcessAudio=" + enableNoProcessAudio +
                ", enableAsyncEncode=" + enableAsyncEncode +
                '}';
    }
}
