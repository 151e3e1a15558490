/*
 * Drives a MediaCodec video encoder synchronously, pulling output on the caller's thread and
 * writing it to a MediaMuxerWrapper. drainOutput is the single step: it polls one output without
 * blocking, sets the muxer track format from the first format seen, and writes and releases each
 * frame. setPresentationTimeUs drains after each input frame until no output is ready.
 * getPresentationTimeUs drains until the end-of-stream buffer sets finished. setOutput has to run
 * before any draining, because it supplies the muxer and the output buffer array.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.os.SystemClock;

import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

import java.nio.ByteBuffer;

public class SyncVideoEncoder extends AbstractEncoder {
    /**
     * Return codes of drainOutput; RESULT_RETRY means nothing was ready, and it ends the per-frame
     * drain loop.
     */
    public static final int RESULT_FRAME = 0;
    public static final int RESULT_CHANGED = 1;
    public static final int RESULT_RETRY = 2;

    /**
     * Reused for every dequeue, so its values hold only until the next drainOutput.
     */
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Legacy output buffer array indexed by the dequeued buffer index; it is refreshed on
     * INFO_OUTPUT_BUFFERS_CHANGED.
     */
    public java.nio.ByteBuffer[] outputBuffers;
    /**
     * Counts empty polls, used only to limit logging.
     */
    public int tryAgainCount;

    public SyncVideoEncoder(VideoConfigInfo afterConfigInfo, long startTime) {
        super(afterConfigInfo, startTime);
        bufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Drains the encoder until the end of stream is reached and returns the time elapsed since start.
     */
    @Override
    public long getPresentationTimeUs() {
        UnifyCodeLog.i("VideoEncFinish", "finishVideo start, encodeFinish=" + finished);
        super.getPresentationTimeUs();
        bufferInfo.size = 0;
        bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        //循环处理
        while (!finished) {
            // Polls with zero timeout and no sleep until the end-of-stream buffer sets finished;
            // the value returned after the loop is the elapsed milliseconds since startTime.
            drainOutput();
        }
        //time
        return (SystemClock.uptimeMillis() - startTime);
    }

    @Override
    public void setPresentationTimeUs(long presentationTimeUs) {
        super.setPresentationTimeUs(presentationTimeUs);
        try {
            // Drains everything the encoder has ready after this frame: RESULT_FRAME and
            // RESULT_CHANGED loop again, and only an empty poll stops the loop.
            while (true) {
                int result;
                result = drainOutput();
                if (result == RESULT_RETRY) {
                    break;
                }
            }
        } catch (MediaCodec.CodecException e) {
            // Codec failures go to handleFatalCodecException; any other exception, including a
            // TemplateProcessException from drainOutput, is logged and rethrown as -20014.
            handleFatalCodecException("Running", e, "mediaCodec info is " + encoderInfo.toString()
                    + "mActualVideoOutputFormat info is " + (encoderFormat == null ? "null" : encoderFormat.toString()));
        } catch (Exception e) {
            logError("Running","mediaCodec info is " + encoderInfo.toString()
                    + "mActualVideoOutputFormat info is " + (encoderFormat == null ? "null" : encoderFormat.toString()) + "video encode is failed , error is " + ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20014, "video encode run time  failed");
        }
    }

    @Override
    public void setOutput(MediaMuxerWrapper transcoder) {
        super.setOutput(transcoder);
        // getOutputBuffers needs the codec to be started, so this has to run after the codec
        // starts.
        outputBuffers = codec.getOutputBuffers();
    }

    /**
     * Dequeues one output buffer and passes it to the muxer.
     *
     * @return RESULT_FRAME, RESULT_CHANGED or RESULT_RETRY
     */
    public final int drainOutput() {
        // A zero timeout makes this a non-blocking poll; negative status codes are handled in the
        // switch, and other values are buffer indices.
        int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 0L);
        switch (encoderStatus) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED: //过期API
                outputBuffers = codec.getOutputBuffers();
                logInfo("Drain", "drainEncoder change");
                return RESULT_CHANGED;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                if (encoderFormat != null) {
                    UnifyCodeLog.e("VideoEncoderFmtChange-20030", "Video output format changed twice.");
                    throw new TemplateProcessException(-20030, "Video output format changed twice.");
                }
                encoderFormat = codec.getOutputFormat();
                logInfo("Drain", "output format change  mActualVideoOutputFormat is " + encoderFormat.toString());
                transcoder.setOutputFormat(MediaMuxerWrapper.TrackKind.VIDEO, encoderFormat);
                return RESULT_CHANGED;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                // Logs only every 200th empty poll, e.g. the 200th and the 400th.
                if (++tryAgainCount % 200 == 0) {
                    logInfo("Drain", "drainEncoder try again");
                }
                return RESULT_RETRY;
            default:
                break;
        }

        // Takes the format from the first real buffer when INFO_OUTPUT_FORMAT_CHANGED did not come
        // first, and sets the muxer track before the write below.
        if (encoderFormat == null) {
            // Should happen before receiving buffers, and should only happen once.
            encoderFormat = codec.getOutputFormat(encoderStatus);
            logInfo("Drain", "mActualVideoOutputFormat is " + encoderFormat.toString());
            transcoder.setOutputFormat(MediaMuxerWrapper.TrackKind.VIDEO, encoderFormat);
        }

        if (encoderFormat == null) {
            throw new TemplateProcessException(-20030, "Could not determine actual output format.");
        }

        // The end-of-stream buffer does not return early: it falls through, is written to the
        // muxer as a zero-length sample carrying the end-of-stream flag, is released, and returns
        // RESULT_FRAME.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            logInfo("Drain", "video encode finished,  mVideoBufferInfo.presentationTimeUs=" + bufferInfo.presentationTimeUs + ", mLastEncPts=" + lastTimestamp);
            bufferInfo.set(0, 0, 0, bufferInfo.flags);//清空outBuf,表示编码完成
            finished = true;
        }

        //判断是否状态无效
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            codec.releaseOutputBuffer(encoderStatus, false);
            logInfo("Drain", "DRAIN_STATE_CHANGED result is " + encoderStatus);
            return RESULT_CHANGED;
        }

        //记录最后一帧的显示时间
        lastTimestamp = bufferInfo.presentationTimeUs;

        // lastTimestamp, set just above, feeds the end-of-stream log; the legacy array is indexed
        // by the same buffer index that is released next.
        transcoder.writeSampleData(MediaMuxerWrapper.TrackKind.VIDEO, outputBuffers[encoderStatus], bufferInfo);//通知复用器复用
        codec.releaseOutputBuffer(encoderStatus, false);//释放

        return RESULT_FRAME;
    }
}
