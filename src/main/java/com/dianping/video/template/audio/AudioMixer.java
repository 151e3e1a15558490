/*
 * Converts decoded PCM chunks into the format held in an AudioParams and queues them on an
 * AudioSegmentTrack. convert runs each chunk through three stages in a fixed order: 8-to-16-bit
 * widening, mono/stereo conversion, then linear-interpolation resampling. Each stage returns its
 * input untouched when that property already matches the target. The result is appended to a
 * ShortBuffer owned by the track, which is shared state across calls: it fills in write mode and
 * is flipped for reading once it holds at least 2048 samples. All methods but setParams and reset
 * first offer the call to PatchProxy, which may run a replacement and return its result instead.
 */
package com.dianping.video.template.audio;

import com.dianping.video.audio.AudioConfig;
import com.dianping.video.model.AudioParams;
import com.dianping.video.template.constant.TemplateException;
import com.dianping.video.util.ByteUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioMixer {

    public static final String TAG = "AudioTrackConverter";

    /**
     * Shared by all instances and passed to every PatchProxy check below, so a registered redirect
     * can replace that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its format getters describe incoming chunks, and its input buffer receives the converted
     * samples; convert returns this same object.
     */
    public AudioSegmentTrack source;
    /**
     * Target format read by all three conversion stages, so it must come from the two-argument
     * constructor or setParams before convert runs, or those stages throw NullPointerException.
     */
    public AudioParams params;

    public AudioMixer(AudioSegmentTrack source) {
        // When a redirect is registered for this constructor, it runs instead and the field
        // assignment is skipped.
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, 11154541)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, 11154541);
            return;
        }
        this.source = source;
    }

    public AudioMixer(AudioSegmentTrack source, AudioParams params) {
        if (PatchProxy.isSupport(new Object[]{source, params}, this, changeQuickRedirect, 14873575)) {
            PatchProxy.accessDispatch(new Object[]{source, params}, this, changeQuickRedirect, 14873575);
            return;
        }
        this.source = source;
        this.params = params;
    }

    public void setParams(AudioParams params) {
        this.params = params;
    }

    public final ByteBuffer convertBitWidth(ByteBuffer input, int inputBits, ByteOrder outputOrder) {
        if (PatchProxy.isSupport(new Object[]{input, new Integer(inputBits), outputOrder}, this, changeQuickRedirect, 4940540)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{input, new Integer(inputBits), outputOrder}, this, changeQuickRedirect, 4940540);
        }

        // Equal widths return the same buffer object with its position unchanged.
        if (inputBits == params.bitWidth) {
            return input;
        }

        // Only 8-bit input is widened, always to 16-bit whatever params.bitWidth holds; any other
        // mismatch reaches the exception.
        if (inputBits == 8) {
            int sampleSize = input.remaining();
            byte[] buffer = new byte[sampleSize];
            input.get(buffer);
            byte[] out = new byte[sampleSize * 2];
            // Recentres each unsigned byte at zero and scales it by 256: 0xFF gives (255-128)*256
            // = 32512, 0x80 gives 0, and 0x00 gives -32768.
            for (int i = 0; i < sampleSize; ++i) {
                // 8bit to 16bit
                byte[] sample = ByteUtils.shortToBytes((short) (((buffer[i] & 0xFF) - 128) * 256), AudioConfig.BYTE_ORDER);
                out[i * 2] = sample[0];
                out[i * 2 + 1] = sample[1];
            }
            // Bytes were laid out in AudioConfig.BYTE_ORDER; outputOrder only sets the order
            // recorded on the returned buffer.
            ByteBuffer result = ByteBuffer.allocate(sampleSize * 2).order(outputOrder);
            result.clear();
            result.put(out);
            // flip sets position to zero and limit to the written length, so the next stage reads
            // every sample.
            result.flip();
            return result;
        }
        throw new TemplateException(-20034, "AudioTrackConverter convertBitWidth error ");
    }

    public final ByteBuffer convertChannelNum(ByteBuffer input, int inputChannel, ByteOrder outputOrder) {
        if (PatchProxy.isSupport(new Object[]{input, new Integer(inputChannel), outputOrder}, this, changeQuickRedirect, 4519148)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{input, new Integer(inputChannel), outputOrder}, this, changeQuickRedirect, 4519148);
        }

        if (inputChannel == params.channelCount) {
            return input;
        }

        // The branch depends on the input count alone, and both branches treat samples as 2 bytes,
        // which is why convert widens bit depth first.
        if (inputChannel == 1) {
            // 单声道 to 立体声
            int sourceSize = input.remaining();
            byte[] sourceBuffer = new byte[sourceSize];
            input.get(sourceBuffer);
            byte[] buffer = new byte[sourceSize * 2];
            // Steps one 2-byte sample at a time and writes it twice at double the offset, so
            // [a0,a1,b0,b1] becomes [a0,a1,a0,a1,b0,b1,b0,b1].
            for (int i = 0; i < sourceSize; i += 2) {
                buffer[i * 2] = sourceBuffer[i];
                buffer[i * 2 + 1] = sourceBuffer[i + 1];
                buffer[i * 2 + 2] = sourceBuffer[i];
                buffer[i * 2 + 3] = sourceBuffer[i + 1];
            }
            ByteBuffer result = ByteBuffer.allocate(sourceSize * 2).order(outputOrder);
            result.clear();
            result.put(buffer);
            result.flip();
            return result;
        } else if (inputChannel == 2) {
            // 立体声 to 单声道
            int sourceSize = input.remaining();
            byte[] sourceBuffer = new byte[sourceSize];
            input.get(sourceBuffer);
            byte[] buffer = new byte[sourceSize / 2];

            // Each 4-byte frame becomes one 2-byte sample. The sum is an int, so it cannot
            // overflow before halving, and the division truncates toward zero: left 1000 and right
            // -3 give 997/2 = 498.
            for (int i = 0; i < buffer.length / 2; ++i) {
                short left = ByteUtils.bytesToShort(sourceBuffer[i * 4], sourceBuffer[i * 4 + 1], AudioConfig.BYTE_ORDER);
                short right = ByteUtils.bytesToShort(sourceBuffer[i * 4 + 2], sourceBuffer[i * 4 + 3], AudioConfig.BYTE_ORDER);
                byte[] sample = ByteUtils.shortToBytes((short) ((left + right) / 2), AudioConfig.BYTE_ORDER);
                buffer[i * 2] = sample[0];
                buffer[i * 2 + 1] = sample[1];
            }
            ByteBuffer result = ByteBuffer.allocate(sourceSize / 2).order(outputOrder);
            result.clear();
            result.put(buffer);
            result.flip();
            return result;
        }
        throw new TemplateException(-20034, "AudioTrackConverter convertChannelNum error ");
    }

    public final ByteBuffer convertSampleRate(ByteBuffer input, int inputSampleRate, ByteOrder outputOrder) {
        if (PatchProxy.isSupport(new Object[]{input, new Integer(inputSampleRate), outputOrder}, this, changeQuickRedirect, 1090739)) {
            return (ByteBuffer) PatchProxy.accessDispatch(new Object[]{input, new Integer(inputSampleRate), outputOrder}, this, changeQuickRedirect, 1090739);
        }

        if (inputSampleRate == params.sampleRate) {
            return input;
        }

        // Each asShortBuffer call is a fresh view in input's byte order, starting at its position,
        // so input's own position does not move; an odd trailing byte is dropped.
        short[] data = new short[input.asShortBuffer().remaining()];
        input.asShortBuffer().get(data);
        // Passing params.channelCount as the interleave count holds because convertChannelNum
        // already produced that count.
        short[] resampled = resample(data, inputSampleRate, params.sampleRate, params.channelCount);
        byte[] byteBufferData = new byte[resampled.length * 2];

        for (int i = 0; i < resampled.length; i++) {
            byte[] bytes = ByteUtils.shortToBytes(resampled[i], AudioConfig.BYTE_ORDER);
            byteBufferData[i * 2] = bytes[0];
            byteBufferData[i * 2 + 1] = bytes[1];
        }

        ByteBuffer byteBuffer = ByteBuffer.wrap(byteBufferData).order(outputOrder);
        return byteBuffer;
    }

    /**
     * 对音频数据进行重采样的方法
     * 该方法使用线性插值技术将音频从一个采样率转换为另一个采样率
     *
     * @param input             输入音频数据，范围在[-32768, 32767]之间
     * @param inputSampleRate   输入音频的采样率
     * @param outputSampleRate  输出音频的采样率
     * @param numberOfChannels  音频的通道数，1表示单声道，2表示立体声
     * @return 返回重采样后的音频数据，范围在[-32768, 32767]之间
     */
    public final short[] resample(short[] input, long inputSampleRate, long outputSampleRate, int numberOfChannels) {
        // outputLength scales the frame count, rounds down, then multiplies by channels, so stereo
        // stays paired. For example, 8820 stereo shorts resampled from 44100 to 48000 give
        // 4410*48000/44100 = 4800 frames, or 9600 shorts.
        if (PatchProxy.isSupport(new Object[]{input, new Long(inputSampleRate), new Long(outputSampleRate), new Integer(numberOfChannels)}, this, changeQuickRedirect, 15125317)) {
            return (short[]) PatchProxy.accessDispatch(new Object[]{input, new Long(inputSampleRate), new Long(outputSampleRate), new Integer(numberOfChannels)}, this, changeQuickRedirect, 15125317);
        }
        // 计算重采样后的输出长度
        int outputLength = (int) (input.length * 1.0 / numberOfChannels * outputSampleRate / inputSampleRate) * numberOfChannels;
        // 创建与输入长度相同的数组，用于存储归一化的输入音频数据
        double[] ib = new double[input.length];
        // 创建用于存储重采样结果的数组
        double[] ob = new double[outputLength];
        // 创建用于存储最终输出结果的数组
        short[] output = new short[outputLength];

        // 将输入音频数据归一化到[-1, 1]范围内
        for (int index = 0; index < input.length; index++) {
            // Dividing by 32768 maps -32768 to exactly -1 and 32767 to just under 1.
            ib[index] = input[index] / (double) 0x8000;
        }

        // 计算输入长度与输出长度的比率，用于重采样
        double ratio = (input.length - 1.0) / (outputLength - 1.0);
        // Any count other than 2 takes the mono branch, which treats the whole array as one
        // stream. If outputLength is zero, neither loop runs and an empty array is returned.
        if (numberOfChannels == 2) {
            // 处理立体声情况
            for (int index = 0; index < outputLength / 2; index++) {
                // Despite the names, ceil holds the lower neighbour (Math.floor) and floor holds
                // the upper one (Math.ceil). For example, dindex 2.25 gives ceil 2, floor 3 and
                // weight 0.25, so the value is ib[2] plus a quarter of the step to ib[3].
                double dindex = index * ratio;
                int floor = (int) Math.ceil(dindex);
                int ceil = (int) Math.floor(dindex);
                // Clamps at the end of the input: an upper neighbour past the last frame falls
                // back to the lower one, and if both are past it, both become the last frame.
                if (floor >= input.length / 2 && ceil < input.length / 2) {
                    floor = ceil;
                } else if (floor >= input.length / 2 && ceil >= input.length / 2) {
                    floor = input.length / 2 - 1;
                    ceil = floor;
                }
                // 使用线性插值计算左右声道的重采样音频数据
                ob[index * 2] = ib[ceil * 2] + (ib[floor * 2] - ib[ceil * 2]) * (dindex - ceil);
                ob[index * 2 + 1] = ib[ceil * 2 + 1] + (ib[floor * 2 + 1] - ib[ceil * 2 + 1]) * (dindex - ceil);
            }
        } else {
            // 处理单声道情况
            for (int i = 0; i < outputLength; i++) {
                double dind = i * ratio;
                // Uses the same neighbour choice and end clamping as the stereo branch, but
                // indexes samples directly.
                int floor = (int) Math.ceil(dind);
                int ceil = (int) Math.floor(dind);
                if (floor >= input.length && ceil < input.length) {
                    floor = ceil;
                } else if (floor >= input.length && ceil >= input.length) {
                    floor = input.length - 1;
                    ceil = floor;
                }
                // 使用线性插值计算单声道的重采样音频数据
                ob[i] = ib[ceil] + (ib[floor] - ib[ceil]) * (dind - ceil);
            }
        }
        // 将归一化的音频数据转换回原始范围
        for (int index = 0; index < outputLength; index++) {
            // The cast truncates toward zero; interpolated values stay within [-1, 32767/32768],
            // so scaling back stays in short range.
            output[index] = (short) (ob[index] * (double) 0x8000);
        }
        return output;
    }

    /**
     * The local ShortBuffer named source shadows the field, so the track is reached through
     * this.source.
     */
    public final void appendSamples(ByteBuffer input) {
        if (PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, 9631270)) {
            PatchProxy.accessDispatch(new Object[]{input}, this, changeQuickRedirect, 9631270);
            return;
        }
        ShortBuffer source = this.source.getInput();

        if (source == null) {
            // A first call sizes the buffer at twice the input's byte capacity, at least 4096,
            // plus one: a 3000-byte chunk gives 6001 shorts.
            source = ShortBuffer.allocate(Math.max(input.capacity() * 2, 4096) + 1);
            source.clear();
        }

        // Limit equal to capacity means write mode. The buffer only grows when too small, with
        // flip exposing the shorts written so far so they can be copied to the front of the new
        // one.
        if (source.limit() == source.capacity()) {
            if (source.capacity() < input.capacity() * 2) {
                source.flip();
                short[] shorts = new short[source.remaining()];
                source.get(shorts);

                source = ShortBuffer.allocate((input.capacity()) * 2 + 1);
                source.clear();
                source.put(shorts);
            }
        } else {
            // In read mode, the unread shorts between position and limit are copied out and put
            // back at the start, which drops already-consumed samples.
            short[] shorts = new short[source.remaining()];
            source.get(shorts);

            if (source.capacity() < input.capacity() * 2) {
                source = ShortBuffer.allocate((input.capacity()) * 2 + 1);
            }
            source.clear();
            source.put(shorts);
        }

        source.put(input.asShortBuffer());
        // Batches under 2048 shorts stay in write mode, so the next call appends to them rather
        // than exposing them for reading.
        if (source.position() >= 2048) {
            source.flip();
        }
        // Stores the buffer back because it may have been newly allocated above.
        this.source.setInput(source);
    }

    public AudioSegmentTrack convert(ByteBuffer input, long pts) {
        if (PatchProxy.isSupport(new Object[]{input, new Long(pts)}, this, changeQuickRedirect, 6907585)) {
            return (AudioSegmentTrack) PatchProxy.accessDispatch(new Object[]{input, new Long(pts)}, this, changeQuickRedirect, 6907585);
        }

        // Order matters: channel conversion reads 2-byte samples, so widening must run first, and
        // resampling deinterleaves by params.channelCount, so channel conversion must run before
        // it.
        ByteBuffer convertedBit = convertBitWidth(input, source.getBitWidth(), input.order());
        ByteBuffer convertedChannel = convertChannelNum(convertedBit, source.getChannelCount(), convertedBit.order());
        ByteBuffer convertedSampleRate = convertSampleRate(convertedChannel, source.getSampleRate(), convertedChannel.order());

        appendSamples(convertedSampleRate);
        // Returns the field's track, changed in place rather than copied.
        return source;
    }

    /**
     * Does nothing; queued samples stay in the track's buffer.
     */
    public void reset() {
    }
}
