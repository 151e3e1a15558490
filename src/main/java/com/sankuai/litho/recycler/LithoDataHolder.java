/*
 * Keeps one list item's Litho Component and the ComponentTree built from it, holding each strongly
 * while the item is on screen or explicitly held, and only weakly otherwise. getComponentTree
 * reuses a cached tree whose root context matches the caller's. Failing that, it builds a tree
 * from a cached component. Failing both, it stores the callback, context and width and calls the
 * subclass's buildComponent, and a later setComponent call completes that pending request.
 * updateComponentStatus moves references between the strong and weak slots whenever setInScreen or
 * setHoldComponent changes a flag.
 */
package com.sankuai.litho.recycler;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.SizeSpec;
import com.sankuai.litho.LithoImageLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc LithoData
 * 持有并创建ComponentTree
 */

public abstract class LithoDataHolder<Data extends DataHolderGetter<Data>> extends DataHolder<Data> {

    /**
     * Readers copy this into a local before calling get(), so a concurrent reset to null cannot
     * fall between the null check and the dereference.
     */
    public transient volatile WeakReference<Component> componentWr;
    public transient WeakReference<ComponentTree> componentTreeWr;

    //当 inScreen 或者 holdComponent = true 时候，框架使用componentHold 临时hold住component
    public transient Component componentHold;
    public transient ComponentTree componentTreeHold;

    //当在屏幕内时候，标记inScreen = true
    public boolean inScreen = false;
    //业务可动态设置，为true时强引用持有component
    public boolean holdComponent = false;

    //是否正在build
    public AtomicBoolean isAsyncBuilding = new AtomicBoolean(false);

    //缓存treeGetter，待component设置后回调
    public transient ComponentTreeGetter treeGetter;
    public transient boolean isHoldComponentTree = true;

    /**
     * Parameters of the pending request saved by getComponentTree; they are reset to null and 0
     * once that request is answered or dropped.
     */
    public transient Context context;
    public transient int width;

    public LithoDataHolder(Data data, int type) {
        super(data, type);
    }

    public void setHoldComponentTree(boolean holdComponentTree) {
        isHoldComponentTree = holdComponentTree;
    }

    public boolean isHoldComponentTree() {
        return isHoldComponentTree;
    }

