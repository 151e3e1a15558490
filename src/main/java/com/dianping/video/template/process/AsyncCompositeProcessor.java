/*
 * Builds an MP4 at the EditInfo path by driving an audio transcoder and a video transcoder into
 * one shared MediaMuxer. For each track, the constructor picks either a direct track copier or a
 * re-encoding transcoder. It decides from whether the template needs transcoding and a config
 * flag. process runs prepareMuxer, transcodeLoop and finishOutput in that order, and its finally
 * block releases the transcoders and muxer. Cancellation is checked in the loop and in
 * finishOutput; it leads to the output file being deleted and a -20003 result. Progress comes from
 * the video transcoder's current timestamp divided by the template duration.
 */
package com.dianping.video.template.process;

import android.media.MediaMuxer;

import com.dianping.video.model.EditInfo;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.transcoder.AudioProcessTranscoder;
import com.dianping.video.template.transcoder.AudioTrackTranscoder;
import com.dianping.video.template.transcoder.Transcoder;
import com.dianping.video.template.transcoder.VideoProcessTranscoder;
import com.dianping.video.template.transcoder.VideoTrackTranscoder;
import com.dianping.video.template.utils.TranscodeUtils;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ConfigUtils;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.videofilter.transcoder.engine.MediaMuxerWrapper;

import java.io.IOException;

public class AsyncCompositeProcessor extends BaseProcessor {

    public long durationUs ; // MP4视频时长 us
    public MediaMuxer muxer;
    public Transcoder audioTranscoder;
    public Transcoder videoTranscoder;
    /**
     * Read together with enableNoProcessVideo in prepareMuxer, so the rotation hint is applied
     * exactly when the constructor chose the track-copying video transcoder.
     */
    public boolean noNeedProcessVideo;
    public boolean enableNoProcessVideo;

    public String sourcePath;


    public AsyncCompositeProcessor(EditInfo info) {
        super();
        this.filePath = info.path;
        // Both template durations are scaled by 1000 to reach microseconds, e.g. a main of 5000
        // and an extra of 1000 give 6,000,000 us; the long multiplier keeps the product in long
        // arithmetic.
        durationUs = info.templateInfo.getMainDuration() * 1000L + info.templateInfo.getExtraDuration() * 1000L;
        boolean noNeedProcessAudio = !TranscodeUtils.needsTranscode(info.templateInfo);
        if (noNeedProcessAudio && info.audioConfig.enableNoProcessAudio) {
            audioTranscoder = new AudioTrackTranscoder(info.templateInfo);
        } else {
            audioTranscoder = new AudioProcessTranscoder(info);
        }
        noNeedProcessVideo = !TranscodeUtils.needsTrackTranscode(info.templateInfo);
        enableNoProcessVideo = info.videoConfig.enableNoProcessVideo;
        // Assumes the first segment exists and is a ClipTrackSegment; otherwise the constructor
        // throws. The path is used only to read the source rotation.
        sourcePath = ((ClipTrackSegment)info.templateInfo.getSegments().get(0)).getFilePath();
        // Copying the track is chosen only when no transcode is needed and the config allows it;
        // either condition failing forces re-encoding.
        if (noNeedProcessVideo && enableNoProcessVideo) {
            videoTranscoder = new VideoTrackTranscoder(info.templateInfo);
        } else {
            videoTranscoder = new VideoProcessTranscoder(info);
        }
        UnifyCodeLog.i("AsyncCompositeProcessor init", "noNeedProcessAudio = " + noNeedProcessAudio +" : enableNoProcessAudio = "+ info.audioConfig.enableNoProcessAudio + " : noNeedProcessVideo = " + noNeedProcessVideo + " : enableNoProcessVideo = " + enableNoProcessVideo + " : mAudioTranscoder.name = " + audioTranscoder.getClass().getName() + " : mVideoTranscoder.name = " + videoTranscoder.getClass().getName());
    }

    @Override
    public MonitorResult process() {

        // Starts as success; it is replaced by the exception's result on failure or by the cancel
        // result afterwards.
        MonitorResult monitorResult = new MonitorResult(200, "操作成功");

        try {
            prepareMuxer();
            transcodeLoop();
            finishOutput(monitorResult);
            if (progressListener != null) {
                progressListener.onProgress(1.0);
            }
        } catch (TemplateProcessException e) {
            UnifyCodeLog.e("ACPProcessError", e.toString());
            // The finally block still runs before this return, and the cancel check below is
            // skipped on this path.
            return e.toMonitorException();
        } finally {
            try {
                releaseResources();
            } catch (Exception e) {   //视频合成完后释放资源失败的处理
                UnifyCodeLog.e("ACPReleaseError", "error message = " + ExceptionUtil.getStackTraceString(e));
            }
        }

        // Checked after release so the muxer is closed before the file is deleted.
        if (cancelled) {
            deleteOutputFile();
            monitorResult = new MonitorResult(-20003, "合成取消");
        }

        return monitorResult;


    }

