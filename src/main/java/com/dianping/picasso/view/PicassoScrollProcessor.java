/*
 * Forwards scroll and bounce events from the inner RecyclerView of a bounce view to the Picasso
 * model, through PicassoScrollActionHelper. It also calls PicassoScrollInterface and
 * PicassoBounceInterface when the bounce view implements them. The constructor captures the
 * RecyclerView, and setConfiguration must follow before any events flow. That call builds the
 * refresh and bounce listener, then either a plain OnScrollListener or a nested-scroll listener,
 * chosen by supportNestScroll. The listeners share isBouncing, the bounce offsets, lastState and
 * direction. An active bounce suppresses the idle scroll-end event, and the drag state gates
 * direction changes.
 */
package com.dianping.picasso.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.picassocontroller.widget.PCSSwipeLayout;
import com.dianping.picassocontroller.widget.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoScrollProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public b bounceView;
    /**
     * Null unless the bounce view's inner view is a RecyclerView, in which case setConfiguration
     * wires nothing.
     */
    public RecyclerView recyclerView;

    public PCSSwipeLayout.a picassoRefreshListener;
    public PicassoScrollConfiguration configuration;
    public RecyclerView.OnScrollListener picassoScrollListener;

    public PicassoModel mPicassoModel;


    /**
     * Becomes true as soon as either bounce offset is non-zero and is cleared in onBounceEnd;
     * while true, reaching idle in the plain scroll listener fires no scroll-end action.
     */
    public boolean isBouncing;//回弹中
    /**
     * Pixel scroll offset of the RecyclerView, captured while a bounce on that axis is positive;
     * it is reported at bounce end, then reset to 0.
     */
    public int bounceOffsetX, bounceOffsetY;

    /**
     * Last reported drag direction, "up" or "down", or empty when none has been reported since the
     * drag began.
     */
    public String direction = "";
    /**
     * The dy of the previous onScrolled call; a direction counts only when two consecutive deltas
     * share a sign.
     */
    public int preDy = 0;
    // 初始为未知状态
    public int lastState = -1;

    /**
     * bounceView must be non-null, since getInnerView is called on it.
     */
    public PicassoScrollProcessor(b bounceView, PicassoModel model) {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs
        // instead and the body is skipped; many methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[]{bounceView, model}, this, changeQuickRedirect, false, "a4bd3a17560baf133514f6924ff8f469", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bounceView, model}, this, changeQuickRedirect, false, "a4bd3a17560baf133514f6924ff8f469");
            return;
        }
        this.bounceView = bounceView;
        if (bounceView.getInnerView() instanceof RecyclerView) {
            recyclerView = (RecyclerView) bounceView.getInnerView();
        }
        mPicassoModel = model;
    }

    public void setConfiguration(final PicassoScrollConfiguration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, false, "7900e0858c6f597089cf7545ff7879ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, false, "7900e0858c6f597089cf7545ff7879ce");
            return;
        }
        // Stored before the null check, so the live scroll listener reads the newest
        // needDirectionChangeAction on each scroll.
        this.configuration = configuration;
        // Without a RecyclerView, bounce view, model or configuration there is nothing to wire,
        // and existing listeners stay as they are.
        if (recyclerView == null || bounceView == null || mPicassoModel == null || configuration == null) {
            return;
        }
        configRefreshListener();
        // Only one of the two is wired per call; the nested path also needs a
        // PCSNestedRecyclerView.
        if (configuration.supportNestScroll) {
            configNestScrollListener();
        } else {
            configScrollListener();
        }
    }

    private void configRefreshListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "95200a1b882da1d5e98d141679faf998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "95200a1b882da1d5e98d141679faf998");
            return;
        }
        // Built on every configured call, so getPicassoRefreshListener returns it even when
        // needRefreshListener is false.
        picassoRefreshListener = new PCSSwipeLayout.a() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(float direction) {
                PicassoScrollActionHelper.callOnPullDownAction(mPicassoModel);
                // Scroll end is reported at x 0 and y equal to -direction before dp conversion, so
                // a direction of -120 px becomes 120 px.
                PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel, 0, PicassoUtils.px2dp(PicassoEnvironment.globalContext, -direction));
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onRefresh();
                }
            }

            @Override
            public void onBounce(int x, int y, boolean animate) {
                isBouncing = x != 0 || y != 0;
                // A positive x, or x back at 0 after a positive bounce, is shifted by the current
                // horizontal scroll offset: x 30 with offset 200 reports 230 px. A negative x is
                // left as is and clears the stored offset.
                if (x > 0 || (x == 0 && bounceOffsetX > 0)) {
                    bounceOffsetX = recyclerView.computeHorizontalScrollOffset();
                    x += bounceOffsetX;
                } else {
                    bounceOffsetX = 0;
                }
                // Same rule on the vertical axis, using the vertical scroll offset.
                if (y > 0 || (y == 0 && bounceOffsetY > 0)) {
                    bounceOffsetY = recyclerView.computeVerticalScrollOffset();
                    y += bounceOffsetY;
                } else {
                    bounceOffsetY = 0;
                }

                // Both axes are converted from px to dp before reaching the model or the bounce
                // view.
                float dpx = PicassoUtils.px2dp(PicassoEnvironment.globalContext, x), dpy = PicassoUtils.px2dp(PicassoEnvironment.globalContext, y);
                PicassoScrollActionHelper.callOnScrollAction(mPicassoModel, dpx, dpy, animate);
                // onPullingDown gets -y in pixels, not dp, so a y of -80 px is reported as 80.
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onScrollEvent(dpx, dpy);

                    // 回弹到下拉部分的时候，才会回调这里
                    if (x == 0 && y <= 0) {
                        ((PicassoScrollInterface) bounceView).onPullingDown(-y);
                    }
                }
            }

            @Override
            public void onBounceRelease() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "46ec2425588117f8b8e9658043800d02", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "46ec2425588117f8b8e9658043800d02");
                    return;
                }
                if (bounceView instanceof PicassoBounceInterface) {
                    ((PicassoBounceInterface) bounceView).onBounceRelease();
                }
            }

            @Override
            public void onBounceEnd() {
                // The offsets captured during the bounce are reported before the reset below;
                // reversing these steps would report 0, 0.
                PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel, PicassoUtils.px2dp(PicassoEnvironment.globalContext, bounceOffsetX), PicassoUtils.px2dp(PicassoEnvironment.globalContext, bounceOffsetY));
                isBouncing = false;
                bounceOffsetX = bounceOffsetY = 0;
                if (bounceView instanceof PicassoBounceInterface) {
                    ((PicassoBounceInterface) bounceView).onBounceEnd();
                }
            }
        };
        // Attached only when needRefreshListener is set.
        if (configuration.needRefreshListener) {
            bounceView.setOnRefreshListener(picassoRefreshListener);
        }
    }

    private void configScrollListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a86e8812d3aef2dca388d9ce7fefacac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a86e8812d3aef2dca388d9ce7fefacac");
            return;
        }
        // The listener from an earlier setConfiguration call is removed first, so it is never
        // registered twice.
        recyclerView.removeOnScrollListener(picassoScrollListener);
        picassoScrollListener = new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Drag end is found by comparing against the old state in lastState, so initState
                // must run last in this method. The velocities exist only on
                // PCSNestedRecyclerView, so other RecyclerViews get no end-drag action.
                if (lastState == RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_DRAGGING && recyclerView instanceof PCSNestedRecyclerView) {
                    /** 拖拽结束，回调结束拖拽事件 */
                    PicassoScrollActionHelper.callOnEndDraggingAction(bounceView, mPicassoModel, ((PCSNestedRecyclerView) recyclerView).getVelocityX(), ((PCSNestedRecyclerView) recyclerView).getVelocityY());
                }

                // Fires on any transition into idle, such as settling to idle, unless a bounce is
                // under way; in that case onBounceEnd reports the end instead.
                if (lastState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE && !isBouncing) {
                    /** 滑动停止且不在回弹中时，回调滑动结束事件 */
                    PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel);
                }
                /** 开始拖拽时，回调开始拖拽事件 */
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PicassoScrollActionHelper.callOnStartDragAction(mPicassoModel);
                }
                initState(newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                /** 回调滑动事件 */
                PicassoScrollActionHelper.callOnScrollAction(bounceView, mPicassoModel);
                // Absolute scroll offsets, not the dx and dy deltas, are passed in dp.
                if (bounceView instanceof PicassoScrollInterface) {
                    ((PicassoScrollInterface) bounceView).onScrollEvent(PicassoUtils.px2dp(view.getContext(), view.computeHorizontalScrollOffset()), PicassoUtils.px2dp(view.getContext(), view.computeVerticalScrollOffset()));
                }
                // Checked on every scroll, so a later setConfiguration changes it without
                // rebuilding the listener.
                if (configuration.needDirectionChangeAction) {
                    onDirectionChangeEvent(dx, dy);
                }
            }
        };
        recyclerView.addOnScrollListener(picassoScrollListener);
    }

    private void configNestScrollListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8aa1fb0e8dec73c341c8a7e61c06c561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8aa1fb0e8dec73c341c8a7e61c06c561");
            return;
        }
        // With a plain RecyclerView, nested mode wires nothing at all, not even the plain scroll
        // listener.
        if (!(recyclerView instanceof PCSNestedRecyclerView)) {
            return;
        }
        ((PCSNestedRecyclerView) recyclerView)
                .setPicassoNestedScrollListener(new PCSNestedRecyclerView.PicassoNestedScrollListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStartScroll() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6c18e60dc33aa69c5eb4449a40ed2c6f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6c18e60dc33aa69c5eb4449a40ed2c6f");
                            return;
                        }
                        PicassoScrollActionHelper.callOnStartDragAction(mPicassoModel);
                    }

                    @Override
                    public void onNestedScroll(int state) {
                        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "71c7a759f9b65c04bc0bef0c1f201523", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "71c7a759f9b65c04bc0bef0c1f201523");
                            return;
                        }
                        float dpx = PicassoUtils.px2dp(recyclerView.getContext(), recyclerView.computeHorizontalScrollOffset()), dpy = PicassoUtils.px2dp(recyclerView.getContext(), recyclerView.computeVerticalScrollOffset());
                        // The last argument is true only when the nested state is idle.
                        PicassoScrollActionHelper.callOnScrollAction(mPicassoModel, dpx, dpy, state == RecyclerView.SCROLL_STATE_IDLE);
                        if (bounceView instanceof PicassoScrollInterface) {
                            ((PicassoScrollInterface) bounceView).onScrollEvent(dpx, dpy);
                        }
                    }

                    @Override
                    public void onNestedScrollCaptureOffset(int state, float y) {
                        if (PatchProxy.isSupport(new Object[]{state, y}, this, changeQuickRedirect, false, "cf6377aba595c227542f998c4a19b085", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{state, y}, this, changeQuickRedirect, false, "cf6377aba595c227542f998c4a19b085");
                            return;
                        }
                        // y is forwarded as given, without px2dp conversion, and x is fixed at 0.
                        PicassoScrollActionHelper.callOnScrollAction(mPicassoModel, 0,
                                y, state == RecyclerView.SCROLL_STATE_IDLE);
                        if (bounceView instanceof PicassoScrollInterface) {
                            ((PicassoScrollInterface) bounceView).onScrollEvent(0, y);
                        }
                    }

                    @Override
                    public void onNestScrollEnd() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "53230e4b16c03825e4fcd7682d099611", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "53230e4b16c03825e4fcd7682d099611");
                            return;
                        }
                        PicassoScrollActionHelper.callOnScrollEndAction(bounceView, mPicassoModel);
                    }

                    @Override
                    public void onNestScrollEndDrag(float x, float y) {
                        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, "5a2c691964c0844cf3d15bb93bf3c9d3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, "5a2c691964c0844cf3d15bb93bf3c9d3");
                            return;
                        }
                        PicassoScrollActionHelper.callOnEndDraggingAction(bounceView, mPicassoModel, x, y);
                    }
                });
    }

    /**
     * Null until setConfiguration has passed its null check.
     */
    public PCSSwipeLayout.a getPicassoRefreshListener() {
        return picassoRefreshListener;
    }

    /**
     * Null until configScrollListener has run.
     */
    public RecyclerView.OnScrollListener getPicassoScrollListener() {
        return picassoScrollListener;
    }

    private void initState(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "3b682f9231778ee0291e6314163a58c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "3b682f9231778ee0291e6314163a58c0");
            return;
        }
        // Once the state leaves dragging, direction is cleared, so the next drag reports its first
        // direction again.
        lastState = state;
        if (state != RecyclerView.SCROLL_STATE_DRAGGING) {
            direction = "";
        }
    }

    /**
     * Acts only while dragging. Two same-sign deltas set the direction: dy 5 then 7 gives "up",
     * while 5 then -3 gives none and keeps the stored direction. The action fires only when the
     * direction differs from the stored one, so a steady upward drag reports "up" once.
     */
    private void onDirectionChangeEvent(int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{dx, dy}, this, changeQuickRedirect, false, "49f8168c11be8dae2188901151776882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dx, dy}, this, changeQuickRedirect, false, "49f8168c11be8dae2188901151776882");
            return;
        }
        if (lastState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        String curDirection = "";
        if (dy > 0 && preDy > 0) {
            curDirection = "up";
        } else if (dy < 0 && preDy < 0) {
            curDirection = "down";
        }
        // Updated even when no direction results, so the next call compares against this delta.
        preDy = dy;
        if (!TextUtils.isEmpty(curDirection) && !curDirection.equals(direction)) {
            PicassoScrollActionHelper.callOnDirectionChangeAction(mPicassoModel, curDirection);
        }
        if (!TextUtils.isEmpty(curDirection)) {
            direction = curDirection;
        }
    }


}
