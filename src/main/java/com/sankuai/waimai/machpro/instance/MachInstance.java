package com.sankuai.waimai.machpro.instance;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.component.ComponentConstants;
import com.sankuai.waimai.machpro.module.MachModule;
import com.sankuai.waimai.machpro.module.builtin.MPMSIModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One MachPro page: its container view, its lifecycle listeners and the modules its script uses,
 * each made on the first findModule for its name (ComponentConstants.ModuleNames).
 */
public class MachInstance {
    public static final Map<String, Class<? extends MachModule>> BUILTIN_MODULES = new HashMap<>();

    static {
        BUILTIN_MODULES.put(ComponentConstants.ModuleNames.MSI_MODULE, MPMSIModule.class);
    }

    public final MPContext mpContext;
    public final ViewGroup containerView;
    public final List<MachInstanceLifecycle> lifecycleListeners = new ArrayList<>();
    public final Map<String, MachModule> modules = new HashMap<>();

    public MachInstance(Context context) {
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
        MachModule module = modules.get(moduleName);
        Class<? extends MachModule> moduleClass = BUILTIN_MODULES.get(moduleName);
        if (module == null && moduleClass != null) {
            try {
                module = moduleClass.getConstructor(MPContext.class).newInstance(mpContext);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            modules.put(moduleName, module);
        }
        return module;
    }
}
