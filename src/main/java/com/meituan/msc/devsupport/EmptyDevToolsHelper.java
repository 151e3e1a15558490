/*
 * No-op IMSCDevToolsHelper: every getter returns null, enable() returns false, and reloadPage,
 * sendEvent, log and updateView do nothing. Both submit methods also return null instead of a
 * Future, so any caller given this helper has to handle a null result from every non-void method.
 */
package com.meituan.msc.devsupport;

import android.view.View;

import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Holds no state, so one instance behaves the same whichever page, node or id it is asked about.
 */
public class EmptyDevToolsHelper implements IMSCDevToolsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View getViewById(int id) {
        return null;
    }

    @Override
    public View getCurrentView() {
        return null;
    }

    @Override
    public NodeFilter getRootView() {
        return null;
    }

    @Override
    public String getPageName(int pageId) {
        return null;
    }

    @Override
    public <T> Future<T> submitTask(Callable<T> callable) {
        // The callable is neither run nor kept, so the task never executes and there is no Future
        // to wait on.
        return null;
    }

    @Override
    public void reloadPage() {

    }

    @Override
    public String getDebugServerHost() {
        return null;
    }

    @Override
    public boolean enable() {
        // Reports the helper as disabled, so callers that check this first can skip the
        // null-returning getters.
        return false;
    }

    @Override
    public String getComponentName(ShadowNode node) {
        return null;
    }

    @Override
    public String getComponentProps(ShadowNode node) {
        return null;
    }

    @Override
    public String getCssFileContent() {
        return null;
    }

    @Override
    public String getCssParserKey() {
        return null;
    }

    @Override
    public RendererType getRendererType() {
        return null;
    }

    @Override
    public JSONObject getPageData(int pageId) {
        return null;
    }

    @Override
    public <T> Future<T> submitTaskAsync(Callable<T> callable) {
        // Same as submitTask: the task is dropped and null is returned.
        return null;
    }

    @Override
    public String getResourceContent(String url) {
        return null;
    }

    @Override
    public void sendEvent(String eventName, String eventParams) {}

    @Override
    public void log(String message) {

    }

    @Override
    public void updateView(int pageId, PropsMap data) {

    }
}
