/*
 * Exposes intersection observation to script as the "IntersectionObserver" module. start and
 * disconnect do not act at once: each queues a UIBlock, and the UI manager later runs it against
 * the shared IntersectionObserverManager. observe and unobserve pass their JSON straight to the
 * shared IntersectionObserverHelper. The helper receives a provider that calls back into
 * getDataset. getDataset makes a blocking call into the JS executor and reports how long it took.
 * The manager and the helper are each built once, in the constructor, and every call on this
 * module uses them.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleHost;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.report.ReportUtils;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.intersection.IntersectionObserverHelper;
import com.meituan.msc.uimanager.intersection.IntersectionObserverManager;
import com.meituan.msc.uimanager.util.LogUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ModuleName(name = "IntersectionObserver")
public class IntersectionObserverModule extends ModuleBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ReactApplicationContext context;

    public IntersectionObserverManager intersectionManager;

    public ModuleHost moduleManager;

    public IntersectionObserverHelper intersectionHelper;

    public IntersectionObserverModule(ModuleHost moduleManager, ReactApplicationContext context) {
        // When PatchProxy reports support for this call, the whole constructor is handed to
        // accessDispatch and none of the fields below are assigned.
        if (PatchProxy.isSupport(new Object[]{moduleManager, context}, this, changeQuickRedirect, 10397330)) {
            PatchProxy.accessDispatch(new Object[]{moduleManager, context}, this, changeQuickRedirect, 10397330);
            return;
        }
        this.moduleManager = moduleManager;
        this.context = context;
        this.intersectionManager = new IntersectionObserverManager(context);
        // The anonymous provider sends each dataset request from the helper back to getDataset on
        // this module, which reaches the engine through this module's runtime.
        this.intersectionHelper = new IntersectionObserverHelper(context, new IntersectionObserverHelper.DatasetProvider() {
            @Override
            public String provide(int pageId, int viewId, int itemIndex, int id) {
                return getDataset(pageId, viewId, itemIndex, id);
            }
        });
    }

    /**
     * Returns null when the engine module or its JS executor is missing; otherwise returns the
     * executor's result unchanged. Example: the arguments (1, 2, 3, 4) become
     * {"pageId":1,"viewId":2,"itemIndex":3,"id":4}, and that string goes to JSBridge.invoke for
     * RList.getDataset.
     */
    public final String getDataset(int pageId, int viewId, int itemIndex, int id) {
        if(PatchProxy.isSupport(new Object[]{(Integer)pageId, (Integer)viewId, (Integer)itemIndex, (Integer)id}, this, changeQuickRedirect, 10840481)){
            return (String)PatchProxy.accessDispatch(new Object[]{(Integer)pageId, (Integer)viewId, (Integer)itemIndex, (Integer)id}, this, changeQuickRedirect, 10840481);
        }
        EngineServiceModule engineModule = (EngineServiceModule) getRuntime().getModule(EngineServiceModule.class);
        if (engineModule != null && engineModule.getJSExecutor() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pageId", pageId);
                jsonObject.put("viewId", viewId);
                jsonObject.put("itemIndex", itemIndex);
                jsonObject.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The timing wraps only the executor call, and nanoTime makes the reported duration a
            // nanosecond count.
            long start = System.nanoTime();
            String result = engineModule.getJSExecutor().executeListFunction("JSBridge", "invoke", "RList", "getDataset", jsonObject.toString());
            ReportUtils.reportDuration(getRuntime().getReporter(), "msc.render.native.queue.duration", System.nanoTime() - start,
                    false, "module", "RList", "method", "getDataset");
            return result;
        }
        return null;
    }

    @Override
    public ModuleHost getModuleHost() {
        return moduleManager;
    }

    @MSCMethod
    public void start(final int observerId, final JSONArray viewId, final JSONArray pageId, final JSONArray observerData, final int cityId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(observerId), viewId, pageId, observerData, Integer.valueOf(cityId)}, this, changeQuickRedirect, 8496987)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(observerId), viewId, pageId, observerData, Integer.valueOf(cityId)}, this, changeQuickRedirect, 8496987);
            return;
        }
        // If any of the three arrays is null, the call is logged and dropped; observerId and
        // cityId are not checked.
        if (viewId == null || pageId == null || observerData == null) {
            LogUtil2.e(context, "[IntersectionObserverModule] params is null.");
            return;
        }

        // The JSONArrays are captured now and wrapped in MSCReadableArray only when the UI manager
        // runs this block.
        context.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                intersectionManager.start(observerId,
                        new MSCReadableArray(viewId),
                        new MSCReadableArray(pageId),
                        new MSCReadableArray(observerData),
                        cityId);
            }
        });
    }

    @MSCMethod
    public void disconnect(final int viewId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(viewId)}, this, changeQuickRedirect, 15042868)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(viewId)}, this, changeQuickRedirect, 15042868);
            return;
        }
        // As with start, disconnect takes effect only when the queued block runs, not when this
        // method returns.
        context.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                intersectionManager.disconnect(viewId);
            }
        });
    }

    /**
     * Unlike start and disconnect, this method and unobserve carry no MSCMethod annotation and
     * queue no UIBlock; the helper runs in the caller's thread.
     */
    public void observe(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 7692516)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 7692516);
            return;
        }
        intersectionHelper.observe(params);
    }

    public void unobserve(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 922269)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 922269);
            return;
        }
        intersectionHelper.unobserve(params);
    }
}
