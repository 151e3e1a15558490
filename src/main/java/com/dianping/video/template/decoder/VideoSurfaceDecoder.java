/*
 * Decodes the video track of a local file or content URI into an external OES texture.
 * MediaExtractor samples are queued into a MediaCodec whose output Surface wraps a SurfaceTexture,
 * and each rendered frame is latched with updateTexImage and reported to the listener with its
 * timestamp. prepare must run first, on the GL thread, because it creates the texture and Surface
 * that initCodec and createDecoder configure the codec against. Each loadTexture call feeds input
 * until the codec runs out of free buffers and then drains at most one frame, blocking on
 * frameLock until onFrameAvailable signals that the frame reached the texture. A second extractor
 * on the same source lets seeks find the target keyframe without moving the decoding position, and
 * cancel wakes any blocked waiter.
 */
package com.dianping.video.template.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.URLUtil;

import com.dianping.video.model.MediaCodecVideoInfo;
import com.dianping.video.monitor.MonitorReporter;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoLogger;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.transcoder.utils.CodecUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

/**
 * Registered as its own SurfaceTexture listener in prepare, so onFrameAvailable is the producer
 * side of the frameLock handshake that waitForFrame consumes.
 */
public class VideoSurfaceDecoder extends BaseDecoder implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Status codes returned by drainExtractor and drainDecoder. decodeFrames stops feeding input
     * on END_OF_STREAM, on WRONG_TRACK and on a repeated NO_BUFFER, and polls the output again on
     * TRY_AGAIN.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_WRONG_TRACK = 1;
    public static final int RESULT_END_OF_STREAM = 2;
    public static final int RESULT_NO_BUFFER = 3;
    public static final int RESULT_TRY_AGAIN = 4;
    public String logTag;

    public FileInputStream fileInputStream;
    /**
     * Decoding extractor whose read position advances with every queued sample; onSeek repositions
     * it only when needed.
     */
    public MediaExtractor extractor;
    /**
     * Reads the same track and is moved on every seek, but only to learn the sample time of the
     * keyframe before the target. This lets the decoding extractor keep its position when that
     * keyframe is not ahead of it.
     */
    public MediaExtractor seekExtractor;
    public MediaCodec decoder;
    /**
     * Legacy input buffer array fetched after start; the indices returned by dequeueInputBuffer
     * address into it.
     */
    public ByteBuffer[] inputBuffers;
    /**
     * Set by the first decodeFrames call; onSeek flushes the codec only after this is true.
     */
    public boolean decodingStarted;
    public long seekTimeUs;

    public MediaFormat trackFormat;
    /**
     * Captured from the first INFO_OUTPUT_FORMAT_CHANGED only, and printed as null in error
     * messages until then.
     */
    public MediaFormat actualOutputFormat;
    public boolean decoderStarted;
    public int videoTrackIndex;
    /**
     * Set once an end-of-stream input buffer has been queued; cleared again when onSeek reseeks
     * the decoding extractor.
     */
    public boolean extractorEos;
    /**
     * Set when an output buffer carries BUFFER_FLAG_END_OF_STREAM. While it is true, loadTexture
     * does nothing and drainDecoder returns END_OF_STREAM, until a reseek or createDecoder clears
     * it.
     */
    public boolean decoderEos;
    /**
     * Handshake flag written under frameLock by onFrameAvailable, onSeek and cancel, and consumed
     * (reset to false) by waitForFrame.
     */
    public volatile boolean frameAvailable;
    /**
     * True only while waitForFrame is blocked, so onSeek can release that wait without leaving a
     * stale frame flag when nobody is waiting.
     */
    public volatile boolean waitingForFrame;
    public Object frameLock;
    public MediaCodecVideoInfo decoderInfo;
    /**
     * When null or empty, createDecoder's first attempt uses the first vendor OMX decoder instead.
     */
    public String preferredCodecName;
    /**
     * Counts INFO_TRY_AGAIN_LATER results so that only every 200th one is logged.
     */
    public int drainCount;

    /**
     * Set by cancel; once it is true, drainDecoder neither waits for frames nor reports them.
     */
    public volatile boolean released2;
    /**
     * Reused for every dequeueOutputBuffer call, so it holds the info of the most recent output
     * buffer; onSeek compares its presentation time with the seek target.
     */
    public MediaCodec.BufferInfo bufferInfo;

    /**
     * Leaves preferredCodecName null, so createDecoder tries a vendor OMX decoder first.
     */
    public VideoSurfaceDecoder(String path, String name) {
        super(path, name);
        logTag = VideoSurfaceDecoder.class.getSimpleName();
        decoderEos = false;
        frameLock = new Object();
        bufferInfo = new MediaCodec.BufferInfo();
        decodingStarted = false;
        seekTimeUs = 0;
        waitingForFrame = false;
        decoderInfo = new MediaCodecVideoInfo();
        released2 = false;
    }

    public VideoSurfaceDecoder(String path, String name, String preferredCodecName) {
        super(path, name);
        logTag = VideoSurfaceDecoder.class.getSimpleName();
        decoderEos = false;
        frameLock = new Object();
        bufferInfo = new MediaCodec.BufferInfo();
        decodingStarted = false;
        seekTimeUs = 0;
        waitingForFrame = false;
        decoderInfo = new MediaCodecVideoInfo();
        released2 = false;
        this.preferredCodecName = preferredCodecName;
    }

    /**
     * Logs the codec error and, when a decoder exists, tears it down by kind: a recoverable error
     * stops it, a transient one releases it, and one that is neither resets and then releases it.
     * Cleanup failures are only logged. With needThrowSelf it then throws code -20040 carrying the
     * original exception; otherwise callers go on with their own fallback.
     */
    public final void handleCodecException(String moduleState, MediaCodec.CodecException codecException, boolean needThrowSelf, String suf) {
        UnifyCodeLog.e("VideoDec" + moduleState + "CodecExc-20040", suf + " " + ExceptionUtil.getStackTraceString(codecException));
        if (decoder == null) {
            return;
        }
        try {
            if (codecException.isRecoverable()) {
                decoder.stop();
            }
            if (codecException.isTransient()) {
                decoder.release();
            }
            if (!codecException.isTransient() && !codecException.isRecoverable()) {
                decoder.reset();
                decoder.release();
            }
        } catch (Exception stopE) {
            UnifyCodeLog.e("VideoDec" + moduleState + "CodecExcHdl", suf + "handle codec exception is failed , error is " + ExceptionUtil.getStackTraceString(stopE));
        }
        if (needThrowSelf) {
            throw new TemplateProcessException(-20040, codecException);
        }

    }

    /**
     * Same cleanup as handleCodecException, but it always ends by throwing -20040; used where
     * decoding cannot go on.
     */
    public final void handleFatalCodecException(String moduleState, MediaCodec.CodecException codecException, String suf) {
        handleCodecException(moduleState, codecException, true, suf);
    }

    /**
     * 先把extractor中的数据送入解码器，再最多尝试10次取出解码后的帧
     */
    public final void decodeFrames() {
        // The last status is kept in index, so a first NO_BUFFER earns one retry, while NO_BUFFER
        // after any other status ends feeding. Trace: SUCCESS, SUCCESS, NO_BUFFER queues two
        // samples and stops; NO_BUFFER, NO_BUFFER stops after one retry. END_OF_STREAM,
        // WRONG_TRACK and release also end the loop.
        decodingStarted = true;
        boolean eof = false;
        int index = -1;
        try {
            while (!eof) {
                int result = drainExtractor(0L);
                if (result == RESULT_END_OF_STREAM) {
                    eof = true;
                } else if (result != RESULT_WRONG_TRACK && (index == -1 || result != RESULT_NO_BUFFER) && !released) {
                    index = result;
                } else {
                    eof = true;
                }
            }

            // Output polling uses a zero timeout, so at most 10 non-blocking polls are made, and
            // format or buffer change events also return TRY_AGAIN and use up a poll. A real
            // output buffer returns SUCCESS and ends the loop, so at most one frame is consumed
            // per call.
            int outputStatus = -1;
            int tryAgainCount = 0;

            do {
                outputStatus = drainDecoder(0L);
                ++tryAgainCount;
            } while (outputStatus == RESULT_TRY_AGAIN && !released && tryAgainCount < 10);
        } catch (MediaCodec.CodecException e) {
            handleFatalCodecException("Running", e, "mediaCodec info is " + decoderInfo.toString() + "output Format info is" + trackFormat.toString() + "actual output Format info is " + ((actualOutputFormat != null) ? actualOutputFormat.toString() : "null"));
        } catch (Exception e) {
            logError("Running-20011", "mediaCodec info is " + decoderInfo.toString() + "output Format info is" + trackFormat.toString() + "actual output Format info is " + ((actualOutputFormat != null ? actualOutputFormat.toString() : "null") + "video decode runtime failed \uff0cError is " + ExceptionUtil.getStackTraceString(e)));
            throw new TemplateProcessException(-20011, "video decode runtime failed");
        }
    }

    /**
     * Latches the newest decoded image into textureId. It must run on the thread whose GL context
     * owns that texture, and any failure becomes -20012.
     */
    public final void updateSurfaceTexture() {
        VideoLogger.info(logTag, "updateTexImage");
        try {
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            logError("SurTex-20012", "surfaceTexture updateTexImage failed , error is " + ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20012, "surfaceTexture updateTexImage failed ");
        }
    }

    /**
     * Creates one external OES texture (nearest minification, linear magnification, edge clamping)
     * and wraps it in a SurfaceTexture that reports to this object and in a Surface. It then opens
     * the extractors and the codec. The Surface must exist before initCodec, because createDecoder
     * configures every candidate codec with it.
     */
    @Override
    public void prepare() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        for (int i = 0; i < 1; i++) {
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textures[i]);
            GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        textureId = textures[0];
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        initCodec();
    }

    /**
     * Runs the base release first, then frees the texture, the extractors, the stream and the
     * codec.
     */
    @Override
    public void release() {
        super.release();
        releaseResources();
    }

    /**
     * Wakes a blocked waitForFrame, latches the current texture, then uses seekExtractor to find
     * the keyframe before the target. Example: the decoding extractor is at 4.0 s, the target is
     * 5.5 s and its keyframe is at 5.0 s; 5.0 > 4.0, so the decoding extractor reseeks and skips
     * the frames in between. With a 4.5 s target, a 2.0 s keyframe and a last output at 3.9 s,
     * neither test holds, so decoding continues forward from 4.0 s.
     */
    @Override
    public void onSeek(long us, boolean isUser) {
        VideoLogger.info(logTag, "seekTo suc : us = " + us);
        seekTimeUs = us;
        // 在等待视频帧的时候，可直接通过frameAvailable为true跳出waitForFrame的while循环
        synchronized (frameLock) {
            if (waitingForFrame) {
                frameAvailable = true;
            }
            frameLock.notifyAll();
        }
        updateSurfaceTexture();
        seekExtractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // 只有目标关键帧在当前读取位置之后，或目标时间早于已解码的帧时，才重新seek解码用的extractor
        if (seekExtractor.getSampleTime() > extractor.getSampleTime() || seekTimeUs < bufferInfo.presentationTimeUs) {
            extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Flushing drops input and output still inside the codec, so frames from before the
            // seek are not shown. It is skipped before decoding has started and for non-user
            // seeks.
            if (isUser && decodingStarted) {
                decoder.flush();
            }

            // Clearing both flags lets a seek made after end of stream decode again from the new
            // position.
            decoderEos = false;
            extractorEos = false;
        }
    }

    /**
     * 更新一下surface的纹理数据
     */
    @Override
    public void loadTexture() {
        // After decoder end of stream, further calls return without touching the codec, so the
        // last latched frame stays in the texture.
        if (decoderEos) {
            return;
        }
        decodeFrames();
    }

    /**
     * Blocks until onFrameAvailable, onSeek or cancel sets frameAvailable, with each wait lasting
     * at most 10 s. Any wake-up that finds no frame while not released throws, so a timeout
     * surfaces as a RuntimeException. When released it returns at once with the flags untouched.
     * On success the flag is consumed, so the next frame must signal again.
     */
    public final void waitForFrame() {
        synchronized (frameLock) {
            waitingForFrame = true;
            while (!frameAvailable) {
                try {
                    frameLock.wait(10000);
                    // 已经释放时直接跳出，否则超时仍未等到新帧则抛出异常
                    if (!released) {
                        if (!frameAvailable) {
                            throw new RuntimeException("Surface frame wait timed out");
                        }
                    } else {
                        return;
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            frameAvailable = false;
            waitingForFrame = false;
        }
    }

    /**
     * Frees the texture-side objects, both extractors, the stream and then the codec; each is
     * released only when non-null and then nulled. Codec stop and release errors are logged or
     * passed to handleCodecException without throwing.
     */
    public final void releaseResources() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        if (seekExtractor != null) {
            seekExtractor.release();
            seekExtractor = null;
        }

        // Closed after both extractors are released, since both were given this stream's
        // descriptor.
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
                fileInputStream = null;
            } catch (Exception e) {
                logError("Fis", "fileInputStream is closed ,error is " + ExceptionUtil.getStackTraceString(e));
            }
        }

        if (decoder != null) {
            try {
                if (decoderStarted) {
                    decoder.stop();
                }
            } catch (MediaCodec.CodecException codecException) {
                handleCodecException("Stop", codecException, false, "mediaCodec info is " + decoderInfo.toString());
            } catch (Exception e) {
                logError("Stop", "decoder stop is failed , error is " + ExceptionUtil.getStackTraceString(e));
            }
            try {
                decoder.release();
            } catch (MediaCodec.CodecException codecException) {
                handleCodecException("Release", codecException, false, "mediaCodec info is " + decoderInfo.toString());
            } catch (Exception e) {
                logError("Release", "decoder released is failed , error is " + ExceptionUtil.getStackTraceString(e));
            }
            decoder = null;
        }
    }

    /**
     * SurfaceTexture callback, which may arrive on a thread other than the decoding one; it sets
     * the flag and wakes waitForFrame under frameLock.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        VideoLogger.info(logTag, "onFrameAvailable");
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Releases any earlier codec, then tries candidates for the track's MIME type in four stages
     * until one configures with the Surface. The stages are the preferred name or first vendor OMX
     * decoder, the platform default for the type, MediaCodecList.findDecoderForFormat, and finally
     * every remaining listed decoder. Names that failed go into failedCodecs and are skipped
     * later. Each stage reports a select_decoder event; if none configures it throws -20022,
     * otherwise the codec is started and its input buffers are fetched.
     */
    public final void createDecoder(MediaFormat mediaFormat) {
        long createDecoderStart = System.currentTimeMillis();

        if (decoder != null) {
            if (decoderStarted) {
                decoder.stop();
            }

            decoder.release();
            decoder = null;
        }
        if (VideoLogger.isEnabled()) {
            long createDecoderEnd = System.currentTimeMillis();
            VideoLogger.info(logTag, "decoder release : cost time = " + (createDecoderEnd - createDecoderStart) + " : " + path);
        }


        String supportedTypes = mediaFormat.getString(MediaFormat.KEY_MIME);
        boolean decoderConfigured = false;
        String currentCodecName = "";
        long configStartTime = 0;
        List<String> failedCodecs = new ArrayList<>();
        List<String> allDecoderCodecs = CodecUtil.getCodecNames(supportedTypes, false);
        if (allDecoderCodecs.size() > 0) {
            logInfo("Configure", "mine Type is " + supportedTypes + ", all decoder codec Names is " + allDecoderCodecs.toString());
            configStartTime = System.currentTimeMillis();
            try {
                // 优先走构造方法中传过来的指定 Codec
                if (!TextUtils.isEmpty(preferredCodecName)) {
                    decoder = MediaCodec.createByCodecName(preferredCodecName);
                    updateCodecInfo(supportedTypes);
                    decoder.configure(mediaFormat, surface, null, 0);
                    decoderConfigured = true;
                    logInfo("CfgZero", "mediaCodec info is " + decoderInfo.toString() + "inputFormat info is " + mediaFormat.toString());
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(0, getCodecKind(), true), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                } else {
                    // findOmxCodecName returns null or an empty string when nothing matches, and
                    // either value skips this stage.
                    String omxCodecName = findOmxCodecName(supportedTypes);
                    if (!TextUtils.isEmpty(omxCodecName)) {
                        decoder = MediaCodec.createByCodecName(omxCodecName);
                        updateCodecInfo(supportedTypes);
                        decoder.configure(mediaFormat, surface, null, 0);
                        decoderConfigured = true;
                        logInfo("CfgZero", "mediaCodec info is " + decoderInfo.toString() + "inputFormat info is " + mediaFormat.toString());
                        MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(0, 0, true), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                    }
                }
            } catch (MediaCodec.CodecException codecException) {
                handleCodecException("CfgZero", codecException, false, "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString());
                MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(0, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
            } catch (Exception e) {
                logError("CfgZero", "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is" + mediaFormat.toString() + "decoder create error :" + ExceptionUtil.getStackTraceString(e));
                MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(0, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
            }
            if (!decoderConfigured) {
                failedCodecs.add(preferredCodecName);
            }

            if (!decoderConfigured) {
                // 替换成按类型创建的默认解码器
                try {
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                    // createDecoderByType may hand back a codec already rejected above. It is then
                    // left unconfigured and stays in decoder until a later stage releases it.
                    decoder = MediaCodec.createDecoderByType(supportedTypes);
                    currentCodecName = decoder.getName();
                    if (!failedCodecs.contains(currentCodecName)) {
                        updateCodecInfo(supportedTypes);
                        decoder.configure(mediaFormat, surface, null, 0);
                        logInfo("Cfg1st", "mediaCodec info is " + decoderInfo.toString() + "inputFormat info is " + mediaFormat.toString());
                        decoderConfigured = true;
                    }
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(1, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                } catch (MediaCodec.CodecException codecException) {
                    handleCodecException("Cfg1st", codecException, false, "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString());
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(1, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                } catch (Exception e) {
                    logError("Cfg1st", "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is" + mediaFormat.toString() + "decoder create error :" + ExceptionUtil.getStackTraceString(e));
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(1, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                }
                if (!decoderConfigured) {
                    failedCodecs.add(currentCodecName);
                }
            }


            // This stage asks the platform for a decoder matching the whole track format; an empty
            // answer or an already failed name skips the attempt.
            if (!decoderConfigured) {
                // 替换成系统为该格式查找到的解码器
                try {
                    MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                    currentCodecName = mediaCodecList.findDecoderForFormat(mediaFormat);
                    if (!TextUtils.isEmpty(currentCodecName) && !failedCodecs.contains(currentCodecName)) {
                        if (decoder != null) {
                            decoder.release();
                            decoder = null;
                        }
                        decoder = MediaCodec.createByCodecName(currentCodecName);
                        updateCodecInfo(supportedTypes);
                        decoder.configure(mediaFormat, surface, null, 0);
                        decoderConfigured = true;
                        logInfo("Cfg2nd", "mediaCodec info is " + decoderInfo.toString() + "inputFormat info is " + mediaFormat.toString());
                    }
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(2, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                } catch (MediaCodec.CodecException codecException) {
                    handleCodecException("Cfg2nd", codecException, false, "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString());
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(2, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                } catch (Exception e) {
                    logError("Cfg2nd", "mediaCodec info is " + decoderInfo.toString() + "inputFormat info is " + mediaFormat.toString() + " decoder configure  error :" + ExceptionUtil.getStackTraceString(e));
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(2, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
                }
                if (!TextUtils.isEmpty(currentCodecName) && !decoderConfigured) {
                    failedCodecs.add(currentCodecName);
                }
            }

            // Walks every listed decoder not yet failed, releasing the previous attempt first, and
            // stops at the first one that configures; one monitor event covers the whole loop.
            if (!decoderConfigured) {
                // 替换成所有可用解码器
                for (final String name : allDecoderCodecs) {
                    if (failedCodecs.contains(name)) {
                        continue;
                    }
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                    try {
                        decoder = MediaCodec.createByCodecName(name);
                        // 都需要重新配置一下
                        updateCodecInfo(supportedTypes);
                        decoder.configure(mediaFormat, surface, null, 0);
                        decoderConfigured = true;
                        logInfo("CfgDef", "mediaCodec info is " + decoderInfo.toString() + "inputFormat is " + mediaFormat.toString());
                        break;
                    } catch (MediaCodec.CodecException codecException) {
                        handleCodecException("CfgDef", codecException, false, "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString());
                    } catch (Exception e) {
                        logError("CfgDef", "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString());
                    }
                }
                MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_decoder", buildMonitorCode(3, getCodecKind(), decoderConfigured), 0, 0, (int) (System.currentTimeMillis() - configStartTime));
            }
        } else {
            logError("Configure", "mine Type is " + supportedTypes + ", no supported CodecNames");
        }


        // 上述过程都失败的情况
        if (!decoderConfigured) {
            logError("Configure-20022", "all decoder codecs configure failed , mediaCodec info is " + decoderInfo.toString());
            throw new TemplateProcessException(-20022, "all decoder codecs configure failed ");
        }

        // start must follow a successful configure. A codec error here is fatal (-20040), and any
        // other failure becomes -20010.
        try {
            decoder.start();
            decoderStarted = true;

            inputBuffers = decoder.getInputBuffers();
            decoderEos = false;
        } catch (MediaCodec.CodecException codecException) {
            handleFatalCodecException("Start", codecException, "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString());
        } catch (Exception e) {
            logError("Start-20010", "mediaCodec info is " + decoderInfo.toString() + " inputFormat info is " + mediaFormat.toString() + " video decode start failed , error is " + ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20010, "video decode start failed");
        }

        if (VideoLogger.isEnabled()) {
            long createDecodeEnd = System.currentTimeMillis();
            VideoLogger.info(logTag, "createDecoder : cost time = " + (createDecodeEnd - createDecoderStart) + " : " + path);
        }
    }


    /**
     * 更新Texture并通知监听者
     */
    public final void notifyFrame(int textureId, long presentationTimeUs) {
        // Latches the texture before reporting, so the listener samples the frame that belongs to
        // presentationTimeUs. drainDecoder also calls this for unrendered buffers, such as an
        // empty end-of-stream buffer; the texture then keeps the previous image.
        updateSurfaceTexture();
        if (listener != null) {
            listener.onTextureReady(this.name, textureId, presentationTimeUs);
        }
    }

    /**
     * Dequeues one output event, without blocking when timeoutUs is 0. Format and buffer change
     * events return TRY_AGAIN so the caller polls again. A real buffer is released to the Surface
     * (rendered only when it holds data), waited for and reported, and the method returns SUCCESS.
     */
    public final int drainDecoder(long timeoutUs) {
        if (decoderEos) {
            VideoLogger.info(logTag, "drainDecoder error mIsDecoderEOS");
            return RESULT_END_OF_STREAM;
        }
        VideoLogger.info(logTag, "drainDecoder start");
        int outIndex = decoder.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
        switch (outIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                logInfo("Drain", "drainDecoder change");
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // Only the first format change is stored and forwarded to the listener.
                if (actualOutputFormat == null) {
                    actualOutputFormat = decoder.getOutputFormat();
                    if (listener != null) {
                        listener.onFormatChanged(this.name, actualOutputFormat);
                    }
                    logInfo("Drain", "drainDecoder  INFO_OUTPUT_FORMAT_CHANGED actualOutputFormat is " + actualOutputFormat.toString());
                }
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                if (++drainCount % 200 == 0) {
                    logInfo("Drain", "drainDecoder INFO_TRY_AGAIN_LATER drainDecoderCount is " + drainCount);
                }
                return RESULT_TRY_AGAIN;
            default:
                // Zeroing size makes the end-of-stream buffer unrendered, so no frame wait follows
                // it; the listener gets onDecodeComplete before the final notify.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    decoderEos = true;
                    bufferInfo.size = 0;
                    if (listener != null) {
                        listener.onDecodeComplete(this.name);
                    }
                }

                boolean doRender = (bufferInfo.size > 0);
                decoder.releaseOutputBuffer(outIndex, doRender);
                if (VideoLogger.isEnabled()) {
                    VideoLogger.info(logTag, "drainDecoder suc : pts = " + bufferInfo.presentationTimeUs + " : doRender = " + doRender);
                }
                // Waiting only after a rendered buffer matters, because an unrendered release
                // produces no onFrameAvailable. Waiting then would block until the 10 s wait ran
                // out and threw.
                if (!released2) {
                    if (doRender) {
                        // 等待新的一帧到达SurfaceTexture
                        waitForFrame();
                    }
                }
                if (!released2) {
                    notifyFrame(textureId, bufferInfo.presentationTimeUs);
                }
                return RESULT_SUCCESS;
        }
        return RESULT_TRY_AGAIN;
    }

    /**
     * Queues at most one sample per call. The input buffer is dequeued before the end check
     * because even the end-of-stream signal needs an input buffer. A negative track index or a
     * negative sample size both mean the extractor has no more data.
     */
    public final int drainExtractor(long timeoutUs) {
        if (extractorEos) {
            VideoLogger.info(logTag, "drainExtractor error mIsExtractorEOS");
            return RESULT_END_OF_STREAM;
        }

        int trackIndex = extractor.getSampleTrackIndex();
        // A sample from a track other than the video one is not consumed, so repeated calls keep
        // returning WRONG_TRACK.
        if (trackIndex >= 0 && trackIndex != videoTrackIndex) {
            VideoLogger.info(logTag, "drainExtractor error getSampleTrackIndex");
            return RESULT_WRONG_TRACK;
        }


        int result = decoder.dequeueInputBuffer(timeoutUs);
        if (result < 0) {
            VideoLogger.info(logTag, "drainExtractor error result < 0 ");
            return RESULT_NO_BUFFER;
        }
        if (trackIndex < 0) {
            VideoLogger.info(logTag, "drainExtractor error trackIndex < 0");
            extractorEos = true;
            decoder.queueInputBuffer(result, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return RESULT_END_OF_STREAM;
        }

        int sampleSize = extractor.readSampleData(inputBuffers[result], 0);
        if (sampleSize < 0) {
            logInfo("End", "mExtractor decode end , sampleSize is " + sampleSize);
            extractorEos = true;
            decoder.queueInputBuffer(result, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return RESULT_END_OF_STREAM;
        }

        // Extractor sync samples are marked as codec sync frames. The sample time becomes the
        // presentation time that later comes back in bufferInfo.
        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0;
        decoder.queueInputBuffer(result, 0, sampleSize, extractor.getSampleTime(), flags);
        if (VideoLogger.isEnabled()) {
            VideoLogger.info(logTag, "drainExtractor suc : pts = " + extractor.getSampleTime());
        }
        // Advancing only after queueing means a sample that found no free input buffer stays
        // unread for the next call.
        extractor.advance();
        return RESULT_SUCCESS;
    }

    /**
     * Rewinds the decoding extractor to its first sync sample and returns that sample's time in
     * microseconds, or 0 when there is no extractor. initCodec calls it before createDecoder, so
     * decoding then starts from the beginning.
     */
    public final long getStartTimeUs() {
        if (extractor == null) {
            return 0L;
        }

        extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        return extractor.getSampleTime() - 0L;
    }

    /**
     * Marks the decoder cancelled and releases a blocked waitForFrame by setting the frame flag,
     * so drainDecoder returns without waiting or reporting. Unlike onSeek, it sets the flag even
     * when no one is waiting.
     */
    public void cancel(){
        released2 = true;
        synchronized (frameLock) {

            frameAvailable = true;

            frameLock.notifyAll();
        }
    }


    /**
     * 查找非google的omx视频解码器
     */
    public final String findOmxCodecName(String mimeType) {
        // Returns the first listed decoder for the type whose name contains "OMX" but not
        // "google"; it returns "" when none matches and null for an empty type.
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        List<String> allDecoderCodecs = CodecUtil.getCodecNames(mimeType, false);
        for (String name : allDecoderCodecs) {
            if (!TextUtils.isEmpty(name) && name.contains("OMX") && !name.contains("google")) {
                return name;
            }
        }
        return "";
    }

    /**
     * Copies the chosen codec's name and its video limits (sizes, bitrate, frame rates) for that
     * MIME type into decoderInfo, which later log messages include. decoder must already be
     * assigned.
     */
    public final void updateCodecInfo(String supportedTypes) {
        MediaCodecInfo.VideoCapabilities caps = decoder.getCodecInfo().getCapabilitiesForType(supportedTypes).getVideoCapabilities();
        decoderInfo.codecName = decoder.getName();
        decoderInfo.supportedWidths = caps.getSupportedWidths();
        decoderInfo.supportedHeights = caps.getSupportedHeights();
        decoderInfo.bitrateRange = caps.getBitrateRange();
        decoderInfo.supportedFrameRates = caps.getSupportedFrameRates();
    }

    /**
     * Checks the path, opens both extractors on the same content URI or file descriptor and
     * selects the video track in each. It reports size, rotation, frame rate, duration and start
     * time to the listener, then builds the codec. Open failures map to -20001 for a missing file,
     * -20045 when the stack trace mentions "Permission denied", and -20019 otherwise.
     */
    public final void initCodec() {
        long startTime = System.currentTimeMillis();
        if (!ConfigUtils.isFileExist(path, TemplateConfig.context, TemplateConfig.fileCheckParam)) {
            throw new TemplateProcessException(-20001, "video file is not exist, path = " + path);
        }

        // Both extractors are created together, so a non-null extractor implies that seekExtractor
        // exists too.
        if (extractor == null) {
            extractor = new MediaExtractor();
            seekExtractor = new MediaExtractor();
        }
        try {
            if (URLUtil.isContentUrl(path)) {
                extractor.setDataSource(TemplateConfig.context, Uri.parse(path), null);
                seekExtractor.setDataSource(TemplateConfig.context, Uri.parse(path), null);
            } else {
                File file = new File(path);
                fileInputStream = new FileInputStream(file);
                FileDescriptor fd = fileInputStream.getFD();
                extractor.setDataSource(fd);
                seekExtractor.setDataSource(fd);
            }
            videoTrackIndex = VideoUtils.findTrackIndex(extractor, "video/");
        } catch (FileNotFoundException fnfe) {
            throw new TemplateProcessException(-20001, "video file is not exist, path = " + path);
        } catch (Exception e) {
            String errorStr = ExceptionUtil.getStackTraceString(e);
            UnifyCodeLog.e("VDInitCodecError", "video path is " + path + ", decoder extractor error :" + errorStr);
            if (errorStr.contains("Permission denied")) {
                throw new TemplateProcessException(-20045, e);
            }
            throw new TemplateProcessException(-20019, e);
        }

        extractor.selectTrack(videoTrackIndex);
        seekExtractor.selectTrack(videoTrackIndex);
        VideoUtils.logTrackInfo(extractor);
        trackFormat = extractor.getTrackFormat(videoTrackIndex);
        if (listener != null) {
            int[] widthAndHeight = ConfigUtils.getVideoSize(trackFormat);
            int frameRate;
            try {
                // Tracks without a frame-rate key are reported at 30.
                frameRate = trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (Exception ex) {
                ex.printStackTrace();
                frameRate = 30;
            }
            int rotation = ConfigUtils.getVideoRotation(TemplateConfig.context, path);
            long duration = 0;
            try {
                // KEY_DURATION is in microseconds, so dividing by 1000 reports milliseconds:
                // 12345678 us becomes 12345 ms. A missing key reports 0.
                duration = trackFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            listener.onVideoInfo(this.name, widthAndHeight[0], widthAndHeight[1], rotation, frameRate, duration, getStartTimeUs());
        }
        long initEnd = System.currentTimeMillis();
        VideoLogger.info(logTag, "initCodec : cost time = " + (initEnd - startTime) + " : " + path);
        createDecoder(trackFormat);
    }

    /**
     * Classifies the current codec for monitoring: 0 for a vendor OMX name (contains "OMX" but not
     * "google"), 1 for any other name, and 2 when there is no codec or its name could not be read.
     */
    public final int getCodecKind() {
        String decoderName = "";
        try {
            if (decoder != null) {
                decoderName = decoder.getName();
            } else {
                return 2;
            }
        } catch (Exception e) {
            UnifyCodeLog.e("report_decoder_name", " get Decoder name is failed , error is " + ExceptionUtil.getStackTraceString(e));
        }

        if (TextUtils.isEmpty(decoderName)) {
            return 2;
        } else if (decoderName.contains("OMX") && !decoderName.contains("google")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Packs stage, codec kind and outcome into decimal digits. Stage 2 with kind 1 that failed to
     * configure gives 2*10000 + 1*1000 + 1*100 = 21100; a success leaves the hundreds digit at 0.
     */
    public final int buildMonitorCode(int code, int decoderKind, boolean configure) {
        return code * 10000 + decoderKind * 1000 + (configure ? 0 : 1) * 100;
    }

    /**
     * Prefixes every tag with "VideoDec", so this decoder's error and info logs share one tag
     * family.
     */
    public final void logError(String flag, String suf) {
        UnifyCodeLog.e("VideoDec" + flag, suf);
    }

    public final void logInfo(String flag, String suf) {
        UnifyCodeLog.i("VideoDec" + flag, suf);
    }

    /**
     * Public seeks count as user seeks, so a codec that has begun decoding is flushed whenever the
     * decoding extractor moves.
     */
    @Override
    public void seekTo(long us) {
        onSeek(us, true);
    }
}
