/*
 * Decodes the audio of a media file with Android's MediaExtractor and MediaCodec into a raw PCM
 * file, optionally trimmed to a time range and converted in sample width, channel count and sample
 * rate. Callers set options through the chained setters and then call decode, which opens the
 * source, picks a track, reads its format and configures a decoder. It then hands the extractor
 * and codec to writeDecodedPcm, which runs the feed-and-drain loop and converts each decoded
 * buffer with convertSampleWidth and convertChannels before appending it to the file. Afterwards
 * the whole file is resampled through resampleFile when the decoded rate differs from the
 * requested one.
 */
package com.dianping.video.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Instances hold state across calls: writeDecodedPcm fills outputChannels and outputSampleRate
 * from the decoded stream when they are unset, so a reused decoder keeps those values for the next
 * file.
 */
public class AudioDecoder {

    public static final String TAG = "AudioDecodeFactory";
    public String sourcePath;
    public String outputPath;
    /**
     * Microseconds; decoded buffers whose presentation time is earlier than this are dropped
     * rather than written.
     */
    public long startTimeUs;
    public long endTimeUs;

    /**
     * Zero or negative means keep the decoder's sample rate; writeDecodedPcm stores that rate here
     * once decoding ends.
     */
    public int outputSampleRate;
    /**
     * Zero or negative means keep the decoded channel count; it is filled in on the first buffer
     * written.
     */
    public int outputChannels;
    /**
     * Divided by 8 to give the bytes per output sample; only the 1- and 2-byte conversions below
     * change the data.
     */
    public int bitDepth = 16;

    /**
     * When true, the first track whose MIME starts with "audio/" is decoded and the end time is
     * forced to the track duration.
     */
    public boolean selectAudioTrack;

    public interface DecodeCallback {
        void onProgress(float percent);

        void onError(String errorMsg);
    }

    /**
     * May be null; every call site checks before notifying.
     */
    public DecodeCallback listener;

