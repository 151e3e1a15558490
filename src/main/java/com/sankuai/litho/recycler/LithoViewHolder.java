/*
 * Binds a list item's data holder to a LithoView, either rendering a component tree or showing a
 * snapshot cache in its place. bindView wires attach and detach callbacks that mark the holder on
 * or off screen and drive the dynamic layout controller. It moves hosting from any previous
 * controller to this LithoView and then fills the view. The controller is held weakly in
 * controllerWR, which the visibility and exposure notifications read, and showCache decides
 * whether exposure goes to the snapshot or to the controller.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.litho.ComponentHost;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.meituan.android.dynamiclayout.controller.ExposureUtils;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.ListItemExposureListener;
import com.meituan.android.dynamiclayout.controller.ScrollExposureListener;
import com.sankuai.litho.R;
import com.sankuai.litho.snapshot.SnapshotCache;

import java.lang.ref.WeakReference;

/**
 * 基于litho的ViewHolder
 */
public class LithoViewHolder<Data extends DataHolderGetter<Data>> extends BaseViewHolder<Data> implements ViewHolderUpdater{

    public LithoView lithoView;
    public WeakReference<LayoutController> controllerWR;
    public View.OnAttachStateChangeListener attachStateChangeListener;
    public ListItemExposureListener listItemHideListener;
    public ScrollExposureListener onScrollExposureListener;
    public ListItemHideListener oldListItemHideListener;
    /**
     * The child with id snapshot_item_view if present, otherwise the item view itself.
     */
    public ViewGroup realItemView;
    public ViewGroup parent;
    public String pageTag;
    public int snapshotHashKey;
    /**
     * True when the last bind showed the snapshot cache instead of the LithoView;
     * notifyExposureChanged routes exposure by it.
     */
    public boolean showCache;

    public LithoViewHolder(@NonNull View itemView, @NonNull LithoViewCreater<Data> viewCreater, ViewGroup parent) {
        super(itemView);
        this.parent = parent;
        // The holder is stored as the item view's tag so it can be found from the view;
        // ComponentHost uses its own view-tag setter.
        if(itemView instanceof ComponentHost) {
            ((ComponentHost)itemView).setViewTag(this);
        }else {
            itemView.setTag(this);
        }
        lithoView = viewCreater.getLithoView();
        realItemView = (ViewGroup) itemView.findViewById(R.id.snapshot_item_view);
        if(realItemView == null) {
            realItemView = (ViewGroup) itemView;
        }
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindView(final Context context, final DataHolder<Data> dataHolder, int position) {
        // Non-Litho data skips all binding, but the component-tree notification below still runs.
        if (dataHolder.isLithoData()) {
            // The previous listener is removed first so a rebound holder does not fire callbacks
            // for earlier data.
            lithoView.removeOnAttachStateChangeListener(attachStateChangeListener);
            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    dataHolder.setInScreen(true);
                    if (dataHolder instanceof LithoDynamicDataHolder) {
                        LithoDynamicDataHolder lithoDynamicDataHolder = (LithoDynamicDataHolder)dataHolder;
                        // getLayoutController may create a new controller if the earlier one was
                        // collected; whichever exposure listener is set at that moment is applied.
                        LayoutController controller = lithoDynamicDataHolder.getLayoutController(context);
                        ListItemExposureListener listener = listItemHideListener;
                        controller.setListItemExposureListener(listener);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    dataHolder.setInScreen(false);
                    if (dataHolder instanceof LithoDynamicDataHolder) {
                        LithoDynamicDataHolder lithoDynamicDataHolder = (LithoDynamicDataHolder)dataHolder;
                        LayoutController controller = lithoDynamicDataHolder.getLayoutController(context);
                        // The hide listener runs before the controller is paused and stopped.
                        if(oldListItemHideListener != null){
                            oldListItemHideListener.onHide(controller);
                        }
                        controller.pause();
                        controller.stop();
                    }
                }
            };
            lithoView.addOnAttachStateChangeListener(attachStateChangeListener);
            dataHolder.onBindToLithoView(context, this, position);
            // Marked on screen at bind as well, because the attach callback fires only on a later
            // attach.
            dataHolder.setInScreen(true);
            final long startTime = System.currentTimeMillis();
            if(dataHolder instanceof LithoDynamicDataHolder) {
                LithoDynamicDataHolder lithoDynamicDataHolder = (LithoDynamicDataHolder)dataHolder;
                LayoutController layoutController = lithoDynamicDataHolder.getLayoutController(context);
                layoutController.setDataUpdateFinishedListener(new BaseDataUpdateFinishedListener(layoutController, LithoViewHolder.this, lithoDynamicDataHolder));
                layoutController.setScrollExposureListener(onScrollExposureListener);
                lithoView.setTag(R.id.dynamic_layout_tag_data, layoutController.getLayoutTag());
                if (controllerWR != null) {
                    LayoutController oldC = controllerWR.get();
                    // When a recycled holder moves to another item, the old controller loses its
                    // host view and is released before the new one takes the LithoView.
                    if (oldC != null && oldC != layoutController) {
                        oldC.setHostView(null);
                        oldC.release();
                    }
                }
                layoutController.setHostView(lithoView);
                layoutController.setPageConfig(ExposureUtils.createPageConfig(pageTag));
                // Replaced only for dynamic holders; for other holders the previous controller
                // stays referenced.
                controllerWR = new WeakReference<>(layoutController);
            }

            // Snapshot path: the LithoView is emptied and hidden, and the cache renders this
            // item's template JSON with the controller, which may be null.
            if(dataHolder.isUseCache() && dataHolder instanceof LithoDynamicDataHolder) {
                showCache = true;
                lithoView.setComponentTree(null);
                lithoView.setVisibility(View.GONE);
                LayoutController layoutController = controllerWR == null ? null : controllerWR.get();
                dataHolder.getCache().addCache((ViewGroup) itemView, context, ((LithoDynamicDataHolder) dataHolder).getLithoTemplateData().jsonData, layoutController);
            }else {
                showCache = false;
                // Live path: drops any snapshot on the item view and shows the LithoView.
                SnapshotCache.removeCache((ViewGroup) itemView);
                lithoView.setVisibility(View.VISIBLE);
                int width = context.getResources().getDisplayMetrics().widthPixels;
                // Cleared before requesting the tree so the view holds nothing from an earlier
                // item until the callback supplies the new one; the tree is sized to the full
                // screen width.
                lithoView.setComponentTree(null);
                dataHolder.getComponentTree(context, width, new LithoDataHolder.ComponentTreeGetter() {
                    @Override
                    public void getComponentTree(ComponentTree componentTree) {
                        LithoViewHolder.this.lithoView.setComponentTree(componentTree);
                    }
                });
            }
        }

        notifyComponentTreeCreate();
    }

