/*
 * Launches an Activity for a load request and claims the matching result. load() takes the Intent
 * from the request's activity data, appends its query parameters to the Intent's data URI, and
 * tags it with this page's key under TRACE_EXTRA_KEY. It then starts the Activity for a result,
 * using DEFAULT_REQUEST_CODE when the request gave 0. The request code it stores is what
 * onActivityResult compares against later.
 */
package com.meituan.android.payrouter.remake.modules.load;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.base.ActivityResultListener;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.context.RouterContext;

import java.util.Map;

/**
 * @描述 Activity模块
 */
public class ActivityLoadModule extends LoadModule implements ActivityResultListener {

    /**
     * Used when the request leaves its request code at 0, which is the int field's default in
     * ActivityLoadData.
     */
    public static final int DEFAULT_REQUEST_CODE = 0xAC00;

    /**
     * The three result constants have the same values as Android's Activity.RESULT_CANCELED,
     * RESULT_FIRST_USER and RESULT_OK.
     */
    public static final int RESULT_CANCELED = 0;

    public static final int RESULT_FIRST_USER = 1;

    public static final int RESULT_OK = -1;

    public static final String TRACE_EXTRA_KEY = "router_trace";

    /**
     * Set on each load() and read by onActivityResult, so the module only recognises the result of
     * its most recent launch.
     */
    public int requestCode;

    public ActivityLoadModule(RouterContext context) {
        super(context);
    }

    @Override
    public void load(LoadData data) {
        super.load(data);
        // Calling activity() also sets the request's load type to activity, which it already is on
        // this path.
        Intent intent = data.activity().getIntent();

        // 拼接参数
        appendQueryParams(intent, data.activity().getQueryParams());

        // 注入追踪点信息
        addTraceExtra(intent);

        // 获取请求code
        requestCode = data.activity().getRequestCode();
        // For example, a request code of 0 becomes 0xAC00 (44032).
        if (requestCode == 0) {
            requestCode = DEFAULT_REQUEST_CODE;
        }

        launchActivity(intent, requestCode);
    }

    /**
     * 给协议url拼接参数
     *
     * @param intent      intent
     * @param queryParams 参数列表
     */
    public final void appendQueryParams(Intent intent, Map<String, String> queryParams) {
        // The URI is left unchanged when there is no Intent, the Intent has no data URI, or the
        // map is empty. Parameters are appended in the map's iteration order.
        if (intent != null && intent.getData() != null && !CollectionUtils.isEmpty(queryParams)) {
            Uri.Builder uriBuilder = intent.getData().buildUpon();
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            intent.setData(uriBuilder.build());
        }
    }

    /**
     * 添加追踪点信息
     *
     * @param intent Intent
     */
    public final void addTraceExtra(Intent intent) {
        if (intent != null) {
            // The page key lets the launched screen tell which router page started it.
            intent.putExtra(TRACE_EXTRA_KEY, context.getPageKey());
        }
    }

    /**
     * 启动界面
     *
     * @param intent      intent
     * @param requestCode requestCode
     */
    public final void launchActivity(Intent intent, int requestCode) {
        context.getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for the code this module launched with, which tells the caller whether
        // the result belongs to it.
        return this.requestCode == requestCode;
    }
}
