/*
 * Decides per call whether a business type should skip the database cache. Only the "biz_bike"
 * type can, and then only when the CommonConfig flag for the given context says so.
 */
package com.meituan.android.common.locate.strategy;

import android.content.Context;

import com.meituan.android.common.locate.reporter.CommonConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 是否不使用db缓存策略
 */
public class NoUseDBCacheStrategy {
    /**
     * Created lazily by getInstance with double-checked locking; the instance holds no state, so
     * every answer depends only on the arguments.
     */
    public static volatile NoUseDBCacheStrategy mNoUseDBCacheStrategy;

    public static ChangeQuickRedirect changeQuickRedirect;
    public static NoUseDBCacheStrategy getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e11f072f4b93e61e8bbe0d4f3dead442", 4611686018427387904L)){
            return (NoUseDBCacheStrategy) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e11f072f4b93e61e8bbe0d4f3dead442");
        }

        if(mNoUseDBCacheStrategy == null){
            synchronized (NoUseDBCacheStrategy.class){
                if(mNoUseDBCacheStrategy == null){
                    mNoUseDBCacheStrategy = new NoUseDBCacheStrategy();
                }
            }
        }
        return mNoUseDBCacheStrategy;
    }

    public boolean isNoUseDbCache(Context context, String strBizType){
        if (PatchProxy.isSupport(new Object[]{context, strBizType}, this, changeQuickRedirect, false, "45efb1b7ebb7f4321a1504d604d29166", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, strBizType}, this, changeQuickRedirect, false, "45efb1b7ebb7f4321a1504d604d29166");
        }
        // Calling equals on the literal makes a null type return false instead of throwing.
        if(!"biz_bike".equals(strBizType)){
            return false;
        }
        return CommonConfig.getInstance(context).isNoUseDbCache();
    }
}