    private void notifyComponentTreeCreate() {
        // Reports the controller key, the LithoView's root view and its current tree, which is
        // null on the snapshot path.
        if (AdapterCompat.componentTreeCreateListeners == null)
            return;

        LayoutController controller = getController();
        LithoView lithoView = this.lithoView;
        if (controller == null || lithoView == null)
            return;

        AdapterCompat.componentTreeCreateListeners.onComponentTreeCreated(controller.getKey(), lithoView.getRootView(), lithoView.getComponentTree());
    }

    /**
     * 回调{@link LayoutController}可见
     */
    public void notifyVisible() {
        // Does nothing when no controller was bound or it has been collected.
        if(controllerWR != null) {
            LayoutController layoutController = controllerWR.get();
            if(layoutController != null) {
                layoutController.onVisible();
            }
        }
    }

    /**
     * 回调{@link LayoutController}的{@link LayoutController#onExposure(View)}方法
     * @param root 容器根目录
     */
    public void notifyExposureChanged(View root) {
        if(controllerWR != null) {
            LayoutController layoutController = controllerWR.get();
            if(layoutController != null) {
                // With a snapshot showing, exposure is reported through the cache for the item
                // view instead of the controller.
                if(showCache) {
                    SnapshotCache.exposureCache((ViewGroup) itemView, layoutController);
                }else {
                    layoutController.onExposure(root);
                }
            }
        }
    }

    @Override
    public void setUpdateIdentifier(int updateIdentifier) {
        // Stored for the ViewHolderUpdater contract; this class only stores and returns it.
        this.updaterHashKey = updateIdentifier;
    }

    @Override
    public int getUpdateIdentifier() {
        return this.updaterHashKey;
    }

    @Override
    public LithoView getLithoView(){
        return this.lithoView;
    }

    public int updaterHashKey;

    /**
     * 获取布局控制器
     * @return LayoutController
     */
    @Nullable
    public LayoutController getController() {
        return controllerWR == null ? null : controllerWR.get();
    }

    /**
     * 设置列表曝光监听
     * @param listItemHideListener 列表曝光监听器
     */
    public void setListExposureListener(ListItemExposureListener listItemHideListener) {
        // Applied to the controller each time the LithoView attaches, so a change takes effect on
        // the next attach.
        this.listItemHideListener = listItemHideListener;
    }

    public void setOnScrollExposureListener(ScrollExposureListener onScrollExposureListener){
        // Applied to the controller on the next bind.
        this.onScrollExposureListener = onScrollExposureListener;
    }

    public void setListExposureListener(ListItemHideListener listItemHideListener) {
        // Despite sharing a name with the overload above, this sets the listener called on detach,
        // not the attach exposure listener.
        this.oldListItemHideListener = listItemHideListener;
    }


}