    /**
     * 设置component，若有等待中的treeGetter则创建ComponentTree并回调
     *
     * @param component
     */
    public void setComponent(Component component) {
        setComponentInner(component);

        // Only completes a pending getComponentTree request; with no waiting treeGetter or
        // context, the component is just stored.
        if (treeGetter != null && context != null) {
            createComponentTree(context, width, false);
            ComponentTree componentTree = getComponentTree();
            // Off the main thread, the callback is posted to the main looper with the tree
            // captured now. The runnable rechecks treeGetter because an earlier delivery may
            // already have cleared it.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (treeGetter != null) {
                            // The tree is handed over only when its root context matches the
                            // request's; on a mismatch the request is still cleared, so the
                            // callback never fires.
                            if (isSameRootContext(componentTree, context)) {
                                treeGetter.getComponentTree(componentTree);
                            }
                            treeGetter = null;
                            width = 0;
                            context = null;
                        }
                    }
                });
            } else {
                if (isSameRootContext(componentTree, context)) {
                    treeGetter.getComponentTree(componentTree);
                }
                treeGetter = null;
                width = 0;
                context = null;
            }
        }
    }


    @Override
    public final void getComponentTree(Context context, int width, ComponentTreeGetter treeGetter) {
        // no need to recompute the component tree, so return it immediately.
        if (treeGetter == null) {
            return;
        }
        // Example: a tree created under a ComponentContext over Activity A, requested with a
        // ContextThemeWrapper over A, resolves to A on both sides and is reused.
        ComponentTree cachedComponentTree = getComponentTree();
        Component cachedComponent = getComponent();
        if (cachedComponentTree != null && getRootContext(cachedComponentTree.getContext()) == getRootContext(context) && !letTagChanged()) {
            treeGetter.getComponentTree(cachedComponentTree);
            return;
        }

        // The component survived but its tree was collected or is unusable, so a tree is built
        // synchronously; if it fails the root-context check, control falls through to a full
        // rebuild.
        if (cachedComponent != null && !letTagChanged()) {
            createComponentTree(context, width, false);
            ComponentTree componentTree = getComponentTree();
            if (isSameRootContext(componentTree, this.context)) {
                treeGetter.getComponentTree(componentTree);
                return;
            }
        }

        // no cached componentTree or the cached componentTree's context does't match the passed
        // in context.

        this.treeGetter = treeGetter;
        // The request is stored before buildComponent so that a setComponent call made during the
        // build finds it.
        this.context = context;
        this.width = width;
        buildComponent(context, false);
    }

    public boolean isSameRootContext(ComponentTree componentTree, Context context) {
        if (componentTree == null || context == null) {
            return false;
        }
        return getRootContext(componentTree.getContext()) == getRootContext(context);
    }

    /**
     * 比较context使用
     */
    private Context getRootContext(Context context) {
        // Strips the ComponentContext and then every ContextWrapper layer until it reaches an
        // Activity, Application or Service, so contexts are compared by identity of their root.
        if (context instanceof ComponentContext) {
            context = ((ComponentContext) context).getBaseContext();
        }
        while ((context instanceof ContextWrapper) && !(context instanceof Activity) && !(context instanceof Application) && !(context instanceof Service)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public boolean letTagChanged() {
        return false;
    }


    @Override
    public final ComponentTree updated(Context context, int width) {
        // Both references are dropped so that a component from before the update is not reused by
        // updatedComponentTree.
        componentWr = null;
        componentHold = null;

        buildComponent(context, false);
        return updatedComponentTree(context, width);
    }

    /**
     * 更新componentTree 需要保证buildComponent执行之后调用
     * 首次创建和更新componentTree都会调用
     */
    public final ComponentTree updatedComponentTree(Context context, int width) {
        Component component = getComponent();
        if (component == null) {
            return null;
        }
        ComponentTree componentTree = getComponentTree();
        // An existing tree keeps its size spec and only gets the new root; a missing tree is
        // created and laid out synchronously at the given width.
        if (componentTree != null) {
            componentTree.setRoot(component);
        } else {
            createComponentTree(context, width, false);
            componentTree = getComponentTree();
        }
        return componentTree;
    }

    @Override
    public synchronized final boolean hasBuild() {
        // Synchronized to match the block in createComponentTree that creates and stores the tree.
        return getComponentTree() != null;
    }


    @Override
    public final void buildComponentAndComputeLayout(final Context context, final int width) {
        buildComponent(context, true);
        startCollectCache(null);
        createComponentTree(context, width, true);
    }

    /**
     * 创建ComponentTree
     */
    private void createComponentTree(Context context, int width, boolean asyncCreate) {
        Component component = getComponent();
        if (component == null) {
            return;
        }
        ComponentTree componentTree;
        // A new tree is created on every call, and creating and storing it happen under the same
        // lock that hasBuild takes.
        synchronized (this) {
            componentTree = ComponentTree.create(new ComponentContext(context), component).incrementalMount(false).build();
            setComponentTreeInner(componentTree);
        }

        if (asyncCreate) {
            AsyncBuildCounter.incrementAsyncCompulateCount();
            // Width is exact and height unspecified, so height follows content: a width of 1080
            // lays out exactly 1080 wide at whatever height the component needs.
            componentTree.setRootAndSizeSpecAsync(component, SizeSpec.makeSizeSpec(width, SizeSpec.EXACTLY), SizeSpec.makeSizeSpec(0, SizeSpec.UNSPECIFIED));
        } else {
            AsyncBuildCounter.incrementSyncCompulateCount();
            componentTree.setRootAndSizeSpec(component, SizeSpec.makeSizeSpec(width, SizeSpec.EXACTLY), SizeSpec.makeSizeSpec(0, SizeSpec.UNSPECIFIED));
        }
    }


    @Override
    public void onBindToLithoView(Context context, LithoViewHolder<Data> holder, int position) {

    }

    @Override
    public void setOnImageLoadListener(LithoImageLoader.OnLoadListener imageLoadListener) {

    }

    @Override
    public void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
        // Leaving the screen also sets holdComponent, so references stay strong until
        // setHoldComponent(false) is called.
        if (!inScreen) {
            //不在屏幕内时，设置持有component
            setHoldComponent(true);
        }
        updateComponentStatus();
    }

    @Override
    public void setHoldComponent(boolean holdComponent) {
        this.holdComponent = holdComponent;
        updateComponentStatus();
    }

    @Override
    public boolean setAsyncBuilding(boolean isBuilding) {
        // setAsyncBuilding(true) succeeds only if no build was running, and
        // setAsyncBuilding(false) only if one was, so a false return means the flag already had
        // that value.
        return isAsyncBuilding.compareAndSet(!isBuilding, isBuilding);
    }

    private void updateComponentStatus() {

        // Weak slots are used only when neither flag is set. Promoting a weak reference may yield
        // null if the object was already collected.
        if (!holdComponent && !inScreen) {
            if (componentHold != null) {
                componentWr = new WeakReference<>(componentHold);
                componentHold = null;
            }

            if (componentTreeHold != null) {
                componentTreeWr = new WeakReference<>(componentTreeHold);
                componentTreeHold = null;
            }
        } else {
            if (componentHold == null) {
                componentHold = componentWr != null ? componentWr.get() : null;
                componentWr = null;
            }
            if (componentTreeHold == null) {
                componentTreeHold = componentTreeWr != null ? componentTreeWr.get() : null;
                componentTreeWr = null;
            }
        }
    }

    /**
     * The strong slot wins over the weak one; a null result means nothing was built yet or the
     * weak referent was collected.
     */
    public ComponentTree getComponentTree() {
        if (componentTreeHold != null) {
            return componentTreeHold;
        }

        WeakReference<ComponentTree> componentTreeWr = this.componentTreeWr;
        if (componentTreeWr != null) {
            return componentTreeWr.get();
        }

        return null;
    }

    public Component getComponent() {
        if (componentHold != null) {
            return componentHold;
        }

        WeakReference<Component> componentWr = this.componentWr;
        if (componentWr != null) {
            return componentWr.get();
        }

        return null;
    }

    /**
     * The slot is chosen by the flags at call time, and the other slot is left as it was. Because
     * getters check the strong slot first, a strong value shadows any older weak one.
     */
    private void setComponentInner(Component componentHold) {
        if (!holdComponent && !inScreen) {
            componentWr = new WeakReference<>(componentHold);
        } else {
            this.componentHold = componentHold;
        }
    }

    private void setComponentTreeInner(ComponentTree componentTreeHold) {
        if (!holdComponent && !inScreen) {
            componentTreeWr = new WeakReference<>(componentTreeHold);
        } else {
            this.componentTreeHold = componentTreeHold;
        }
    }

    @Override
    public boolean isLithoData() {
        return true;
    }

    /**
     * Callback receiving the tree from getComponentTree, either at once or after a deferred build
     * completes through setComponent.
     */
    public interface ComponentTreeGetter {
        public void getComponentTree(ComponentTree componentTree);
    }

    /**
     * Builds the component for this item; isAsync is true only when called from
     * buildComponentAndComputeLayout.
     */
    @Override
    public abstract void buildComponent(Context context, boolean isAsync);
}
