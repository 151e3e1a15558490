/*
 * Encodes PCM audio frames to AAC with MediaCodec in asynchronous callback mode, and writes the
 * encoded audio track to a muxer. The caller's thread feeds frames into a bounded queue through
 * encodeAudioData. The codec's callbacks run on a dedicated HandlerThread: they pull queued frames
 * into input buffers and write output buffers to the muxer. Calls must come in the order
 * constructor, start2, encodeAudioData repeatedly, finishEncoding, then release. Failures raised
 * inside callbacks are stored in pendingException and rethrown on the caller's next
 * encodeAudioData or finishEncoding call, and lock wakes the caller blocked in finishEncoding.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.MediaCodecAudioInfo;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

import java.nio.ShortBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 异步编码器
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class AudioAsyncEncoder implements MediaEncoder {
    /**
     * AAC Low Complexity profile, written into the requested output format.
     */
    public static final int AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    /**
     * Null until start2 creates it, which is why getEncoderName and release check it.
     */
    public MediaCodec mediaCodec;

    /**
     * Format the codec really produces; it is set at most once, from onOutputFormatChanged or the
     * first output buffer, and non-null means the muxer already has the audio track format.
     */
    public MediaFormat actualOutputFormat;
    public MediaMuxerWrapper muxer;

    /**
     * Timestamp of the last PCM frame queued into the codec, written on the handler thread; it is
     * an input time, not an encoded output time.
     */
    public long presentationTimeUs = 0L;

    /**
     * Requested format, built in the constructor and passed to configure in start2.
     */
    public MediaFormat outputFormat;
    /**
     * Started in the constructor so its looper exists when start2 builds the callback Handler;
     * every codec callback runs on this thread.
     */
    public HandlerThread handlerThread;

    /**
     * 编码是否完成
     */
    public boolean outputEos = false;
    /**
     * 输入是否完成
     */
    public boolean inputEos = false;
    /**
     * Written by callbacks on the handler thread and thrown on the caller's thread; once set,
     * every later encodeAudioData or finishEncoding call throws it.
     */
    public TemplateProcessException pendingException;
    /**
     * Filled by fillCodecInfo and used only in log messages.
     */
    public MediaCodecAudioInfo encodeInfo = new MediaCodecAudioInfo();
    /**
     * Capacity five: put blocks the producer once five frames wait, which keeps the caller from
     * running ahead of the codec.
     */
    public BlockingQueue<AudioFrame> inputQueue = new ArrayBlockingQueue<>(5);
    /**
     * Monitor that finishEncoding waits on; callbacks call notifyAll when output reaches end of
     * stream or an error is stored.
     */
    public Object lock = new Object();

    /**
     * Builds only the format and starts the thread; no codec exists until start2.
     */
    public AudioAsyncEncoder(AudioConfigInfo outputAudioConfig) {
        outputFormat = new MediaFormat();
        outputFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, AAC_PROFILE);
        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, outputAudioConfig.sampleRate);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, outputAudioConfig.channelCount);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, outputAudioConfig.bitRate);
        outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, outputAudioConfig.maxInputSize);

        handlerThread = new HandlerThread("peacock-audio-async-Encoder");
        handlerThread.start();
    }

    /**
     * Returns MediaCodec encoder's name.
     *
     * @return {@code "audio_default"} if not created or the name can't be read.
     */
    @Override
    public String getEncoderName() {
        // Fallback returned when the codec is not created yet or its name can't be read.
        String encoderName = "audio_default";
        try {
            if (mediaCodec != null) {
                encoderName = mediaCodec.getName();
            }
        } catch (Exception e) {
            UnifyCodeLog.e("report_encoder_name", " get Encoder name is failed , error is " + ExceptionUtil.getStackTraceString(e));
        }
        return encoderName;
    }

    /**
     * Creates the encoder by MIME type and registers the callback before configure, as
     * asynchronous mode requires. Creation or configure failures and start failures are logged
     * with the codec's capabilities and rethrown as TemplateProcessException with different codes.
     */
    @Override
    public void start2(MediaMuxerWrapper muxer) {
        this.muxer = muxer;
        try {
            mediaCodec = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));
            // Runs before configure, so a configure failure log already shows the codec's
            // supported rates and channels.
            fillCodecInfo(outputFormat.getString(MediaFormat.KEY_MIME));
            final Handler handler = new Handler(handlerThread.getLooper());
            mediaCodec.setCallback(new EncoderCallback(), handler);
            mediaCodec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception ex) {
            logError("Configure", "mediaCodec info is " + encodeInfo.toString() + "outputFormat info is " +
                    outputFormat.toString() + "configure error : " + ExceptionUtil.getStackTraceString(ex));
            throw new TemplateProcessException(-20025, ex);
        }

        try {
            // Once started, the codec begins calling onInputBufferAvailable on the handler thread.
            mediaCodec.start();
        } catch (Exception ex) {
            logError("Start", "mediaCodec info is " + encodeInfo.toString() + "outputFormat info is " + outputFormat.toString() +
                    "audio encode start error : " + ExceptionUtil.getStackTraceString(ex));
            throw new TemplateProcessException(-20017, ex);
        }
        logInfo("Info", "mediaCodec info is " + encodeInfo.toString() + "outputFormat info is " + outputFormat.toString());
    }


    @Override
    public void encodeAudioData(AudioFrame audioFrame) {
        // A null frame is ignored without error.
        if (audioFrame == null) {
            return;
        }
        // Reports a failure that happened earlier on the handler thread.
        if (pendingException != null) {
            throw pendingException;
        }

        // Blocks while the queue is full; if interrupted, the trace is printed and the frame is
        // dropped.
        try {
            inputQueue.put(audioFrame);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues an empty frame whose flags mark end of stream, then blocks until the codec has
     * emitted its end-of-stream output or an error is stored.
     */
    @Override
    public void finishEncoding() {
        if (pendingException != null) {
            throw pendingException;
        }

        try {
            AudioFrame audioFrame = new AudioFrame();
            audioFrame.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            inputQueue.put(audioFrame);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // Flags are checked under the lock, so a notifyAll sent by a callback before this point is
        // seen through outputEos or pendingException rather than missed.
        synchronized (lock) {
            try {
                if (!outputEos && pendingException == null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Rethrows the error that woke the wait.
        if (pendingException != null) {
            throw pendingException;
        }
    }

    @Override
    public void release() {
        // The codec is released before the thread quits.
        if (mediaCodec != null) {
            mediaCodec.release();
        }
        // Ends the looper, and with it any buffer index still waiting for a frame.
        handlerThread.quit();
    }

    /**
     * Needs mediaCodec to be created; reads the codec's audio capabilities for the given MIME
     * type.
     */
    public final void fillCodecInfo(String mimeType) {
        MediaCodecInfo.AudioCapabilities audioCapabilities = mediaCodec.getCodecInfo().getCapabilitiesForType(mimeType).getAudioCapabilities();
        encodeInfo.codecName = mediaCodec.getName();
        encodeInfo.bitrateRange = audioCapabilities.getBitrateRange();
        encodeInfo.supportedSampleRates = audioCapabilities.getSupportedSampleRates();
        encodeInfo.supportedSampleRateRanges = audioCapabilities.getSupportedSampleRateRanges();
        encodeInfo.maxInputChannelCount = audioCapabilities.getMaxInputChannelCount();
    }

    @Override
    public boolean isFinished() {
        // True only after the end-of-stream output buffer has been written to the muxer.
        return outputEos;
    }

    @Override
    public long getLastPresentationTimeUs() {
        return presentationTimeUs;
    }

    /**
     * The action is appended to a fixed tag prefix, so each stage logs under its own tag.
     */
    public final void logError(String action, String msg) {
        UnifyCodeLog.e("AudioAsyncEnc" + action, msg);
    }

    public final void logInfo(String action, String msg) {
        UnifyCodeLog.i("AudioAsyncEnc" + action, msg);
    }

    /**
     * Runs on handlerThread; each failure is stored in pendingException and waiters are woken.
     */
    public class EncoderCallback extends MediaCodec.Callback {
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            // After end of stream has been queued and nothing remains, the index is dropped, so
            // the codec gets no more input.
            if (inputEos && inputQueue.size() == 0) {
                return;
            }

            try {
                // The one-second timeout keeps the handler thread from blocking forever. If
                // nothing arrives, the buffer index is offered again below.
                AudioFrame audioFrame = inputQueue.poll(1, TimeUnit.SECONDS);
                if (audioFrame != null) {
                    // The end-of-stream marker becomes an empty input buffer carrying only the
                    // flag.
                    if (audioFrame.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEos = true;
                    } else {
                        // Copies 16-bit samples; the byte size is twice the sample capacity, e.g.
                        // 1024 shorts queue as 2048 bytes. clear resets the frame's buffer after
                        // the copy.
                        ShortBuffer shortBuffer = mediaCodec.getInputBuffer(index).asShortBuffer();
                        shortBuffer.put(audioFrame.samples);
                        int size = audioFrame.samples.capacity();
                        audioFrame.samples.clear();
                        mediaCodec.queueInputBuffer(index, 0, size * 2, audioFrame.timestamp, 0);
                        presentationTimeUs = audioFrame.timestamp;
                    }
                } else {
                    // Keeps the index for a later frame, so the end of stream still finds a buffer.
                    new Handler(handlerThread.getLooper()).post(() -> onInputBufferAvailable(codec, index));
                }
            } catch (Exception e) {
                logError("Running", "mediaCodec info is " + encodeInfo.toString() +
                        " outputFormat info is " + outputFormat.toString() + " actual outputFormat info is " + ((actualOutputFormat != null) ? actualOutputFormat.toString() : " null ") +
                        " audio encode is failed , error is " + ExceptionUtil.getStackTraceString(e) +
                        " pre exception = " + (pendingException == null ? "null" : pendingException.getMessage()));
                // Wakes finishEncoding so it can rethrow instead of waiting forever.
                synchronized (lock) {
                    pendingException = new TemplateProcessException(-20018, "audio encode onInputBufferAvailable runtime failed : " + ExceptionUtil.getStackTraceString(e));
                    lock.notifyAll();
                }
            }
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo bufferInfo) {
            try {
                // Covers the case where no format change arrived first: the format is read from
                // this buffer and handed to the muxer once.
                if (actualOutputFormat == null) {
                    actualOutputFormat = mediaCodec.getOutputFormat(index);
                    muxer.setOutputFormat(MediaMuxerWrapper.TrackKind.AUDIO, actualOutputFormat);
                }

                if (actualOutputFormat == null) {
                    pendingException = new TemplateProcessException(-20031, "Could not determine actual output format.");
                    return;
                }

                // The end-of-stream buffer is written with zero size so the muxer sees the flag;
                // then outputEos is set and finishEncoding is woken.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    muxer.writeSampleData(MediaMuxerWrapper.TrackKind.AUDIO, mediaCodec.getOutputBuffer(index), bufferInfo);
                    mediaCodec.releaseOutputBuffer(index, false);
                    synchronized (lock) {
                        outputEos = true;
                        lock.notifyAll();
                    }
                    return;
                }
                // Codec config buffers are not written as samples; the muxer gets codec-specific
                // data through the output format.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mediaCodec.releaseOutputBuffer(index, false);
                    return;
                }

                // A normal encoded frame is written with the codec's own size and timestamp.
                muxer.writeSampleData(MediaMuxerWrapper.TrackKind.AUDIO, mediaCodec.getOutputBuffer(index), bufferInfo);
                mediaCodec.releaseOutputBuffer(index, false);
            } catch (Exception e) {
                logError("Running", "mediaCodec info is " + encodeInfo.toString() +
                        " outputFormat info is " + outputFormat.toString() + " actual outputFormat info is " + ((actualOutputFormat != null) ? actualOutputFormat.toString() : " null ") +
                        " audio encode is failed , error is " + ExceptionUtil.getStackTraceString(e) +
                        " pre exception = " + (pendingException == null ? "null" : pendingException.getMessage()));
                // Same handling as an input-side failure, with a message naming the output
                // callback.
                synchronized (lock) {
                    pendingException = new TemplateProcessException(-20018, "audio encode onOutputBufferAvailable runtime failed : " + ExceptionUtil.getStackTraceString(e));
                    lock.notifyAll();
                }
            }
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            logError("Running", "mediaCodec info is " + encodeInfo.toString() +
                    "outputFormat info is " + outputFormat.toString() + "actual outputFormat info is " + ((actualOutputFormat != null) ? actualOutputFormat.toString() : " null ") +
                    " audio encode is failed , error is " + ExceptionUtil.getStackTraceString(e));

            synchronized (lock) {
                pendingException = new TemplateProcessException(-20018, "audio encode runtime failed : " + ExceptionUtil.getStackTraceString(e));
                lock.notifyAll();
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat mediaFormat) {
            // A second format change counts as an error, because the muxer track format was
            // already fixed.
            if (actualOutputFormat != null) {
                pendingException = new TemplateProcessException(-20031, "audio output format changed twice.");
                return;
            }
            try {
                // Assigned before the muxer call, so onOutputBufferAvailable won't set the format
                // again.
                actualOutputFormat = mediaFormat;
                muxer.setOutputFormat(MediaMuxerWrapper.TrackKind.AUDIO, actualOutputFormat);
            } catch (Exception e) {
                logError("setAudioFormatError-20050", ExceptionUtil.getStackTraceString(e));
                pendingException = new TemplateProcessException(-20050, ExceptionUtil.getStackTraceString(e));
            }
        }
    }
}
