/*
 * Builds one Page2 in the constructor and answers PageHost calls by forwarding them to it, so
 * navigation, stack queries, titles, tabs and teardown all run on that single object. Each method
 * except isHomePage and getLegacyPage first asks PatchProxy whether a hot patch handles the call.
 * If one does, the boxed arguments go to the patch, its result is returned, and the forwarding
 * body is skipped. Visibility is the only state kept locally: setPageVisible stores its flag in
 * enabled, and isHomePage later returns it.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.meituan.msc.modules.api.ApiException2;
import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.msc.modules.container.ContainerController;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.reload.PageReloadInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Forwards page stack operations to a {@link Page2} instance.
 */
public class PageDelegate implements PageHost {

    // Hot-patch hook; when a patch supports a method, the call is dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored by the constructor; no method in this class reads it.
     */
    public AppEngine engine;
    /**
     * Created once in the constructor and never reassigned here. Each forwarding method
     * dereferences it, so it stays null only when a patch took over construction.
     */
    public Page2 page;
    /**
     * A boxed Boolean that stays null until setPageVisible runs, then holds the last flag passed
     * in.
     */
    public Boolean enabled;

    public PageDelegate(ContainerController container, AppEngine engine, EngineProvider engineProvider) {
        // When a patch handles construction, this returns before engine or page is assigned.
        if (PatchProxy.isSupport(new Object[]{container, engine, engineProvider}, this, changeQuickRedirect, 7878969)) {
            PatchProxy.accessDispatch(new Object[]{container, engine, engineProvider}, this, changeQuickRedirect, 7878969);
            return;
        }
        this.engine = engine;
        page = new Page2(container, engine, engineProvider);
    }

