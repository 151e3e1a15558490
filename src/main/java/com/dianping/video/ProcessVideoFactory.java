/*
 * Collects processing options into one shared ExtractConfig through chained setters, then runs a
 * single job in processVideo. That job checks permissions and file access, reads the source's
 * rotation, bitrate and duration, and optionally prepares audio. Audio preparation decodes the
 * supplied audio to cached PCM, or builds a silent AAC track when the source has none. It then
 * transcodes through VideoTranscoder and retries once for two recognised failure codes.
 * processVideo and its helpers also write back into videoModel (rotation, bitrate, audioInputPath,
 * pcmPath, aacPath, retryDecode), so every setter must run before processVideo, and a later run
 * starts from what the previous run left. With audio processing on, audio decoding reports the
 * first 20% of progress and video transcoding the remaining 80%.
 */
package com.dianping.video;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dianping.video.audio.AudioDecoder;
import com.dianping.video.audio.AudioProcessor;
import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.model.ExtractConfig;
import com.dianping.video.model.FilterConfig;
import com.dianping.video.model.RenderFilterInfo;
import com.dianping.video.model.VideoFilterItem;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.dianping.video.videofilter.gpuimage.TextureMatrixFilter;
import com.dianping.video.videofilter.transcoder.VideoTranscoder;
import com.dianping.video.videofilter.transcoder.VideoTranscoder.TranscodeListener;
import com.dianping.video.videofilter.transcoder.format.VideoFormatBase;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理视频的工具类
 */
public class ProcessVideoFactory {

    public static final String TAG = "ProcessVideoFactory";
    /**
     * Result codes returned by runTranscode; processVideo compares against them to pick a retry
     * path before turning the outcome into a MonitorResult.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_TRANSCODE_FAILED = 100;
    public static final int RESULT_WRITE_SAMPLE_ERROR = 101;
    public static final int RESULT_AUDIO_RATE_UNSUPPORTED = 102;
    /**
     * Progress weights used when audio processing is on: decoding reports progress × 0.2, and
     * transcoding reports 0.2 + progress × 0.8, so a transcode at 0.5 is reported as 0.6.
     */
    public static final float VIDEO_PROGRESS_WEIGHT = 0.8f;
    public static final float AUDIO_PROGRESS_WEIGHT = 0.2f;

    /**
     * Single configuration object shared by the setters, processVideo, runTranscode and the audio
     * helpers; processVideo mutates it while running, so it is not a read-only snapshot of the
     * caller's settings.
     */
    public ExtractConfig videoModel;

    /**
     * Optional receiver of the combined progress value; processVideo's transcode wrapper and
     * decodeAudioToPcm's callback both check it for null before calling it.
     */
    public ProgressListener progressListener;

    public interface ProgressListener {
        /**
         * Receives the weighted value computed in processVideo or decodeAudioToPcm, never the raw
         * transcoder or decoder progress.
         */
        void onProgress(float progress);
    }

    /**
     * This constructor leaves contextRef and privacyToken null, so processVideo on an instance
     * built this way always returns PERMISSION_CHECK_FAILED.
     */
    @Deprecated
    public ProcessVideoFactory(String originVideoPath, String targetVideoPath) {
        videoModel = new ExtractConfig();
        videoModel.originVideoPath = originVideoPath;
        videoModel.targetVideoPath = targetVideoPath;
    }

    /**
     * Held weakly; if the context has been collected by the time processVideo runs, it is treated
     * as absent and the permission check fails.
     */
    public WeakReference<Context> contextRef;
    /**
     * Must be non-empty for processVideo to get past its first check; it is also passed to the
     * permission, file-access, content-resolver and transcoder calls.
     */
    public String privacyToken;

    /**
     * 获取对象
     *
     * @param context          上下文
     * @param originVideoPath  原始视频的本地地址
     * @param targetVideoPath  输出地址
     * @param privacyToken     Privacy权限控制参数
     */
    public ProcessVideoFactory(Context context, String originVideoPath, String targetVideoPath, String privacyToken) {
        videoModel = new ExtractConfig();
        videoModel.originVideoPath = originVideoPath;
        videoModel.targetVideoPath = targetVideoPath;
        // Only a weak reference is kept, so the caller must keep the context alive until
        // processing ends.
        contextRef = new WeakReference<>(context);
        this.privacyToken = privacyToken;
    }

    /**
     * 设置旋转角度
     */
    public ProcessVideoFactory setRotation(final int rotation) {
        // A value below zero makes processVideo replace it with the source's rotation metadata
        // and, when present, also overwrite bitrate with the source bitrate.
        videoModel.rotation = rotation;
        return this;
    }

    /**
     * 设置进度监听器
     */
    public ProcessVideoFactory setProgressListener(final ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }


    /**
     * 设置filter,多个filter的话请使用GPUImageFilterGroup
     */
    public ProcessVideoFactory setFilterGroup(final GPUImageFilterGroup filter) {
        // When left null, processVideo installs a group holding a single TextureMatrixFilter
        // before transcoding.
        videoModel.gpuImageFilterGroup = filter;
        return this;
    }

