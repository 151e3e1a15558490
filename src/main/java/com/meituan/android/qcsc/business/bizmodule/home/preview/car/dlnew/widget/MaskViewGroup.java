/*
 * Wraps exactly one child in a container that centres it and paints a rounded, shadowed rectangle
 * behind it. Shadow colour, blur, offsets, extra margin and corner radius come from styled
 * attributes read once in the constructor, and they configure a single Paint. onMeasure grows the
 * container around the child by the larger of the extra margin and the child's margins. onLayout
 * centres the child, and dispatchDraw paints the shadow shape at the child's bounds before the
 * children draw over it.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.ResourceIds;

/**
 * 当前类注释:为唯一的子view绘制圆角阴影的容器
 */

public class MaskViewGroup extends ViewGroup {

    /**
     * Kept from construction so loadAttributes can resolve styled attributes before any other
     * setup runs.
     */
    public Context context;
    /**
     * Used both as the fill colour of the rounded rectangle and as the colour of its shadow layer.
     * It defaults to red when the attribute is absent.
     */
    public int shadowColor;
    //阴影扩张
    public float shadowRadius;
    //阴影x方向偏移
    public float shadowDeltaX;
    //阴影y方向偏移
    public float shadowDeltaY;
    //容器扩展增长
    public float containerDeltaLength;
    //容器圆角
    public float containerCornerRadius;
    /**
     * Defaults to true when the attribute is absent. When false, dispatchDraw skips the shadow
     * shape entirely.
     */
    public boolean shadowEnabled;
    /**
     * Built once by initShadowPaint from the attribute values. Assigning the public shadow fields
     * later does not update this paint.
     */
    public Paint shadowPaint;

    public MaskViewGroup(Context context) {
        this(context, null);
    }