    @Override
    public void navigateTo(String url, long msiCallbackId, @NonNull NavigationOptions options) throws ApiException2 {
        // PatchProxy takes an Object[], so primitive arguments such as the callback id are boxed,
        // here as a Long.
        if (PatchProxy.isSupport(new Object[]{url, new Long(msiCallbackId), options}, this, changeQuickRedirect, 11213824)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(msiCallbackId), options}, this, changeQuickRedirect, 11213824);
            return;
        }
        page.navigateTo(url, msiCallbackId, options);
    }

    @Override
    public List<Integer> getPageIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4728720)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4728720);
        }
        return page.getPageIds();
    }

    @Override
    public Page getPageAt(int index) {
        // The index is boxed as an Integer for the patch. On the normal path it reaches page
        // unchanged, with no range check here.
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, 745637)) {
            return (Page) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, 745637);
        }
        return page.getPageAt(index);
    }

    @Override
    public void setPageVisible(boolean visible) {
        // Booleans reach the patch as a Byte, 1 for true and 0 for false; setPageVisible(true)
        // hands the patch new Byte(1).
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2499700)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2499700);
            return;
        }
        // Only the local flag changes; page is not told about visibility here.
        enabled = visible;
    }

    @Override
    public void setTabIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, 11234465)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, 11234465);
            return;
        }
        page.setTabIndex(index);
    }

    @Override
    public void setPageTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, 8042914)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, 8042914);
            return;
        }
        page.setPageTitle(title);
    }

    @Override
    public boolean isLoaded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16459379)) {
            // The patch's result is cast to Boolean and unboxed to the primitive return type.
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16459379);
        }
        return page.isLoaded();
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10161729)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10161729);
            return;
        }
        // Teardown is left to page; the delegate clears none of its own fields.
        page.destroy();
    }

    @Override
    public void navigateBack(int n, boolean animation, long msiCallbackId) throws ApiException2 {
        // Arguments keep their declared order for the patch: count, animation flag as a Byte, then
        // callback id.
        if (PatchProxy.isSupport(new Object[]{new Integer(n), new Byte(animation ? (byte) 1 : (byte) 0), new Long(msiCallbackId)}, this, changeQuickRedirect, 8713331)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(n), new Byte(animation ? (byte) 1 : (byte) 0), new Long(msiCallbackId)}, this, changeQuickRedirect, 8713331);
            return;
        }
        page.navigateBack(n, animation, msiCallbackId);
    }

    @Override
    public int getStackSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13837399)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13837399);
        }
        // This returns the number of pages in the stack, as reported by getPageCount(), which goes
        // through its own patch check.
        return getPageCount();
    }

    @Override
    public void setPageData(String pageId, String data, long msiCallbackId) {
        if (PatchProxy.isSupport(new Object[]{pageId, data, new Long(msiCallbackId)}, this, changeQuickRedirect, 122683)) {
            PatchProxy.accessDispatch(new Object[]{pageId, data, new Long(msiCallbackId)}, this, changeQuickRedirect, 122683);
            return;
        }
        page.setPageData(pageId, data, msiCallbackId);
    }

    @Override
    public Page getCurrentPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10640861)) {
            return (Page) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10640861);
        }
        return page.getCurrentPage();
    }

    @Override
    public Boolean isHomePage() {
        // No patch check. This returns whatever setPageVisible last stored, so it is null before
        // the first call.
        return enabled;
    }

    @Override
    public Page2 getLegacyPage() {
        // No patch check. Callers get the same Page2 instance that every forwarding method uses.
        return page;
    }

    @Override
    public ViewGroup getContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 318420)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 318420);
        }
        return page.getContainer();
    }

    @Override
    public void redirectTo(String url, long requestId) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(requestId)}, this, changeQuickRedirect, 14640344)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(requestId)}, this, changeQuickRedirect, 14640344);
            return;
        }
        // The request id is passed twice, once as a long and once narrowed to int. The cast keeps
        // only the low 32 bits, so 4294967297L arrives as 1 in the int slot.
        page.redirectTo(url, requestId, (int) requestId);
    }

    @Override
    public void reloadPage(PageReloadInfo pageReloadInfo, long msiCallbackId, @NonNull NavigationOptions options) {
        // Reload details and navigation options are handed over untouched; this class does not
        // read PageReloadInfo itself.
        if (PatchProxy.isSupport(new Object[]{pageReloadInfo, new Long(msiCallbackId), options}, this, changeQuickRedirect, 2545998)) {
            PatchProxy.accessDispatch(new Object[]{pageReloadInfo, new Long(msiCallbackId), options}, this, changeQuickRedirect, 2545998);
            return;
        }
        page.reloadPage(pageReloadInfo, msiCallbackId, options);
    }

    @Override
    public void switchTab(String url, Integer index, long requestId, @NonNull NavigationOptions options) throws ApiException2 {
        // The index is already an Integer, so it goes to the patch and to page without boxing and
        // may be null.
        if (PatchProxy.isSupport(new Object[]{url, index, new Long(requestId), options}, this, changeQuickRedirect, 10451905)) {
            PatchProxy.accessDispatch(new Object[]{url, index, new Long(requestId), options}, this, changeQuickRedirect, 10451905);
            return;
        }
        page.switchTab(url, index, requestId, options);
    }

    @Override
    public void reLaunch(String url, long requestId, @NonNull NavigationOptions options) throws ApiException2 {
        // reLaunch, openPage and switchTab all share this shape: patch check, then a one-line
        // forward that lets any ApiException2 from page propagate.
        if (PatchProxy.isSupport(new Object[]{url, new Long(requestId), options}, this, changeQuickRedirect, 11703737)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(requestId), options}, this, changeQuickRedirect, 11703737);
            return;
        }
        page.reLaunch(url, requestId, options);
    }

    @Override
    public void openPage(String url, long requestId, @NonNull NavigationOptions options) throws ApiException2 {
        if (PatchProxy.isSupport(new Object[]{url, new Long(requestId), options}, this, changeQuickRedirect, 11833237)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(requestId), options}, this, changeQuickRedirect, 11833237);
            return;
        }
        page.openPage(url, requestId, options);
    }

    @Override
    public int getPageCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16262104)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16262104);
        }
        // getStackSize calls this method, so a patch on page count also changes the stack size,
        // unless getStackSize is patched itself.
        return page.getPageCount();
    }

    @Override
    public Page getTopPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6199183)) {
            return (Page) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6199183);
        }
        // Both the top page and the current page come straight from page; this class does not
        // compare them.
        return page.getTopPage();
    }

    @Override
    public boolean isPageInStack(int pageID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageID)}, this, changeQuickRedirect, 14552442)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageID)}, this, changeQuickRedirect, 14552442);
        }
        // The id is boxed for the patch. On the normal path, membership is decided entirely by
        // page.
        return page.isPageInStack(pageID);
    }
}
