/*
 * Reports tasks that a ThreadPoolExecutor refuses, tagging each report with the name given at
 * construction so the rejecting pool can be identified.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.MachTracker;
import com.sankuai.waimai.mach.common.MachContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class RejectedTaskHandler implements RejectedExecutionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String threadName;

    public RejectedTaskHandler(String threadName){
        Object[] args = {threadName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4464031)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4464031);
            return;
        }
        this.threadName = threadName;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        Object[] args = {r, executor};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5971574)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5971574);
            return;
        }
        // Only reports: the rejected Runnable is neither run nor requeued here, and the execute()
        // that was refused returns without an exception; with no tracker, nothing is recorded.
        MachTracker tracker = MachContext.getInstance().getTracker();
        if (tracker != null){
            Map<String,Object> extraMap = new HashMap<>();
            // 18006: download pool rejected the task
            extraMap.put("error_code", 18006);
            // threadName comes straight from the constructor and may be null, which a HashMap
            // accepts as a value.
            extraMap.put("thread_name", threadName);
            tracker.trackLabEvent("mach_template_download", "线程池已满","线程池已满，模板下载失败",extraMap);
        }
    }
}
