/*
 * Runs the native side of one MachPro page. The constructor builds the MPContext that every module
 * receives and a FrameLayout that is the page's root view. findModule builds a built-in module by
 * reflection the first time its name is asked for, and caches it. callFunction then sends a named
 * script call to a JSMethod-annotated method of that module. start and stop go out to the
 * lifecycle listeners, and sendNotification goes to the event listeners. Data, adapters and the
 * delegate are plain fields that the host sets.
 */
package com.sankuai.waimai.machpro.instance;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.MachCallback;
import com.sankuai.waimai.machpro.MachEventListener;
import com.sankuai.waimai.machpro.adapter.MachAdapter;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.ComponentConstants;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.list.ListViewAdapter;
import com.sankuai.waimai.machpro.module.MachModule;
import com.sankuai.waimai.machpro.module.MPLoganModule;
import com.sankuai.waimai.machpro.module.builtin.MPBackPressModule;
import com.sankuai.waimai.machpro.module.builtin.MPMSIModule;
import com.sankuai.waimai.machpro.module.builtin.MPMetricsModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One MachPro page: its container view, its lifecycle listeners and the modules its script uses,
 * each made on the first findModule for its name (ComponentConstants.ModuleNames), its data,
 * components, listeners and the host's adapters. MachPro's script engine is not in the tree: the
 * scripts handed to the page wait in {@link #scripts}.
 */
public class MachInstance {
    /**
     * Maps a name to the class of a module that findModule may build. Each class needs a public
     * constructor that takes an MPContext, or findModule throws IllegalStateException.
     */
    public static final Map<String, Class<? extends MachModule>> BUILTIN_MODULES = new HashMap<>();

    static {
        BUILTIN_MODULES.put(ComponentConstants.ModuleNames.MSI_MODULE, MPMSIModule.class);
        BUILTIN_MODULES.put(ComponentConstants.ModuleNames.BACK_PRESS_MODULE, MPBackPressModule.class);
        BUILTIN_MODULES.put(ComponentConstants.ModuleNames.LOGAN_MODULE, MPLoganModule.class);
        BUILTIN_MODULES.put(ComponentConstants.ModuleNames.METRICS_MODULE, MPMetricsModule.class);
    }

    public final MPContext mpContext;
    public final ViewGroup containerView;
    public final List<MachInstanceLifecycle> lifecycleListeners = new ArrayList<>();
    /**
     * Caches modules by name. findModule returns any entry found here, even for a name that is not
     * in BUILTIN_MODULES.
     */
    public final Map<String, MachModule> modules = new HashMap<>();
    public final Map<String, MPComponent> components = new HashMap<>();
    public final List<MachEventListener> eventListeners = new ArrayList<>();
    public final List<MachCallback> observers = new ArrayList<>();
    public final List<String> scripts = new ArrayList<>();
    public final MachMap globalData = new MachMap();
    public MachMap pageData;
    public MachMap data;
    public MachCallback delegate;
    public MachAdapter adapter;
    public ListViewAdapter listAdapter;

    public MachInstance(Context context) {
        // Modules built by findModule receive this context, so they reach this instance through
        // it.
        this.mpContext = new MPContext(context, this);
        this.containerView = new FrameLayout(context);
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public void addLifecycleListener(MachInstanceLifecycle listener) {
        lifecycleListeners.add(listener);
    }

    /**
     * The page's module of that name, made on first use; null for a name no module has.
     */
    public synchronized MachModule findModule(String moduleName) {
        // A cached module wins, and the class is used only on a miss. Example: the first
        // findModule(MSI_MODULE) builds an MPMSIModule and stores it, and later calls return that
        // same object. An unknown name returns null and stores nothing. The method is
        // synchronized, so two threads never build two modules for one name.
        MachModule module = modules.get(moduleName);
        Class<? extends MachModule> moduleClass = BUILTIN_MODULES.get(moduleName);
        if (module == null && moduleClass != null) {
            try {
                // A missing MPContext constructor, or an exception thrown inside the constructor,
                // comes out as IllegalStateException wrapping the cause.
                module = moduleClass.getConstructor(MPContext.class).newInstance(mpContext);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            modules.put(moduleName, module);
        }
        return module;
    }

    public void start() {
        // Iterating over a copy lets a listener add or remove listeners inside onStart without a
        // ConcurrentModificationException.
        for (MachInstanceLifecycle listener : new ArrayList<>(lifecycleListeners)) {
            listener.onStart();
        }
    }

    public void stop() {
        // This copies the list before iterating, as start does, so listeners may change the list
        // during onStop.
        for (MachInstanceLifecycle listener : new ArrayList<>(lifecycleListeners)) {
            listener.onStop();
        }
    }

    public MPComponent findComponent(String nodeRef) {
        return components.get(nodeRef);
    }

    public void setPageData(MachMap pageData) {
        // pageData and data are replaced outright, and null is stored as given.
        this.pageData = pageData;
    }

    public void updateData(MachMap data) {
        this.data = data;
    }

    public void updateGlobalData(MachMap globalData) {
        // Global data is merged instead: keys in the new map overwrite old ones, other keys stay,
        // and a null map changes nothing.
        if (globalData != null) {
            this.globalData.putAll(globalData);
        }
    }

    public void bindEventListener(MachEventListener listener) {
        addListener(listener);
    }

    /**
     * A null listener is dropped. The same listener added twice is called twice for each
     * notification.
     */
    public void addListener(MachEventListener listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public void attachDelegate(MachCallback callback) {
        this.delegate = callback;
    }

    public void addObserver(MachCallback observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void setAdapter(MachAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachListAdapter(ListViewAdapter listViewAdapter) {
        this.listAdapter = listViewAdapter;
    }

    public void sendEvent(String eventType) {
        // An event is a notification with null detail.
        sendNotification(eventType, null);
    }

    /** Tells the page's event listeners. */
    public void sendNotification(String name, MachMap detail) {
        // Listeners are called in the order they were added, over a copy, so one may add or remove
        // listeners while being notified.
        for (MachEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onEvent(name, detail);
        }
    }

    public void evaluateScript(String js) {
        // The script text is only appended to scripts in call order; it is not run here.
        scripts.add(js);
    }

    /**
     * Calls the module's method that its {@link JSMethod} names, with the params as its arguments;
     * null for a module or method the page doesn't have.
     */
    public Object callFunction(String moduleName, String functionName, MachArray params) {
        MachModule module = findModule(moduleName);
        if (module == null) {
            return null;
        }
        // getMethods also lists inherited public methods. The first one whose JSMethod methodName
        // equals functionName is called.
        for (Method method : module.getClass().getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod != null && jsMethod.methodName().equals(functionName)) {
                // Arguments match by position. For a method with two parameters, params [a, b, c]
                // drops c, while params [a] or null leaves the second argument null.
                Object[] args = new Object[method.getParameterTypes().length];
                for (int i = 0; params != null && i < args.length && i < params.size(); i++) {
                    args[i] = params.get(i);
                }
                try {
                    return method.invoke(module, args);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // If the method throws, an IllegalStateException named module.function comes
                    // back with the cause attached.
                    throw new IllegalStateException(moduleName + "." + functionName, e);
                }
            }
        }
        // If no annotated method has that name, the result is null, the same as for a missing
        // module.
        return null;
    }
}
