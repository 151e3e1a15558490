/*
 * Connects a data handler to its debug views. The constructor registers the parser as the
 * handler's listener. createView builds views by reflection and keeps them in a weak list. When
 * the handler delivers data, onDataChanged removes cleared entries and then, on the UI thread,
 * refreshes each remaining view with the Bean from transformData. onDataRefresh asks the handler
 * to attach again so it can fetch fresh data.
 */
package com.meituan.android.paydebugkit.library.init.parser;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.util.CollectionUtils;
import com.meituan.android.paydebugkit.library.util.ReflectUtils;
import com.meituan.android.paydebugkit.library.util.ThreadUtils;
import com.meituan.android.paydebugkit.library.util.data.WeakViewList;
import com.meituan.android.paydebugkit.library.view.base.DebugView;
import com.meituan.android.paydebugkit.library.widget.message.MessageLogger;
import com.meituan.android.paydebugkit.service.base.DataListener;
import com.meituan.android.paydebugkit.service.base.DebugHandler;

import java.util.Iterator;

/**
 * 解析类: 负责 View的创建, 数据的解析
 * Handler 获取 Data, Parser 解析 生成 Bean, DebugView.refresh(Bean) 在主线程刷新UI
 * [Bean] 数据解析
 * [V extends DebugView<Bean>] view
 * [Data] 数据类型
 * [Handler extends DebugHandler<Data>] 数据获取和服务
 */
@Keep
public abstract class DebugParser<Bean, V extends DebugView<Bean>, Data, Handler extends DebugHandler<Data>> implements DataListener<Data> {
    public Handler handler;
    public Class<V> viewClz;
    public int order;
    public boolean main;

    public WeakViewList<V> weakViews;

    public DebugParser(Handler handler) {
        weakViews = new WeakViewList<>();
        this.handler = handler;
        // The handler must be non-null. Setting its listener routes its callbacks here, and a
        // later parser built on the same handler would replace this one as the listener.
        this.handler.listener = this;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public static void logMessage(String message){
        MessageLogger.log(message);
    }

    public abstract Bean transformData(Data data);

    /**
     * 外部消息通知, 在主线程显示
     * @param message 消息内容
     */
    @Override
    public void onMessageReceived(String message) {
        ThreadUtils.runOnUiThread(() -> logMessage(message));
    }

    @Override
    public void onDataChanged(Data data) {
        // 清理已被回收的View
        if (!CollectionUtils.isEmpty(weakViews)) {
            // A null from next() marks a view that has been collected, so its entry is removed
            // before the refresh is posted.
            Iterator<V> iterator = weakViews.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
        }
        ThreadUtils.runOnUiThread(() -> refreshViews(this, data));
    }

    public static void refreshViews(DebugParser parser, Object data){
        for(Iterator<? extends DebugView> it = parser.weakViews.iterator(); it.hasNext();){
            DebugView view = it.next();
            if (view != null) {
                // transformData runs once per live view, so three views mean three transformations
                // of the same data.
                view.refresh(parser.transformData(data));
            }
        }
    }

    /**
     * 手动触发数据刷新, 由Handler重新获取数据
     */
    public void onDataRefresh() {
        // The handler is attached with the SDK-wide context, not with the context of any view.
        getHandler().attach(DebugSDK.getContext());
    }

    public V createView(Context context) {
        if (viewClz == null) {
            // Index 1 picks V from DebugParser's type parameters. Caching it in viewClz means
            // reflection runs only on the first call.
            viewClz = (Class<V>) ReflectUtils.getGenericType(getClass(), DebugParser.class, 1);
        }
        // The view is created through a constructor looked up with Context as its single parameter
        // type.
        V view = ReflectUtils.newInstance(viewClz, Context.class, context);
        weakViews.add(view);
        return view;
    }
}
