/*
 * Turns a template-backed data item into a Litho component by handing a pooled
 * DynamicLithoComponentCreater a layout controller, a layout loader and a template-data wrapper.
 * The layout controller comes from the subclass's createLayoutController and is held only weakly.
 * A LithoLayoutController wrapper around it is also cached weakly and dropped once a component is
 * created, so the next build wraps it afresh. A built component is reused unless letVariables
 * holds entries. On a successful build, a weakly held listener tags the controller's root view
 * with its data and notifies the OnComponentBuildListener.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.litho.Component;
import com.meituan.android.dynamiclayout.controller.DynamicLayoutLoader;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.sankuai.litho.LithoImageLoader;
import com.sankuai.litho.LithoLayoutController;
import com.sankuai.litho.LithoTemplateData;
import com.sankuai.litho.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 动态数据适配器
 */
public abstract class LithoDynamicDataHolder<Base extends TemplateDataGatter, Data extends DataHolderGetter<Data>> extends LithoDataHolder<Data> {

    /**
     * Weakly held so this holder does not keep the controller alive; getLayoutController creates
     * and stores a new one once it is collected. Transient, so Java serialization skips it.
     */
    public transient WeakReference<LayoutController> controllerWr;
    public OnComponentBuildListener listener;
    /**
     * Captured from the current LithoLayoutController each time a creator is set up; it stays null
     * until the first build, so setOnImageLoadListener called before then has no effect.
     */
    public LithoImageLoader lithoImageLoader;
    /**
     * Cached wrapper reused across builds; it is read and replaced under the holder's monitor,
     * both during creator setup and in the component-created callback.
     */
    public transient volatile WeakReference<LithoLayoutController> lithoLayoutcontrollerWr;
    public LithoDynamicDataHolder(Base data, int position) {
        super((Data) data, position);
        // Defaults handed to the creator on each build until setBusinessAndActivity overrides
        // them.
        business = "default";
        activityName = "";
    }

    public final LithoTemplateData getLithoTemplateData() {
        // The callback stores the finished component and clears the cached LithoLayoutController
        // under the same lock used by getLithoLayoutController, so the next build creates a new
        // wrapper.
        final LithoTemplateData lithoTemplateData = new LithoTemplateData(((TemplateDataGatter) data).getTemplateData(), null);
        lithoTemplateData.setComponentCreated(new DynamicLithoComponentCreater.OnComponentCreated() {
            @Override
            public void created(Component component) {
                LithoDynamicDataHolder.this.setComponent(component);
                synchronized (LithoDynamicDataHolder.this) {
                     LithoDynamicDataHolder.this.lithoLayoutcontrollerWr = null;
                }
            }
        });
        return lithoTemplateData;
    }

    public transient String business;
    public transient String activityName;
    public void setBusinessAndActivity(String business, String activityName) {
        this.business = business;
        this.activityName = activityName;
    }

    public String getBusiness() {
        return business;
    }
    public String getActivityName() {
        return activityName;
    }

    public void setOnComponentBuildListener(OnComponentBuildListener listener) {
        this.listener = listener;
    }
    public interface OnComponentBuildListener {
        void onComponentBuild(LayoutController controller);
    }

    /**
     * Same flow as buildComponent, except the creator's buildComponentForDD is called with the
     * given variation. The sync or async counter is bumped even when the existing component is
     * reused.
     */
    public void buildComponentForDD(Context context, boolean async, String variation) {
        if(async) {
            AsyncBuildCounter.incrementAsyncBuildComponentCount();
        }else {
            AsyncBuildCounter.incrementSyncBuildComponentCount();
        }
        final Component component = getComponent();

        // 已有组件且let变量未变化时复用，否则重新构建
        if (component != null && !letTagChanged()) {
            setComponent(component);
        } else {
            long startTime = SystemClock.uptimeMillis();
            // The pooled creator is fully configured (controller, loader, async flag, names,
            // success listener) before the build call starts.
            DynamicLithoComponentCreater creater = DynamicLithoComponentCreaterPools.acquire(context);
            initDynamicLithoComponentCreater(creater, context);
            creater.setAsync(async);
            creater.setBusinessAndActivity(getBusiness(), getActivityName());
            creater.setOnVirtualNodeCreateListener(new DataHolderOnVirtualNodeCreateListener(this));
            creater.buildComponentForDD(getLithoTemplateData(), variation);
        }
    }

    @Override
    public void buildComponent(final Context context, boolean async) {
        if(async) {
            AsyncBuildCounter.incrementAsyncBuildComponentCount();
        }else {
            AsyncBuildCounter.incrementSyncBuildComponentCount();
        }
        final Component component = getComponent();

        // 已有组件且let变量未变化时复用，否则重新构建
        if (component != null && !letTagChanged()) {
            setComponent(component);
        } else {
            long startTime = SystemClock.uptimeMillis();
            DynamicLithoComponentCreater creater = DynamicLithoComponentCreaterPools.acquire(context);
            initDynamicLithoComponentCreater(creater, context);
            creater.setAsync(async);
            creater.setBusinessAndActivity(getBusiness(), getActivityName());
            creater.setOnVirtualNodeCreateListener(new DataHolderOnVirtualNodeCreateListener(this));
            creater.buildComponent(getLithoTemplateData());
        }
    }

