/*
 * Keeps three tables mapping registered names to implementation class names: router adapter
 * controllers, abstract adapters and decision modules. loadServices fills them from the service
 * loader, and the other methods resolve names against that registry. The has* checks read only
 * these tables, so they answer false until loadServices has run. The get* lookups ask
 * ServiceRegistry directly on every call and do not read the tables. getDecisionKey works in
 * reverse, from a decision object back to its registered key. All state is static and shared
 * across the process.
 */
package com.meituan.android.payrouter.remake.router.manager;

import android.text.TextUtils;

import com.meituan.android.payrouter.remake.modules.decision.DecisionModule;
import com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.adapter.RouterAdapterController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RouterRegistry，从 serviceloader 加载路由适配器与决策的注册信息（名称 -> 实现类名），
 * 并按名称查找对应的服务实例
 */
public class RouterRegistry {

    /**
     * Registered names of RouterAdapterController implementations, mapped to their class names and
     * filled by loadServices.
     */
    public static Map<String, String> routerAdapters = new HashMap<>();

    /**
     * Registered names of AbstractRouterAdapter implementations, mapped to their class names and
     * filled by loadServices.
     */
    public static Map<String, String> abstractAdapters = new HashMap<>();

    // 决策 key 与决策实现类名的对应关系
    public static Map<String, String> decisionTemplates = new HashMap<>();

    /**
     * Scans decisionTemplates for a value equal to the decision's runtime class name and returns
     * that entry's key. It returns null for a null decision or when nothing matches. Example: a
     * decision of class a.b.PayDecision with the entry "pay" -> "a.b.PayDecision" yields "pay". If
     * two keys map to the same class name, which key is returned depends on HashMap iteration
     * order.
     */
    public static String getDecisionKey(DecisionModule decision) {
        if (PatchProxy.isSupport(new Object[]{decision}, null, changeQuickRedirect, 10394669)) {
            return (String) PatchProxy.accessDispatch(new Object[]{decision}, null, changeQuickRedirect, 10394669) ;
        }
        if (decision == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : decisionTemplates.entrySet()) {
            if (TextUtils.equals(decision.getClass().getName(), entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Robust patch hook checked at the top of each method; when it reports support, the call is
     * forwarded to it and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadServices() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2226341)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2226341) ;
            return ;
        }
        // putAll merges into the tables rather than replacing them, so a second call keeps earlier
        // names and overwrites any entry with the same key. A service type with no registrations
        // gives null here and is skipped.
        Map<String, Map<String, String>> allServices = ServiceRegistry.getAllServices();
        Map<String, String> rx = allServices.get(RouterAdapterController.class.getName());
        if (rx != null) {
            routerAdapters.putAll(rx);
        }
        Map<String, String> bx = allServices.get(AbstractRouterAdapter.class.getName());
        if (bx != null) {
            abstractAdapters.putAll(bx);
        }

        Map<String, String> dx = allServices.get(DecisionModule.class.getName());
        if (dx != null) {
            decisionTemplates.putAll(dx);
        }
    }

    // 仅当名称恰好对应一个服务实现时返回该实例
    public static <T> T findService(Class<T> serviceType, String name) {
        if (PatchProxy.isSupport(new Object[]{serviceType,name}, null, changeQuickRedirect, 1928297)) {
            return (T) PatchProxy.accessDispatch(new Object[]{serviceType,name}, null, changeQuickRedirect, 1928297) ;
        }
        // An empty result and two implementations under one name both end in null, so every get*
        // caller must handle null.
        List list = ServiceRegistry.loadServices(serviceType, name);
        if (list != null && list.size() == 1) {
            return (T) list.get(0);
        }
        return null;
    }

    /**
     * Reads only the table, so this is false until loadServices has been called.
     */
    public static boolean hasDecision(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 5270160)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 5270160) ;
        }
        return decisionTemplates.containsKey(name);
    }

    public static boolean hasAbstractAdapter(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 11376197)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 11376197) ;
        }
        return abstractAdapters.containsKey(name);
    }

    public static boolean hasRouterAdapter(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 2532162)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 2532162) ;
        }
        return routerAdapters.containsKey(name);
    }

    /**
     * Queries ServiceRegistry under DecisionTemplate, independent of the decisionTemplates table
     * that hasDecision reads.
     */
    public static DecisionTemplate getDecisionTemplate(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 575800)) {
            return (DecisionTemplate) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 575800) ;
        }
        return findService(DecisionTemplate.class, name);
    }

    public static AbstractRouterAdapter getAbstractAdapter(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 13223618)) {
            return (AbstractRouterAdapter) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 13223618) ;
        }
        return findService(AbstractRouterAdapter.class, name);
    }

    /**
     * Returns null unless exactly one RouterAdapterController is registered under this name.
     */
    public static RouterAdapterController getRouterAdapter(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 15172575)) {
            return (RouterAdapterController) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 15172575) ;
        }
        return findService(RouterAdapterController.class, name);
    }
}
