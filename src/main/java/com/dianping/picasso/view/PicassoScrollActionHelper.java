/*
 * Turns scroll-view events into Picasso actions on a model. Every method first offers the call to
 * the patch proxy, returns early on a null model (and a null view where one is passed), and fires
 * only when the model declares the named action through PicassoAction.hasAction. The payload comes
 * from the view through PicassoScrollInterface, or from the offsets, velocities or direction
 * passed in, or is null. The methods are static and share only the redirect field.
 */
package com.dianping.picasso.view;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoAction;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.widget.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picasso列表滚动事件，额外数据（例如列表的可见元素）
 * */
public class PicassoScrollActionHelper {
    /**
     * Static redirect read by every method here; when PatchProxy.isSupport accepts a call,
     * PatchProxy.accessDispatch runs in its place and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fires "onScroll" with data the view builds itself. Nothing is sent when the view does not
     * implement PicassoScrollInterface, even if the model declares the action.
     */
    public static void callOnScrollAction(b scrollView, PicassoModel models) {
        Object[] args = {scrollView, models};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        // When the proxy accepts the call, the null checks and the action call below are all
        // skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "16e6a4de5a7ec1299784cb94769cee77", 4611686018427387904L)) {
          PatchProxy.accessDispatch(args, null, redirect, true, "16e6a4de5a7ec1299784cb94769cee77");
          return;
        }
        if (scrollView == null || models == null) {
          return;
        }