    /**
     * Video is finished first, then audio, then the muxer is stopped. A TemplateProcessException
     * passes through unchanged, while any other failure is wrapped with a stage-specific code:
     * -20037, -20038 or -20029.
     */
    public final void finishOutput(MonitorResult monitorResult) {
        if (cancelled) {
            return;
        }
        try {
            monitorResult.setStartTime(videoTranscoder.finish());
            if (videoTranscoder instanceof VideoProcessTranscoder) {
                VideoProcessTranscoder videoProcessTranscoder = (VideoProcessTranscoder)videoTranscoder;
                monitorResult.setFormat(videoProcessTranscoder.getOutputFormat());
                monitorResult.setOutputPath(videoProcessTranscoder.getOutputPath());
            }
            monitorResult.setHasAudio(videoTranscoder instanceof VideoTrackTranscoder);
        } catch (TemplateProcessException e) {
            throw e;
        } catch (Exception e) {
            UnifyCodeLog.e("ACPFinishError-20037","error is "+ ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20037, e);
        }
        try {
            monitorResult.setEndTime(audioTranscoder.finish());
            if (audioTranscoder instanceof AudioProcessTranscoder) {

                AudioProcessTranscoder audioProcessTranscoder = (AudioProcessTranscoder)audioTranscoder;
                monitorResult.setSourcePath(audioProcessTranscoder.getEncoderName());
            }
            monitorResult.setHasVideo(audioTranscoder instanceof AudioTrackTranscoder);
        } catch (TemplateProcessException e) {
            throw e;
        } catch (Exception e) {
            UnifyCodeLog.e("ACPFinishError-20038","error is "+ ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20038, e);
        }

        try {
            muxer.stop();
            muxer.release();
            // Clearing the field stops releaseResources from stopping and releasing the muxer a
            // second time.
            muxer = null;
        } catch (Exception e) {
            UnifyCodeLog.e("ACPFinishError-20029","mediaMuxer stop is failed , error is "+ ExceptionUtil.getStackTraceString(e));
            throw new TemplateProcessException(-20029, e);
        }
    }

    public final void prepareMuxer() {
        try {
            muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4); // filePath为新生成的视频文件路径
            // MediaMuxer accepts an orientation hint only before it starts, so it is set here,
            // right after construction.
            if (noNeedProcessVideo && enableNoProcessVideo) {
                int targetOrientation = ConfigUtils.getVideoRotation(TemplateConfig.context, sourcePath);
                muxer.setOrientationHint(targetOrientation);
            }
            MediaMuxerWrapper mediaMuxerWrapper = new MediaMuxerWrapper(muxer, new MediaMuxerWrapper.Listener() {
                @Override
                public void onPrepared() {

                }
            });

            mediaMuxerWrapper.setTracks(true, true);
            mediaMuxerWrapper.setEnabled(true);
            videoTranscoder.prepare(mediaMuxerWrapper);
            audioTranscoder.prepare(mediaMuxerWrapper);
        } catch (IOException e) {
            String errorMsg=ExceptionUtil.getStackTraceString(e);
            UnifyCodeLog.e("ACPInitError"," error message = "+errorMsg);
            // A full disk is told apart only by the exception text, giving -20028 instead of the
            // generic -20020.
            if(errorMsg.contains("No space left on device")){
                throw new TemplateProcessException(-20028, e);
            }else{
                throw new TemplateProcessException(-20020, e);
            }
        }
    }

    /**
     * Runs from process's finally block on every path. The muxer is still non-null only when
     * finishOutput did not reach its end, so stop may throw here; the inner finally still releases
     * it, and process catches and logs the exception.
     */
    public final void releaseResources() {
        audioTranscoder.release();
        videoTranscoder.release();
        if (muxer != null) {
            try {
                muxer.stop();
            } finally {
                muxer.release();
            }
        }
    }

    public final void transcodeLoop() {
        // Ends when the video transcoder reports finished or a cancel is seen; each pass advances
        // the pipelines by one step.
        while (!cancelled && !videoTranscoder.isFinished()) {
            videoTranscoder.runPipelines();
            // For example, a pts of 3,000,000 with durationUs 6,000,000 gives 0.5, reported as
            // 0.495.
            double audioProgress = (double)videoTranscoder.getCurrentPts() * 1.0 / durationUs;
            if (progressListener != null) {
                // 最后的1%在收尾完成后上报
                progressListener.onProgress(audioProgress * 0.99);
            }
        }
    }

}