    @CallSuper
    public void initDynamicLithoComponentCreater(@NonNull DynamicLithoComponentCreater creater, Context context) {
        synchronized(this) {
            creater.setLayoutController(getLithoLayoutController(context));
            creater.setLayoutLoader(getLayoutLoader(context));
        }
    }

    private LithoLayoutController getLithoLayoutController(Context context) {
        LithoLayoutController lithoLayoutController = lithoLayoutcontrollerWr == null ? null : lithoLayoutcontrollerWr.get();
        if(lithoLayoutController == null) {
            LayoutController layoutController = getLayoutController(context);
            // Let variables go into the controller only when the component tree is not held. For
            // example, with letVariables {x=1} and no held tree, the new controller receives
            // {x=1}.
            if(!isHoldComponentTree()) {
                layoutController.setLetVariables(letVariables);
            }
            lithoLayoutController = new LithoLayoutController(layoutController);
            lithoLayoutcontrollerWr = new WeakReference<LithoLayoutController>(lithoLayoutController);
        }
        // Refreshed on every call so setOnImageLoadListener targets the loader of the controller
        // now in use.
        lithoImageLoader = lithoLayoutController.getImageLoader();
        return lithoLayoutController;
    }

    @NonNull
    public LayoutController getLayoutController(Context context) {
        LayoutController existLayoutController = getExistLayoutController();
        if (existLayoutController == null) {
            // Created outside the lock. If another thread stored a controller meanwhile, the
            // stored one is returned and this new one is not kept.
            LayoutController controller = createLayoutController(context);
            synchronized(this) {
                existLayoutController = controllerWr == null ? null : controllerWr.get();
                if (existLayoutController == null) {
                    controllerWr = new WeakReference<LayoutController>(controller);
                    existLayoutController = controller;
                }
            }
            // Chosen under the lock, strongly held, so all callers get the same stored
            // controller.
        }
        return existLayoutController;
    }

    /**
     * 获取已经存在的布局控制器
     * @return LayoutController
     */
    public LayoutController getExistLayoutController() {
        // Null when no controller was created yet or the weak reference was cleared.
        return controllerWr == null || controllerWr.get() == null ? null : controllerWr.get();
    }

    /**
     * Only a controller that is still reachable is destroyed; otherwise nothing happens.
     */
    public void notifyLayoutControllerDestroy() {
        LayoutController controller = getExistLayoutController();
        if (controller != null) {
            controller.destroy();
        }
    }

    @Override
    public void setOnImageLoadListener(final LithoImageLoader.OnLoadListener imageLoadListener) {
        if(lithoImageLoader != null) {
            lithoImageLoader.setOnLoadListener(imageLoadListener);
        }
    }

    /**
     * 创建默认的布局控制器
     */
    @NonNull
    public abstract LayoutController createLayoutController(Context context);

    /**
     * 创建布局加载器
     */
    @NonNull
    public abstract DynamicLayoutLoader.Loader getLayoutLoader(Context context);

    /**
     * 创建组件成功的回调
     */
    public static class DataHolderOnVirtualNodeCreateListener implements DynamicLithoComponentCreater.OnVirtualNodeCreateListener {
        /**
         * Weak so a pending build does not keep the holder alive; callbacks arriving after it is
         * collected return early.
         */
        public WeakReference<LithoDynamicDataHolder<?,?>> dataHolderWeakReference;
        public DataHolderOnVirtualNodeCreateListener(LithoDynamicDataHolder<?,?> dataHolder) {
            dataHolderWeakReference = new WeakReference<>(dataHolder);
        }
        @Override
        public void onSuccess(LithoTemplateData lithoTemplateData) {
            LithoDynamicDataHolder lithoDynamicDataHolder = dataHolderWeakReference.get();
            if (lithoDynamicDataHolder == null)
                return;
            LayoutController controller = lithoDynamicDataHolder.getExistLayoutController();
            if (controller != null) {
                View rootView = controller.getRootView();
                // The data tag is set only once; an existing tag on the root view is left in
                // place.
                if (rootView != null && rootView.getTag(R.id.dynamic_layout_tag_data) == null) {
                    rootView.setTag(R.id.dynamic_layout_tag_data, controller.data);
                }
                if (lithoDynamicDataHolder.listener != null) {
                    lithoDynamicDataHolder.listener.onComponentBuild(controller);
                }
            }
        }

        @Override
        public void onFailed(LithoTemplateData lithoTemplateData) {
        }
    }

    @Override
    public boolean letTagChanged() {
       // Reports a change whenever let variables are present, not only when they differ. An empty
       // or null map gives false and reuse; {a=1} gives true and a rebuild on every build call.
       return letVariables != null && !letVariables.isEmpty();
    }

    /**
     * Starts empty, so by default letTagChanged is false and an existing component is reused.
     */
    public transient HashMap<String,Object> letVariables = new HashMap<>();
}
