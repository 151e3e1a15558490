/*
 * Loads debugging scripts into a web page after the page finishes loading, for both the lifecycle
 * plugin interface and the older injection interface. Both paths end in jsInject. It loads the
 * bitmap monitor script, then the vConsole script, then one script tag per enabled entry, all
 * through the loader the caller supplies. Entries come from getJsInjectEntityList, which merges
 * the lists held by PluginManager, while the switches and enabled ids live in the JsInjectManager
 * singleton. The debug item opens a dialog that lists the same merged entries.
 */
package com.sankuai.titans.debug.business.plugin.jsinject;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.titans.debug.adapter.old.ILoadJs;
import com.sankuai.titans.debug.adapter.old.IOldJsInject;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.R;
import com.sankuai.titans.debug.business.dialog.TitansJsInjectDialog;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * js 注入
 */
@TitansPlugin(events = {}, name = "JsInjectPlugin", version = "2.0.1")
public class JsInjectPlugin implements IOldJsInject, ITitansPlugin {

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        // No container-level hooks; only the page lifecycle is used.
        return null;
    }

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        // A new adapter on each call, with only page finish overridden.
        return new WebPageLifeCycleAdapter() {
            @Override
            public void onWebPageFinish(ITitansWebPageContext webPageContext) {
                super.onWebPageFinish(webPageContext);
                // Kept final so the loader callback can reach it; each script is loaded with a
                // null result callback.
                final ITitansContainerContext containerContext = webPageContext.getContainerContext();
                ITitansDebugPluginConfig pluginConfig = PluginManager.getInstance().getPluginConfig();
                // A missing plugin config means the bitmap monitor script is not loaded.
                boolean hasBimapMonitor = pluginConfig != null && pluginConfig.bitmapMonitorEnable();
                List<JsInjectEntity> entityList = getJsInjectEntityList();
                jsInject(hasBimapMonitor, entityList, new ILoadJs() {
                    @Override
                    public void loadJs(String js) {
                        containerContext.loadJs(js, null);
                    }
                });
            }
        };
    }

    @Override
    public void onTitansReady(ITitansContext titansContext) {
    }

    @Override
    public View getDebugItem(final Activity activity) {
        // A null activity yields no item, because inflation and the dialog both need it.
        if (null == activity) {
            return null;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.titans_js_inject_plugin, null);
        TextView textView = view.findViewById(R.id.txt_js_inject_plugin);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every tap, so entries added since the last tap are
                // included.
                List<JsInjectEntity> entityList = getJsInjectEntityList();
                TitansJsInjectDialog titansJsInjectDialog = new TitansJsInjectDialog(activity);
                titansJsInjectDialog.setJsInjectEntityList(entityList).show();
            }
        });

        return textView;
    }

    @Override
    public View getDebugView(Activity activity) {
        // The old interface reuses the same item.
        return getDebugItem(activity);
    }

    @Override
    public void onPageFinish(boolean hasBimapMonitor, final ILoadJs loadJs) {
        jsInject(hasBimapMonitor, getJsInjectEntityList(), loadJs);
    }

    @Override
    public void setJsInjectEntityList(List<JsInjectEntity> list) {
        // A null or empty list leaves the stored old list as it was instead of clearing it.
        if (null == list || 0 == list.size()) {
            return;
        }

        // Clearing before adding makes the new list replace the old one rather than append to it.
        PluginManager.getInstance().clearOldJsInjectList();
        PluginManager.getInstance().addOldJeInjectList(list);
    }

    // Returns a new ArrayList on each call, so changing the returned list does not alter
    // PluginManager's lists. Example: 2 configured entries and 1 dynamically added entry give 3,
    // and the old list is ignored; no configured entries, 4 old ones and 1 added give 5.
    private List<JsInjectEntity> getJsInjectEntityList() {
        List<JsInjectEntity> entityList = new ArrayList<>();
        ITitansDebugPluginConfig pluginConfig = PluginManager.getInstance().getPluginConfig();


        // 1、先尝试获取业务配置的， 有就不走老的接口
        List<JsInjectEntity> jsInjectList = pluginConfig == null ? null :
                pluginConfig.getDebugInjectList();
        // The configured list wins whenever it has at least one entry.
        if (null != jsInjectList && jsInjectList.size() > 0) {
            entityList.addAll(jsInjectList);
        } else {
            // 2、没有就尝试获取老接口的
            entityList.addAll(PluginManager.getInstance().getOldJsInjectList());
        }
        // 3、无论 1 和 2 有无，都要获取动态添加的
        entityList.addAll(PluginManager.getInstance().getAddJsInjectList());
        return entityList;
    }

    private void jsInject(boolean hasBimapMonitor, List<JsInjectEntity> jsInjectEntityList, final ILoadJs loadJs) {
        // The load order is bitmap, vConsole, then entries; the first two do not depend on the
        // debug-inject switch.
        if (hasBimapMonitor) {
            loadJs.loadJs(JsInjectManager.JS_BITMAP);
        }

        if (JsInjectManager.getInstance().enableVConsole()) {
            loadJs.loadJs(JsInjectManager.JS_INJECT_VCONSOLE);
        }

        if (JsInjectManager.getInstance().enableDebugInject()) {
            // A null list skips only the entries, because the earlier scripts have already been
            // loaded.
            if (null == jsInjectEntityList) {
                return;
            }

            for (JsInjectEntity jsInjectEntity : jsInjectEntityList) {
                if (null == jsInjectEntity) {
                    continue;
                }

                // An entry is loaded only if its label id is enabled in JsInjectManager and its
                // script is not empty.
                if (!JsInjectManager.getInstance().enableInject(jsInjectEntity.labelId)) {
                    continue;
                }

                if (TextUtils.isEmpty(jsInjectEntity.script)) {
                    continue;
                }

                // The entry's script value is used as the src address in the template.
                loadJs.loadJs(String.format(JsInjectManager.JS_INJECT_BY_SRC, jsInjectEntity.script));
            }
        }
    }
}
