/*
 * Renders one edit request into a video file and reports the outcome as a MonitorResult. The
 * constructor initialises TemplateConfig with the context and keeps the request. produceVideo
 * checks the template file and write permission, prepares the workspace, picks an async or generic
 * composite processor from the request's video config, runs it, and turns any thrown error into a
 * result with a negative code. The processor is kept in a field only while it runs so that cancel
 * can reach it, and progress callbacks are relayed to the listener set on the producer.
 */
package com.dianping.video;

import android.content.Context;

import com.dianping.video.model.EditInfo;
import com.dianping.video.monitor.MonitorResult;
import com.dianping.video.template.process.AsyncCompositeProcessor;
import com.dianping.video.template.process.BaseProcessor;
import com.dianping.video.template.process.GenericCompositeProcessor;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoProducer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The request given to the constructor; produceVideo reads its templateInfo, path and
     * videoConfig.
     */
    public EditInfo request;
    /**
     * Non-null only while produceVideo is running, so cancel does nothing before or after a run.
     */
    public BaseProcessor processor;
    public ProgressListener progressListener;

    public VideoProducer(Context context, EditInfo editInfo) {
        Object[] objArr = {context, editInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3527028)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3527028);
            return;
        }
        // Must run first because produceVideo reads TemplateConfig.appContext for its checks.
        TemplateConfig.init(context);
        this.request = editInfo;
    }

    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8228781)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8228781);
            return;
        }
        // Copies the field to a local so the null check and the call use the same reference even
        // if produceVideo clears the field in between.
        BaseProcessor baseProcessor = this.processor;
        if (baseProcessor != null) {
            baseProcessor.cancel();
        }
    }

    public MonitorResult produceVideo(String outPutFilePath) {
        BaseProcessor genericCompositeProcessor;
        Object[] objArr = {outPutFilePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3696418)) {
            return (MonitorResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3696418);
        } else if (!FileCheck.check(TemplateConfig.appContext, this.request.templateInfo, outPutFilePath) || !VideoUtils.hasWritePermission(TemplateConfig.appContext, this.request.path, outPutFilePath)) {
            return MonitorResult.PERMISSION_CHECK_FAILED;
        } else {
            TemplateConfig.prepareWorkspace(outPutFilePath);
            EditInfo editInfo = this.request;
            // enableAsyncProcessor alone chooses the processor type; both are built from the same
            // request.
            if (editInfo.videoConfig.enableAsyncProcessor) {
                genericCompositeProcessor = new AsyncCompositeProcessor(editInfo);
            } else {
                genericCompositeProcessor = new GenericCompositeProcessor(editInfo);
            }
            this.processor = genericCompositeProcessor;
            // The adapter reads the producer's listener on each callback, so a listener set later
            // is still used and a null one drops the value.
            this.processor.setProgressListener(new BaseProcessor.ProgressListener() {

                @Override
                public void onProgress(double d) {
                    if (VideoProducer.this.progressListener != null) {
                        VideoProducer.this.progressListener.onProgress(d);
                    }
                }
            });
            MonitorResult monitorResult;
            // Catch order matters: OutOfMemoryError gives -20036, any Exception gives -20002 and
            // any other Throwable gives -20004; each case logs the stack trace under a matching
            // tag and returns it in the result instead of propagating.
            try {
                monitorResult = this.processor.process();
            } catch (OutOfMemoryError e) {
                String stackTrace = ExceptionUtil.getStackTrace(e);
                UnifyCodeLog.e("VideoProducerOOM-20036", "process error :" + stackTrace);
                monitorResult = new MonitorResult(-20036, stackTrace);
            } catch (Exception e2) {
                String stackTrace2 = ExceptionUtil.getStackTrace(e2);
                UnifyCodeLog.e("VideoProducer-20002", "process error :" + stackTrace2);
                monitorResult = new MonitorResult(-20002, stackTrace2);
            } catch (Throwable th) {
                String stackTrace3 = ExceptionUtil.getStackTrace(th);
                UnifyCodeLog.e("VideoProducer-20004", "process error :" + stackTrace3);
                monitorResult = new MonitorResult(-20004, stackTrace3);
            }
            // Reached whether process returned or threw, so cancel after the run is a no-op.
            this.processor = null;
            return monitorResult;
        }
    }

    public interface ProgressListener {
        void onProgress(double d);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VideoProducer setProgressListener(ProgressListener progressListener2) {
        this.progressListener = progressListener2;
        return this;
    }
}
