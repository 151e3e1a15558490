/*
 * Encodes video with a MediaCodec in asynchronous mode and writes the encoded samples to the
 * transcoder's video track. Codec callbacks run on a dedicated HandlerThread, while the producer
 * thread advances frame times through setPresentationTimeUs and finally calls
 * getPresentationTimeUs to end input. Callback failures are stored in pendingError and rethrown on
 * the producer thread. Completion and errors are handed over through the lock monitor, and the
 * finishing call waits on it for at most PeacockHornConfig.asyncWaitTime. The expected order is
 * construction, then configureCodec, then frames, then the finishing call, then release.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

import java.nio.ByteBuffer;

/**
 * 异步方式的视频编码器，用于Android API 23及以上版本
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class VideoAsyncEncoder extends AbstractEncoder {

    /**
     * 用来异步回调
     */
    HandlerThread callbackThread;

    /**
     * Volatile because the callback thread writes it and setPresentationTimeUs reads it without
     * holding the lock.
     */
    private volatile TemplateProcessException pendingError;
    /**
     * Monitor for the handoff of finished, encodeTimeMs and pendingError from the callback thread
     * to a waiting finishing call.
     */
    private Object lock;
    /**
     * Uptime milliseconds from startTime until completion; for example, a startTime of 1000 and
     * completion at 4500 give 3500.
     */
    private long encodeTimeMs;
    /**
     * Used only in the timeout message.
     */
    private long inputPts;//当前编码的帧的pts

    public VideoAsyncEncoder(VideoConfigInfo videoConfigInfo, long startTime) {
        super(videoConfigInfo, startTime);
        lock = new Object();
        // The thread is started here because configureCodec needs its looper when it registers the
        // callback.
        callbackThread = new HandlerThread("peacock-video-async-Encoder");
        callbackThread.start();
    }

    @Override
    public long getPresentationTimeUs() {
        UnifyCodeLog.i("AudioAsyncProcessTranscoder finish", "mLastEncPts = " + lastTimestamp + " : mFinFramePts = " + endTime + " : encodeFinish = " + finished);
        // A snapshot taken before waiting, so the timeout message can show how far output advanced
        // during the wait.
        long finishStartPts = lastTimestamp;

        // 通知编码器输入结束
        codec.signalEndOfInputStream();

        synchronized (lock) {
            // There is a single timed wait. Afterwards the two checks below decide the outcome, so
            // waking without completion or an error ends as the -20048 timeout.
            if (!isFinished() && pendingError == null) {
                try {
                    lock.wait(PeacockHornConfig.asyncWaitTime);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before converting the interruption into a
                    // processing failure.
                    Thread.currentThread().interrupt();
                    throw new TemplateProcessException(-20048, "video wait interrupted : currentPts = " + lastTimestamp + " mFinFramePts = " + endTime);
                }
            }
            // An error takes precedence over a timeout, so the caller sees the callback's real
            // cause.
            if (pendingError != null) {
                throw pendingError;
            }
            if (!isFinished()) {
                throw new TemplateProcessException(-20048, "video time out : inputPts = " + inputPts + "finishStartPts = " + finishStartPts + " currentPts = " + lastTimestamp + " mFinFramePts = " + endTime + " asyncWaitTime = " + PeacockHornConfig.asyncWaitTime);
            }
        }
        /*
         * 手动创建一个视频轨道的end flag Buffer，写入后结束转码
         */
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // A zero-size sample that carries only the end-of-stream flag and has a timestamp of 0.
        bufferInfo.presentationTimeUs = 0;
        bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        bufferInfo.size = 0;
        bufferInfo.offset = 0;

        // Nothing is put into this buffer; with size zero, none of its bytes form a payload.
        ByteBuffer endBuffer = ByteBuffer.allocate(1000);

        transcoder.writeSampleData(MediaMuxerWrapper.TrackKind.VIDEO, endBuffer, bufferInfo);

        endBuffer.clear();
        return encodeTimeMs;
    }

    @Override
    public void setPresentationTimeUs(long presentationTimeUs) {
        // Errors recorded on the callback thread are thrown here, on the producer thread, before
        // the next frame time is accepted.
        if (pendingError != null) {
            throw pendingError;
        }
        super.setPresentationTimeUs(presentationTimeUs);
        inputPts = presentationTimeUs;
    }

    @Override
    public void configureCodec(MediaFormat mediaFormat) {
        // The callback must be registered before configure for the codec to run in asynchronous
        // mode, and its handler puts every callback on callbackThread.
        codec.setCallback(new AsyncCallback(), new Handler(callbackThread.getLooper()));
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    @Override
    public void release() {
        super.release();
        // Quitting the looper discards any callback messages still pending on that thread.
        callbackThread.quit();
    }

    /**
     * Every method here runs on callbackThread and reports to the producer only through the shared
     * fields and the lock.
     */
    private class AsyncCallback extends MediaCodec.Callback {

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int index, @NonNull MediaCodec.BufferInfo bufferInfo) {
            try {
                // Used when onOutputFormatChanged has not already set the format; it reads the
                // format for this buffer index and registers it with the transcoder once.
                if (encoderFormat == null) {
                    encoderFormat = codec.getOutputFormat(index);
                    logInfo("Drain", "mActualVideoOutputFormat is " + encoderFormat.toString());

                    transcoder.setOutputFormat(MediaMuxerWrapper.TrackKind.VIDEO, encoderFormat);
                }
                if (encoderFormat == null) {
                    pendingError = new TemplateProcessException(-20030, "Could not determine actual output format.");
                    return;
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    logInfo("Drain", "video encode finished,  info.presentationTimeUs=" + bufferInfo.presentationTimeUs + ", mLastEncPts=" + lastTimestamp);

                    // Offset, size and time are zeroed and only the flags are kept, because the
                    // end marker is written by the finishing call rather than here.
                    bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    codec.releaseOutputBuffer(index, false);
                    // Setting finished and notifying inside the lock keeps a waiter from missing
                    // the wakeup between its check and its wait.
                    synchronized (lock) {
                        finished = true;
                        encodeTimeMs = SystemClock.uptimeMillis() - startTime;
                        lock.notifyAll();
                    }


                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec-config output is returned to the codec without being written as a
                    // sample.
                    codec.releaseOutputBuffer(index, false);
                    logInfo("Drain", "DRAIN_STATE_CHANGED result is " + index);
                    return;
                } else {
                    //Write the encoded data.
                    transcoder.writeSampleData(MediaMuxerWrapper.TrackKind.VIDEO, codec.getOutputBuffer(index), bufferInfo);
                    // Recorded after each write and reported in the log and exception messages.
                    lastTimestamp = bufferInfo.presentationTimeUs;
                    //Release the encoded buffer back to MediaCodec.
                    codec.releaseOutputBuffer(index, false);
                    // When the base class reports finished after a data sample, the waiter is
                    // woken without waiting for the end-of-stream buffer.
                    synchronized (lock) {
                        if (isFinished()) {
                            encodeTimeMs = SystemClock.uptimeMillis() - startTime;
                            lock.notifyAll();
                        }
                    }
                }
            } catch (Exception e) {
                UnifyCodeLog.e("VideoAsyncEncoder ERROR-20014", "mLastEncPts = " + lastTimestamp + " : index = " + index + " : error is " + ExceptionUtil.exceptionToString(e) + " pre exception = " + (pendingError == null ? "null" : pendingError.getMessage()));

                // The error is set and notified under the lock, so a finishing call that is
                // already waiting wakes at once.
                synchronized (lock) {
                    pendingError = new TemplateProcessException(-20014, "video async encode run time  failed : " + ExceptionUtil.exceptionToString(e));
                    lock.notifyAll();
                }
            }
        }

        /**
         * Input does not come through codec buffers, so nothing is queued here.
         */
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int index) {
        }

        @Override
        public void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException e) {
            handleCodecException("Running", e, false, "mediaCodec info is " + encoderInfo.toString() + "mActualVideoOutputFormat info is " + (encoderFormat != null ? encoderFormat.toString() : "null"));

            synchronized (lock) {
                // Replaces any earlier pending error, so only the latest failure is thrown.
                pendingError = new TemplateProcessException(-20014, "video async encode run time  failed");
                lock.notifyAll();
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat mediaFormat) {
            // A second format change is recorded as an error and wakes the waiter. It surfaces on
            // the next frame or at once in a waiting finish.
            if (encoderFormat != null) {
                UnifyCodeLog.e("VideoEncoderFmtChange-20030", "Video output format changed twice.");
                synchronized (lock) {
                    pendingError = new TemplateProcessException(-20030, "Video output format changed twice.");
                    lock.notifyAll();
                }
                return;
            }

            // On the first change, the format is stored and registered with the transcoder, so the
            // null check in onOutputBufferAvailable skips its own lookup.
            try {
                encoderFormat = codec.getOutputFormat();
                logInfo("Drain", "output format change  mActualVideoOutputFormat is " + encoderFormat.toString());

                transcoder.setOutputFormat(MediaMuxerWrapper.TrackKind.VIDEO, encoderFormat);
            } catch (Exception e) {
                UnifyCodeLog.e("setVideoFormatError-20050", ExceptionUtil.exceptionToString(e));
                // Stored for the producer thread to throw on its next frame time or after its
                // wait.
                pendingError = new TemplateProcessException(-20050, ExceptionUtil.exceptionToString(e));
            }
        }
    }
}
