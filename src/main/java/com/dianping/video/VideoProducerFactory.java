/*
 * Builds an EditInfo from a template source and runs a new VideoProducer on it in one call. Both
 * entry points build a TemplateProject, size the video config from the project's width and height,
 * turn on async encoding and the async processor, set the no-process-audio and async audio encode
 * flags, and return the producer's MonitorResult. produce reads the template from a file at a
 * requested size and also sets enableNoProcessVideo; produceSimple builds the template from a path
 * and an orientation instead.
 */
package com.dianping.video;

import android.content.Context;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.model.EditInfo;
import com.dianping.video.model.VideoConfigInfo;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.template.model.TemplateProject;
import com.dianping.video.util.TemplateBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class VideoProducerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * width and height only reach the template builder; the video config takes its size from the
     * built project, which may differ.
     */
    public static MonitorResult produce(Context context, String filePath, int width, int height, String flightId, String outPutFilePath) throws IOException {
        Object[] objArr = {context, filePath, new Integer(width), new Integer(height), flightId, outPutFilePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14466505)) {
            return (MonitorResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14466505);
        }
        TemplateProject templateProject = TemplateBuilder.buildTemplateFromFile(context, filePath, width, height, 10000);
        EditInfo request = new EditInfo();
        request.templateInfo = templateProject;
        // flightId is stored as the request path, which VideoProducer passes to the
        // write-permission check together with the output path.
        request.path = flightId;
        VideoConfigInfo videoConfig = new VideoConfigInfo(templateProject.getWidth(), templateProject.getHeight());
        videoConfig.isEncoderAsync = true;
        videoConfig.enableAsyncProcessor = true;
        // Only produce sets enableNoProcessVideo; produceSimple leaves it at its default.
        videoConfig.enableNoProcessVideo = true;
        request.videoConfig = videoConfig;
        // Modifies the audio config the new EditInfo already holds instead of creating one, so it
        // relies on that field being non-null after construction.
        AudioConfigInfo audioConfig = request.audioConfig;
        audioConfig.enableNoProcessAudio = true;
        audioConfig.enableAsyncEncode = true;
        // A fresh producer with no progress listener, so the caller gets only the final result and
        // cannot cancel the run.
        return new VideoProducer(context, request).produceVideo(outPutFilePath);
    }

    /**
     * Same flow as produce, but the template is built from the path and orientation with no
     * requested size, and enableNoProcessVideo is left unset.
     */
    public static MonitorResult produceSimple(Context context, String filePath, String flightId, int orientation, String outPutFilePath) throws IOException {
        Object[] objArr = {context, filePath, flightId, new Integer(orientation), outPutFilePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4091555)) {
            return (MonitorResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4091555);
        }
        TemplateProject templateProject = TemplateBuilder.buildTemplate(context, filePath, orientation);
        EditInfo request = new EditInfo();
        request.templateInfo = templateProject;
        request.path = flightId;
        VideoConfigInfo videoConfig = new VideoConfigInfo(templateProject.getWidth(), templateProject.getHeight());
        videoConfig.isEncoderAsync = true;
        videoConfig.enableAsyncProcessor = true;
        request.videoConfig = videoConfig;
        AudioConfigInfo audioConfig = request.audioConfig;
        audioConfig.enableNoProcessAudio = true;
        audioConfig.enableAsyncEncode = true;
        return new VideoProducer(context, request).produceVideo(outPutFilePath);
    }
}
