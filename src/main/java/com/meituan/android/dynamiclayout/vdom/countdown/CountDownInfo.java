/*
 * Holds the count-down settings read from a template node and decides once, in the constructor,
 * whether they form a usable count-down, keeping the verdict in isLegal. A positive deadlineMillis
 * selects deadline mode, in which the value is the milliseconds left until that instant; otherwise
 * range mode applies, starting from start with end and step constrained by checkPrams.
 * getInitialValue turns these settings into the first value to show, or null. A Variable can be
 * attached with setVariable and is held only weakly.
 */
package com.meituan.android.dynamiclayout.vdom.countdown;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.TimeProvider;
import com.meituan.android.dynamiclayout.exception.DynamicLayoutException;
import com.meituan.android.dynamiclayout.expression.ExpressionScope;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.TemplateNode;
import com.meituan.android.dynamiclayout.vdom.service.Variable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.lang.ref.WeakReference;

@Keep
public class CountDownInfo implements Serializable {
    public static final String TAG = "CountDownInfo";
    /**
     * Shared static hook checked at the top of each method that calls PatchProxy.isSupport; when
     * that call reports support, the value from PatchProxy.accessDispatch is returned and the body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 9056297483129274727L;

    public TemplateNode templateNode;
    public String rootNodeId;
    public String name;
    public long deadlineMillis;
    public long start;
    public long end;
    public int intervalMillis;
    public long step;
    public String endAction;
    /**
     * Computed only once, by the constructor; since every field is public, assigning a field later
     * leaves this flag unchanged.
     */
    public boolean isLegal;

    /**
     * A weak reference means this object does not keep the Variable alive, so getVariable can
     * start returning null once the Variable has been collected.
     */
    public WeakReference<Variable> variableWeakReference;