    public AudioDecoder(String sourcePath, String outputPath) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }


    /**
     * Mono<->Stereo左右声道转换<br>
     *     // 目前只支持PCM格式单-》单、单-》双、 双-》单转换
     *
     * @param src 	待转换的数据
     * @param fromChannels 原始channel
     * @param toChannels 目标channel
     * @param bytesPerSample 每个采用的统计字节数，单位byte
     */
    public static byte[] convertChannels(int fromChannels,int toChannels,int bytesPerSample,byte[] src) {
        // Equal counts and unsupported widths return the same array instance, not a copy.
        if(fromChannels == toChannels) {
            return src;
        }
        // bytesPerSample 当前只支持1字节或者两字节的转换
        if(bytesPerSample != 1 && bytesPerSample != 2) {
            return src;
        }
        int length = src.length;
        byte[] bytes = null;
        //  单声道转换为双声道
        if(fromChannels == 1 && toChannels == 2){
            // Mono to stereo writes each sample twice, left then right, so the output is exactly
            // twice as long.
            bytes = new byte[src.length * 2];
            // sample is 1 or 2 bytes
            if(bytesPerSample ==1) {
                for (int i = 0; i < length; i++) {
                    byte b1 = src[i];
                    bytes[i*2] = b1;
                    bytes[i*2+1] = b1;
                }
            }else {
                // Two-byte samples are copied as byte pairs: src [a,b,c,d] becomes
                // [a,b,a,b,c,d,c,d], the sample at i landing at i*2 and i*2+2.
                for (int i = 0; i < length; i=i+2) {
                    byte left_b1 = src[i];
                    byte left_b2 = src[i+1];
                    bytes[i*2] = left_b1;
                    bytes[i*2+1] = left_b2;
                    bytes[i*2+2] = left_b1;
                    bytes[i*2+3] = left_b2;
                }
            }
            return bytes;
        }
        // 双声道转换为单声道
        if(fromChannels == 2 && toChannels == 1){
            // Stereo to mono halves the length, one output sample per left/right frame.
            bytes = new byte[src.length / 2];
            if(bytesPerSample == 1) {
                for (int i = 0; i < length; i=i+2) {
                    // One-byte samples are averaged as signed values: a pair of 10 and 20 gives
                    // (10+20)>>1 = 15.
                    bytes[i/2] = (byte) (((short)src[i] + (short)src[i+1])>>1);
                }
            }else if(bytesPerSample == 2) {
                // i counts output bytes in steps of 2, reading the 4-byte frame at i*2; with 8
                // input bytes, i=0 reads src[0..3] into bytes[0,1] and i=2 reads src[4..7] into
                // bytes[2,3].
                for (int i = 0; i < length / 2; i=i+2) {
                    // The left sample's two bytes and the right sample's two bytes are passed in
                    // order, with the platform byte order flag, and one mixed two-byte sample
                    // comes back.
                    byte[] twoBytes = ExceptionUtil.mixStereoToMono(src[i*2],src[i*2+1], src[i*2 +2],src[i*2 +3], NativeByteOrder.IS_BIG_ENDIAN);
                    bytes[i] = twoBytes[0];
                    bytes[i + 1] = twoBytes[1];
                }
            }
            return bytes;
        }

        return src;
    }

    /* 转换声音的采样精度。范围是1~2 */
    public final byte[] convertSampleWidth(int inputSampleWidth,int outputSampleWidth,byte[] src) {
        if(inputSampleWidth==outputSampleWidth) {
            return src;
        }
        int length=src.length;
        byte[] bytes =null;
        if(inputSampleWidth == 1 && outputSampleWidth == 2){
            bytes= new byte[length*2];
            for(int i=0;i<length;i++){
                // Widening scales the signed 8-bit value by 256, so 64 becomes 16384, then splits
                // it into two bytes in platform order.
                byte[] twoBytes = ExceptionUtil.shortToBytes((short)(src[i]*256), NativeByteOrder.IS_BIG_ENDIAN);
                bytes[i*2]=twoBytes[0];
                bytes[i*2+1]=twoBytes[1];
            }
            return bytes;
        }
        if(inputSampleWidth == 2 && outputSampleWidth == 1){
            int length2=length/2;
            bytes= new byte[length2];
            for(int i=0;i<length2;i++){
                // Narrowing reassembles each 16-bit sample and divides by 256, so 16384 goes back
                // to 64.
                bytes[i]=(byte) (ExceptionUtil.bytesToShort(src[i*2],src[i*2+1], NativeByteOrder.IS_BIG_ENDIAN)/256);
            }
            return bytes;
        }

        return src;
    }


    /**
     * Returns false only when the source cannot be opened, the track format cannot be read, the
     * track is not audio, the decoder cannot be created, or decoding or writing stops on an
     * error, which the listener hears as well.
     */
    public boolean decode() {
        // A local copy, so the clamping below never changes the configured field.
        long endTimeUs = this.endTimeUs;
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaFormat mediaFormat = null;
        MediaCodec mediaCodec = null;

        if (listener != null) {
            listener.onProgress(0);
        }

        try {
            mediaExtractor.setDataSource(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(ExceptionUtil.getErrorMessage(e));
            }
            return false;
        }

        // Stays 0 when track selection is off or no audio track is found.
        int trackIndex = 0;
        if(selectAudioTrack) {
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat oneTrackFormat = mediaExtractor.getTrackFormat(i);
                String mime = oneTrackFormat.containsKey(MediaFormat.KEY_MIME) ? oneTrackFormat.getString(MediaFormat.KEY_MIME) : "";
                if (!ExceptionUtil.isEmpty(mime) && mime.startsWith("audio/")) {
                    trackIndex = i;
                    break;
                }
            }
        }

        String mime = "";
        // Defaults apply when the track format lacks the corresponding key.
        int sampleRate = 44100, channels = 1;
        long duration = 0;
        try {
            mediaFormat = mediaExtractor.getTrackFormat(trackIndex);
            sampleRate = mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
            channels = mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
            duration = mediaFormat.containsKey(MediaFormat.KEY_DURATION) ? mediaFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            mime = mediaFormat.containsKey(MediaFormat.KEY_MIME) ? mediaFormat.getString(MediaFormat.KEY_MIME) : "";

        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = ExceptionUtil.getErrorMessage(e);
            CodeLogDelegate.getInstance().logVerbose(AudioDecoder.class, "decode", "errorMsg=" + errorMsg);
            if (listener != null) {
                listener.onError(errorMsg);
            }
            mediaExtractor.release();
            return false;
        }
        // Example: with a duration of 5,000,000 and a requested end of 8,000,000, decoding stops
        // at 5,000,000; with selectAudioTrack set the duration is used regardless of the requested
        // end.
        endTimeUs = (this.selectAudioTrack || this.endTimeUs > duration) ? duration : endTimeUs;

        // check we have audio content we know how to handle
        if (ExceptionUtil.isEmpty(mime) || !mime.startsWith("audio/")) {
            if (listener != null) {
                listener.onError("!mime.startsWith(\"audio/\"),mime = " + mime);
            }
            mediaExtractor.release();
            return false;
        }
        // audio/ffmpeg 按 audio/mpeg 解码
        if(mime.equals("audio/ffmpeg")){
            mime="audio/mpeg";
            mediaFormat.setString(MediaFormat.KEY_MIME, mime);
        }

        try {
            mediaCodec = MediaCodec.createDecoderByType(mime);
            mediaCodec.configure(mediaFormat, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = ExceptionUtil.getErrorMessage(e);
            CodeLogDelegate.getInstance().logVerbose(AudioDecoder.class, "decode", "errorMsg=" + errorMsg);
            if (listener != null) {
                listener.onError(errorMsg);
            }
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            mediaExtractor.release();
            return false;
        }
        // From here writeDecodedPcm owns the extractor and codec and releases both.
        return writeDecodedPcm(mediaExtractor, mediaCodec, outputPath, sampleRate, channels, startTimeUs, endTimeUs, trackIndex);
    }

    /**
     * Feeds samples of one track through the decoder and appends the decoded PCM in [startTimeUS,
     * endTimUS] to path. It resamples the file if the final rate differs from outputSampleRate,
     * then stops and releases both the codec and the extractor. Returns false when an error
     * stopped the decoding early.
     */
    public final boolean writeDecodedPcm(MediaExtractor mediaExtractor, MediaCodec mediaCodec,
                                 final String path,
                                 int sampleRate, int channelCount,
                                 long startTimeUS, long endTimUS, int trackIndex) {
        long lastTime = System.currentTimeMillis();
        MediaFormat mediaFormat = null;
        int byteNumber = 0;

        try {
            mediaFormat = mediaCodec.getOutputFormat();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaFormat != null) {
            // The "bit-width" value in bits becomes bytes per sample, so 16 gives 2; a missing key
            // leaves 0, which makes convertSampleWidth pass data through.
            byteNumber = mediaFormat.containsKey("bit-width") ? mediaFormat.getInteger("bit-width") : 0;
            byteNumber /= 8;
        }
        // The codec must be started before its buffer arrays are fetched and before any dequeue
        // call.
        mediaCodec.start();
        ByteBuffer[] codecInputBuffers = mediaCodec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = mediaCodec.getOutputBuffers();
        int inputBufferIndex;
        int outputBufferIndex;

        // Samples are read only from the selected track, so its index must match the format used
        // to configure the codec.
        mediaExtractor.selectTrack(trackIndex);

        // Short waits keep either dequeue from blocking, so the loop alternates between feeding
        // input and draining output.
        final int TIMEOUT_US = 100;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean eosReceived = false;
        boolean inputReceived = false;
        boolean failed = false;
        long presentationTimeUs = 0;
        BufferedOutputStream bos = FileUtils.createBufferedOutputStream(path);
        // The loop ends when the decoder signals end of stream, so frames still buffered after
        // end of input has been queued are drained.
        while (!eosReceived) {

            long curTime = System.currentTimeMillis();
            if (curTime - lastTime > 1000) {
                lastTime = curTime;
            }

            try {
                // After end of stream has been queued no more input buffers are requested; -1
                // skips the feeding block.
                inputBufferIndex = inputReceived ? -1 : mediaCodec.dequeueInputBuffer(TIMEOUT_US);

                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = codecInputBuffers[inputBufferIndex];
                    int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
                    // A negative size means the extractor has no samples left: an empty buffer is
                    // queued with the end-of-stream flag, reusing the last sample time.
                    if (sampleSize < 0) {
                        sampleSize = 0;
                        inputReceived =true;
                    } else {
                        presentationTimeUs = mediaExtractor.getSampleTime();
                    }

                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, inputReceived ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    if (!inputReceived) {
                        // Advancing only after a real sample keeps the extractor positioned for
                        // the next read.
                        mediaExtractor.advance();
                    }
                }

                outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, TIMEOUT_US);

                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                    int size = info.size;
                    byte[] ret = new byte[size];
                    // The decoded bytes are copied out before the buffer is cleared and returned,
                    // since the codec may reuse it at once.
                    outputBuffer.get(ret);
                    ((Buffer) outputBuffer).clear();
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    if ((info.flags &  MediaCodec.BUFFER_FLAG_END_OF_STREAM)  != 0) {
                        // Set before the skip below, so a final buffer earlier than the start time
                        // still ends the loop.
                        eosReceived = true;
                    }
                    if(size > 0 && bos != null) {
                        if(info.presentationTimeUs < startTimeUS) {
                            continue;
                        }
                        /* 将读取到到字节流中 */
                        int bitConvertNumber = bitDepth/8;
                        // Converts from the decoder's sample width to bitDepth first, so
                        // convertChannels then sees samples of bitDepth/8 bytes.
                        ret = convertSampleWidth(byteNumber,bitConvertNumber,ret);
                        if(this.outputChannels <=0 ){
                            this.outputChannels = channelCount;
                        }
                        ret = convertChannels(channelCount,this.outputChannels,bitDepth/8,ret);
                        try {
                            bos.write(ret);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onError(ExceptionUtil.getErrorMessage(e));
                            }
                            failed = true;
                            break;
                        }
                    }

                    /* 判断是否超出时间 */
                    if(info.presentationTimeUs > endTimUS) {
                        break;
                    }

                    if(listener != null) {
                        // Maps the buffer time onto the range, e.g. start 0, end 4,000,000 and
                        // time 1,000,000 give 0.25, clamped to between 0 and 1.
                        float percent = (info.presentationTimeUs - startTimeUS) * 1.0f / (endTimUS - startTimeUS);
                        if(percent < 0) {
                            percent = 0;
                        }else if(percent > 1){
                            percent = 1;
                        }
                        listener.onProgress(percent);
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The cached array is refreshed so later indices address the codec's current
                    // output buffers.
                    codecOutputBuffers = mediaCodec.getOutputBuffers();

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The new rate, channel count and width apply to every later buffer and decide
                    // whether the file is resampled at the end.
                    MediaFormat outputFormat = mediaCodec.getOutputFormat();
                    if (outputFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }

                    if (outputFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }

                    byteNumber = outputFormat.containsKey("bit-width") ? outputFormat.getInteger("bit-width") : 0;
                    byteNumber /= 8;

                }
            } catch (Exception e) {
                // An exception here is reported, and the loop stops.
                e.printStackTrace();
                String errorMsg = ExceptionUtil.getErrorMessage(e);
                CodeLogDelegate.getInstance().logVerbose(AudioDecoder.class, "getDecodeData", "errorMsg=" + errorMsg);
                if (listener != null) {
                    listener.onError(errorMsg);
                }
                failed = true;
                break;
            }
        }

        if (bos != null) {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A zero or negative requested rate adopts the last decoded rate, which skips resampling.
        if(this.outputSampleRate <= 0) {
            this.outputSampleRate = sampleRate;
        }

        // 重采样数据
        if(sampleRate != this.outputSampleRate){
            // Resampling rewrites the finished file in place; its errors are only logged and do
            // not affect the return value.
            resampleFile(sampleRate,path);
        }
        // Both codec and extractor are released on success and failure alike, after the output
        // file is closed.
        mediaCodec.stop();
        mediaCodec.release();
        mediaExtractor.release();
        if(listener != null) {
            listener.onProgress(1);
        }
        return !failed;
    }

    /**
    专门用来做重采样
     **/
    public final void resampleFile(int sourceSampleRate,String sourceFile){

        // The resampled data goes to a sibling file named by appending "new", e.g. out.pcm becomes
        // out.pcmnew, which is then renamed over the source.
        final String tmpFile = sourceFile +"new";
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(new File(sourceFile));
            fos = new FileOutputStream(new File(tmpFile));
            /* 将读取到的文件重新采样 */
            new IdleTaskScheduler(fis,fos,sourceSampleRate,this.outputSampleRate,
                    this.bitDepth/8,this.bitDepth/8,1,Integer.MAX_VALUE,0,0,true);
            // Both streams are closed before the rename so the temporary file is complete.
            fis.close();
            fos.close();

            /* 将重新采样后的文件重新拷贝到原文件名称 */
            FileUtils.renameFile(tmpFile, sourceFile);
        } catch (IOException e) {
            e.printStackTrace();
            String errorMsg = ExceptionUtil.getErrorMessage(e);
            CodeLogDelegate.getInstance().logVerbose(AudioDecoder.class, "resample", "errorMsg=" + errorMsg);
        } finally {
            // These run on the exception path as well; closing an already closed file stream again
            // has no effect.
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both values are microseconds and are compared with decoder presentation times.
     */
    public AudioDecoder setTimeRange(long startTimeUS, long endTimUS){
        this.startTimeUs = startTimeUS;
        this.endTimeUs = endTimUS;
        return this;
    }

    public AudioDecoder setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
        return this;
    }

    public AudioDecoder setOutputChannels(int outputChannels) {
        this.outputChannels = outputChannels;
        return this;
    }

    public AudioDecoder setListener(DecodeCallback listener) {
        this.listener = listener;
        return this;
    }

    public AudioDecoder setOutputSampleRate(int outputSampleRate) {
        this.outputSampleRate = outputSampleRate;
        return this;
    }

    /**
     * Also makes decode end at the track duration instead of the requested end time.
     */
    public AudioDecoder setSelectAudioTrack(boolean selectAudioTrack) {
        this.selectAudioTrack = selectAudioTrack;
        return this;
    }
}
