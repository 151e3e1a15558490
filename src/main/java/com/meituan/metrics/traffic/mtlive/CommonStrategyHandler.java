/*
 * Base of a chain of strategy handlers. handle asks the subclass's checkThreshold; on a hit it
 * reports through TrafficReportUtil, and on a miss it forwards the same context to the handler set
 * by setNext.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class CommonStrategyHandler implements StrategyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "CommonStrategyHandler";
    public StrategyHandler nextHandler;

    @Override
    public boolean handle(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect = CommonStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3596939)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3596939);
        }
        // 在责任链中处理直播流量上报
        if (!checkThreshold(strategyContext)) {
            // The next handler's result is ignored, so this method returns false on a miss even if
            // a later handler in the chain reported.
            if (nextHandler != null) {
                nextHandler.handle(strategyContext);
            }
            return false;
        }
        this.report(strategyContext);
        return true;
    }

    @Override
    public void report(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect = CommonStrategyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 956410)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 956410);
            return;
        }
        // The trace is sent first, then the data. Both read strategyContext.result, so
        // checkThreshold must fill it before report runs.
        TrafficReportUtil.reportTrace(strategyContext);
        TrafficReportUtil.reportData(strategyContext);
    }

    public abstract boolean checkThreshold(@NonNull StrategyContext strategyContext);

    @Override
    public void setNext(@NonNull StrategyHandler strategyHandler) {
        this.nextHandler = strategyHandler;
    }

}
