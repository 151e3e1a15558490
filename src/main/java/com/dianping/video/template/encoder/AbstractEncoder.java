/*
 * Picks, configures and starts a MediaCodec video encoder that takes its frames through an input
 * surface, and exposes it through TrackEncoder. setOutput drives the choice. When HEVC is
 * requested it tries that first, then AVC, in each case moving from the configured codec name to a
 * non-google OMX encoder (AVC only) to the platform default. It throws when nothing configures.
 * configureByCodecName and configureWithFormat both start with configureHighProfile. All three
 * share the codec field and encoderInfo, and release the previous codec before creating the next.
 * Each selection step is reported to MonitorReporter with a code from buildReportCode.
 */
package com.dianping.video.template.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.video.model.MediaCodecVideoInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.monitor.MonitorReporter;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.InputSurface;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;
import com.dianping.video.videofilter.transcoder.utils.CodecUtils;

import java.util.List;

public class AbstractEncoder implements TrackEncoder {
    /**
     * Settings every format is built from; createFormat writes back into it, rounding odd output
     * width and height up to even.
     */
    public VideoConfigInfo config;
    /**
     * Created only after a codec has configured in setOutput; setPresentationTimeUs and release
     * depend on it.
     */
    public InputSurface inputSurface;
    /**
     * The current candidate encoder: each configure attempt replaces it, so after setOutput it
     * holds the codec that configured and was started.
     */
    public MediaCodec codec;
    public MediaMuxerWrapper transcoder;
    /**
     * Encoder selection in setOutput: when isEncoderUseHevc is set, HEVC is tried first, using
     * encoderCodecName and then the default HEVC path. After that the AVC block runs only when
     * no HEVC configuration succeeded.
     */
    public MediaFormat encoderFormat;
    /**
     * Uptime in milliseconds taken as setOutput begins; getPresentationTimeUs measures elapsed
     * time from it.
     */
    public long startTime;
    /**
     * Format used by the last successful configure call. It stays null until one succeeds, and
     * getOutputFormat hands it out.
     */
    public MediaFormat outputFormat;
    public long endTime;
    /**
     * Describes the most recently created codec; fillCapabilities refreshes it and every selection
     * log line prints it.
     */
    public MediaCodecVideoInfo encoderInfo = new MediaCodecVideoInfo();
    /**
     * Starts at -1 so isFinished reports false for any non-negative endTime until a timestamp is
     * recorded.
     */
    public long lastTimestamp = -1;
    public boolean finished = false;

    public AbstractEncoder(VideoConfigInfo videoConfigInfo, long endTime) {
        config = videoConfigInfo;
        this.endTime = endTime;
    }

    @Override
    public long getPresentationTimeUs() {
        // Ends surface input on the codec before returning, so calling this stops the encoder from
        // accepting further frames; the value is in milliseconds.
        codec.signalEndOfInputStream();
        // 返回自 setOutput 开始以来的耗时
        return SystemClock.uptimeMillis() - startTime;
    }

    @Override
    public void setPresentationTimeUs(long presentationTimeUs) {
        // Microseconds times 1000 gives nanoseconds, e.g. 33,333 becomes 33,333,000; the frame is
        // stamped before the buffer swap.
        inputSurface.setPresentationTime(presentationTimeUs * 1000);
        inputSurface.swapBuffers();
    }

    @Override
    public String getName2() {
        // Returned unchanged when no codec exists yet or getName throws.
        String codecName = "default";
        try {
            if (codec != null)
                codecName = codec.getName();
        } catch (Exception e) {
            UnifyCodeLog.e("report_encoder_name", " get Encoder name is failed , error is " + ExceptionUtil.getStackTrace(e));
        }
        return codecName;
    }

