/*
 * Forwards app and page lifecycle callbacks to a PageHub, a ServiceHub and a
 * PageLifecycleRegistry, all set in the constructor. App-wide events (create, resume, pause,
 * destroy) reach all three, in the order page hub, service hub, registry. Page events keyed by an
 * int id reach only the page hub and then the registry. Some page events also call the registry's
 * showPage, closePage or hidePage after the notices. Back presses ask the page hub first and the
 * registry second.
 */
package com.meituan.msi;

import com.meituan.msi.api.PageHub;
import com.meituan.msi.api.ServiceHub;
import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.lifecycle.AppLifecycleListener;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.view.PageLifecycleRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageLifecycleDispatcher extends IPageLifecycleCallback implements LifecycleCallbacks, AppLifecycleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are public and not final, and each callback reads them at call time, so a
     * reassigned hub receives every later event.
     */
    public PageHub pageHub;
    /**
     * Holds the PageLifecycleRegistry passed to the constructor, and each page callback reaches it
     * after pageHub.
     */
    public PageLifecycleRegistry pageView;
    public ServiceHub serviceHub;

    public PageLifecycleDispatcher(PageHub pageHub, ServiceHub serviceHub, PageLifecycleRegistry pageLifecycleRegistry) {
        Object[] objArr = {pageHub, serviceHub, pageLifecycleRegistry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every method here first checks PatchProxy under its own key. When a replacement runs,
        // the method returns at once, and here the fields are left unassigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4708701)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4708701);
            return;
        }
        this.pageHub = pageHub;
        this.serviceHub = serviceHub;
        this.pageView = pageLifecycleRegistry;
    }

    @Override
    public void onPageShow(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 912244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 912244);
            return;
        }
        // A show with no ModeFlags is reported as a resume with null flags to both hub and
        // registry, and then the registry shows the page.
        this.pageHub.onPageResume(i, null);
        this.pageView.onPageResume(i, null);
        this.pageView.showPage(i);
    }

    @Override
    public void onPageHide(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11423692)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11423692);
            return;
        }
        // Unlike onPagePaused, a hide reports the pause with null flags and closes the page but
        // does not call hidePage.
        this.pageHub.onPagePaused(i, null);
        this.pageView.onPagePaused(i, null);
        this.pageView.closePage(i);
    }

    @Override
    public void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15371240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15371240);
            return;
        }
        // serviceHub hears only these four app-wide events in this class; page-level callbacks
        // skip it.
        this.pageHub.onCreate();
        this.serviceHub.onCreate();
        this.pageView.onCreate();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3454873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3454873);
            return;
        }
        this.pageHub.onResume();
        this.serviceHub.onResume();
        this.pageView.onResume();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3598488)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3598488);
            return;
        }
        this.pageHub.onPause();
        this.serviceHub.onPause();
        this.pageView.onPause();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3131265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3131265);
            return;
        }
        // Teardown keeps the same order as creation, so the registry is destroyed last, after both
        // hubs.
        this.pageHub.onDestroy();
        this.serviceHub.onDestroy();
        this.pageView.onDestroy();
    }

    @Override
    public void onPageCreate(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16077393)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16077393);
            return;
        }
        // For every page event the hub is told before the registry, so the registry can see the
        // state the hub has already updated.
        this.pageHub.onPageCreate(i, modeFlags);
        this.pageView.onPageCreate(i, modeFlags);
    }

    @Override
    public void onPageStart(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13602454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13602454);
            return;
        }
        this.pageHub.onPageStart(i, modeFlags);
        this.pageView.onPageStart(i, modeFlags);
    }

    @Override
    public void onPageResume(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15057827)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15057827);
            return;
        }
        this.pageHub.onPageResume(i, modeFlags);
        this.pageView.onPageResume(i, modeFlags);
        // showPage runs only after both resume notices, so the registry's own onPageResume has
        // already seen this id.
        this.pageView.showPage(i);
        this.pageView.destroyPage(i);
    }

    @Override
    public void onPagePaused(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12162530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12162530);
            return;
        }
        this.pageHub.onPagePaused(i, modeFlags);
        this.pageView.onPagePaused(i, modeFlags);
        // The page is closed before it is hidden, and both happen after the pause notices are
        // delivered.
        this.pageView.closePage(i);
        this.pageView.hidePage(i);
    }

    @Override
    public void onPageStop(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12204455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12204455);
            return;
        }
        this.pageHub.onPageStop(i, modeFlags);
        this.pageView.onPageStop(i, modeFlags);
    }

    @Override
    public void onPageDestroy(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12308609)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12308609);
            return;
        }
        this.pageHub.onPageDestroy(i, modeFlags);
        this.pageView.onPageDestroy(i, modeFlags);
    }

    @Override
    public boolean onBackPressed(int i, ModeFlags modeFlags) {
        Object[] objArr = {Integer.valueOf(i), modeFlags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6670478)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6670478)).booleanValue();
        } else if (this.pageHub.onBackPressed(i, modeFlags)) {
            return true;
        } else {
            if (this.pageView.onBackPressed(i, modeFlags)) {
                return true;
            }
            return false;
        }
    }
}
