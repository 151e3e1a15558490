/*
 * Encodes raw PCM chunks into AAC with a platform MediaCodec encoder and returns the finished
 * frames of each call as ADTS-framed bytes. The constructor configures and starts the codec from
 * an AacConfig. encode feeds one chunk and drains whatever output is ready, and release stops the
 * codec. The codec buffers, bufferInfo, the output stream and the counter presentationUs are
 * shared across calls, so encode calls on one instance must come one at a time and none may follow
 * release. Each method first lets PatchProxy run a registered replacement instead of its own body.
 */
package com.dianping.video.util;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AacEncoder {
    public static final String CODEC_NAME = "OMX.google.aac.encoder";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AACEncoder";
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public AacConfig config;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public ByteArrayOutputStream output;
    /**
     * Counts the chunks queued so far and is never reset; computePresentationTime turns it into
     * the timestamp of the next input.
     */
    public long presentationUs;

    public static class AacConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int bitrate;
        public int channelCount;
        public int sampleRate;
    }

    public AacEncoder() {
        this(null);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7629139)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7629139);
        }
    }

    public AacEncoder(AacConfig aacConfig) {
        Object[] objArr = new Object[]{aacConfig};
        ChangeQuickRedirect changeQuickRedirect = AacEncoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15410474)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15410474);
            return;
        }
        this.inputBuffers = null;
        this.outputBuffers = null;
        this.presentationUs = 0;
        this.output = new ByteArrayOutputStream();
        // A null config falls back to 128000 bit/s, 44100 Hz mono from defaultConfig.
        if (aacConfig == null) {
            aacConfig = defaultConfig();
        }
        this.config = aacConfig;
        try {
            this.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaCodec mediaCodec = this.codec;
        AacConfig aacConfig2 = this.config;
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", aacConfig2.sampleRate, aacConfig2.channelCount);
        createAudioFormat.setString("mime", "audio/mp4a-latm");
        // Profile 2 is AACObjectLC, max-input-size asks for input buffers of at least 1 MiB so one
        // chunk fits in one buffer, and flag 1 is CONFIGURE_FLAG_ENCODE.
        createAudioFormat.setInteger("aac-profile", 2);
        createAudioFormat.setInteger("bitrate", this.config.bitrate);
        createAudioFormat.setInteger("max-input-size", 1048576);
        mediaCodec.configure(createAudioFormat, null, null, 1);
        this.codec.start();
        // These arrays are only valid after start; encode indexes them with the buffer indices the
        // codec hands out.
        this.inputBuffers = this.codec.getInputBuffers();
        this.outputBuffers = this.codec.getOutputBuffers();
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    // Writes the 7-byte ADTS header (AAC LC, config sample rate) for a packet of the given total length.
    public static void addAdtsHeader(byte[] packet, int packetLength, AacConfig aacConfig) {
        Object[] objArr = new Object[]{packet, new Integer(packetLength), aacConfig};
        ChangeQuickRedirect changeQuickRedirect = AacEncoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4698874)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4698874);
            return;
        }
        int channelCount = aacConfig.channelCount;
        packet[0] = (byte) -1;
        packet[1] = (byte) -7;
        // The sample rate index is shifted left by 2 and the high bit of channelCount goes in the
        // lowest bit; for 48000 Hz mono this gives 64 + (3 << 2) + 0 = 76.
        packet[2] = (byte) (64 + (sampleRateIndex(aacConfig.sampleRate) << 2) + (channelCount >> 2));
        // packetLength is a 13-bit field split over three bytes: top 2 bits here, 8 middle bits in
        // byte 4, low 3 bits in byte 5. For 371: 371 >> 11 = 0, (371 & 2047) >> 3 = 46, ((371 & 7)
        // << 5) + 31 = 127. A length of 8192 or more spills into the channel bits.
        packet[3] = (byte) (((channelCount & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 2047) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 31);
        packet[6] = (byte) -4;
    }

    private static final int[] ADTS_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    /**
     * Linear search whose match position becomes the header index, so 48000 gives 3; any rate not
     * in the table gets 4, the 44100 entry.
     */
    private static int sampleRateIndex(int sampleRate) {
        for (int i = 0; i < ADTS_SAMPLE_RATES.length; i++) {
            if (ADTS_SAMPLE_RATES[i] == sampleRate) {
                return i;
            }
        }
        return 4;
    }

    public static AacConfig defaultConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AacEncoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15947507)) {
            return (AacConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15947507);
        }
        AacConfig aacConfig = new AacConfig();
        aacConfig.bitrate = 128000;
        aacConfig.sampleRate = 44100;
        aacConfig.channelCount = 1;
        return aacConfig;
    }

    /**
     * Stops before releasing the codec; exceptions are printed, not thrown, and encode must not be
     * called afterwards.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AacEncoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13982816)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13982816);
            return;
        }
        try {
            this.codec.stop();
            this.codec.release();
            this.output.flush();
            this.output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encode(byte[] bArr) throws Exception {
        Object[] objArr = new Object[]{bArr};
        ChangeQuickRedirect changeQuickRedirect = AacEncoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10919695)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10919695);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("encode");
        stringBuilder.append(bArr.length);
        stringBuilder.append(" is coming");
        stringBuilder.toString();
        // Blocks with no timeout until an input buffer is free. A chunk larger than that buffer's
        // capacity makes put throw BufferOverflowException.
        int dequeueInputBuffer = this.codec.dequeueInputBuffer(-1);
        if (dequeueInputBuffer >= 0) {
            ByteBuffer byteBuffer = this.inputBuffers[dequeueInputBuffer];
            byteBuffer.clear();
            byteBuffer.put(bArr);
            byteBuffer.limit(bArr.length);
            // The timestamp comes from the call count, not the chunk length, so chunks of any size
            // advance it by the same step.
            this.codec.queueInputBuffer(dequeueInputBuffer, 0, bArr.length, computePresentationTime(this.presentationUs), 0);
            this.presentationUs++;
        }
        // A timeout of 0 drains only output that is already ready; any negative result, including
        // the try-again, format-changed and buffers-changed codes, ends the loop, so a call can
        // return an empty array.
        for (dequeueInputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, 0); dequeueInputBuffer >= 0; dequeueInputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, 0)) {
            // Codec-config buffers carry no audio frame and are released without being written
            // out.
            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                this.codec.releaseOutputBuffer(dequeueInputBuffer, false);
                continue;
            }
            // Each frame gets the 7-byte header in front of its payload, so a 364-byte payload
            // becomes a 371-byte packet.
            int i = this.bufferInfo.size + 7;
            ByteBuffer byteBuffer2 = this.outputBuffers[dequeueInputBuffer];
            byteBuffer2.position(this.bufferInfo.offset);
            byteBuffer2.limit(this.bufferInfo.offset + this.bufferInfo.size);
            bArr = new byte[i];
            addAdtsHeader(bArr, i, this.config);
            byteBuffer2.get(bArr, 7, this.bufferInfo.size);
            byteBuffer2.position(this.bufferInfo.offset);
            this.output.write(bArr);
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("encode");
            stringBuilder2.append(i);
            stringBuilder2.append(" bytes written");
            stringBuilder2.toString();
            this.codec.releaseOutputBuffer(dequeueInputBuffer, false);
        }
        // Returns only what this call drained; the reset leaves the stream empty for the next
        // call.
        bArr = this.output.toByteArray();
        this.output.flush();
        this.output.reset();
        return bArr;
    }

    // Timestamp of the given frame index, 1024 samples per frame at 44.1 kHz on a 90 kHz clock.
    public static long computePresentationTime(long j) {
        Object[] objArr = new Object[]{new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = AacEncoder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3972357)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3972357)).longValue();
        }
        // Multiplying before dividing keeps precision: frame 1 gives 92160000 / 44100 = 2089 and
        // frame 2 gives 4179, truncated by integer division. The divisor does not read any
        // AacConfig.
        return j * 90000L * 1024L / 44100L;
    }
}