        // The action check comes first, so the view is never asked for a payload that no handler
        // would receive.
        if (PicassoAction.hasAction(models, "onScroll")) {
          if (scrollView instanceof PicassoScrollInterface) {
            PicassoAction.callAction(models, "onScroll", ((PicassoScrollInterface) scrollView).getOnScrollData());
          }
        }
      }

      /**scrollView 列表视图*/
      public static void callOnScrollEndAction(b scrollView, PicassoModel models) {
        Object[] args = {scrollView, models};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "500b669f1412d6127d100689c1857a73", 4611686018427387904L)) {
          PatchProxy.accessDispatch(args, null, redirect, true, "500b669f1412d6127d100689c1857a73");
          return;
        }
        if (models == null || scrollView == null) {
          return;
        }

        if (!PicassoAction.hasAction(models, "onScrollEnd")) {
          return;
        }
        // Unlike the offset overload below, nothing fires without PicassoScrollInterface, because
        // the whole payload comes from getScrollEndData.
        if (scrollView instanceof PicassoScrollInterface) {
          PicassoAction.callAction(models, "onScrollEnd", ((PicassoScrollInterface) scrollView).getScrollEndData());
        }
      }

      /**以 x,y 偏移值和可见元素回调 onScrollEnd 事件*/
      public static void callOnScrollEndAction(b scrollView, PicassoModel models, float offsetX, float offsetY) {
        Object[] args = {scrollView, models, new Float(offsetX), new Float(offsetY)};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f2c49e4a3646c1156dafe98bdf554624", 4611686018427387904L)) {
          PatchProxy.accessDispatch(args, null, redirect, true, "f2c49e4a3646c1156dafe98bdf554624");
          return;
        }
        if (models == null || scrollView == null) {
          return;
        }

        if (!PicassoAction.hasAction(models, "onScrollEnd")) {
          return;
        }
        // Example: offsets 10 and 20 on a view implementing PicassoScrollInterface give
        // {"offset":{"x":10.0,"y":20.0},"visibleItems":...}. The floats are stored as doubles.
        JSONObject scrollEndData = new JSONObject();
        try {
          JSONObject offset = new JSONObject();
          offset.put("x", offsetX);
          offset.put("y", offsetY);
          scrollEndData.put("offset", offset);
          if (scrollView instanceof PicassoScrollInterface) {
            scrollEndData.put("visibleItems", ((PicassoScrollInterface) scrollView).getVisibleItems());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        } finally {
          // Because this sits in finally, the action fires even when building the payload throws,
          // so the handler may get an object without "visibleItems" or "offset".
          PicassoAction.callAction(models, "onScrollEnd", scrollEndData);
        }
      }

      /**
       * Adds the view's bounce to the x and y of its end-drag data and adds the release velocity
       * under "velocity". Both are converted from px to dp first. If a JSONException stops this
       * partway, the action still fires with the object as far as it was filled.
       */
      public static void callOnEndDraggingAction(b scrollView, PicassoModel models, float velocityX, float velocityY) {
        Object[] args = {scrollView, models, new Float(velocityX), new Float(velocityY)};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1f0751ae5ae4f4bde69dbdc496ab3d34", 4611686018427387904L)) {
          PatchProxy.accessDispatch(args, null, redirect, true, "1f0751ae5ae4f4bde69dbdc496ab3d34");
          return;
        }
        if (scrollView == null || models == null) {
          return;
        }
        if (PicassoAction.hasAction(models, "onEndDragging")) {
          if (scrollView instanceof PicassoScrollInterface) {
            JSONObject endDragData = new JSONObject();
            try {
              endDragData = ((PicassoScrollInterface)scrollView).getEndDragData();
              // getDouble throws JSONException when the view's data lacks a numeric "x" (or "y"
              // below). Any keys not yet written are then left unset.
              endDragData.put("x", endDragData.getDouble("x") + PicassoUtils.px2dp(scrollView.getContext(), scrollView.getBounceX()));
              endDragData.put("y", endDragData.getDouble("y") + PicassoUtils.px2dp(scrollView.getContext(), scrollView.getBounceY()));
              JSONObject point = new JSONObject();
              // The velocity is negated after conversion, so a positive pixel velocity reaches the
              // handler as a negative dp value.
              point.put("x", -PicassoUtils.px2dp(scrollView.getContext(), velocityX));
              point.put("y", -PicassoUtils.px2dp(scrollView.getContext(), velocityY));
              endDragData.put("velocity",point);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            PicassoAction.callAction(models, "onEndDragging", endDragData);
          }
        }
      }

      /**
       * 以 x,y 偏移值及是否正在拖动回调 onScroll 事件
       * */
      public static void callOnScrollAction(PicassoModel models, float offsetX, float offsetY, boolean isDragging) {
        // isDragging is boxed as a Byte, 1 or 0, for the proxy's argument array.
        Object[] args = {models, new Float(offsetX), new Float(offsetY), new Byte(isDragging ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "272e93524ad6ea7322143bf1934e92d7", 4611686018427387904L)) {
           PatchProxy.accessDispatch(args, null, redirect, true, "272e93524ad6ea7322143bf1934e92d7");
           return;
        }
        if(models == null){
           return;
        }
        if(PicassoAction.hasAction(models,"onScroll")) {
            // Example: offsets 0 and 15.5 while dragging give
            // {"x":0.0,"y":15.5,"isDragging":true}. No view or PicassoScrollInterface is needed
            // here.
            JSONObject obj = new JSONObject();
            try {
              obj.put("x", offsetX);
              obj.put("y", offsetY);
              obj.put("isDragging", isDragging);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            PicassoAction.callAction(models, "onScroll", obj);
         }
      }

    /**
     * Sends the direction string under "direction" as given, without checking its value. A null
     * model is skipped.
     */
    public static void callOnDirectionChangeAction(PicassoModel models, String direction){
        Object[] args = {models, direction};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bab537c8348fdbda7eddb67c3da3ed60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "bab537c8348fdbda7eddb67c3da3ed60");
            return;
        }
        if(models == null){
            return;
        }
        if(PicassoAction.hasAction(models,"onDirectionChange")){
            PicassoAction.callAction(models,"onDirectionChange",new JSONBuilder().put("direction",direction).toJSONObject());
        }
    }

    /**
     * 下拉刷新回调函数
     * */
    public static void callOnPullDownAction(PicassoModel models){
        Object[] args = {models};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "745881a63822d482289c6da1bde9a38a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "745881a63822d482289c6da1bde9a38a");
            return;
        }
        if(models == null){
            return;
        }
        if(PicassoAction.hasAction(models,"onPullDown")) {
            // The handler receives null instead of a payload.
            PicassoAction.callAction(models,"onPullDown",null);
        }
    }

    /**
     * 开始拖动
     * */
    public static void callOnStartDragAction(PicassoModel models){
        Object[] args = {models};
        ChangeQuickRedirect redirect = PicassoScrollActionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "12939893e60fb939b84261bf4c8ae874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "12939893e60fb939b84261bf4c8ae874");
            return;
        }
        if(models == null){
            return;
        }
        if(PicassoAction.hasAction(models,"onScrollStart")){
            // Fires the action named "onScrollStart" with a null payload.
            PicassoAction.callAction(models,"onScrollStart",null);
        }
    }
}
