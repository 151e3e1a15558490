/*
 * Keeps one rendered page's Mach instance together with its cache key, template, page data,
 * free-form params and a manual reference count. ensureMach builds the Mach on demand from the
 * supplied factory and hands it renderListener. That listener reports render, expression and
 * script errors to the MonitorManager with the page's identifiers, records the attached node, and
 * may drop page data once ready. markStartTime or updatePageData set startTime, from which
 * render-failure duration is measured. onRecycle destroys the Mach and marks the page destroyed,
 * and reportViewExposure fires view reports only for nodes visible in their swiper or scroller.
 */
package com.sankuai.waimai.mach.recycler;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.MachEnv;
import com.sankuai.waimai.mach.RenderCallback;
import com.sankuai.waimai.mach.RenderListener;
import com.sankuai.waimai.mach.component.scroller.ScrollerComponent;
import com.sankuai.waimai.mach.component.swiper.SwiperComponent;
import com.sankuai.waimai.mach.manager.MachManager;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.utils.NodeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method first asks PatchProxy whether a redirect is installed for its id and, if so,
 * dispatches to it and returns its value instead of running its own body.
 */
public class PageRecycler extends BaseRecycler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by onRecycle and never reset here.
     */
    public boolean destroyed;
    /**
     * Passes onRendered through to recycleListener at call time, so the recycle listener can be
     * swapped or left null after this callback is handed out.
     */
    public RenderCallback forwardingListener;
    /**
     * Null until ensureMach runs with a non-null factory; several methods below skip their work
     * while it is null.
     */
    public Mach mach;
    public Mach.MachFactory machFactory;
    public MonitorManager monitorManager;
    /**
     * Replaced by updatePageData, which substitutes an empty map for null; renderListener may set
     * it back to null after onReady.
     */
    public Map<String, Object> pageData;
    public String pageId;
    public int pageIndex;
    public String pageName;
    public String pageUrl;
    public RenderCallback recycleListener;
    /**
     * An elapsedRealtime reading taken by markStartTime or updatePageData, and zero until one of
     * them runs.
     */
    public long startTime;
    public TemplateHolder templateHolder;
    public int pageCount;
    public Mach.JsEventCallback jsEventCallback;
    /**
     * Manual count raised by refCount() and lowered by release(); this class itself never acts on
     * its value.
     */
    public int refCount;
    /**
     * Side map for caller data keyed by non-null strings, created in both constructors and again
     * by putParam if null.
     */
    public Map<String, Object> params;
    public RenderListener renderListener;
    public String templateName;
    /**
     * Only stored and returned here; both constructors default it to 5000.
     */
    public int timeout;

    public void setJsEventCallback(Mach.JsEventCallback jsEventCallback) {
        this.jsEventCallback = jsEventCallback;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageData(Map<String, Object> map) {
        this.pageData = map;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTemplateHolder(TemplateHolder templateHolder) {
        this.templateHolder = templateHolder;
    }

    public void setRecycleListener(RenderCallback renderCallback) {
        this.recycleListener = renderCallback;
    }

    public void markStartTime() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7712256)) {
            PatchProxy.accessDispatch(args, this, redirect, 7712256);
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Built from a template name. templateHolder stays null until setTemplateHolder, so
     * resolveTemplateName gives an empty string in reports until then. If PatchProxy takes the
     * call, none of the set-up below runs.
     */
    public PageRecycler(String cacheKey, String templateName, Mach.MachFactory machFactory, String pageId, String pageUrl) {
        Object[] args = {cacheKey, templateName, machFactory, pageId, pageUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2051805)) {
            PatchProxy.accessDispatch(args, this, redirect, 2051805);
            return;
        }
        this.destroyed = false;
        this.refCount = 0;
        this.params = new HashMap<>();
        this.timeout = 5000;
        // Attached to the Mach in ensureMach. It reads fields when each event fires, so reports
        // carry whatever pageId, pageData and template are current at that moment.
        this.renderListener = new RenderListener() {
            @Override
            public void onRenderError(int errorCode, Throwable throwable) {
                // Duration since the last markStartTime or updatePageData, narrowed to int; for
                // example startTime 1000 and now 1350 give 350.
                int elapsedRealtime = (int) (SystemClock.elapsedRealtime() - PageRecycler.this.startTime);
                PageRecycler.this.monitorManager.renderFailure(PageRecycler.this.pageId, PageRecycler.this.pageUrl, PageRecycler.this.cacheKey, PageRecycler.this.resolveTemplateName(), PageRecycler.this.pageData, throwable, elapsedRealtime);
            }

            @Override
            public void onJsEvent(String expression, String detail) {
                PageRecycler.this.monitorManager.exprError(PageRecycler.this.pageUrl, PageRecycler.this.resolveTemplateName(), PageRecycler.this.pageId, PageRecycler.this.cacheKey, PageRecycler.this.pageData, expression, detail);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onReady() {
                // Drop the page data once rendering is ready, if the environment asks for it
                if (MachEnv.shouldReleasePageData()) {
                    PageRecycler.this.pageData = null;
                }
            }

            @Override
            public void onRenderFinish() {
            }

            @Override
            public void onException(Throwable throwable) {
                PageRecycler.this.monitorManager.jsError(PageRecycler.this.pageUrl, PageRecycler.this.resolveTemplateName(), PageRecycler.this.pageId, PageRecycler.this.cacheKey, PageRecycler.this.pageData, throwable);
            }

            @Override
            public void onViewAttached(MachNode machNode) {
                // The attached node is kept only once a Mach exists, which gives getNodeOffset and
                // getNodeSize a node to read.
                if (PageRecycler.this.mach != null) {
                    PageRecycler.this.setNode(machNode);
                }
            }
        };
        this.forwardingListener = new RenderCallback() {
            @Override
            public void onRendered() {
                if (PageRecycler.this.recycleListener != null) {
                    PageRecycler.this.recycleListener.onRendered();
                }
            }
        };
        this.cacheKey = cacheKey;
        this.templateName = templateName;
        this.machFactory = machFactory;
        this.pageId = pageId;
        this.pageUrl = pageUrl;
        // The monitor is fetched once from the MachManager singleton, and every error callback
        // above reports to it.
        this.monitorManager = MachManager.getInstance().getMonitorManager();
    }

    /**
     * Same set-up as the other constructor, except the template arrives as a holder and
     * templateName stays null. getTemplateName then returns null while reports use the bundle
     * name.
     */
    public PageRecycler(String cacheKey, TemplateHolder templateHolder, Mach.MachFactory machFactory, String pageId, String pageUrl) {
        Object[] args = {cacheKey, templateHolder, machFactory, pageId, pageUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4632278)) {
            PatchProxy.accessDispatch(args, this, redirect, 4632278);
            return;
        }
        this.destroyed = false;
        this.refCount = 0;
        this.params = new HashMap<>();
        this.timeout = 5000;
        this.renderListener = new RenderListener() {
            @Override
            public void onRenderError(int errorCode, Throwable throwable) {
                int elapsedRealtime = (int) (SystemClock.elapsedRealtime() - PageRecycler.this.startTime);
                PageRecycler.this.monitorManager.renderFailure(PageRecycler.this.pageId, PageRecycler.this.pageUrl, PageRecycler.this.cacheKey, PageRecycler.this.resolveTemplateName(), PageRecycler.this.pageData, throwable, elapsedRealtime);
            }

            @Override
            public void onJsEvent(String expression, String detail) {
                PageRecycler.this.monitorManager.exprError(PageRecycler.this.pageUrl, PageRecycler.this.resolveTemplateName(), PageRecycler.this.pageId, PageRecycler.this.cacheKey, PageRecycler.this.pageData, expression, detail);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onReady() {
                // Drop the page data once rendering is ready, if the environment asks for it
                if (MachEnv.shouldReleasePageData()) {
                    PageRecycler.this.pageData = null;
                }
            }

            @Override
            public void onRenderFinish() {
            }

            @Override
            public void onException(Throwable throwable) {
                PageRecycler.this.monitorManager.jsError(PageRecycler.this.pageUrl, PageRecycler.this.resolveTemplateName(), PageRecycler.this.pageId, PageRecycler.this.cacheKey, PageRecycler.this.pageData, throwable);
            }

            @Override
            public void onViewAttached(MachNode machNode) {
                if (PageRecycler.this.mach != null) {
                    PageRecycler.this.setNode(machNode);
                }
            }
        };
        this.forwardingListener = new RenderCallback() {
            @Override
            public void onRendered() {
                if (PageRecycler.this.recycleListener != null) {
                    PageRecycler.this.recycleListener.onRendered();
                }
            }
        };
        this.cacheKey = cacheKey;
        this.templateHolder = templateHolder;
        this.machFactory = machFactory;
        this.pageId = pageId;
        this.pageUrl = pageUrl;
        this.monitorManager = MachManager.getInstance().getMonitorManager();
    }

    /**
     * Counts a new user. Any count at or below zero, such as one pushed negative by extra release
     * calls, restarts at 1, so -2 becomes 1 while 2 becomes 3.
     */
    public void refCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13254039)) {
            PatchProxy.accessDispatch(args, this, redirect, 13254039);
        } else if (this.refCount <= 0) {
            this.refCount = 1;
        } else {
            this.refCount++;
        }
    }

    /**
     * Returns this for chaining. params is recreated if null, and putting an existing key replaces
     * its value.
     */
    public PageRecycler putParam(@NonNull String key, Object value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15235039)) {
            return (PageRecycler) PatchProxy.accessDispatch(args, this, redirect, 15235039);
        }
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.put(key, value);
        return this;
    }

    /**
     * Returns the removed value, or null when the key is absent, its value was null, or params is
     * null.
     */
    @Nullable
    public Object removeParam(@NonNull String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11718379)) {
            return PatchProxy.accessDispatch(args, this, redirect, 11718379);
        }
        if (this.params != null) {
            return this.params.remove(key);
        }
        return null;
    }

    /**
     * Also restarts the render timer, so a later render error measures time from this update. Null
     * input becomes an empty map rather than null.
     */
    public void updatePageData(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13557296)) {
            PatchProxy.accessDispatch(args, this, redirect, 13557296);
            return;
        }
        this.startTime = SystemClock.elapsedRealtime();
        if (map != null) {
            this.pageData = map;
        } else {
            this.pageData = new HashMap<>();
        }
    }

    // Inside a swiper only the current page is reported; inside a scroller only the listed children
    public final void reportNodeIfVisible(MachNode machNode) {
        Object[] args = {machNode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11000759)) {
            PatchProxy.accessDispatch(args, this, redirect, 11000759);
        } else if (machNode == null) {
        } else {
            // The parent's component is cast once NodeUtils matches that type. Visibility is
            // judged by the node's position among its parent's children.
            if (NodeUtils.hasParentComponent(machNode, SwiperComponent.class)) {
                SwiperComponent swiperComponent = (SwiperComponent) machNode.getParent().getComponent();
                // Reports only when the node's child index equals the swiper's current index, for
                // example child 2 while page 2 is shown.
                if (machNode.getParent().getChildren().indexOf(machNode) == swiperComponent.getCurrentIndex()) {
                    triggerViewReport(machNode);
                }
            } else if (NodeUtils.hasParentComponent(machNode, ScrollerComponent.class)) {
                ScrollerComponent scrollerComponent = (ScrollerComponent) machNode.getParent().getComponent();
                // With no visible indexes, nothing inside the scroller is reported.
                if (CollectionUtils.isEmpty(scrollerComponent.getVisibleIndexes())) {
                    return;
                }
                List<Integer> visibleIndexes = scrollerComponent.getVisibleIndexes();
                int indexOf = machNode.getParent().getChildren().indexOf(machNode);
                // indexOf gives -1 when the node is not among its parent's children, and that case
                // is excluded before the lookup.
                if (indexOf >= 0 && visibleIndexes.contains(indexOf)) {
                    triggerViewReport(machNode);
                }
            } else {
                // A node under neither container is reported without any visibility check.
                triggerViewReport(machNode);
            }
        }
    }

    /**
     * Clears the stored callback so a Mach created later is not given it, and unregisters it from
     * an existing Mach.
     */
    public void clearJsEventCallback() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 536939)) {
            PatchProxy.accessDispatch(args, this, redirect, 536939);
            return;
        }
        this.jsEventCallback = null;
        if (this.mach != null) {
            this.mach.unregisterJsEventCallback();
        }
    }

    /**
     * Destroys the Mach if one exists but keeps the reference, so getMach still returns it;
     * destroyed becomes true either way.
     */
    @Override
    public void onRecycle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14648982)) {
            PatchProxy.accessDispatch(args, this, redirect, 14648982);
            return;
        }
        super.onRecycle();
        if (this.mach != null) {
            this.mach.onDestroy();
        }
        this.destroyed = true;
    }

    /**
     * Does nothing until ensureMach has created a Mach. Each node that the Mach finds with a view
     * report goes through reportNodeIfVisible.
     */
    @Override
    public void reportViewExposure() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4881101)) {
            PatchProxy.accessDispatch(args, this, redirect, 4881101);
        } else if (this.mach != null) {
            List<MachNode> searchNodeWithViewReport = this.mach.searchNodeWithViewReport();
            if (!CollectionUtils.isEmpty(searchNodeWithViewReport)) {
                for (MachNode machNode : searchNodeWithViewReport) {
                    reportNodeIfVisible(machNode);
                }
            }
        }
    }

    /**
     * Empties params in place rather than dropping the map, so later putParam calls reuse the same
     * map.
     */
    public void clearParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 8009305)) {
            if (this.params != null) {
                this.params.clear();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, 8009305);
    }

    // Creates the Mach instance lazily on first use
    public Mach ensureMach() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 186104)) {
            return (Mach) PatchProxy.accessDispatch(args, this, redirect, 186104);
        }
        // With no factory this returns null. The listener and any stored JS callback are attached
        // only at creation, so a callback set afterwards through setJsEventCallback is only stored
        // and not registered.
        if (this.mach == null && this.machFactory != null) {
            this.mach = this.machFactory.create();
            this.mach.addRenderListener(this.renderListener);
            if (this.jsEventCallback != null) {
                this.mach.registerJsEventCallback(this.jsEventCallback);
            }
        }
        return this.mach;
    }

    /**
     * Gives the bundle entry's name, or an empty string when no holder or entry is set. A missing
     * holder therefore never reaches the monitor calls as null.
     */
    public String resolveTemplateName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13090141)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 13090141);
        }
        if (this.templateHolder == null || this.templateHolder.getCacheEntry() == null) {
            return "";
        }
        return this.templateHolder.getCacheEntry().getName();
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    @Nullable
    public Object getParam(@NonNull String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14669607)) {
            return PatchProxy.accessDispatch(args, this, redirect, 14669607);
        }
        if (this.params != null) {
            return this.params.get(key);
        }
        return null;
    }

    /**
     * Null nodes are ignored; any other node is passed on to the Mach's own triggerViewReport.
     */
    public final void triggerViewReport(MachNode machNode) {
        Object[] args = {machNode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11736555)) {
            PatchProxy.accessDispatch(args, this, redirect, 11736555);
        } else if (machNode != null) {
            this.mach.triggerViewReport(machNode);
        }
    }

    /**
     * Lowers the count with no lower bound; the next refCount() call resets any count at or below
     * zero to 1.
     */
    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8833520)) {
            PatchProxy.accessDispatch(args, this, redirect, 8833520);
            return;
        }
        this.refCount--;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public RenderCallback getForwardingListener() {
        return this.forwardingListener;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getPageName() {
        return this.pageName;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public Mach getMach() {
        return this.mach;
    }

    public Mach.JsEventCallback getJsEventCallback() {
        return this.jsEventCallback;
    }

    public int getRefCount() {
        return this.refCount;
    }

    public Map<String, Object> getPageData() {
        return this.pageData;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * True once onRecycle has run.
     */
    public boolean isDestroyed() {
        return this.destroyed;
    }

    public TemplateHolder getTemplateHolder() {
        return this.templateHolder;
    }

    public String getPageId() {
        return this.pageId;
    }
}