    public MaskViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // onMeasure has already thrown unless there is exactly one child, so index 0 is the only
        // view here.
        View subView = getChildAt(0);
        int containerWidth = getMeasuredWidth();
        int containerHeight = getMeasuredHeight();
        int childWidth = subView.getMeasuredWidth();
        int childHeight = subView.getMeasuredHeight();
        // Centres the child with integer division. For example, a 200 px container and a 100 px
        // child give left 50 and right 150.
        int childL = (containerWidth - childWidth) / 2;
        int childT = (containerHeight - childHeight) / 2;
        int childR = (containerWidth + childWidth) / 2;
        int childB = (containerHeight + childHeight) / 2;
        subView.layout(childL, childT, childR, childB);
    }


    /**
     * 获取自定义属性设置
     *
     * @param attrs 属性集
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ShadowViewGroup);
        shadowColor = typedArray.getColor(ResourceIds.Styleable.ShadowViewGroup_containerShadowColor, Color.RED);
        shadowRadius = typedArray.getDimension(ResourceIds.Styleable.ShadowViewGroup_containerShadowRadius, 0);
        shadowDeltaX = typedArray.getDimension(ResourceIds.Styleable.ShadowViewGroup_deltaX, 0);
        shadowDeltaY = typedArray.getDimension(ResourceIds.Styleable.ShadowViewGroup_deltaY, 0);
        containerDeltaLength = typedArray.getDimension(ResourceIds.Styleable.ShadowViewGroup_containerDeltaLength, 0);
        containerCornerRadius = typedArray.getDimension(ResourceIds.Styleable.ShadowViewGroup_containerCornerRadius, 0);
        shadowEnabled = typedArray.getBoolean(ResourceIds.Styleable.ShadowViewGroup_enable, true);
        typedArray.recycle();
        // Must run after the attribute fields are set, because the paint copies their current
        // values.
        initShadowPaint();
    }

    private void initShadowPaint() {
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        //设置阴影：半径、水平偏移、垂直偏移、颜色
        shadowPaint.setShadowLayer(shadowRadius, shadowDeltaX, shadowDeltaY, shadowColor);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure gives a provisional own size, which the child sizing below subtracts
        // the insets from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if (childCount != 1) {
            throw new IllegalStateException("子View只能有一个");
        }
        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int selfPaddingTop = 0;
        int selfPaddingBottom = 0;
        int selfPaddingLeft = 0;
        int selfPaddingRight = 0;

        //得到子view的宽高
        int childWidth;
        int childHeight;
        //根据测量模式、子View的布局参数决定其布局尺寸
        int childWidthMode = MeasureSpec.EXACTLY;
        int childHeightMode = MeasureSpec.EXACTLY;
        View childView = getChildAt(0);
        MaskLayoutParams maskLayoutParams = (MaskLayoutParams) childView.getLayoutParams();
        //外扩增加阴影
        selfPaddingTop = (int) (1 + Math.max(containerDeltaLength, maskLayoutParams.topMargin));
        selfPaddingBottom = (int) (1 + Math.max(containerDeltaLength, maskLayoutParams.bottomMargin));
        selfPaddingLeft = (int) (1 + Math.max(containerDeltaLength, maskLayoutParams.leftMargin));
        selfPaddingRight = (int) (1 + Math.max(containerDeltaLength, maskLayoutParams.rightMargin));

        //不合理的测量模式同意放行
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // An UNSPECIFIED parent spec is passed through unchanged rather than constrained by
            // the insets.
            childWidth = MeasureSpec.getSize(widthMeasureSpec);
            childWidthMode = MeasureSpec.UNSPECIFIED;
        } else {
            //根据子控件的
            if (maskLayoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childWidth = selfWidth - selfPaddingLeft - selfPaddingRight;
                childWidthMode = MeasureSpec.EXACTLY;
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == maskLayoutParams.width) {
                childWidth = selfWidth - selfPaddingLeft - selfPaddingRight;
                childWidthMode = MeasureSpec.AT_MOST;
            } else {
                childWidth = (int) (maskLayoutParams.width);
                childWidthMode = MeasureSpec.EXACTLY;
            }
        }
        //不合理的测量模式同意放行
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeight = MeasureSpec.getSize(heightMeasureSpec);
            childHeightMode = MeasureSpec.UNSPECIFIED;
        } else {
            //根据子控件的
            if (maskLayoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // MATCH_PARENT keeps the EXACTLY mode the height mode was initialised with.
                childHeight = selfHeight - selfPaddingBottom - selfPaddingTop;
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == maskLayoutParams.height) {
                childHeight = selfHeight - selfPaddingBottom - selfPaddingTop;
                childHeightMode = MeasureSpec.AT_MOST;
            } else {
                childHeight = (int) (maskLayoutParams.height);
            }
        }
        //对child做测量工作
        measureChild(childView, MeasureSpec.makeMeasureSpec(childWidth, childWidthMode), MeasureSpec.makeMeasureSpec(childHeight, childHeightMode));
        //再次测量容器
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        childHeight = childView.getMeasuredHeight();
        childWidth = childView.getMeasuredWidth();
        //根据子控件重新调整尺度
        if (heightMode == MeasureSpec.AT_MOST) {
            //需要使用主view包裹
            selfHeight = childHeight + selfPaddingTop + selfPaddingBottom;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            //需要使用主view包裹
            selfWidth = childWidth + selfPaddingRight + selfPaddingLeft;
        }
        //当前尺寸太小了需要重新调整
        if (selfWidth < childWidth + containerDeltaLength * 2) {
            selfWidth = (int) (childWidth + containerDeltaLength * 2);
        }
        if (selfHeight < childHeight + containerDeltaLength * 2) {
            selfHeight = (int) (childHeight + containerDeltaLength * 2);
        }
        //改变后再次设置
        if (selfHeight != getMeasuredHeight() || selfWidth != getMeasuredWidth()) {
            setMeasuredDimension(selfWidth, selfHeight);
        }

    }


    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // A child added without parameters wraps its content, which sends onMeasure down the
        // AT_MOST branches.
        return new MaskLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Overload resolution picks the plain LayoutParams constructor for p, so only width and
        // height are copied. Any margins on p are dropped.
        return new MaskLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MaskLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other types makes the framework convert them through generateLayoutParams.
        // This keeps the cast in onMeasure from failing.
        return p instanceof MaskLayoutParams;
    }

    @TargetApi(21)
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (shadowEnabled) {
            //非软件绘制层时切换为软件层
            if (getLayerType() != LAYER_TYPE_SOFTWARE) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            View childView = getChildAt(0);
            int left = childView.getLeft();
            int top = childView.getTop();
            int right = childView.getRight();
            int bottom = childView.getBottom();
            RectF rectF = new RectF(left, top, right, bottom);
            // Drawn before super.dispatchDraw, so the child paints over the filled rectangle and
            // only the shadow around it stays visible.
            canvas.drawRoundRect(rectF,containerCornerRadius, containerCornerRadius, shadowPaint);
        }
        //让系统调用dispathch方法完成分发任务，即绘制子view
        super.dispatchDraw(canvas);
    }

    /**
     * 布局参数
     */
    static final class MaskLayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * Reads width, height and margins from XML attributes through
         * generateLayoutParams(AttributeSet).
         */
        public MaskLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public MaskLayoutParams(int width, int height) {
            super(width, height);
        }

        public MaskLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public MaskLayoutParams(LayoutParams source) {
            super(source);

        }
    }

}
