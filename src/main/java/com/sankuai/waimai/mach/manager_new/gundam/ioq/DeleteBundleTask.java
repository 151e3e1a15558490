/*
 * IO-queue task that removes a bundle's directory at bundlePath and publishes the same BundleTask
 * as its result, filling in the task's size when none was recorded.
 */
package com.sankuai.waimai.mach.manager_new.gundam.ioq;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;
import com.sankuai.waimai.mach.manager_new.ioq.IOQueueManager;
import com.sankuai.waimai.mach.manager_new.ioq.IOTask;

import java.io.File;

public class DeleteBundleTask extends IOTask<BundleTask> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BundleTask bundle;

    public DeleteBundleTask(IOQueueManager ioqManager, BundleTask bundle) {
        super(ioqManager);
        if (PatchProxy.isSupport(new Object[]{ioqManager, bundle}, this, changeQuickRedirect, 11168160)) {
            PatchProxy.accessDispatch(new Object[]{ioqManager, bundle}, this, changeQuickRedirect, 11168160);
            return;
        }
        this.bundle = bundle;
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2883255)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2883255);
            return;
        }
        File outputFile = new File(bundle.bundlePath);

        FileUtils.removeBundleDir(outputFile);
        // The size is filled in only while it is still zero; a nonzero size already on the task is
        // kept.
        if (bundle.size == 0) {
            bundle.size = FileUtils.getSize(outputFile);
        }
        setResult(bundle);
    }

    @Override
    public String getTaskName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1007955)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1007955);
        }
        return "TaskDelete";
    }

    @Override
    public int getPriority() {
        // Fixed priority of 20, against 10 in LoadBundleTask.
        return 20;
    }

    @Override
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12382132)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12382132);
            return;
        }
        super.reset();
    }

    /**
     * Returns the value passed to setResult in execute, which is the bundle given to the
     * constructor.
     */
    public BundleTask getBundle() {
        return result;
    }
}
