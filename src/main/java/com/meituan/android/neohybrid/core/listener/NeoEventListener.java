package com.meituan.android.neohybrid.core.listener;

import android.view.View;

import com.meituan.android.neohybrid.core.config.NeoConfig;

import org.json.JSONObject;

/**
 * 各层级间通信接口
 */
public interface NeoEventListener {
    /**
     * 显示Loading Dialog
     *
     * @param targetView 视图
     */
    void onShowLoading(View targetView);

    /**
     * 重新加载
     */
    void onReload();

    /**
     * 发送js返回
     * @param event js事件
     * @param jsonObject 需要反馈给js的数据
     */
    void sendJsResult(String event, JSONObject jsonObject);

    /**
     * 向JS传递事件
     *
     * @param jsonObject 向js发送的事件参数
     * @return true 不在向下传递，false 向下传递
     */
    boolean dispatchJsEvent(String event, JSONObject jsonObject);

    /**
     * 页面错误
     *
     * @param type        错误类型
     * @param extraStatus H5自定义扩展状态码
     * @param errorMsg    错误信息
     * @return true 不在向下传递，false 向下传递
     */
    boolean handleError(String type, int extraStatus, String errorMsg);

    /**
     * 隐藏Loading Dialog
     */
    void hideLoading();

    /**
     * 自定义Loading DialogFragment
     *
     * @param canCancel 点击外部是否可以取消
     * @param canClose  显示取消按钮
     */
    void setLoadingState(View targetView, boolean canCancel, boolean canClose);

    /**
     * 处理H5化配置
     *
     * @param config 配置
     * @return true 不在向下传递，false 向下传递
     */
    boolean handleConfig(NeoConfig config);

    /**
     * 是否拦截该URL
     *
     * @param url 待处理URL
     */
    boolean isUrlBlocked(String url);

    /**
     * 是否覆写该URL
     *
     * @param url 待处理URL
     */
    boolean shouldOverrideUrl(String url);

}
