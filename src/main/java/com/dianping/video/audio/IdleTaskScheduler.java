package com.dianping.video.audio;

import com.dianping.video.util.ExceptionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sample rate converter of the audio decoder. The constructor does the whole work: it reads up to
 * length bytes of interleaved PCM (native byte order, 1 or 2 bytes a sample) from the input,
 * converts it from the source to the destination rate by linear interpolation, lowers it by the
 * attenuation in dB and writes it to the output. With twoPass the result is scaled down to fit the
 * sample range when its peak goes beyond it; otherwise such samples are clipped. Dither type 0 is
 * none, and no other type is offered: samples are rounded.
 */
public class IdleTaskScheduler {

    public IdleTaskScheduler(InputStream in, OutputStream out, int srcRate, int dstRate,
                             int srcBytesPerSample, int dstBytesPerSample, int channels, int length,
                             double attenuation, int dither, boolean twoPass) throws IOException {
        byte[] src = readAll(in, length);
        int frames = src.length / (srcBytesPerSample * channels);
        int outFrames = (int) ((long) frames * dstRate / srcRate);
        double gain = Math.pow(10, -attenuation / 20);
        double[] samples = new double[outFrames * channels];
        double peak = 0;
        for (int j = 0; j < outFrames; j++) {
            double pos = (double) j * srcRate / dstRate;
            int i = (int) pos;
            double frac = pos - i;
            int next = Math.min(i + 1, frames - 1);
            for (int c = 0; c < channels; c++) {
                double a = readSample(src, (i * channels + c) * srcBytesPerSample, srcBytesPerSample);
                double b = readSample(src, (next * channels + c) * srcBytesPerSample, srcBytesPerSample);
                double s = (a + (b - a) * frac) * gain;
                samples[j * channels + c] = s;
                peak = Math.max(peak, Math.abs(s));
            }
        }
        double scale = twoPass && peak > 1 ? 1 / peak : 1;
        byte[] dst = new byte[samples.length * dstBytesPerSample];
        for (int k = 0; k < samples.length; k++) {
            double s = Math.max(-1, Math.min(1, samples[k] * scale));
            if (dstBytesPerSample == 1) {
                dst[k] = (byte) Math.round(s * Byte.MAX_VALUE);
            } else {
                byte[] two = ExceptionUtil.shortToBytes((short) Math.round(s * Short.MAX_VALUE),
                        NativeByteOrder.IS_BIG_ENDIAN);
                dst[k * 2] = two[0];
                dst[k * 2 + 1] = two[1];
            }
        }
        out.write(dst);
        out.flush();
    }

    private static byte[] readAll(InputStream in, int length) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int left = length;
        int read;
        while (left > 0 && (read = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
            bytes.write(buffer, 0, read);
            left -= read;
        }
        return bytes.toByteArray();
    }

    private static double readSample(byte[] src, int offset, int bytesPerSample) {
        if (bytesPerSample == 1) {
            return src[offset] / (double) Byte.MAX_VALUE;
        }
        return ExceptionUtil.bytesToShort(src[offset], src[offset + 1], NativeByteOrder.IS_BIG_ENDIAN)
                / (double) Short.MAX_VALUE;
    }
}