    /**
     * Returns null unless the "count-down" attribute evaluates to true, where false is the
     * fallback. Each numeric attribute falls back to -1, and step is read as an int and then
     * widened to long. A returned object may still be illegal, so callers must check isLegal. For
     * example, a node with no deadline, start or end gets start = end = -1, and checkPrams rejects
     * it.
     */
    public static CountDownInfo createCountDownInfo(String nodeId, TemplateNode templateNode, ExpressionScope expressionContext) {
        Object[] args = {nodeId, templateNode, expressionContext};
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "acb7cd466216e4af019f1d92124c9e7e",
                4611686018427387904L)) {
            return (CountDownInfo) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "acb7cd466216e4af019f1d92124c9e7e");
        }
        if (!ExpressionContext.evaluate(templateNode, "count-down", expressionContext).asBoolean(false)) {
            return null;
        }
        return new CountDownInfo(templateNode, nodeId,
                ExpressionContext.evaluate(templateNode, "name", expressionContext).asString(),
                ExpressionContext.evaluate(templateNode, "count-down-deadline", expressionContext).asLong(-1),
                ExpressionContext.evaluate(templateNode, "count-down-start", expressionContext).asLong(-1),
                ExpressionContext.evaluate(templateNode, "count-down-end", expressionContext).asLong(-1),
                ExpressionContext.evaluate(templateNode, "count-down-interval", expressionContext).asInteger(-1),
                ExpressionContext.evaluate(templateNode, "count-down-step", expressionContext).asInteger(-1),
                ExpressionContext.evaluate(templateNode, "count-down-end-action", expressionContext).asString()
        );
    }

    /**
     * Uses the provider's time only when a provider is given and it reports a value of 0 or more;
     * a negative reading such as -1 falls back to System.currentTimeMillis().
     */
    public static long getCurrentTimeMillis(TimeProvider timeProvider) {
        Object[] args = {timeProvider};
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "28493e10e1e448d8a08fb6fc822ba11e",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "28493e10e1e448d8a08fb6fc822ba11e");
        }
        if (timeProvider != null) {
            long currentTimeMillis = timeProvider.getTimeMillis();
            if (currentTimeMillis >= 0) {
                return currentTimeMillis;
            }
        }
        return System.currentTimeMillis();
    }

    public CountDownInfo(TemplateNode templateNode, String rootNodeId, String name, long deadlineMillis, long start, long end, int intervalMillis, long step, String endAction) {
        Object[] args = {templateNode, rootNodeId, name, new Long(deadlineMillis), new Long(start), new Long(end),
                new Integer(intervalMillis), new Long(step), endAction};
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02ddef6e69430d33f13d011cc622901b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02ddef6e69430d33f13d011cc622901b");
            return;
        }
        this.templateNode = templateNode;
        this.rootNodeId = rootNodeId;
        this.name = name;
        this.deadlineMillis = deadlineMillis;
        this.start = start;
        this.end = end;
        this.intervalMillis = intervalMillis;
        this.step = step;
        this.endAction = endAction;
        // Runs last, after every field is assigned, because checkPrams reads all of them.
        isLegal = checkPrams();
    }

    /**
     * In deadline mode only a positive step and a positive interval are needed, and start and end
     * are not checked. In range mode, start must differ from end and step must be nonzero. A
     * positive step additionally requires start > end, and a negative step requires start < end.
     * For example, start 10, end 0, step 1 passes, while step -1 fails. Any failure returns false,
     * and the reason is logged only in debug builds.
     */
    private boolean checkPrams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "50aa5ce1a3fa181379f38146175f2de6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "50aa5ce1a3fa181379f38146175f2de6");
        }
        if (deadlineMillis > 0) {
            if (step <= 0) {
                if (DebugConfig.isDebug()) {
                    LogUtils.log(TAG, new DynamicLayoutException("count-down-step should be positive", this));
                }
                return false;
            }
        } else if (start == end) {
            // The log is skipped when start <= 0, so the -1/-1 defaults of a node without a range
            // are rejected silently.
            if (DebugConfig.isDebug() && start > 0) {
                LogUtils.log(TAG, new DynamicLayoutException(String.format("count-down-start (\"%s\") should not be equals to count-down-end(\"%s\")", start, end), this));
            }
            return false;
        } else if (step == 0) {
            if (DebugConfig.isDebug()) {
                LogUtils.log(TAG, new DynamicLayoutException("count-down-step should not be zero", this));
            }
            return false;
        } else if (step > 0 && start < end) {
            if (DebugConfig.isDebug()) {
                LogUtils.log(TAG, new DynamicLayoutException(String.format("count-down-step (\"%s\") should be negative", step), this));
            }
            return false;
        } else if (step < 0 && start > end) {
            if (DebugConfig.isDebug()) {
                LogUtils.log(TAG, new DynamicLayoutException(String.format("count-down-step (\"%s\") should be positive", step), this));
            }
            return false;
        }
        // This check applies in both modes, and it rejects zero as well as negative values.
        if (intervalMillis <= 0) {
            if (DebugConfig.isDebug()) {
                LogUtils.log(TAG, new DynamicLayoutException(String.format("count-down-interval (\"%s\") should not be negative", intervalMillis), this));
            }
            return false;
        }
        return true;
    }

    /**
     * Returns null when the settings are illegal. In deadline mode it returns the time remaining:
     * with a deadline of 10000 and a current time of 7500 the result is 2500, and a current time
     * of 10000 or later gives null. In range mode it returns start.
     */
    public Long getInitialValue(TimeProvider timeProvider) {
        Object[] args = {timeProvider};
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4fb1098bc01e1bb6eac34dd787a2a6a1",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4fb1098bc01e1bb6eac34dd787a2a6a1");
        }
        if (!isLegal()) {
            return null;
        }
        if (getDeadlineMillis() > 0) {
            long currentTimeMillis = getCurrentTimeMillis(timeProvider);
            if (currentTimeMillis >= deadlineMillis) {
                return null;
            }
            return deadlineMillis - currentTimeMillis;
        }
        return getStart();
    }

    public String getName() {
        return name;
    }

    public TemplateNode getTemplateNode() {
        return templateNode;
    }

    public String getRootNodeId() {
        return rootNodeId;
    }

    public long getDeadlineMillis() {
        return deadlineMillis;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public long getStep() {
        return step;
    }

    public String getEndAction() {
        return endAction;
    }

    public Variable getVariable() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "da7a4609cad89ae7c5296f8777ccd11e",
                4611686018427387904L)) {
            return (Variable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "da7a4609cad89ae7c5296f8777ccd11e");
        }
        return variableWeakReference != null ? variableWeakReference.get() : null;
    }

    /**
     * Each call replaces the previous reference, and passing null leaves a reference whose get()
     * returns null.
     */
    public void setVariable(Variable variable) {
        Object[] args = {variable};
        ChangeQuickRedirect changeQuickRedirect = CountDownInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef2b2f892c1f6b7520f700dd1577c830",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ef2b2f892c1f6b7520f700dd1577c830");
            return;
        }
        this.variableWeakReference = new WeakReference<>(variable);
    }

    public boolean isLegal() {
        return isLegal;
    }
}
