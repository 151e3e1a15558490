/*
 * Exposes four MSI calls under the msc env that add, remove, clear and read extra string key/value
 * parameters for the current app. Each call passes getAppId() to the IdleTaskScheduler singleton,
 * which holds the stored values. Results go back through the ApiCallback; onError is used only for
 * empty input. The read call returns an ApiPkgExtraParams wrapper, the same type the add call
 * accepts, so a stored map can be read back and sent again as is.
 */
package com.meituan.msc.modules.api.msi.api;

import android.text.TextUtils;

import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.metainfo.IdleTaskScheduler;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;

import java.util.HashMap;
import java.util.Map;

@MsiApiEnv(name = "msc")
public class AppPackageApi extends MSCApi {
    public static final String TAG = "AppPackageApi";

    /**
     * 增加包额外的业务参数，持久存储，调用removePkgExtraParamPersist可移除对应的参数
     */
    @MsiApiMethod(env = "msc", name = "mtAddPkgExtraParamPersist", request = ApiPkgExtraParams.class, scope = "msc")
    public void addPkgExtraParamPersist(ApiPkgExtraParams params, ApiCallback callback) {
        // A null request or an empty map fails as a whole with param error 800000605 before
        // anything is stored.
        if (params == null || params.pkgExtraParams == null || params.pkgExtraParams.isEmpty()) {
            callback.onError("pkgExtraParams is empty", ApiError.paramError(800000605));
            return;
        }
        for (Map.Entry<String, String> entry : params.pkgExtraParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null or empty key or value are skipped silently, so {a:"1", b:""}
            // stores only a.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                ReporterLogger.w(TAG, "addPkgExtraParamPersist key:" + key + " value:" + value);
                IdleTaskScheduler.getInstance().putExtraParam(getAppId(), key, value);
            }
        }
        // Success is reported even when every entry was skipped.
        callback.onSuccess(null);
    }

    /**
     * 移除包额外的业务参数
     * @param param 需要移除参数的key
     */
    @MsiApiMethod(env = "msc", name = "mtRemovePkgExtraParamPersist", request = PkgExtraParam.class, scope = "msc")
    public void removePkgExtraParamPersist(PkgExtraParam param, ApiCallback callback) {
        // Only the key is checked; the value field is not read here.
        if (TextUtils.isEmpty(param.key)) {
            callback.onError("key is empty", ApiError.paramError(800000605));
            return;
        }
        IdleTaskScheduler.getInstance().removeExtraParam(getAppId(), param.key);
        callback.onSuccess(null);
    }

    /**
     * 清空包额外的业务参数
     */
    @MsiApiMethod(env = "msc", name = "mtClearPkgExtraParamsPersist", scope = "msc")
    public void clearPkgExtraParamsPersist(ApiCallback callback) {
        IdleTaskScheduler.getInstance().clearExtraParams(getAppId());
        callback.onSuccess(null);
    }

    /**
     * 获取包额外的业务参数
     */
    @MsiApiMethod(env = "msc", name = "mtGetPkgExtraParamsPersist", response = ApiPkgExtraParams.class, scope = "msc")
    public void getPkgExtraParamsPersist(ApiCallback callback) {
        Map<String, String> extraParams = IdleTaskScheduler.getInstance().getExtraParams(getAppId());
        // A null result from the scheduler becomes an empty map, so the caller always gets an
        // object and the log line below cannot fail on null.
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        ReporterLogger.w(TAG, "getPkgExtraParamsPersist: " + extraParams.toString());
        ApiPkgExtraParams pkgExtraParams = new ApiPkgExtraParams();
        pkgExtraParams.pkgExtraParams = extraParams;
        callback.onSuccess(pkgExtraParams);
    }

    /**
     * Request type for removal; the methods shown read only its key.
     */
    @MsiSupport
    public static class PkgExtraParam {
        // 需要增加、移除的参数key
        @MsiParamChecker(required = true)
        public String key;

        // 需要增加的参数值，移除时会忽略该值
        public String value;
    }

    @MsiSupport
    public static class ApiPkgExtraParams {
        // 包额外的业务参数
        public Map<String, String> pkgExtraParams;
    }
}