    public ProcessVideoFactory setFilterConfig(final FilterConfig filterConfig) {
        videoModel.filterConfig = filterConfig;
        return this;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen by the
     * transcode.
     */
    public ProcessVideoFactory setClipList(final ArrayList<VideoFilterItem> clipList) {
        videoModel.clipList = clipList;
        return this;
    }

    /**
     * 是否对音频进行压缩
     */
    public ProcessVideoFactory setCompressAudio(final boolean compressAudio) {
        videoModel.compressAudio = compressAudio;
        return this;
    }

    public ProcessVideoFactory setTargetFormat(final int targetFormat) {
        videoModel.targetFormat = targetFormat;
        return this;
    }

    /**
     * 设置转码监听器
     */
    public ProcessVideoFactory setTranscodeListener(final TranscodeListener transcodeListener) {
        // Stored on this object rather than in videoModel; processVideo's wrapper listener reads
        // this field at callback time, so replacing it mid-run takes effect for later callbacks.
        this.transcodeListener = transcodeListener;
        return this;
    }

    /**
     * 设置是否跳帧
     */
    public ProcessVideoFactory setSkipFrames(final boolean skipFrames) {
        videoModel.skipFrames = skipFrames;
        return this;
    }

    /**
     * 设置视频处理时的缓存目录
     *
     * @param cacheDir 缓存目录
     */
    public ProcessVideoFactory setCacheDir(final String cacheDir) {
        videoModel.cacheDir = cacheDir;
        return this;
    }


    /**
     * 设置输入文件路径
     *
     * @param originVideoPath 输入文件路径
     */
    public ProcessVideoFactory setOriginVideoPath(final String originVideoPath) {
        videoModel.originVideoPath = originVideoPath;
        return this;
    }


    /**
     * 设置输出文件路径
     *
     * @param targetVideoPath 输出文件路径
     */
    public ProcessVideoFactory setTargetVideoPath(final String targetVideoPath) {
        videoModel.targetVideoPath = targetVideoPath;
        return this;
    }

    /**
     * 设置音频文件的输入地址及其模式，同时开启音频处理
     */
    public ProcessVideoFactory setInputPath(final String audioInputPath, int audioMode) {
        // Turning on needAudioProcess is what makes processVideo inspect the source's audio track
        // and decode or encode the given file; processAudioTrackless also calls this to swap in a
        // generated silent file.
        videoModel.audioInputPath = audioInputPath;
        videoModel.audioMode = audioMode;
        videoModel.needAudioProcess = true;
        return this;
    }

    /**
     * 是否保留原视频的音频
     */
    public ProcessVideoFactory setPreserveAudio(boolean preserveAudio) {
        videoModel.preserveAudio = preserveAudio;
        return this;
    }

    /**
     * 设置输出视频的码率
     */
    public ProcessVideoFactory setBitrate(int bitrate) {
        videoModel.bitrate = bitrate;
        return this;
    }

    /**
     * 是否强制转码
     */
    public ProcessVideoFactory setForceTranscode(boolean forceTranscode) {
        videoModel.forceTranscode = forceTranscode;
        return this;
    }

    /**
     * 视频时长限制(毫秒)，仅在大于0时生效
     */
    public ProcessVideoFactory setDurationLimit(final long durationLimit) {
        // Zero or negative values are ignored and leave any earlier limit and its flag in place.
        if (durationLimit > 0) {
            videoModel.durationLimit = durationLimit;
            videoModel.durationLimitSet = true;
        }
        return this;
    }

    /**
     * 视频变速
     *
     * @param speed 视频变速倍数,支持小数
     */
    public ProcessVideoFactory setSpeed(final double speed) {
        videoModel.speed = speed;
        return this;
    }

    /**
     * 设置视频的剪切参数
     *
     * @param x      裁切原点x坐标
     * @param y      裁切原点y坐标
     * @param width  裁切宽度
     * @param height 裁切高度
     */
    public ProcessVideoFactory setCropRect(float x, float y, float width, float height) {
        videoModel.cropX = x;
        videoModel.cropY = y;
        videoModel.cropWidth = width;
        videoModel.cropHeight = height;
        // Besides the rectangle, this raises modeChanged; no setter here clears that flag again.
        videoModel.modeChanged = true;
        return this;
    }

    /**
     * 设置视频的偏移量
     *
     * @param x x方向的偏移量
     * @param y y方向的偏移量
     */
    public ProcessVideoFactory setOffset(float x, float y) {
        // Stored as given; no range check is made against the crop rectangle or frame size.
        videoModel.offsetX = x;
        videoModel.offsetY = y;
        return this;
    }

    /**
     * 设置输出质量
     */
    public ProcessVideoFactory setOutputQuality(int outputQuality) {
        videoModel.outputQuality = outputQuality;
        return this;
    }

    /**
     * 设置是否使用兼容模式
     */
    public ProcessVideoFactory setCompatMode(boolean compatMode) {
        videoModel.compatMode = compatMode;
        return this;
    }

    /**
     * 设置格式策略
     */
    public ProcessVideoFactory setFormatStrategy(VideoFormatBase formatStrategy) {
        videoModel.formatStrategy = formatStrategy;
        return this;
    }

    /**
     * 设置背景音乐路径
     */
    public ProcessVideoFactory setMusicPath(String musicPath) {
        videoModel.musicPath = musicPath;
        // hasMusic is only ever set to true here; a later call with null clears musicPath but
        // leaves hasMusic as it was.
        if (null != musicPath) {
            videoModel.hasMusic = true;
        }
        return this;
    }

    public ProcessVideoFactory setNoSenor(boolean noSenor) {
        videoModel.noSenor = noSenor;
        return this;
    }

    /**
     * 只返回视频，不返回音频
     */
    public ProcessVideoFactory setVideoOnly(boolean videoOnly) {
        // Enabling video-only clears audioOnly and pcmOnly and raises modeChanged, so those three
        // modes exclude each other; disabling only clears videoOnly.
        if (videoOnly) {
            videoModel.audioOnly = false;
            videoModel.modeChanged = true;
            videoModel.videoOnly = true;
            videoModel.pcmOnly = false;
        } else {
            videoModel.videoOnly = false;
        }
        return this;
    }

    public ProcessVideoFactory setPcmOnly(boolean pcmOnly) {
        // Mirrors setVideoOnly: enabling PCM-only clears the other two modes and raises
        // modeChanged, while disabling touches nothing else.
        if (pcmOnly) {
            videoModel.audioOnly = false;
            videoModel.modeChanged = true;
            videoModel.videoOnly = false;
            videoModel.pcmOnly = true;
        } else {
            videoModel.pcmOnly = false;
        }
        return this;
    }

    public ProcessVideoFactory setAudioOnly(boolean audioOnly) {
        // Unlike the two setters above, this clears only videoOnly, leaves pcmOnly as is and does
        // not raise modeChanged.
        videoModel.audioOnly = audioOnly;
        if (audioOnly) {
            videoModel.videoOnly = false;
        }
        return this;
    }

    /**
     * 导出stream
     */
    public ProcessVideoFactory setStreamPath(String streamPath) {
        videoModel.streamPath = streamPath;
        return this;
    }


    /**
     * 设置filter
     */
    public ProcessVideoFactory setFilterGroups(final FilterConfig filterConfig, final ArrayList<ArrayList<RenderFilterInfo>> filters) {
        // Overwrites filterConfig just as setFilterConfig does, so whichever of the two runs last
        // wins.
        videoModel.filterConfig = filterConfig;
        videoModel.filterGroups = filters;
        if (null != filters) {
            int size = filters.size();
        }
        return this;
    }

    /**
     * 设置是否对输入视频进行剪切
     *
     * @param trimStartMs 剪切开始位置
     * @param trimEndMs   剪切结束位置
     */
    public ProcessVideoFactory setTrimRange(long trimStartMs, long trimEndMs) {
        // processAudioTrackless uses this range for the silent track's length only when end >
        // start ≥ 0 and end > 0; any other pair falls back to the source duration.
        videoModel.trimStartMs = trimStartMs;
        videoModel.trimEndMs = trimEndMs;
        return this;
    }

    /**
     * 设置视频的metadata
     *
     * @param hasMetadata true表示，metadata需要设置到新的视频中 false表示 丢弃
     */
    public ProcessVideoFactory setMetadata(boolean hasMetadata, HashMap<String, String> metadata) {
        // When hasMetadata is false the map argument is ignored and whatever metadata was stored
        // before stays in videoModel.
        videoModel.hasMetadata = hasMetadata;
        if (hasMetadata) {
            videoModel.metadata = metadata;
        }
        return this;
    }

    /**
     * 设置输出视频的地址
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public ProcessVideoFactory setLocation(double latitude, double longitude) {
        videoModel.latitude = latitude;
        videoModel.longitude = longitude;
        return this;
    }

    /**
     * Audio modes: AAC skips PCM decoding in processVideo and always triggers silent-track
     * generation in processAudioTrackless, while any other mode decodes the audio input to PCM
     * first.
     */
    public static final int AUDIO_MODE_NONE = 0;
    public static final int AUDIO_MODE_PCM = 1;
    public static final int AUDIO_MODE_AAC = 2;
    public static final boolean DEFAULT_FLAG = false;

    public static final int STATE_READY = 1;
    public static final int STATE_WORKING = 2;
    public static final int STATE_DONE = 3;

    /**
     * 处理视频
     */
    public MonitorResult processVideo() {
        // Resets the shared step timer; the finally block below logs the elapsed time as "process
        // video".
        StepTimer.logStep(null);
        // Cleared on every run, so a retry flag left by an earlier run does not change the first
        // transcode attempt.
        videoModel.retryDecode = false;
        CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", videoModel.toString());
        Context context = contextRef != null ? contextRef.get() : null;
        // Both a live context and a non-empty token are required; otherwise the method returns
        // PERMISSION_CHECK_FAILED without touching any file.
        if (context != null && !TextUtils.isEmpty(privacyToken)) {
            boolean hasPermissionToRead = VideoUtils.hasReadPermission(context, videoModel.originVideoPath, privacyToken);
            boolean hasPermissionToWrite = VideoUtils.hasWritePermission(context, videoModel.targetVideoPath, privacyToken);
            if (hasPermissionToRead && hasPermissionToWrite) {
                // Content URIs skip the file-accessibility check, because that check works on
                // paths; their readability was already covered by hasReadPermission.
                boolean isContentUri = URLUtil.isContentUrl(videoModel.originVideoPath);
                if (isContentUri || ConfigUtils.isFileAccessible(videoModel.originVideoPath, context, privacyToken)) {
                    try {
                        // Created lazily from audioOnly only when no strategy was supplied; the
                        // audio-disable calls below then change this same object.
                        if (videoModel.formatStrategy == null) {
                            videoModel.formatStrategy = VideoUtils.getTargetFormat(videoModel.audioOnly);
                            logEdit("create format strategy");
                            CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", "videoModel.formatStrategy == null -> create format strategy");
                        }
                        // The retriever is released in the finally below even when reading
                        // metadata throws; the exception then reaches the outer catch.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        String rotation;
                        String bitrate;
                        String duration;
                        try {
                            try {
                                // Content URIs need the context-based overload, while plain paths
                                // use the path overload.
                                if (isContentUri) {
                                    retriever.setDataSource(context, Uri.parse(videoModel.originVideoPath));
                                } else {
                                    retriever.setDataSource(videoModel.originVideoPath);
                                }
                            } catch (IllegalArgumentException ignored) {
                                // 直接设置数据源失败时，改用文件描述符重试
                                FileInputStream inputStream = null;
                                // Fallback for an IllegalArgumentException from the direct call: a
                                // descriptor is opened from the file or through the privacy
                                // content resolver. If this also fails, the exception goes to the
                                // outer catch.
                                ParcelFileDescriptor parcelFileDescriptor = null;
                                try {
                                    FileDescriptor fileDescriptor;
                                    if (!isContentUri) {
                                        inputStream = new FileInputStream(videoModel.originVideoPath);
                                        fileDescriptor = inputStream.getFD();
                                    } else {
                                        parcelFileDescriptor = Privacy.createContentResolver(context, privacyToken).f(Uri.parse(videoModel.originVideoPath), "r");
                                        fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                    }
                                    // The retriever reads the descriptor here, and the finally
                                    // block closes the stream or ParcelFileDescriptor right after;
                                    // close errors are only logged.
                                    retriever.setDataSource(fileDescriptor);
                                } finally {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (Exception e) {
                                            logEdit("Can't close input stream when retriever msg with error:" + e.getMessage());
                                        }
                                    }
                                    if (parcelFileDescriptor != null) {
                                        try {
                                            parcelFileDescriptor.close();
                                        } catch (Exception e) {
                                            logEdit("Can't close file descriptor when retriever msg with error:" + e.getMessage());
                                        }
                                    }
                                }
                            }
                            // Any of these may come back null when the container lacks the key;
                            // later parsing depends on that.
                            rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } finally {
                            retriever.release();
                        }
                        logEdit("orgin video info: rotation: " + rotation + " bitrate: " + bitrate + "  duration: " + duration);

                        // Only when the caller gave no rotation. A null or non-numeric rotation
                        // string makes parseInt throw, and the outer catch turns that into
                        // SOURCE_NOT_FOUND or CREATE_TARGET_FAILED.
                        if (videoModel.rotation < 0) {
                            videoModel.rotation = Integer.parseInt(rotation);
                            if (!TextUtils.isEmpty(bitrate)) {
                                videoModel.bitrate = Integer.parseInt(bitrate);
                            }
                        }
                        // Defaults used when there is no audio track, when the format lacks these
                        // keys, or when opening the extractor fails.
                        boolean audioTrackExist = true;//默认文件有audiotrack
                        int orginSamplerate = 44100;
                        int orginChannelcount = 1;
                        // Without setInputPath, audio is disabled in the format strategy and all
                        // audio preparation below is skipped.
                        if (!videoModel.needAudioProcess) {
                            //将音频处理关闭
                            videoModel.formatStrategy.setAudioDisabled(true);
                        } else {
                            //需要音频处理
                            logEdit("need process audio");
                            //查看origin video audiotrack的信息（samplerate channelcount）
                            MediaExtractor formatExtractor = new MediaExtractor();
                            ParcelFileDescriptor audioFileDescriptor = null;
                            try {
                                if (isContentUri) {
                                    audioFileDescriptor = Privacy.createContentResolver(context, privacyToken).f(Uri.parse(videoModel.originVideoPath), "r");
                                    FileDescriptor fileDescriptor = audioFileDescriptor.getFileDescriptor();
                                    formatExtractor.setDataSource(fileDescriptor);
                                } else {
                                    formatExtractor.setDataSource(videoModel.originVideoPath);
                                }
                                // The loop stops at the first audio track, so nonAudioTrackCount
                                // equals the track count only when no track is audio. For [video,
                                // audio] it stops at 1 of 2 tracks, so audio exists; for [video]
                                // it counts 1 of 1, so there is none.
                                int nonAudioTrackCount = 0;
                                for (int i = 0; i < formatExtractor.getTrackCount(); i++) {
                                    MediaFormat format = formatExtractor.getTrackFormat(i);
                                    if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                                        //音频
                                        StringBuilder stringBuilder = new StringBuilder();
                                        stringBuilder.append("originVideo audioInfo: index = ").append(i);
                                        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                                            orginSamplerate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                        }
                                        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                                            orginChannelcount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                        }
                                        new StringBuilder()
                                                .append("originVideo audioInfo: sampleRate = ")
                                                .append(orginSamplerate)
                                                .append(" channelCount = ")
                                                .append(orginChannelcount);
                                        break;
                                    }
                                    nonAudioTrackCount++;
                                }
                                // If setDataSource throws, this line is never reached and
                                // audioTrackExist stays true, so the job goes on as if the source
                                // had audio.
                                audioTrackExist = formatExtractor.getTrackCount() != nonAudioTrackCount;
                                // processAudioTrackless may switch audioInputPath to a generated
                                // silent file and audioMode to PCM, so the steps below work on
                                // that file instead.
                                if (!audioTrackExist) {
                                    //如果没有audiotrack,需要给该输出一个空的的aac用来合成使用,需要计算出时间
                                    processAudioTrackless(duration);
                                }
                            } catch (Exception e) {
                                // Failures while probing, including a duration that cannot be
                                // parsed in processAudioTrackless, are only printed; processing
                                // continues with the values gathered so far.
                                e.printStackTrace();
                            } finally {
                                // The extractor and, for content URIs, the descriptor are released
                                // whether probing succeeded or not.
                                formatExtractor.release();
                                if (audioFileDescriptor != null) {
                                    try {
                                        audioFileDescriptor.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            logEdit("need process audio with samplerate: " + orginSamplerate + "  channelcount: " + orginChannelcount + "  hassudiotrack:" + audioTrackExist);
                            //如果指定的音频不是AAC
                            if (videoModel.audioMode != ProcessVideoFactory.AUDIO_MODE_AAC) {
                                //解码成PCM
                                int decodeResult = decodeAudioToPcm(orginSamplerate, orginChannelcount, true, context);
                                // decodeAudioToPcm returns 1 when the audio input is not
                                // accessible, 2 on success and 3 on decode failure; only 1 ends
                                // processing here.
                                if (decodeResult == 1) {
                                    return MonitorResult.BGM_NOT_FOUND;
                                }
                                boolean isDecodeSuccess = decodeResult == 2;
                                //如果origin video有audiotrack,那么就不用处理音频了
                                if (!audioTrackExist) {
                                    //如果没有audiotrack,需要encoder pcm
                                    //查看输入是否是需要的aac
                                    boolean isAacAudio;
                                    // Only a source without audio needs an AAC file for muxing, so
                                    // the audio input's first audio track is checked to see
                                    // whether it is already AAC.
                                    MediaExtractor extractor = new MediaExtractor();
                                    try {
                                        extractor.setDataSource(videoModel.audioInputPath);
                                        int trackCount = extractor.getTrackCount();
                                        isAacAudio = false;
                                        for (int i = 0; i < trackCount; i++) {
                                            MediaFormat mediaFormat = extractor.getTrackFormat(i);
                                            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                                            if (mime.startsWith("audio/")) {
                                                //如果有音轨且是aac
                                                isAacAudio = mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC);
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CodeLogDelegate.getInstance().logInfo(ProcessVideoFactory.class, ExceptionUtil.getStackTrace(e));
                                        // A file that cannot be probed is treated as not AAC,
                                        // which sends it down the PCM-to-AAC encoding path.
                                        isAacAudio = false;
                                    } finally {
                                        extractor.release();
                                    }
                                    logEdit("origin video has no audio track and isaac?:" + isAacAudio);

                                    if (isAacAudio) {
                                        // An AAC input is used directly; cleanup at the end
                                        // compares against audioInputPath so this file is not
                                        // deleted.
                                        videoModel.aacPath = videoModel.audioInputPath;
                                    } else {
                                        // A timestamp-named file is written next to the audio
                                        // input, and isDecodeSuccess is replaced by the encoding
                                        // result, so an encoding failure also returns
                                        // AUDIO_DECODE_FAILED.
                                        videoModel.aacPath = new File(videoModel.audioInputPath).getParent() + File.separator + System.currentTimeMillis() + "aac.aac";
                                        isDecodeSuccess = AudioProcessor.encodeAacFromPcm(videoModel.pcmPath, videoModel.aacPath);
                                        logEdit("encode pcm to aac result = " + isDecodeSuccess);
                                        CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", "encode pcm to aac result = " + isDecodeSuccess);
                                    }
                                }
                                // Covers either a failed PCM decode or, for track-less sources, a
                                // failed AAC encode.
                                if (!isDecodeSuccess) {
                                    CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", "AudioDecodeFactory decode audio failed");
                                    return MonitorResult.AUDIO_DECODE_FAILED;
                                }
                            }
                            //如果需要音频处理
                            videoModel.formatStrategy.setAudioDisabled(false);
                        }

                        // Ensures the transcoder always has a filter group, using a single
                        // texture-matrix filter by default.
                        if (videoModel.gpuImageFilterGroup == null) {
                            videoModel.gpuImageFilterGroup = new GPUImageFilterGroup();
                            videoModel.gpuImageFilterGroup.addFilter(new TextureMatrixFilter());
                            logEdit("gpuImageFilterGroup == null then create gpuImageFilterGroup");
                        }

                        try {
                            // The target file is created up front; a false result from
                            // createNewFile or an exception both return CREATE_TARGET_FAILED
                            // before any transcoding.
                            File file = new File(videoModel.targetVideoPath);
                            if (!file.exists()) {
                                if (!new File(videoModel.targetVideoPath).createNewFile()) {
                                    CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", "create targetVideoPath failed");
                                    logEdit("create targetVideoPath failed");
                                    return MonitorResult.CREATE_TARGET_FAILED;
                                }
                                logEdit("try to create target video file");
                            }
                            // Also logged right after the file was created, not only when it
                            // existed already.
                            logEdit("target video file is exists");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return MonitorResult.CREATE_TARGET_FAILED;
                        }
                        // When preserveAudio is true the block below is skipped, so the result
                        // stays false and the method returns TRANSCODE_FAILED.
                        boolean isTranscodeSuccessed = false;
                        if (!videoModel.preserveAudio) {
                            // Wraps the caller's listener so that transcode progress can also be
                            // mapped onto progressListener; every callback null-checks the
                            // caller's listener field when it fires.
                            TranscodeListener listener = new TranscodeListener() {
                                @Override
                                public void onTranscodeCompleted() {
                                    if (null != transcodeListener) {
                                        transcodeListener.onTranscodeCompleted();
                                    }
                                }

                                @Override
                                public void onTranscodeFailed(Exception e) {
                                    if (null != transcodeListener) {
                                        transcodeListener.onTranscodeFailed(e);
                                    }
                                }

                                @Override
                                public void onTranscodeCanceled() {
                                    if (null != transcodeListener) {
                                        transcodeListener.onTranscodeCanceled();
                                    }
                                }

                                @Override
                                public void onTranscodeProgress(double progress) {
                                    if (null != transcodeListener) {
                                        transcodeListener.onTranscodeProgress(progress);
                                    }
                                    if (progressListener != null) {
                                        // With audio processing on, video progress fills 0.2–1.0
                                        // after the audio share: progress 0.25 → 0.25 × 0.8 + 0.2
                                        // = 0.4; otherwise it is passed through unchanged.
                                        progressListener.onProgress(videoModel.needAudioProcess ? (float) progress * VIDEO_PROGRESS_WEIGHT + AUDIO_PROGRESS_WEIGHT : (float) progress);
                                    }
                                }
                            };
                            //尝试用硬件编码
                            logEdit("start transcode video with hardware");
                            // runTranscode turns exceptions into codes, so this call does not
                            // throw for transcoder failures.
                            int transcodeResult = runTranscode(videoModel, listener);
                            logEdit("transcode finish with code : " + transcodeResult);
                            isTranscodeSuccessed = transcodeResult == RESULT_SUCCESS;

                            if (!isTranscodeSuccessed) {
                                // A writeSampleData failure gets one more attempt with retryDecode
                                // set, but only when videoModel.resolution has a positive width.
                                if (transcodeResult == RESULT_WRITE_SAMPLE_ERROR && videoModel.resolution.width > 0) {
                                    videoModel.retryDecode = true;
                                    transcodeResult = runTranscode(videoModel, listener);
                                    if (transcodeResult == RESULT_SUCCESS) {
                                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, TAG, "fix illegalstateexception_writesampledata_returned_an_error successfully");
                                    } else if (transcodeResult == RESULT_WRITE_SAMPLE_ERROR) {
                                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, TAG, "fix illegalstateexception_writesampledata_returned_an_error failed");
                                    } else {
                                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, TAG, "fix illegalstateexception_writesampledata_returned_an_error failed , unknown reason");
                                    }
                                } else if (transcodeResult == RESULT_AUDIO_RATE_UNSUPPORTED && videoModel.resolution.width > 0) {
                                    // For the unsupported-sample-rate code, retryDecode is set
                                    // and, outside AAC mode, PCM is decoded again without progress
                                    // reporting; that decode result is not checked before the
                                    // single retry.
                                    videoModel.retryDecode = true;
                                    if (videoModel.audioMode != ProcessVideoFactory.AUDIO_MODE_AAC) {
                                        decodeAudioToPcm(videoModel.resolution.width, videoModel.resolution.height, false, context);
                                    }
                                    transcodeResult = runTranscode(videoModel, listener);
                                    if (transcodeResult == RESULT_SUCCESS) {
                                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, TAG, "fix audio_sample_rate_conversion_not_supported_yet successfully");
                                    } else if (transcodeResult == RESULT_AUDIO_RATE_UNSUPPORTED) {
                                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, TAG, "fix audio_sample_rate_conversion_not_supported_yet failed");
                                    } else {
                                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, TAG, "fix audio_sample_rate_conversion_not_supported_yet failed , unknown reason");
                                    }
                                }
                                // Only an explicit success from the retry counts; the retry's
                                // logging above does not change the outcome.
                                if (transcodeResult == RESULT_SUCCESS) {
                                    isTranscodeSuccessed = true;
                                }
                            }
                            CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", "try to decode by hardware,result = " + isTranscodeSuccessed);
                        }

