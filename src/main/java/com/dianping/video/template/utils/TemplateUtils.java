/*
 * Reads the audio format of a template's source video with MediaExtractor. getAudioInfo picks one
 * video segment from the project and hands its path to getAudioInfoFromPath, which fills an
 * AudioConfigInfo from the first audio track. When no segment qualifies or reading fails, the
 * caller receives an AudioConfigInfo holding its own default values.
 */
package com.dianping.video.template.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TemplateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses only the first segment whose isReady() returns false; if every segment is ready or the
     * list is empty, it returns a fresh AudioConfigInfo.
     */
    public static AudioConfigInfo getAudioInfo(TemplateProject templateProject, int def) {
        if(PatchProxy.isSupport(new Object[]{templateProject, def}, null, changeQuickRedirect,4900285)){
                    return (AudioConfigInfo)PatchProxy.accessDispatch(new Object[]{templateProject, def}, null, changeQuickRedirect,4900285);
                }
        for (ClipTrackSegment clipTrackSegment : templateProject.getVideoSegments()) {
            if (!clipTrackSegment.isReady()) {
               return getAudioInfoFromPath(clipTrackSegment.getPath(), def);
            }
        }
        return new AudioConfigInfo();
    }

    public static AudioConfigInfo getAudioInfoFromPath(String videoPath, int def) {
        if(PatchProxy.isSupport(new Object[]{videoPath, def}, null, changeQuickRedirect,7193409)){
                    return (AudioConfigInfo)PatchProxy.accessDispatch(new Object[]{videoPath, def}, null, changeQuickRedirect,7193409);
                }
        MediaExtractor extractor = new MediaExtractor();
        AudioConfigInfo audioParam = new AudioConfigInfo();
        try {
            TranscodeUtils.setDataSourceFrom(extractor, videoPath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Stops at the first track whose MIME type starts with audio/. Each key overwrites
                // a default only when the format contains it, so missing keys keep
                // AudioConfigInfo's own values.
                if (mime.startsWith("audio/")) {
                    if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        audioParam.sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        audioParam.channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                    if (mediaFormat.containsKey("bit-width")) {
                        audioParam.bitWidth = mediaFormat.getInteger("bit-width");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, and fields set before the failure stay in the
            // returned object.
            e.printStackTrace();
        } finally {
            // Runs on both paths, so the extractor is released even when setDataSourceFrom throws.
            extractor.release();
        }
        return audioParam;
    }
}
