/*
 * Builds a tips view out of a text bubble with a close control, a triangle arrow, and a dot joined
 * to the bubble by a line, and places the arrow and dot above or below the bubble at its left,
 * centre or right. Construction inflates the layout into this FrameLayout, keeps references to the
 * children, and pushes the text settings cached in fields onto the new text view. setTipsMargin
 * packs a direction and a horizontal position into the gravity field. updateArrowLayout unpacks
 * that field and passes the shared layout params to layoutTopArrow or layoutBottomArrow, which
 * rewrite RelativeLayout rules and margins in place. Close clicks reach the caller's listener
 * through one fixed internal listener.
 */
package com.meituan.android.qcsc.business.ui.widget.poi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.QcscTextView;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.layout.QcscLinearLayout;
import com.meituan.android.qcsc.widget.tips.impl.TipsView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QcscPoiTipsLayout extends FrameLayout implements TipsView {

    /**
     * Direction codes are shifted up four bits into gravity, and position codes stay in the low
     * four bits, so a position must fit in 0x0F; for example BOTTOM with RIGHT packs to 0x10 << 4
     * | 0x8 = 0x108.
     */
    @GravityDirection
    private static final int GRAVITY_TOP = 0x04;// 箭头在上
    @GravityDirection
    private static final int GRAVITY_BOTTOM = 0x10;// 箭头在下
    @GravityPosition
    private static final int GRAVITY_LEFT = 0x2;// 左
    @GravityPosition
    private static final int GRAVITY_CENTER = 0x4;// 中
    @GravityPosition
    private static final int GRAVITY_RIGHT = 0x8;// 右

    /**
     * The same triangle view is turned by these angles on every layout pass, so switching
     * direction re-rotates it instead of needing a second arrow view.
     */
    private static final float TRIANGLE_ROTATION_BOTTOM = -90;
    private static final float TRIANGLE_ROTATION_TOP = 90;
    public View triangleView;
    public QcscTextView textView;
    public View closeView;
    public QcscLinearLayout bodyLayout;
    public View tipsLayout;
    /**
     * Holds the packed direction and position; it stays 0 until setTipsMargin runs, and with 0
     * updateArrowLayout matches neither direction case.
     */
    public int gravity;
    public View.OnClickListener onCloseListener;
    /**
     * These cached values let initView reapply settings to a freshly inflated text view; they
     * start as null and 0.
     */
    public CharSequence tipsText;
    public int tipsTextMaxLines;
    public int tipsTextMaxWidth;
    public View.OnClickListener onTipsTextClickListener;
    /**
     * Reads onCloseListener when the click happens, so setOnCloseListener only has to store the
     * field, and a null listener turns the click into a no-op.
     */
    public View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCloseListener != null) {
                onCloseListener.onClick(v);
            }
        }
    };
    public View bodyParentLayout;
    public View pointView;
    public View lineView;

    public QcscPoiTipsLayout(@NonNull Context context) {
        this(context, null);
    }

    public QcscPoiTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once per instance, after the
     * FrameLayout itself is set up.
     */
    public QcscPoiTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 设置最大宽度
     *
     * @param width
     */
    @Override
    public void setTipsTextMaxWidth(int width) {
        // The value is stored before the null check so it survives even if the text view does not
        // exist yet.
        tipsTextMaxWidth = width;
        if (textView != null) {
            textView.setMaxWidth(tipsTextMaxWidth);
        }
    }

    /**
     * 设置文本
     *
     * @param text
     */
    @Override
    public void setTipsText(CharSequence text) {
        tipsText = text;
        if (textView != null) {
            textView.setText(tipsText);
        }
    }

    /**
     * 设置最大行数
     *
     * @param lines
     */
    @Override
    public void setTipsTextMaxLines(int lines) {
        // A value of 1 switches to single-line mode, and anything above 1 allows that many lines;
        // 0 or a negative value leaves the text view untouched, so any earlier limit stays in
        // effect.
        tipsTextMaxLines = lines;
        if (textView != null) {
            if (tipsTextMaxLines == 1) {
                textView.setSingleLine(true);
            } else if (tipsTextMaxLines > 1) {
                textView.setSingleLine(false);
                textView.setMaxLines(tipsTextMaxLines);
            }
        }
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    @Override
    public void setOnTipsTextClickListener(View.OnClickListener listener) {
        onTipsTextClickListener = listener;
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
    }

    /**
     * 初始化，及初始属性的设置
     *
     * @param context
     * @param defStyleAttr
     */
    public void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // it, so the lookups below search this view's own children; the casts require the layout
        // to use these widget types for those ids.
        View view = inflate(context, AppResources.LayoutRes2.qcsc_layout_poi_tips, this);
        triangleView = view.findViewById(WidgetResources.IdRes.qcsc_guide_tips_triangle);
        textView = (QcscTextView) view.findViewById(WidgetResources.IdRes.qcsc_guide_tips_text);
        closeView = view.findViewById(WidgetResources.IdRes.qcsc_guide_tips_close);
        bodyLayout = (QcscLinearLayout) view.findViewById(WidgetResources.IdRes.qcsc_guide_tips_body_layout);
        bodyParentLayout = view.findViewById(AppResources.IdRes2.qcsc_guide_tips_body_parent_layout);
        tipsLayout = view.findViewById(AppResources.IdRes2.qcsc_poi_tips_layout);
        pointView = view.findViewById(AppResources.IdRes2.qcsc_guide_tips_point);
        lineView = view.findViewById(AppResources.IdRes2.qcsc_guide_tips_line);

        triangleView.setRotationX(.5f);
        triangleView.setRotationY(.5f);

        // The close view is always wired to the internal forwarder, never to the caller's listener
        // directly.
        closeView.setOnClickListener(internalClickListener);

        // This reapplies whatever is stored in the fields so the new children match them, except
        // a max width of 0, which would collapse the text. At construction the fields still hold
        // their defaults, so for example a max-lines value of 0 changes nothing.
        setOnTipsTextClickListener(onTipsTextClickListener);
        if (tipsTextMaxWidth > 0) {
            setTipsTextMaxWidth(tipsTextMaxWidth);
        }
        setTipsTextMaxLines(tipsTextMaxLines);
        setTipsText(tipsText);
        setOnCloseListener(onCloseListener);

        // Makes this view able to take focus, including in touch mode.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * 设置关闭监听
     *
     * @param listener
     */
    @Override
    public void setOnCloseListener(View.OnClickListener listener) {
        onCloseListener = listener;
    }

    /**
     * 设置位置属性
     *
     * @param direction
     * @param position
     */
    @Override
    public void setTipsMargin(@GravityDirection int direction, @GravityPosition int position) {
        // For example, TOP (0x04) with LEFT (0x2) gives 0x40 | 0x2 = 0x42. The arrow layout is
        // rebuilt right away, so each call takes effect without a separate update call.
        gravity = direction << 4 | position;
        updateArrowLayout();
    }

    //设置布局高度
    @Override
    public void setTipsHeight(int tipsHeight) {
        // The height is changed inside the existing params object rather than through
        // setLayoutParams, so forceLayout and requestLayout are what make the new height show up
        // on the next pass.
        this.tipsLayout.getLayoutParams().height = tipsHeight;
        this.forceLayout();
        this.requestLayout();
    }

    /**
     * 获取默认高度
     *
     * @return
     */
    @Override
    public int getDefaultHeight() {
        // Returns the dimension resource already converted to whole pixels, ready to pass to
        // setTipsHeight.
        return getResources().getDimensionPixelSize(AppResources.DimenRes2.qcsc_poi_tips_layout_default_height);
    }

    /**
     * 更新箭头位置
     */
    @SuppressLint("RtlHardcoded")
    public final void updateArrowLayout() {
        // An unrecognised direction skips both branches, but the params are still reassigned below
        // unchanged.
        int direction = getGravityDirection();
        int position = getGravityPosition();

        FrameLayout.LayoutParams layoutParams = (LayoutParams) triangleView.getLayoutParams();
        FrameLayout.LayoutParams bodyLayoutParams = (LayoutParams) bodyLayout.getLayoutParams();

        switch (direction) {
            case GRAVITY_TOP:
                layoutTopArrow(layoutParams, bodyLayoutParams, position);
                break;
            case GRAVITY_BOTTOM:
                layoutBottomArrow(layoutParams, bodyLayoutParams, position);
                break;
            default:
                break;
        }
        // The params were edited in place; setting them again makes the views request a new layout
        // with the edited values.
        triangleView.setLayoutParams(layoutParams);
        bodyLayout.setLayoutParams(bodyLayoutParams);
    }

    public final void layoutTopArrow(FrameLayout.LayoutParams triangleLayoutParams, FrameLayout.LayoutParams bodyLayoutParams, int position) {
        // Points the arrow upward and clears all four triangle margins, so values left over from
        // an earlier bottom layout do not carry over.
        triangleView.setRotation(TRIANGLE_ROTATION_TOP);

        triangleLayoutParams.leftMargin = 0;
        triangleLayoutParams.topMargin = 0;
        triangleLayoutParams.rightMargin = 0;
        triangleLayoutParams.bottomMargin = 0;

        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
        RelativeLayout.LayoutParams parentBodyLayoutParams = (RelativeLayout.LayoutParams) bodyParentLayout.getLayoutParams();

        //point
        pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // addRule with an anchor of 0 removes that rule. These params are reused on every call, so
        // rules left from a bottom layout or another position would otherwise conflict; for
        // example, keeping both ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM would stretch the dot.
        pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        pointLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        pointLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        pointLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        pointLayoutParams.topMargin = ScreenUtils.dp2px(getContext(), 5);
        pointLayoutParams.bottomMargin = 0;
        pointLayoutParams.leftMargin = 0;
        pointLayoutParams.rightMargin = 0;

        //body parent
        parentBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bubble goes to the bottom of the container, leaving room for the dot and line above
        // it.
        parentBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

        //line
        lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        // ALIGN_TOP is set by the bottom layout and must be dropped here, or it would fight the
        // BELOW and ABOVE rules that stretch the line from the dot down to the bubble.
        lineLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
        lineLayoutParams.addRule(RelativeLayout.BELOW, AppResources.IdRes2.qcsc_guide_tips_point);
        lineLayoutParams.addRule(RelativeLayout.ABOVE, AppResources.IdRes2.qcsc_guide_tips_body_parent_layout);
        lineLayoutParams.leftMargin = 0;
        lineLayoutParams.rightMargin = 0;

        //body
        bodyLayoutParams.topMargin = ScreenUtils.dp2px(getContext(), 4);

        int guideTipsKarmaBodyParentLayout = AppResources.IdRes2.qcsc_guide_tips_body_parent_layout;
        switch (position) {
            case GRAVITY_LEFT:
                int guideTipsKarmaBodyLeftOffset = 46;
                int guideTipsKarmaPointLeftOffset = 49;
                pointLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, guideTipsKarmaBodyParentLayout);
                pointLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaBodyLeftOffset);

                //line
                lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, guideTipsKarmaBodyParentLayout);
                lineLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaPointLeftOffset);

                triangleLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                // Gravity is fixed to LEFT or RIGHT, not START or END, so the arrow side does not
                // mirror in right-to-left layouts; that is why the RtlHardcoded lint check is
                // suppressed on updateArrowLayout.
                triangleLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case GRAVITY_RIGHT:
                int guideTipsKarmaBodyRightOffset = 46;
                float guideTipsKarmaPointRightOffset = 49.5f;
                pointLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, guideTipsKarmaBodyParentLayout);
                pointLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaBodyRightOffset);

                //line
                lineLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, guideTipsKarmaBodyParentLayout);
                lineLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaPointRightOffset);

                triangleLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case GRAVITY_CENTER:
                pointLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                triangleLayoutParams.leftMargin = 0;
                triangleLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                break;
        }
    }

    public final void layoutBottomArrow(FrameLayout.LayoutParams triangleLayoutParams, FrameLayout.LayoutParams bodyLayoutParams, int position) {
        // Points the arrow downward. Top and right margins are cleared and 3.5dp is kept under the
        // arrow; the left margin is set only by the LEFT and CENTER branches below.
        triangleView.setRotation(TRIANGLE_ROTATION_BOTTOM);

        triangleLayoutParams.topMargin = 0;
        triangleLayoutParams.rightMargin = 0;
        triangleLayoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 3.5f);

        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
        RelativeLayout.LayoutParams parentBodyLayoutParams = (RelativeLayout.LayoutParams) bodyParentLayout.getLayoutParams();

        //point
        pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        // The dot moves to the container's bottom with a 12dp gap, and the opposite and horizontal
        // rules are removed so the params stay consistent when they are reused.
        pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        pointLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        pointLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        pointLayoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 12);
        pointLayoutParams.topMargin = 0;
        pointLayoutParams.leftMargin = 0;
        pointLayoutParams.rightMargin = 0;

        //body parent
        parentBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The bubble is pinned to the top so the line and dot can hang below it.
        parentBodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        //line
        lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        // BELOW from a top layout is removed. The line now runs from the bubble's bottom guide
        // line down to just above the dot.
        lineLayoutParams.addRule(RelativeLayout.BELOW, 0);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_TOP, AppResources.IdRes2.qcsc_guide_tips_body_bottom_guide_line);
        lineLayoutParams.addRule(RelativeLayout.ABOVE, AppResources.IdRes2.qcsc_guide_tips_point);
        lineLayoutParams.leftMargin = 0;
        lineLayoutParams.rightMargin = 0;

        //body
        bodyLayoutParams.topMargin = 0;

        int guideTipsKarmaBodyParentLayout = AppResources.IdRes2.qcsc_guide_tips_body_parent_layout;
        // The horizontal offsets match the top layout: 46dp for the dot, 49dp (LEFT) or 49.5dp
        // (RIGHT) for the line, and 47.5dp for the arrow. The vertical gravity is BOTTOM here
        // instead of TOP.
        switch (position) {
            case GRAVITY_LEFT:
                int guideTipsKarmaBodyLeftOffset = 46;
                int guideTipsKarmaPointLeftOffset = 49;
                pointLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, guideTipsKarmaBodyParentLayout);
                pointLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaBodyLeftOffset);

                //line
                lineLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, guideTipsKarmaBodyParentLayout);
                lineLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaPointLeftOffset);

                triangleLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case GRAVITY_RIGHT:
                int guideTipsKarmaBodyRightOffset = 46;
                float guideTipsKarmaPointRightOffset = 49.5f;
                pointLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, guideTipsKarmaBodyParentLayout);
                pointLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaBodyRightOffset);

                //line
                lineLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, guideTipsKarmaBodyParentLayout);
                lineLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), guideTipsKarmaPointRightOffset);

                triangleLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case GRAVITY_CENTER:
                pointLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lineLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Clearing the left margin keeps a 47.5dp margin from an earlier LEFT layout from
                // pushing the centred arrow off-centre.
                triangleLayoutParams.leftMargin = 0;
                triangleLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                break;
        }
    }

    /**
     * Reverses the packing in setTipsMargin; for 0x108, 0x108 >> 4 = 0x10 and 0x10 & 0x1F = 0x10,
     * which is BOTTOM.
     */
    public int getGravityDirection() {
        return (gravity >> 4) & 0x1F;
    }

    /**
     * Keeps only the low four bits; for 0x108 this gives 0x8, which is RIGHT.
     */
    public int getGravityPosition() {
        return gravity & 0x0F;
    }

    // --------------------------------------------------------------------------------------------
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityDirection {
    }

    /**
     * Both annotations are kept only in source and declare no members, so they label which
     * constants a parameter expects without checking any value at compile time or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityPosition {
    }

}