                        // A temporary AAC produced by encoding PCM is deleted here; it is left
                        // alone when it is the audio input itself, and the check only runs when a
                        // PCM path was also set.
                        if (videoModel.pcmPath != null && videoModel.aacPath != null) {
                            if (!videoModel.aacPath.equals(videoModel.audioInputPath)) {
                                try {
                                    new File(videoModel.aacPath).delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Any outcome other than success, including skipped transcoding, is
                        // reported as TRANSCODE_FAILED.
                        return isTranscodeSuccessed ? MonitorResult.SUCCESS : MonitorResult.TRANSCODE_FAILED;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After an unexpected exception the source is checked again, so a file
                        // removed during processing reports SOURCE_NOT_FOUND instead of a generic
                        // failure.
                        if (!URLUtil.isContentUrl(videoModel.originVideoPath) && !ConfigUtils.isFileAccessible(videoModel.originVideoPath, context, privacyToken)) {
                            logEdit("check again, origin video file is not exist or deleted during processing, originVideoPath=" + videoModel.originVideoPath);
                            return MonitorResult.SOURCE_NOT_FOUND;
                        }
                        CodeLogDelegate.getInstance().logDebug(ProcessVideoFactory.class, "process", "processVideoWithState failed, errorMsg=" + ExceptionUtil.getStackTrace(e));
                        return MonitorResult.CREATE_TARGET_FAILED;
                    } finally {
                        // Runs on every exit from the try, including early returns, so the timing
                        // log and removal of a generated silent track always happen once the
                        // checks have passed.
                        StepTimer.logStep("process video");
                        deleteTempAudio();
                    }
                } else {
                    // Reached when a non-content path fails the accessibility check before any
                    // work starts.
                    logEdit("originvideo file is not exist, originVideoPath=" + videoModel.originVideoPath);
                    return MonitorResult.SOURCE_NOT_FOUND;
                }
            } else {
                // Returned when either the read permission on the source or the write permission
                // on the target is missing.
                logEdit("privacyToken=" + privacyToken + ", hasPermissionToRead = " + hasPermissionToRead + ", hasPermissionToWrite=" + hasPermissionToWrite);
                return MonitorResult.PERMISSION_CHECK_FAILED;
            }
        } else {
            // Also reached when the weak context has been collected, or through the deprecated
            // constructor, which sets no token.
            logEdit("context == null or privacyToken");
            return MonitorResult.PERMISSION_CHECK_FAILED;
        }


    }


    /**
     * 原视频没有音轨时，生成一段静音的aac作为音频输入
     *
     * @param duration 原视频时长
     */
    public final void processAudioTrackless(String duration) {
        // Runs only when there is no usable audio input (empty path or missing file) or the mode
        // is AAC; otherwise the caller's audio is kept and nothing is generated.
        if (TextUtils.isEmpty(videoModel.audioInputPath) || !new File(videoModel.audioInputPath).exists() || videoModel.audioMode == AUDIO_MODE_AAC) {
            //直接生成一个空的aac
            long time;
            // The trimmed span wins when valid: start 2000 and end 7000 give 5000 ms. Otherwise
            // the metadata duration is parsed, and a null or non-numeric value throws to the
            // caller.
            if (videoModel.trimEndMs > 0 && videoModel.trimStartMs >= 0 && videoModel.trimEndMs > videoModel.trimStartMs) {
                time = videoModel.trimEndMs - videoModel.trimStartMs;
            } else {
                time = Long.parseLong(duration);
            }
            // Byte count passed to the empty-AAC encoder: 5000 ms × 44100 × 2 / 1000 = 441000.
            long bytes = time * 44100 * 2 / 1000;
            // The silent file goes next to the target video under a timestamp name ending in
            // "aac.aac".
            String parent = new File(videoModel.targetVideoPath).getParent();
            String name = parent + File.separator + System.currentTimeMillis() + "aac.aac";
            // Only on success does the job switch to the silent file in PCM mode and flag it, so
            // deleteTempAudio removes it after processing; on failure the settings stay unchanged.
            if (AudioProcessor.encodeEmptyAacFile(name, bytes)) {
                setInputPath(name, AUDIO_MODE_PCM);
                videoModel.silentAudioAdded = true;
                logEdit("original video has no audio track, add empty audio track.");
            }
        }
    }

    /**
     * 执行一次转码，返回结果码
     */
    public final int runTranscode(ExtractConfig config, TranscodeListener transcodeListener) {
        // Returns RESULT_SUCCESS, RESULT_TRANSCODE_FAILED, or one of the two recognised error
        // codes that processVideo retries.
        boolean isTranscodeSuccessed = false;
        int transcodeResult = 0;
        try {
            // A false return without an exception is reported as a generic transcode failure.
            isTranscodeSuccessed = VideoTranscoder.getInstance().transcode(contextRef.get(), config, privacyToken, transcodeListener);
            if(!isTranscodeSuccessed)
                transcodeResult = RESULT_TRANSCODE_FAILED;
        } catch (IllegalStateException e) {
            logException(e);
            // Only an IllegalStateException whose message starts with this exact prefix maps to
            // RESULT_WRITE_SAMPLE_ERROR; any other message or a null message is a generic failure.
            if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().startsWith("writeSampleData returned an error")) {
                transcodeResult = RESULT_WRITE_SAMPLE_ERROR;
            } else {
                transcodeResult = RESULT_TRANSCODE_FAILED;
            }
        } catch (UnsupportedOperationException e) {
            logException(e);
            // Likewise, only this message prefix on an UnsupportedOperationException maps to
            // RESULT_AUDIO_RATE_UNSUPPORTED.
            if(!TextUtils.isEmpty(e.getMessage()) && e.getMessage().startsWith("Audio sample rate conversion not supported yet")) {
                transcodeResult = RESULT_AUDIO_RATE_UNSUPPORTED;
            } else {
                transcodeResult = RESULT_TRANSCODE_FAILED;
            }
        } catch (Exception e) {
            // Any other exception is logged and flattened to a generic failure, so nothing
            // propagates to processVideo.
            logException(e);
            transcodeResult = RESULT_TRANSCODE_FAILED;
        }
        return transcodeResult;
    }

    /**
     * 将音频解码成PCM，结果为2时表示解码成功
     */
    public final int decodeAudioToPcm(int sampleRate, int channelCount, final boolean isFirstDecode, Context context) {
        //解码成PCM
        if (TextUtils.isEmpty(videoModel.pcmCacheRoot)) {
            // The PCM cache defaults to the audio input's directory, so cached PCM lives beside
            // the source audio unless pcmCacheRoot was set.
            videoModel.pcmCacheRoot = new File(videoModel.audioInputPath).getParent();
        }
        PcmCacheManager pcmCacheManager = new PcmCacheManager(videoModel.pcmCacheRoot);
        // Cache entries are keyed by the input path plus the requested sample rate and channel
        // count, so one input can have several cached PCM files.
        boolean isPcmCached = pcmCacheManager.hasPcmFile(videoModel.audioInputPath, sampleRate, channelCount);
        logEdit("The pcm file has been cached? : " + isPcmCached);
        boolean result;
        if (!isPcmCached) {
            // Returns 1 without decoding when the input is not accessible; processVideo maps that
            // to BGM_NOT_FOUND on the first decode.
            if (!ConfigUtils.isFileAccessible(videoModel.audioInputPath, context, privacyToken)) {
                //判断文件是否存在
                return 1;
            } else {
                // Creates the cache directories and records the output path in videoModel before
                // decoding, since later AAC encoding reads pcmPath.
                videoModel.pcmPath = pcmCacheManager.createPcmPath(videoModel.audioInputPath, sampleRate, channelCount);
                AudioDecoder audioDecoder = new AudioDecoder(videoModel.audioInputPath, videoModel.pcmPath);
                // Decodes the whole input (0 to Long.MAX_VALUE) as 16-bit PCM at the requested
                // rate and channel count; progress is forwarded at 20% weight only on the first
                // decode, and decoder errors surface only through the boolean result.
                result = audioDecoder
                        .setSelectAudioTrack(false)
                        .setTimeRange(0, Long.MAX_VALUE)
                        .setBitDepth(16)
                        .setOutputSampleRate(sampleRate)
                        .setOutputChannels(channelCount)
                        .setListener(new AudioDecoder.DecodeCallback() {
                            @Override
                            public void onProgress(float progress) {
                                if (progressListener != null && isFirstDecode) {
                                    progressListener.onProgress(progress * AUDIO_PROGRESS_WEIGHT);
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        }).decode();

            }
        } else {
            // A cache hit reuses the existing file path and counts as success without checking the
            // file's contents.
            videoModel.pcmPath = pcmCacheManager.buildPcmPath(videoModel.audioInputPath, sampleRate, channelCount);
            result = true;
        }
        logEdit("decode audio result = " + result);
        // Maps the boolean to the codes processVideo expects: true → 2, false → 3.
        return result ? 2 : 3;
    }

    public final void logException(Exception e) {
        // Stack traces are logged verbosely under the "process" tag.
        CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "process", ExceptionUtil.getStackTrace(e));
    }

    /**
     * edit_video
     *
     * @param msg 日志内容
     */
    public final void logEdit(String msg) {
        // All step messages in this class go under the "edit_video" tag.
        CodeLogDelegate.getInstance().logVerbose(ProcessVideoFactory.class, "edit_video", msg);
    }

    /**
     * 是否成功
     */
    @Deprecated
    public boolean isProcessSuccess() {
        // Runs the whole processing job again on each call, including its permission checks and
        // file writes.
        return processVideo().equals(MonitorResult.SUCCESS);
    }

    public final void deleteTempAudio() {
        // Deletes the audio input only when it is the silent track from processAudioTrackless,
        // which replaced audioInputPath, so a caller-supplied audio file is left alone.
        if (!TextUtils.isEmpty(videoModel.audioInputPath)) {
            if(videoModel.silentAudioAdded){
                File tempAudioFile = new File(videoModel.audioInputPath);
                if(tempAudioFile.exists()){
                    tempAudioFile.delete();
                }
            }
        }
    }

    /**
     * 获取输出视频的宽
     */
    public int getOutputWidth() {
        // Returns whatever videoModel.outputWidth holds; nothing in this class assigns it.
        return videoModel.outputWidth;
    }

    /**
     * 获取输出视频的高
     */
    public int getOutputHeight() {
        return videoModel.outputHeight;
    }

    /**
     * Caller-facing listener that processVideo's wrapper forwards completion, failure,
     * cancellation and progress to.
     */
    public TranscodeListener transcodeListener;

    /**
     * 标记被取消
     */
    public void markCancelled() {
        // Only sets the cancelled flag on the shared config; this class does not read it.
        videoModel.cancelled = true;
    }

    /**
     * A static timestamp shared by every instance, so concurrent jobs overwrite each other's start
     * time and their logged costs mix.
     */
    public static class StepTimer {
        public static long lastTimeMillis;

        /**
         * A null name restarts the clock. A named call logs the milliseconds since the previous
         * call and restarts, so calls at 1000 and then 1750 log "cost time = 750".
         */
        public static void logStep(String stepName) {
            if (stepName == null) {
                lastTimeMillis = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                CodeLogDelegate.getInstance().logPrint("StepTime", stepName + " cost time = " + (currentTime - lastTimeMillis));
                lastTimeMillis = currentTime;
            }
        }
    }

    /**
     * PCM文件的本地缓存
     */
    public class PcmCacheManager {
        /**
         * Stores decoded PCM as cacheRoot/<cache name of audio
         * path>/<sampleRate>_<channelCount>/pcm.pcm; all three methods build that same layout.
         */
        public static final String TAG = "PcmCacheManager";

        public String cacheRoot;
        //用下划线分割
        public static final String NAME_SEPARATOR = "_";

        public PcmCacheManager(String cacheRoot) {
            this.cacheRoot = cacheRoot;
        }

        /**
         * Checks for the directories and a file named pcm.pcm, and reports existence only, without
         * checking that the file is complete.
         */
        public final boolean hasPcmFile(String audioPath, int sampleRate, int channelCount) {
            String audioHash = ExceptionUtil.getCacheName(audioPath);
            File hashDirectory = new File(cacheRoot, audioHash);
            if (!hashDirectory.exists()) return false;
            File samplerateChannelDir = new File(hashDirectory, sampleRate + NAME_SEPARATOR + channelCount);
            if (!samplerateChannelDir.exists()) return false;
            // Scans the rate/channel directory for the fixed file name; for a 44100 Hz stereo
            // request the directory is named "44100_2".
            for (File entry : samplerateChannelDir.listFiles()) {
                if (entry.getName().equals("pcm.pcm")) {
                    return true;
                }
            }
            return false;
        }


        /**
         * Builds the same path as createPcmPath without touching the disk, for use after
         * hasPcmFile has confirmed the file.
         */
        public final String buildPcmPath(String audioPath, int sampleRate, int channelCount) {
            String audioHash = ExceptionUtil.getCacheName(audioPath);
            File hashDirectory = new File(cacheRoot, audioHash);
            return hashDirectory.getAbsolutePath() + File.separator + sampleRate + NAME_SEPARATOR + channelCount + File.separator + "pcm.pcm";
        }

        /**
         * Creates the directory chain needed before decoding and returns null if the hash
         * directory cannot be created; processVideo then stores that null as pcmPath.
         */
        public final String createPcmPath(String audioPath, int sampleRate, int channelCount) {
            String audioHash = ExceptionUtil.getCacheName(audioPath);
            File hashDirectory = new File(cacheRoot, audioHash);
            if (!hashDirectory.exists()) {
                if (!hashDirectory.mkdirs()) {
                    return null;
                }
            }
            //继续创建以 samplerate_channelcount的pcm路径
            if (!new File(hashDirectory.getAbsolutePath() + File.separator + sampleRate + NAME_SEPARATOR + channelCount).exists()) {
                // The result of this mkdirs is not checked, so the path is returned even if the
                // rate/channel directory could not be created.
                new File(hashDirectory.getAbsolutePath() + File.separator + sampleRate + NAME_SEPARATOR + channelCount).mkdirs();
            }
            String pcmPath = hashDirectory.getAbsolutePath() + File.separator + sampleRate + NAME_SEPARATOR + channelCount + File.separator + "pcm.pcm";
            CodeLogDelegate.getInstance().logPrint(TAG, "cache pcm path = " + pcmPath);
            return pcmPath;
        }


    }
}
