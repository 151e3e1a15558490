/*
 * Drives a MediaCodec video encoder in asynchronous mode and hands its output to the muxer through
 * a private handler thread. Codec callbacks post each output buffer's index and info as messages,
 * and the handler thread sets the muxer track format, writes each sample and marks completion, all
 * in message order. The caller thread meets the other threads only through lock and pendingError.
 * setPresentationTimeUs rethrows any recorded failure. getPresentationTimeUs ends input, waits for
 * completion and writes a closing end-of-stream sample.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AsyncVideoEncoder extends AbstractEncoder {
    public static final int RESULT_FRAME = 0;
    public static final int RESULT_CHANGED = 1;
    public static final int RESULT_RETRY = 2;
    public Handler handler;
    public HandlerThread handlerThread;
    public Object lock;
    /**
     * Written by the codec callback thread and the handler thread and read by the caller thread;
     * once set, setPresentationTimeUs and getPresentationTimeUs both throw it.
     */
    public volatile TemplateProcessException pendingError;
    /**
     * Milliseconds from startTime to the moment the handler thread saw completion, returned by
     * getPresentationTimeUs.
     */
    public long encodeTimeMs;

    public AsyncVideoEncoder(VideoConfigInfo afterConfigInfo, long startTime) {
        super(afterConfigInfo, startTime);
        lock = new Object();
        handlerThread = new HandlerThread("peacock-video-async-Encoder");
        handlerThread.start();
        // Muxer writes run on this dedicated thread
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case RESULT_FRAME:
                            MediaCodec.BufferInfo bufferInfo = (MediaCodec.BufferInfo) msg.obj;
                            // The output buffer belongs to the codec until releaseOutputBuffer
                            // below, so it must be written first; releasing it earlier would let
                            // the codec reuse its memory.
                            transcoder.writeSampleData(MediaMuxerWrapper.TrackKind.VIDEO, codec.getOutputBuffer(msg.arg1), bufferInfo);//通知复用器复用
                            lastTimestamp = bufferInfo.presentationTimeUs;
                            codec.releaseOutputBuffer(msg.arg1, false);
                            // Every frame wakes any waiter in getPresentationTimeUs so it rechecks
                            // isFinished; if that already holds, the elapsed time is recorded
                            // first.
                            synchronized (lock) {
                                if (isFinished()) {
                                    encodeTimeMs = SystemClock.uptimeMillis() - AsyncVideoEncoder.this.startTime;
                                }
                                lock.notifyAll();
                            }
                            break;
                        case RESULT_CHANGED:
                            // The callback posts this before the first frame message and the
                            // looper handles messages in order, so the track format is set before
                            // any sample is written.
                            transcoder.setOutputFormat(MediaMuxerWrapper.TrackKind.VIDEO, encoderFormat);
                            break;
                        // Posted for the end-of-stream buffer, so completion is marked on the
                        // thread that writes frames, after every frame message queued before it.
                        case 2:
                            synchronized (lock) {
                                finished = true;
                                encodeTimeMs = SystemClock.uptimeMillis() - AsyncVideoEncoder.this.startTime;
                                lock.notifyAll();
                            }
                            break;
                    }
                } catch (Exception e) {
                    // A failing muxer or codec call becomes pendingError, and waiters are woken so
                    // the caller sees the error instead of timing out.
                    UnifyCodeLog.e("VideoAsyncEncoder ERROR-20014", "error is " + ExceptionUtil.getStackTraceString(e));
                    synchronized (lock) {
                        pendingError = new TemplateProcessException(-20014, "video async encode run time  failed : " + ExceptionUtil.getStackTraceString(e));
                        lock.notifyAll();
                    }
                }
            }
        };
    }

    @Override
    public long getPresentationTimeUs() {
        // Ends encoder input, so the codec eventually emits the end-of-stream buffer that leads to
        // finished being set.
        codec.signalEndOfInputStream();
        synchronized (lock) {
            // The wait is bounded to 10 seconds in total; a notify from an ordinary frame only
            // rechecks the state, and the checks below then decide whether to fail.
            if (!isFinished() && pendingError == null) {
                try {
                    long deadline = SystemClock.uptimeMillis() + 10000;
                    long remaining = 10000;
                    while (!isFinished() && pendingError == null && remaining > 0) {
                        lock.wait(remaining);
                        // Example: a frame notify 3000 ms into the wait leaves remaining at about
                        // 7000, so the next wait uses only what is left of the 10 seconds.
                        remaining = deadline - SystemClock.uptimeMillis();
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before throwing so callers further up can
                    // still see it.
                    Thread.currentThread().interrupt();
                    throw new TemplateProcessException(-20048, "video wait interrupted : currentPts = " + lastTimestamp + " mFinFramePts = " + endTime);
                }
            }
            if (pendingError != null) {
                throw pendingError;
            }
            if (!isFinished()) {
                throw new TemplateProcessException(-20048, "video time out : currentPts = " + lastTimestamp + " mFinFramePts = " + endTime);
            }
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = 0;
        // A sample carrying only the end-of-stream flag; size 0 marks the allocated buffer as
        // holding no data.
        bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        bufferInfo.size = 0;
        bufferInfo.offset = 0;
        ByteBuffer byteBuffer = ByteBuffer.allocate(1000);
        transcoder.writeSampleData(MediaMuxerWrapper.TrackKind.VIDEO, byteBuffer, bufferInfo);
        ((Buffer) byteBuffer).clear();
        return encodeTimeMs;
    }

    @Override
    public void setPresentationTimeUs(long presentationTimeUs) {
        // Surfaces a failure from the codec or handler thread before the base class records the
        // new timestamp.
        if (pendingError != null) {
            throw pendingError;
        }
        super.setPresentationTimeUs(presentationTimeUs);
    }

    @Override
    public void configureCodec(MediaFormat encoderMediaFormat) {
        // Asynchronous mode requires the callback to be set before configure.
        codec.setCallback(new AsyncCallback());
        codec.configure(encoderMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    @Override
    public void release() {
        super.release();
        // Quitting after the base release discards any messages still queued on the handler
        // thread.
        handlerThread.quit();
    }

    public class AsyncCallback extends MediaCodec.Callback {
        /**
         * No input buffer is ever queued by this class, so there is nothing to do here.
         */
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {

        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
            if (encoderFormat == null) {
                // Should happen before receiving buffers, and should only happen once.
                encoderFormat = AsyncVideoEncoder.this.codec.getOutputFormat(index);
                logInfo("Drain", "mActualVideoOutputFormat is " + encoderFormat.toString());
                handler.sendEmptyMessage(RESULT_CHANGED);
            }

            // The error is recorded without notifying, so a waiting caller picks it up at its next
            // wake or when its wait ends.
            if (encoderFormat == null) {
                pendingError = new TemplateProcessException(-20030, "Could not determine actual output format.");
                return;
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                logInfo("Drain", "video encode finished,  info.presentationTimeUs=" + info.presentationTimeUs + ", mLastEncPts=" + lastTimestamp);
                info.set(0, 0, 0, info.flags);//清空outBuf,表示编码完成
                // The handler marks the encoder finished when it receives this.
                handler.sendEmptyMessage(RESULT_RETRY);
                return;
            }

            //判断是否状态无效
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                AsyncVideoEncoder.this.codec.releaseOutputBuffer(index, false);//释放MediaCodec资源
                logInfo("Drain", "DRAIN_STATE_CHANGED result is " + index);
                return;
            }

            // The handler thread writes and then releases this buffer; the callback returns
            // without releasing it.
            Message message = new Message();
            message.what = RESULT_FRAME;
            message.arg1 = index;
            message.obj = info;
            handler.sendMessage(message);
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            handleCodecException("Running", e, false, "mediaCodec info is " + encoderInfo.toString()
                    + "mActualVideoOutputFormat info is " + (encoderFormat == null ? "null" : encoderFormat.toString()));
            // Notifying here ends any wait in getPresentationTimeUs at once instead of after the
            // timeout.
            synchronized (lock) {
                pendingError = new TemplateProcessException(-20014, "video async encode run time  failed");
                lock.notifyAll();
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            // Once encoderFormat is known, the muxer track has been given it, so a second format
            // is recorded as an error.
            if (encoderFormat != null) {
                UnifyCodeLog.e("VideoEncoderFmtChange-20030", "Video output format changed twice.");
                synchronized (lock) {
                    pendingError = new TemplateProcessException(-20030, "Video output format changed twice.");
                    lock.notifyAll();
                }
                return;
            }
            // Whichever of this callback and the first output buffer sets encoderFormat first
            // posts RESULT_CHANGED; a later call here takes the error branch above.
            encoderFormat = AsyncVideoEncoder.this.codec.getOutputFormat();
            logInfo("Drain", "output format change  mActualVideoOutputFormat is " + encoderFormat.toString());
            handler.sendEmptyMessage(RESULT_CHANGED);
        }
    }
}