    @Override
    public void setOutput(MediaMuxerWrapper transcoder) {
        this.startTime = SystemClock.uptimeMillis();
        this.transcoder = transcoder;
        // Called for its side effect: config width and height are made even before any candidate
        // is tried, and the returned format is discarded.
        createFormat("video/avc");
        boolean configureSuccessfully = false;
        if (config.isEncoderUseHevc) {
            List<String> hevcEnLits = CodecUtils.getSupportedCodecs("video/hevc", true);
            // An empty HEVC encoder list skips HEVC entirely, leaving configureSuccessfully false
            // for the AVC block.
            if (hevcEnLits.size() > 0) {
                logInfo("FindEnc", "video/hevc supported Codecs Name is " + hevcEnLits.toString());
                if (!TextUtils.isEmpty(config.encoderCodecName)) {
                    // configureByCodecName first attempts a high-profile setup with this name,
                    // then a plain one.
                    configureSuccessfully = configureByCodecName(config.encoderCodecName, "video/hevc");
                    logInfo("FindEnc", "mVideoConfigInfo encoderCodecName is " + config.encoderCodecName + " configureSuccessfully is " + configureSuccessfully);
                }
                if (!configureSuccessfully) {
                    // configureWithFormat reads the MIME type back out of the format, so this path
                    // stays HEVC.
                    configureSuccessfully = configureWithFormat(createFormat("video/hevc"));
                }
            } else {
                logError("FindEnc", "video/hevc no supported Codecs Name");
            }
        }
        // This AVC block runs only when the HEVC attempt did not configure a codec.
        // When a codec is replaced, configureByCodecName and configureHighProfile release the
        // previous one.
        if (!configureSuccessfully) {
            List<String> encoderNameList = CodecUtils.getSupportedCodecs("video/avc", true);
            if (encoderNameList.size() > 0) {
                logInfo("FindEnc", "video/avc supported Codecs Name is " + encoderNameList.toString());
                if (!TextUtils.isEmpty(config.encoderCodecName)) {
                    configureSuccessfully = configureByCodecName(config.encoderCodecName, "video/avc");
                    logInfo("FindEnc", "mVideoConfigInfo encoderCodecName is " + config.encoderCodecName + " configureSuccessfully is " + configureSuccessfully);
                }
                if (!configureSuccessfully) {
                    //优先尝试 OMX 开头且非 google 的编码器
                    String encoderCodecName = findOmxEncoderName();
                    long encodeCodecT = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(encoderCodecName)) {
                        configureSuccessfully = configureByCodecName(encoderCodecName, "video/avc");
                    }
                    // Stage 4 code: "from" is 1 when no OMX name was found, else 0; e.g. a found
                    // name that failed to configure gives 40000 + 0 + 100 = 40100.
                    MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_encoder", buildReportCode(4, TextUtils.isEmpty(encoderCodecName) ? 1 : 0, configureSuccessfully), 0, 0, (int) (System.currentTimeMillis() - encodeCodecT));
                    logInfo("FindEnc", "mVideoConfigInfo encoderCodecName is " + encoderCodecName + " configureSuccessfully is " + configureSuccessfully);
                }
                if (!configureSuccessfully) {
                    // Last AVC attempt: the default encoder for the type, then MediaCodecList's
                    // pick, then every other listed AVC encoder.
                    configureSuccessfully = configureWithFormat(createFormat("video/avc"));
                }
            } else {
                logError("FindEnc", "video/avc no supported Codecs Name");
            }
        }
        if (!configureSuccessfully) {
            // Reached when neither MIME type configured; no codec has been started.
            throw new TemplateProcessException(-20023, "all encoder codecs configure failed ");
        } else {
            try {
                // The input surface is created after configure and before start, the order
                // MediaCodec requires for surface input; makeCurrent also precedes start.
                this.inputSurface = new InputSurface(this.codec.createInputSurface());
                inputSurface.makeCurrent();
                codec.start();
            } catch (MediaCodec.CodecException codecException) {
                // The fatal variant stops, resets or releases the codec according to the exception
                // flags, then throws TemplateProcessException -20039.
                handleFatalCodecException("Start", codecException, "mediaCodec info is " + encoderInfo.toString());
            } catch (Exception e) {
                logError("Start", "mediaCodec info is " + encoderInfo.toString() + "Video Encode start failed,  getVideoEncoder is " + codec.getName() + ", Error is " + ExceptionUtil.getStackTrace(e));
                throw new TemplateProcessException(-20013, "video encode start failed");
            }
        }
    }

    /**
     * Returns false without touching the codec below API 25 or when high profile is off in config.
     * Otherwise it always recreates the codec. It returns true whenever configure succeeds, even
     * if the codec lacks the wanted profile, in which case the plain format from createFormat is
     * used.
     */
    public final boolean configureHighProfile(String encoderCodecName, String mimeType) {
        boolean configResult = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && config.isEncoderProfileHigh) {
            MediaFormat highVideoFormat = createFormat(mimeType);
            try {
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                // An empty or null name means the platform's default encoder for the type, which
                // is how configureWithFormat calls it.
                if (!TextUtils.isEmpty(encoderCodecName)) {
                    codec = MediaCodec.createByCodecName(encoderCodecName);
                } else {
                    codec = MediaCodec.createEncoderByType(mimeType);
                }
                MediaCodecInfo.CodecCapabilities codecCapabilities = codec.getCodecInfo().getCapabilitiesForType(mimeType);
                MediaCodecInfo.CodecProfileLevel[] profileLevels = codecCapabilities.profileLevels;
                // AVC asks for High profile and HEVC for Main; any other MIME type keeps the AVC
                // constant.
                int profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                if ("video/hevc".equals(mimeType)) {
                    profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain;
                }
                boolean hasHighProfile = false;
                int level = Integer.MIN_VALUE;
                for (MediaCodecInfo.CodecProfileLevel pl : profileLevels) {
                    if (pl == null) {
                        continue;
                    }
                    if (profile == pl.profile) {
                        hasHighProfile = true;
                        break;
                    }
                }
                // Filled before configure so the error logs below describe this codec even when
                // configure throws.
                fillCapabilities(mimeType);
                if (!hasHighProfile) {
                    logError("CfgHigh", "no profile high , mediaCodecInfo is " + encoderInfo.toString());
                } else {
                    // Second pass takes the highest level advertised for the chosen profile, e.g.
                    // entries at level 4 and level 5.1 yield the 5.1 constant. At least one entry
                    // matches here, so Integer.MIN_VALUE is always replaced.
                    for (MediaCodecInfo.CodecProfileLevel pl : profileLevels) {
                        if (pl == null) {
                            continue;
                        }
                        if (profile == pl.profile) {
                            level = Math.max(level, pl.level);
                        }
                    }
                    highVideoFormat.setInteger(MediaFormat.KEY_PROFILE, profile);
                    highVideoFormat.setInteger(MediaFormat.KEY_LEVEL, level);
                    // A ratio of 0 keeps config.bitRate; otherwise, e.g. 4,000,000 with ratio 0.8
                    // becomes 3,200,000, and the int cast drops any fraction.
                    if (config.highProfileBitrateRatio != 0) {
                        highVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) (config.bitRate * config.highProfileBitrateRatio));
                    }
                }
                configureCodec(highVideoFormat);
                this.outputFormat = highVideoFormat;
                configResult = true;
                logInfo("CfgHigh", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + highVideoFormat.toString());
            } catch (MediaCodec.CodecException codecException) {
                // Non-throwing handling may stop, reset or release the codec but leaves the field
                // pointing at it; the next attempt releases it before replacing it.
                handleCodecException("CfgHigh", codecException, false, "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + highVideoFormat.toString());
            } catch (Exception e) {
                logError("CfgHigh", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + highVideoFormat.toString() + "configure high Encoder is failed , exception is  " + ExceptionUtil.getStackTrace(e));
            }
        }
        return configResult;
    }

    //尝试用强制传入的编码器进行编码器初始化
    public final boolean configureByCodecName(String encoderCodecName, String mimeType) {
        // The plain attempt below runs only when the high-profile attempt returned false,
        // including when it was skipped by API level or config.
        boolean configureResult = configureHighProfile(encoderCodecName, mimeType);
        if (!configureResult) {
            MediaFormat mediaFormat = null;
            try {
                mediaFormat = createFormat(mimeType);
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                codec = MediaCodec.createByCodecName(encoderCodecName);
                fillCapabilities(mimeType);
                configureCodec(mediaFormat);
                outputFormat = mediaFormat;
                configureResult = true;
                logInfo("CfgGeneric", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + mediaFormat.toString());
            } catch (Exception e) {
                logError("CfgGeneric", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + mediaFormat.toString() + "configure high Encoder is failed , exception is  " + ExceptionUtil.getStackTrace(e));
            }
        }
        return configureResult;
    }

    /**
     * Tries in order: high profile on the default encoder, the codec MediaCodecList picks for this
     * format (or the default for the type when it picks none), then each remaining supported
     * encoder, stopping at the first that configures.
     */
    public final boolean configureWithFormat(MediaFormat videoFormat) {
        String defaultCodecName = "";
        String mimeType = videoFormat.getString(MediaFormat.KEY_MIME);
        boolean configureResult = false;
        long encodeCodecT = System.currentTimeMillis();
        configureResult = configureHighProfile(null, mimeType);
        // Stage 1 code; "from" is getEncoderType of whatever codec is left, e.g. a failure with no
        // codec present reports 10000 + 2000 + 100 = 12100.
        MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_encoder", buildReportCode(1, getEncoderType(), configureResult), 0, 0, (int) (System.currentTimeMillis() - encodeCodecT));
        if (!configureResult) {
            try {
                if (codec != null) {
                    codec.release();
                    codec = null;
                }
                MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
                defaultCodecName = mediaCodecList.findEncoderForFormat(videoFormat);
                //根据格式找不到编码器时，报错，使用原生方法创建编码类型
                if (!TextUtils.isEmpty(defaultCodecName)) {
                    codec = MediaCodec.createByCodecName(defaultCodecName);
                } else {
                    logError("CfgGeneric", "MediaCodecList find Encoder for inputFormat is failed, videoFormat is " + videoFormat.toString());
                    codec = MediaCodec.createEncoderByType(mimeType);
                    // Recorded so the retry loop below skips this codec instead of trying it
                    // twice.
                    defaultCodecName = codec.getName();
                }
                fillCapabilities(videoFormat.getString(MediaFormat.KEY_MIME));
                configureCodec(videoFormat);
                this.outputFormat = videoFormat;
                // Stage 2 success; the catch block reports the same stage as a failure before
                // starting the loop.
                MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_encoder", buildReportCode(2, getEncoderType(), true), 0, 0, (int) (System.currentTimeMillis() - encodeCodecT));
                configureResult = true;
                logInfo("CfgGeneric", "defaultCodecName is " + defaultCodecName + "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString());
            } catch (Exception exception) {
                MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_encoder", buildReportCode(2, getEncoderType(), false), 0, 0, (int) (System.currentTimeMillis() - encodeCodecT));
                logError("CfgGeneric", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString() + "configure high Encoder is failed , exception is  " + ExceptionUtil.getStackTrace(exception));
                List<String> encoderNameList = CodecUtils.getSupportedCodecs(videoFormat.getString(MediaFormat.KEY_MIME), true);
                // Each remaining candidate replaces the previous codec, and the first one to
                // configure ends the loop.
                for (String encoderName : encoderNameList) {
                    //已经做过初始化尝试了，跳过
                    if (encoderName.equals(defaultCodecName)) {
                        continue;
                    }
                    if (codec != null) {
                        codec.release();
                        codec = null;
                    }
                    try {
                        codec = MediaCodec.createByCodecName(encoderName);
                        fillCapabilities(videoFormat.getString(MediaFormat.KEY_MIME));
                        configureCodec(videoFormat);
                        this.outputFormat = videoFormat;
                        configureResult = true;
                        break;
                    } catch (MediaCodec.CodecException codecException) {
                        handleCodecException("CfgDef", codecException, false, "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString());
                    } catch (Exception e) {
                        logError("CfgDef", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString());
                    }
                }
                // Stage 3 sums up the loop, e.g. an OMX non-google codec that configured gives
                // 30000.
                MonitorReporter.getInstance().report(System.currentTimeMillis(), "select_encoder", buildReportCode(3, getEncoderType(), configureResult), 0, 0, (int) (System.currentTimeMillis() - encodeCodecT));
                if (!configureResult) {
                    logError("Configure", "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString() + "all encoder codecs configure failed , configure error :" + ExceptionUtil.getStackTrace(exception));
                }
            }
        }
        logInfo("Configure", "defaultCodecName is " + defaultCodecName + "mediaCodec info is " + encoderInfo.toString() + "outputFormat info is " + videoFormat.toString());
        return configureResult;
    }

    /**
     * Case-sensitive match over the list in the order CodecUtils returns it; the first hit wins.
     */
    public final String findOmxEncoderName() {
        List<String> encoderNameList = CodecUtils.getSupportedCodecs("video/avc", true);
        for (String encoderName : encoderNameList) {
            if (!TextUtils.isEmpty(encoderName) && encoderName.contains("OMX") && !encoderName.contains("google")) {
                return encoderName;
            }
        }
        return "";
    }

    /**
     * Needs a created codec that supports mimeType; getCapabilitiesForType throws for a type the
     * codec lacks, and callers catch that as a failed attempt.
     */
    public final void fillCapabilities(String mimeType) {
        MediaCodecInfo mediaCodecInfo = codec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities cap = mediaCodecInfo.getCapabilitiesForType(mimeType);
        MediaCodecInfo.VideoCapabilities videoCapabilities = cap.getVideoCapabilities();
        encoderInfo.codecName = codec.getName();
        encoderInfo.supportedWidths = videoCapabilities.getSupportedWidths();
        encoderInfo.supportedHeights = videoCapabilities.getSupportedHeights();
        encoderInfo.bitrateRange = videoCapabilities.getBitrateRange();
        encoderInfo.supportedFrameRates = videoCapabilities.getSupportedFrameRates();
    }

    /**
     * Each call rounds odd config dimensions up in place, e.g. 1081 becomes 1082, so every later
     * format and the caller's config agree.
     */
    public final MediaFormat createFormat(String mimeType) {
        // fix odd number
        if (config.outputVideoWidth % 2 != 0) {
            config.outputVideoWidth += 1;
        }
        if (config.outputVideoHeight % 2 != 0) {
            config.outputVideoHeight += 1;
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "video/avc";
        }
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, config.outputVideoWidth, config.outputVideoHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        // Surface color format, because frames reach the encoder through the input surface rather
        // than byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInternal);
        return format;
    }


    /**
     * 2 when there is no codec or no name, 0 for a name containing "OMX" without "google", 1
     * otherwise; e.g. "OMX.google.h264.encoder" gives 1.
     */
    public final int getEncoderType() {
        String encoderName = "";
        try {
            if (codec == null) {
                return 2;
            }
            encoderName = codec.getName();
        } catch (Exception e) {
            UnifyCodeLog.e("report_encoder_name", " get Encoder name is failed , error is " + ExceptionUtil.getStackTrace(e));
        }
        if (TextUtils.isEmpty(encoderName)) {
            return 2;
        }
        return (!encoderName.contains("OMX") || encoderName.contains("google")) ? 1 : 0;
    }

    /**
     * Logs the exception flags first, and with no codec it returns there, skipping the throw even
     * when throwException is true. Otherwise a recoverable error stops the codec and a transient
     * one releases it. Neither resets and then releases. Failures during this cleanup are only
     * logged.
     */
    public void handleCodecException(String errorType, MediaCodec.CodecException codecException, boolean throwException, String exceptionMsg) {
        UnifyCodeLog.e("VideoEnc" + errorType + "CodecExc-20039", exceptionMsg + " MediaCodec CodecException ,error is " + ExceptionUtil.getStackTrace(codecException) + " isRecoverable is " + codecException.isRecoverable() + " isTransient is " + codecException.isTransient() + " , DiagnosticInfo is " + codecException.getDiagnosticInfo());
        if (codec == null) {
            return;
        }
        try {
            if (codecException.isRecoverable()) {
                codec.stop();
            }
            if (codecException.isTransient()) {
                codec.release();
            }
            // 既不可恢复也非暂时性错误时，先 reset 再释放
            if (!codecException.isTransient() && !codecException.isRecoverable()) {
                codec.reset();
                codec.release();
            }
        } catch (Exception e) {
            UnifyCodeLog.e("VideoEnc" + errorType + "CodecExcHdl", exceptionMsg + "handle codec exception is failed , error is " + ExceptionUtil.getStackTrace(e));
        }
        if (throwException) {
            throw new TemplateProcessException(-20039, codecException);
        }
    }

    public final int buildReportCode(int stage, int from, boolean success) {
        // Digits encode stage, source and failure, e.g. stage 3, from 1, failed gives 30000 + 1000
        // + 100 = 31100; the last two digits are always 0.
        return stage * 10000 + from * 1000 + (success ? 0 : 1) * 100;
    }

    @Override
    public void release() {
        // Surface first, then codec; neither field is cleared, so they keep referring to released
        // objects.
        if (inputSurface != null) {
            inputSurface.release();
        }
        if (codec != null) {
            codec.release();
        }
    }

    @Override
    public MediaFormat getOutputFormat() {
        return outputFormat;
    }

    public void configureCodec(MediaFormat videoFormat) {
        // No output surface and no crypto; encoder input is attached afterwards by
        // createInputSurface in setOutput.
        codec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    @Override
    public boolean isFinished() {
        // Only lastTimestamp and finished decide this; this class never changes either after
        // construction.
        return lastTimestamp >= endTime || finished;
    }

    public void handleFatalCodecException(String exceptionType, MediaCodec.CodecException codecException, String exceptionMsg) {
        // Always passes throwException as true, so this throws unless the codec is null.
        handleCodecException(exceptionType, codecException, true, exceptionMsg);
    }

    public void logError(String tag, String msg) {
        // Tags get a "VideoEnc" prefix so all encoder logs share one tag family.
        UnifyCodeLog.e("VideoEnc" + tag, msg);
    }

    public void logInfo(String tag, String msg) {
        UnifyCodeLog.i("VideoEnc" + tag, msg);
    }
}
