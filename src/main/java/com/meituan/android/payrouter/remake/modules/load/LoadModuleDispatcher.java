/*
 * Routes load requests to a module and relays load results to the page's LoadResultCallback. The
 * constructor subscribes to the router's message bus under the page key. Any message whose content
 * is a LoadResult is then forwarded through notifyResult. dispatch checks the request, picks a
 * fragment or activity module by load type, and runs its load. A rejected request is answered at
 * once with a "500" result through the same callback.
 */
package com.meituan.android.payrouter.remake.modules.load;

import android.os.Parcelable;

import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.payrouter.utils.bus.Message;
import com.meituan.android.payrouter.utils.bus.MessageBus;

/**
 * @描述 加载模块调度
 */
public class LoadModuleDispatcher implements MessageBus.MessageListener {

    public RouterContext context;

    public LoadModuleDispatcher(RouterContext context) {
        this.context = context;

        // Subscribing in the constructor means results posted to this page key arrive as soon as
        // the dispatcher exists.
        MessageBus bus = RouterManager.getInstance(context.getContext()).getBus();
        bus.subscribe(context.getPageKey(), this);
    }

    @Override
    public boolean onMessage(MessageBus bus, Message msg) {
        if (msg == null) {
            return false;
        }

        Parcelable content = msg.getContent();
        // Returning true reports the message as handled; any other content type is left to other
        // listeners.
        if (content instanceof LoadResult) {
            notifyResult((LoadResult) content);
            return true;
        }

        return false;
    }

    /**
     * 分发加载请求
     *
     * @param data 加载数据
     */
    public void dispatch(LoadData data) {

        // A request is invalid when it is null or its type is still LOAD_TYPE_ERROR, meaning
        // neither activity() nor fragment() was ever called on it.
        if (!LoadData.isValid(data)) {
            // 分发失败通知
            context.getManager(LoadResultCallback.class).getValue().deliver(
                    LoadResult.newBuilder().setCode("500").setMessage("load error").build());
            return;
        }

        LoadModule loadModule;

        // Any valid type other than fragment, in practice LOAD_TYPE_ACTIVITY, falls through to the
        // Activity module.
        switch (data.loadType()) {
            case LoadData.LOAD_TYPE_FRAGMENT:
                loadModule = new FragmentLoadModule(context);
                break;
            default:
                loadModule = new ActivityLoadModule(context);
                break;
        }

        // A new module is created for each dispatch, and the dispatcher keeps no reference to it.
        loadModule.load(data);
    }

    public void notifyResult(LoadResult result) {
        // Both bus results and the dispatch error go through this single callback, looked up from
        // the context each time.
        context.getManager(LoadResultCallback.class).getValue().deliver(result);
    }
}
