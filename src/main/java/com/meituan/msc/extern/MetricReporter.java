/*
 * Base metric reporter whose single-value and list methods all lead to reportValuesWithParams. In
 * this class that method and both event methods have empty bodies, so reports are dropped unless a
 * subclass overrides them.
 */
package com.meituan.msc.extern;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 耗时打点:
 * <p>
 * 统计这次渲染过程用了多长时间，然后用reportValue(name, 时间)打点。
 * 比如前端A时间渲染了20个子节点，渲染用了10ms，前端B时间渲染了30个子节点，渲染用了20ms。
 * 那么要分别打两个点：reportValue(name, 10) 和 reportValue(name, 20)
 *
 * 事件打点:
 * onEvent, onEventWithParams
 */
public class MetricReporter {

    /**
     * A static hook that the three delegating methods check; when PatchProxy supports the call,
     * they dispatch there instead of delegating.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public void reportValue(String name, float value) {
        Object[] params = {name, new Float(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 6659189)) {
            PatchProxy.accessDispatch(params, this, redirect, 6659189);
        } else {
            // Wraps the value in a one-element list, so reportValue("x", 10f) reaches
            // reportValuesWithParams("x", [10.0], null) through reportValues.
            reportValues(name, Collections.singletonList(value));
        }
    }

    public void reportValueWithParams(String name, float value, Map<String, Object> attachments) {
        Object[] params = {name, new Float(value), attachments};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 9662605)) {
            PatchProxy.accessDispatch(params, this, redirect, 9662605);
        } else {
            reportValuesWithParams(name, Collections.singletonList(value), attachments);
        }
    }

    public void reportValues(String name, List<Float> values) {
        Object[] params = {name, values};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 7659498)) {
            PatchProxy.accessDispatch(params, this, redirect, 7659498);
        } else {
            // Attachments are null on this path, so an override of reportValuesWithParams must
            // accept a null map.
            reportValuesWithParams(name, values, null);
        }
    }

    public void reportValuesWithParams(String name, List<Float> values, Map<String, Object> attachments) {
    }

    public void onEvent(String eventId) {
    }

    public void onEventWithParams(String eventId, Map<String, Object> attachments) {
    }
}
