/*
 * Declares what dev tooling asks of the runtime: view and root lookup, page names and data,
 * ShadowNode component names and props, CSS content and parser key, renderer type, resource
 * content, task submission, page reload and update, event sending and logging.
 */
package com.meituan.msc.devsupport.interfaces;

import android.view.View;

import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;

public interface IMSCDevToolsHelper {

    public View getViewById(int viewId);

    View getCurrentView();

    public NodeFilter getRootView();

    public String getPageName(int pageId);

    /**
     * EmptyDevToolsHelper returns null here rather than a Future, so callers of this interface
     * should allow for null.
     */
    public <T> Future<T> submitTask(Callable<T> task);

    public void reloadPage();

    public String getDebugServerHost();

    boolean enable();

    String getComponentName(ShadowNode node);

    String getComponentProps(ShadowNode shadowNode);

    String getCssFileContent();

    String getCssParserKey();

    RendererType getRendererType();

    JSONObject getPageData(int pageId);

    <T> Future<T> submitTaskAsync(Callable<T> workerThreadRunnable);

    String getResourceContent(String resUrl);

    public void sendEvent(String eventName, String eventParams);

    public void log(String message);

    void updateView(int pageId, PropsMap data);
}
