/*
 * Drives scroll-linked and frame-based style animations on native views, keeping separate entries
 * for each hierarchy manager. createFromConfig turns a scroll config into a value range and, like
 * createAnimatedNodeWithCallback, hands off to createAnimatedNode. That method records each view's
 * pre-animation state and appends an entry to that view's list. Scroll events from the dispatcher
 * and onFrame ticks then walk the entries through forEachNode, compute props and push them through
 * dispatchUpdate, which also feeds views inside custom scroll controllers. clearAnimatedNode
 * removes a view's entries and restores it from the state saved when its first animation was
 * created.
 */
package com.meituan.msc.uimanager.animate;

import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollView;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.mmpviews.util.ScrollStateProvider;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;
import com.meituan.msc.uimanager.util.LogUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollAnimatedNodesManager extends AnimationDriver {

  /**
   * Consulted by every PatchProxy.isSupport check below; while it reports no support, each method
   * runs its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 滚动节点管理器
   */

  public static final String KEY_SCROLL_SOURCE_TAG = "scrollSourceTag";
  /**
   * Keys read from the config in createFromConfig: the source tag, both offsets and the time range
   * are required, while orientation is optional and any value other than "horizontal" means
   * vertical.
   */
  public static final String KEY_ORIENTATION = "orientation";
  public static final String KEY_START_SCROLL_OFFSET = "startScrollOffset";
  public static final String KEY_END_SCROLL_OFFSET = "endScrollOffset";
  public static final String KEY_TIME_RANGE = "timeRange";

  /**
   * Set only when the constructor finds a UI manager module with an event dispatcher; otherwise it
   * stays null, and dispatchUpdate and clearAnimatedNode treat every view as an ordinary one.
   */
  public CustomScrollManager customScrollManager;

  /**
   * 不同UI管理器下各持有一套node
   */
  public WeakHashMap<NativeViewHierarchyManager, Map<Integer, List<ScrollNodeEntry>>> nodesByManager;
  /**
   * Per hierarchy manager, maps a view tag to the view state captured the first time that tag was
   * animated; clearAnimatedNode passes it to AnimatedValue.buildRestoreProps. Both maps are
   * weak-keyed, so a manager's entries go away once the manager itself is no longer reachable.
   */
  public WeakHashMap<NativeViewHierarchyManager, Map<Integer, SavedViewState>> savedViewStatesByManager;

  /**
   * Called by forEachNode for each entry; returning true ends only the current view tag's list,
   * and traversal carries on with the next tag and manager.
   */
  public interface NodeVisitor {
    /**
     * 返回true时停止遍历当前节点列表
     */
    boolean visit(NativeViewHierarchyManager manager, ScrollNodeEntry node);
  }

  /**
   * One animation bound to one view. node is an IntegerAnimationDriver when scrollConfig is set,
   * or a FrameAnimationDriver when it is null; sourceIndex holds the sceneTag given at creation.
   */
  public static class ScrollNodeEntry {

    public static ChangeQuickRedirect changeQuickRedirect;
    public NativeViewHierarchyManager hierarchyManager;
    public ValueAnimationDriver node;
    public IntegerAnimationDriver.ValueRange scrollConfig;
    public int viewTag;
    public int sourceIndex;
  }

  /**
   * Both maps are created before the listener is registered, so a scroll event never sees them
   * null. The listener only exists when the context, its UI manager module and the event
   * dispatcher are all present.
   */
  public ScrollAnimatedNodesManager(ReactContext reactContext) {
    if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, 16096276)) {
      PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, 16096276);
      return;
    }
    nodesByManager = new WeakHashMap<>();
    savedViewStatesByManager = new WeakHashMap<>();
    if (reactContext != null && reactContext.getUIManagerModule() != null
        && reactContext.getUIManagerModule().getEventDispatcher() != null) {
      customScrollManager = reactContext.getUIManagerModule().getCustomScrollManager();
      // 监听Scroll事件
      reactContext.getUIManagerModule().getEventDispatcher().addListener(new EventListener() {
        @Override
        public void onEventDispatch(Event event) {
          // Only scroll events matter. For each one, every scroll entry in every manager whose
          // source tag equals the event's view tag is recomputed from that source's current
          // offset, so one scroll view can drive many animated views.
          if (!event.getEventName().equals("onScroll")) {
            return;
          }
          final int sourceTag = event.getViewTag();
          forEachNode(new NodeVisitor() {
            @Override
            public boolean visit(NativeViewHierarchyManager manager, ScrollNodeEntry node) {
              // 刷新关联当前滚动的所有动态样式
              if (node != null && node.scrollConfig != null && node.scrollConfig.origin == sourceTag) {
                notifyScrollPosition(manager, node);
              }
              // False keeps the walk going, since several entries on one view may follow the same
              // source.
              return false;
            }
          });
        }
      });
    }
  }

  /**
   * Builds the identity transform [{"scale":[1,1]},{"translate":[0,0]},{"rotate":0}], used when a
   * reused item's props carry no transform. A JSONException during a put is only printed, and
   * whatever was built so far is returned.
   */
  public static JSONArray defaultTransform() {
    JSONArray originTransformArray = null;
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9657135)) {
      return (JSONArray) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9657135);
    }
    originTransformArray = new JSONArray();
    try {
      // scale
      JSONArray scaleJo = new JSONArray();
      scaleJo.put(1);
      scaleJo.put(1);

      // translate
      JSONArray translateJo = new JSONArray();
      translateJo.put(0);
      translateJo.put(0);

      // scale 动画对象
      JSONObject scaleObj = new JSONObject();
      scaleObj.put("scale", scaleJo);
      // translate 动画对象
      JSONObject translateObj = new JSONObject();
      translateObj.put("translate", translateJo);
      // rotate 动画对象
      JSONObject rotateObj = new JSONObject();
      rotateObj.put("rotate", 0);

      originTransformArray.put(scaleObj);
      originTransformArray.put(translateObj);
      originTransformArray.put(rotateObj);


    } catch (JSONException e) {
      e.printStackTrace();
    }
    return originTransformArray;
  }

  /**
   * Stops the animations on the given tags and puts their views back. The callback is invoked on
   * every path, including when the manager or tag list is null or the manager never had nodes.
   */
  @Override
  public void clearAnimatedNode(ReactContext reactContext, NativeViewHierarchyManager hierarchyManager, ReadableArray viewTags, ReadableMap config, RenderCallback callback) {
    if (PatchProxy.isSupport(new Object[]{reactContext, hierarchyManager, viewTags, config, callback}, this, changeQuickRedirect, 8882292)) {
      PatchProxy.accessDispatch(new Object[]{reactContext, hierarchyManager, viewTags, config, callback}, this, changeQuickRedirect, 8882292);
      return;
    }
    if (hierarchyManager == null || viewTags == null) {
      callback.invoke();
      return;
    }
    Map<Integer, List<ScrollNodeEntry>> nodeMap = nodesByManager.get(hierarchyManager);
    if (nodeMap == null) {
      callback.invoke();
      return;
    }
    Map<Integer, SavedViewState> savedViewStateMap = savedViewStatesByManager.get(hierarchyManager);

    // The assert comes after the early returns, so the null paths do not check the thread.
    UiThreadUtil.assertOnUiThread();
    for (int i = 0; i < viewTags.size(); i++) {
      int viewTag = viewTags.getInt(i);
      // recover
      // 这里强制恢复一下为原始数值
      if (customScrollManager != null && customScrollManager.findControllerByChild(viewTag) != null) {
        MSCCustomScrollController customScrollController = customScrollManager.findControllerByChild(viewTag);
        PerfListNode perfListNode = customScrollController == null ? null: customScrollController.findReuseNode(viewTag);
        if (perfListNode == null) {
          continue;
        }
        // The node's own props stand for its original style (guess)
        JSONObject style = perfListNode.props;
        if (style == null) {
          continue;
        }
        View view = hierarchyManager.resolveView(viewTag);
        boolean viewIsAttachToWindow = view != null && view.isAttachedToWindow();
        JSONObject originalData = new JSONObject();
        try {
          // opacity
          if (style.has("opacity")) {
            originalData.put("opacity", style.opt("opacity"));
          } else {
            originalData.put("opacity", 1);
          }
          // transform
          if (style.has("transform")) {
            originalData.put("transform", style.opt("transform"));
          } else {
            // 默认的 translate， rotate， scale 元素
            originalData.put("transform", defaultTransform());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (viewIsAttachToWindow) {
          hierarchyManager.updateProperties(viewTag, "", new PropsMap(new MSCReadableMap(originalData)));
        }
        customScrollController.updateItemData(viewTag, new MSCReadableMap(originalData));
        // FIXME: 兼容v2模式下，rn触发事件时，ios、安卓的写法有区别问题
        if (!MSCRenderPageConfig.isClearAnimationCompatEnabled(
            reactContext.getRuntimeDelegate().getPageId(),
            reactContext.getRuntimeDelegate().getAppId(),
            reactContext.getRuntimeDelegate().getPagePath())) {
          // Unless isClearAnimationCompatEnabled returns true for this page, the controller path
          // ends here and the tag's entries and saved state are left untouched; when it returns
          // true, the tag also goes through the removal and restore below.
          continue;
        }
      }
      // Removing the list drops both scroll and frame entries for the tag, so onScroll and onFrame
      // stop updating it.
      nodeMap.remove(viewTag);
      WritableMap propsMap;
      // When there is no saved-state map, or buildRestoreProps yields null, nothing is dispatched
      // and a warning is logged and reported instead.
      if (savedViewStateMap == null) {
        propsMap = null;
      } else {
        propsMap = AnimatedValue.buildRestoreProps(config, savedViewStateMap.get(viewTag));
      }

      if (propsMap != null) {
        dispatchUpdate(hierarchyManager, viewTag, propsMap);
      } else {
        final String errorMsg = "clearAnimatedNode...Trying to resolve view with tag "
            + viewTag + " which doesn't exist";
        ReporterLogger.w("[MSCAnimatedNodesManager]", errorMsg);
        LogUtil2.reportMessage(reactContext, "[MSCAnimatedNodesManager] clearAnimatedNode can't find view.");
      }
    }
    // callback is invoked once after all tags, even for tags that were skipped. The early returns
    // above invoke it too.
    callback.invoke();
  }

  /**
   * Parses a scroll-linked config and delegates to createAnimatedNode with the resulting range. A
   * null config or any missing required key ends the call with nothing created. Offsets and the
   * time range are truncated to int, for example 120.7 becomes 120.
   */
  @Override
  public void createFromConfig(
      ReactContext reactContext,
      NativeViewHierarchyManager hierarchyManager,
      ReadableArray viewTags,
      ReadableArray animationData,
      int sceneTag,
      JSONObject config) {
    if (PatchProxy.isSupport(new Object[]{reactContext, hierarchyManager, viewTags, animationData, new Integer(sceneTag), config}, this, changeQuickRedirect, 7298588)) {
      PatchProxy.accessDispatch(new Object[]{reactContext, hierarchyManager, viewTags, animationData, new Integer(sceneTag), config}, this, changeQuickRedirect, 7298588);
      return;
    }
    if (config == null || !config.has(KEY_SCROLL_SOURCE_TAG) || !config.has(KEY_START_SCROLL_OFFSET)
            || !config.has(KEY_END_SCROLL_OFFSET) || !config.has(KEY_TIME_RANGE)) {
      return;
    }
    // 解析scroll config并创建节点
    IntegerAnimationDriver.ValueRange scrollConfig = new IntegerAnimationDriver.ValueRange();
    scrollConfig.origin = config.optInt(KEY_SCROLL_SOURCE_TAG);
    // offset carries the orientation, not a distance: 1 for vertical (also when the key is absent)
    // and 0 for "horizontal". notifyScrollPosition compares this value against getOrientation().
    scrollConfig.offset = !"horizontal".equals(config.optString(KEY_ORIENTATION)) ? 1 : 0;
    scrollConfig.startValue = (int) DynamicConverter.toDouble(config.opt(
            KEY_START_SCROLL_OFFSET));
    scrollConfig.endValue = (int) DynamicConverter.toDouble(config.opt(
            KEY_END_SCROLL_OFFSET));
    scrollConfig.length = (int) DynamicConverter.toDouble(config.opt(KEY_TIME_RANGE));

    createAnimatedNode(reactContext, hierarchyManager, viewTags, animationData, sceneTag, scrollConfig, null);
  }

  /**
   * Frame-based variant: passing a null scroll range makes createAnimatedNode build
   * FrameAnimationDriver entries whose end runs endCallback.
   */
  @Override
  public void createAnimatedNodeWithCallback(
      ReactContext reactContext,
      NativeViewHierarchyManager hierarchyManager,
      ReadableArray viewTags,
      ReadableArray animationData,
      int sceneTag,
      RenderCallback endCallback) {
    if (PatchProxy.isSupport(new Object[]{reactContext, hierarchyManager, viewTags, animationData, new Integer(sceneTag), endCallback}, this, changeQuickRedirect, 12278724)) {
      PatchProxy.accessDispatch(new Object[]{reactContext, hierarchyManager, viewTags, animationData, new Integer(sceneTag), endCallback}, this, changeQuickRedirect, 12278724);
      return;
    }
    createAnimatedNode(reactContext, hierarchyManager, viewTags, animationData, sceneTag, null, endCallback);
  }


  /**
   * Adds one entry per view tag to that tag's list, so repeated calls stack animations on a view
   * rather than replacing them. A null manager, tag list or animation data returns without
   * creating anything or invoking endCallback.
   */
  public void createAnimatedNode(
      final ReactContext reactContext,
      NativeViewHierarchyManager hierarchyManager,
      ReadableArray viewTags,
      ReadableArray animationData,
      int sceneTag,
      IntegerAnimationDriver.ValueRange scrollConfig,
      RenderCallback endCallback) {
    if (PatchProxy.isSupport(new Object[]{reactContext, hierarchyManager, viewTags, animationData, new Integer(sceneTag), scrollConfig, endCallback}, this, changeQuickRedirect, 2877279)) {
      PatchProxy.accessDispatch(new Object[]{reactContext, hierarchyManager, viewTags, animationData, new Integer(sceneTag), scrollConfig, endCallback}, this, changeQuickRedirect, 2877279);
      return;
    }
    if (hierarchyManager == null || viewTags == null || animationData == null) {
      return;
    }
    // The per-manager maps are created lazily here, and this method is the only place entries are
    // added.
    Map<Integer, List<ScrollNodeEntry>> nodeMap = nodesByManager.get(hierarchyManager);
    if (nodeMap == null) {
      nodeMap = new HashMap<>();
      nodesByManager.put(hierarchyManager, nodeMap);
    }

    Map<Integer, SavedViewState> savedViewStateMap = savedViewStatesByManager.get(hierarchyManager);
    if (savedViewStateMap == null) {
      savedViewStateMap = new HashMap<>();
      savedViewStatesByManager.put(hierarchyManager, savedViewStateMap);
    }

    for (int i = 0; i < viewTags.size(); i++) {
      final int viewTag = viewTags.getInt(i);
      // save if not already animating
      if (!savedViewStateMap.containsKey(viewTag)) {
        View view = hierarchyManager.resolveView(viewTag);
        if (view != null) {
          SavedViewState state = new SavedViewState();
          state.alpha = view.getAlpha();
          {
            WritableArray w = Arguments.createArray();
            w.pushDouble(view.getScaleX());
            w.pushDouble(view.getScaleY());
            state.scale = w;
          }
          {
            WritableArray w = Arguments.createArray();
            w.pushDouble(view.getTranslationX());
            w.pushDouble(view.getTranslationY());
            state.translation = w;
          }
          {
            state.rotation = view.getRotation();
          }
          savedViewStateMap.put(viewTag, state);
        } else {
          final String errorMsg = "createAnimatedNode...Trying to resolve view with tag "
              + viewTag + " which doesn't exist";
          ReporterLogger.w("[MSCAnimatedNodesManager]", errorMsg);
          LogUtil2.reportMessage(reactContext, "[MSCAnimatedNodesManager] createAnimatedNode can't find view.");
        }
      }

      // 创建节点
      final ScrollNodeEntry entry = new ScrollNodeEntry();
      entry.viewTag = viewTag;
      entry.hierarchyManager = hierarchyManager;
      entry.sourceIndex = sceneTag;
      entry.scrollConfig = scrollConfig;
      List<ScrollNodeEntry> nodeList = nodeMap.get(viewTag);
      if (nodeList == null) {
        nodeList = new ArrayList<>();
        nodeMap.put(viewTag, nodeList);
      }

      // A scroll entry is applied at once from the source's current offset, so the view matches
      // the scroll position before the next scroll event arrives.
      if (scrollConfig != null) {
        // 此节点为滚动节点，创建滚动节点add
        entry.node = new IntegerAnimationDriver(animationData, sceneTag, scrollConfig);
        nodeList.add(entry);
        // 按当前滚动位置刷新样式
        notifyScrollPosition(hierarchyManager, entry);
      } else {
        // 普通节点，创建帧动画节点，结束时从列表移除并回调
        final List<ScrollNodeEntry> nodeList_ = nodeList;
        entry.node = new FrameAnimationDriver(animationData, sceneTag, new RenderCallback() {
          @Override
          public void invoke(Object... args) {
            nodeList_.remove(entry);
            endCallback.invoke();
          }
        });
        nodeList.add(entry);
      }
    }
  }

  /**
   * Reads the source view's scroll offset along the configured orientation, converts it from px to
   * dp and lets the entry's driver compute props for that offset. The entry is expected to carry a
   * scrollConfig.
   */
  public final void notifyScrollPosition(NativeViewHierarchyManager hierarchyManager, ScrollNodeEntry entry) {
    if (PatchProxy.isSupport(new Object[]{hierarchyManager, entry}, this, changeQuickRedirect, 8469152)) {
      PatchProxy.accessDispatch(new Object[]{hierarchyManager, entry}, this, changeQuickRedirect, 8469152);
      return;
    }
    if (entry == null) {
      return;
    }
    // 获取滚动源view及其当前滚动距离
    View parent = hierarchyManager.resolveView(entry.scrollConfig.origin);
    if (parent == null) {
      return;
    }
    // currentOffset stays -1, and nothing is dispatched, when the source is neither kind of scroll
    // view or when a ScrollStateProvider's orientation differs from the configured one. It also
    // stays -1 when a LazyLoadScrollView is configured as horizontal, since only its vertical
    // position is read.
    int offset = entry.scrollConfig.offset;
    int currentOffset = -1;
    if (parent instanceof ScrollStateProvider) {
      ScrollStateProvider perfListView = (ScrollStateProvider) parent;
      if (perfListView.getOrientation() == offset) {
        currentOffset = offset == 1 ? perfListView.getScrollTop() : perfListView.getScrollLeft();
      }
    } else if (parent instanceof LazyLoadScrollView) {
      if (offset == 1) {
        currentOffset = ((LazyLoadScrollView) parent).getComputeScrollY();
      }
    }

    if (currentOffset >= 0) {
      // Example: a scrollTop of 300 px at a density of 2 becomes 150 dp before reaching
      // computeProps; the int cast drops any fraction.
      currentOffset = (int) PixelUtil.pxToDp(currentOffset);
      // 根据真实offset更新样式
      WritableMap propMap = entry.node.computeProps(currentOffset);
      if (propMap != null) {
        dispatchUpdate(hierarchyManager, entry.viewTag, propMap);
      }
    }
  }

  /**
   * Walks every manager, then every view tag, then that tag's entries in insertion order. A true
   * from the visitor breaks only the innermost list. Empty lists, null keys and null values are
   * skipped.
   */
  public final void forEachNode(NodeVisitor visitor) {
    if (PatchProxy.isSupport(new Object[]{visitor}, this, changeQuickRedirect, 13890834)) {
      PatchProxy.accessDispatch(new Object[]{visitor}, this, changeQuickRedirect, 13890834);
      return;
    }
    Iterator<Map.Entry<NativeViewHierarchyManager, Map<Integer, List<ScrollNodeEntry>>>> it =
        nodesByManager.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<NativeViewHierarchyManager, Map<Integer, List<ScrollNodeEntry>>> entry = it.next();
      NativeViewHierarchyManager regisKey = entry.getKey();
      Map<Integer, List<ScrollNodeEntry>> nodeMap = entry.getValue();
      if (regisKey == null || nodeMap == null) {
        continue;
      }
      Iterator<Map.Entry<Integer, List<ScrollNodeEntry>>> nodeMapIterator = nodeMap.entrySet().iterator();
      while (nodeMapIterator.hasNext()) {
        Map.Entry<Integer, List<ScrollNodeEntry>> childViewNode = nodeMapIterator.next();
        List<ScrollNodeEntry> nodes = childViewNode.getValue();
        if (nodes == null || nodes.size() <= 0) {
          continue;
        }
        Iterator<ScrollNodeEntry> nodeIt = nodes.iterator();
        while (nodeIt.hasNext()) {
          ScrollNodeEntry node = nodeIt.next();
          if (visitor.visit(regisKey, node)) {
            break;
          }
        }
      }
    }
  }

  /**
   * Advances frame animations on the UI thread. In each tag's list, only the first
   * FrameAnimationDriver is computed per frame, because the visitor returns true right after it;
   * scroll entries before it are passed over and left to scroll events.
   */
  @Override
  public void onFrame(final long frameTimeNanos) {
    if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, 2115165)) {
      PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, 2115165);
      return;
    }
    UiThreadUtil.assertOnUiThread();
    forEachNode(new NodeVisitor() {
      @Override
      public boolean visit(NativeViewHierarchyManager regisKey, ScrollNodeEntry node) {
        ValueAnimationDriver driver = node.node;
        if (driver instanceof FrameAnimationDriver) {
          WritableMap props = driver.computeProps(frameTimeNanos);
          if (props != null) {
            dispatchUpdate(regisKey, node.viewTag, props);
          }
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Applies computed props to a view; a null manager or null props does nothing.
   */
  public void dispatchUpdate(NativeViewHierarchyManager hierarchyManager, int viewTag, WritableMap propMap) {
    if (PatchProxy.isSupport(new Object[]{hierarchyManager, new Integer(viewTag), propMap}, this, changeQuickRedirect, 14827127)) {
      PatchProxy.accessDispatch(new Object[]{hierarchyManager, new Integer(viewTag), propMap}, this, changeQuickRedirect, 14827127);
      return;
    }
    if (hierarchyManager != null && propMap != null) {
      // Children of a custom scroll controller may be detached reused views, so the view itself is
      // updated only while attached. The props are also stored in the controller's item data so
      // they apply when the item is shown again. On this path propMap must be an MSCWritableMap
      // because of the cast.
      if (customScrollManager != null && customScrollManager.findControllerByChild(viewTag) != null) {
        View view = hierarchyManager.resolveView(viewTag);
        boolean viewIsAttachToWindow = view != null && view.isAttachedToWindow();
        if (viewIsAttachToWindow) {
          // 仅在view已附加到窗口时更新属性
          hierarchyManager.updateProperties(viewTag, "", new PropsMap(propMap));
        }
        // 同时更新 MSCCustomScrollController 里的数据
        MSCCustomScrollController customScrollController = customScrollManager.findControllerByChild(viewTag);
        if (customScrollController != null) {
          customScrollController.updateItemData(viewTag, (MSCWritableMap) propMap);
        }
      } else {
        hierarchyManager.updateProperties(viewTag, "", new PropsMap(propMap));
      }
    }
  }
}
