/*
 * A checkbox-style switch that keeps an enclosing CheckboxGroupView informed of its id, value and
 * checked state, and draws a fixed-size box centred in its measured area. On attach it looks up a
 * group ancestor and pushes its value and checked state. After that, setChecked and setValue
 * forward changes only while attached and the weakly held group still exists. On detach it removes
 * itself from the group. A tap toggles the state and asks the group to dispatch a change event.
 */
package com.meituan.msc.mmpviews.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.label.LabelTapEvent;
import com.meituan.msc.mmpviews.label.TapTarget;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class SwitchView extends BaseSwitchView implements TapTarget {
    public static final String CHECKBOX_WRAPPER_TAG = "mt-checkbox-wrapper";
    public RectF checkBounds; // checkbox区域
    public boolean attached; // 是否已经attach
    public WeakReference<CheckboxGroupView> groupRef; // 如果处于checkbox group中，会有对应的引用
    public String value; // 选中value

    public SwitchView(Context context) {
        super(context, true);
        checkBounds = new RectF(0, 0, 0, 0);
        attached = false;
        groupRef = new WeakReference<CheckboxGroupView>(null);
    }

    /**
     * Returns true only when the touch was handed to a switch. Every failed lookup returns false
     * so the caller can handle the event itself: null input, a non-React context, no UI
     * implementation, no shadow node, a tag mismatch or no descendant switch.
     */
    public static boolean dispatchTouchToCheckbox(MotionEvent event, ShellViewGroup shellViewGroup) {
        if (event == null || shellViewGroup == null) {
            return false;
        }

        if (!(shellViewGroup.getContext() instanceof ReactContext)) {
            return false;
        }
        UIImplementation uiImplementation = ((ReactContext) shellViewGroup.getContext()).getUIImplementation();
        if (uiImplementation == null) {
            return false;
        }
        ShadowNode node = uiImplementation.resolveShadowNode(shellViewGroup.getId());
        if (node == null) {
            return false;
        }
        String debugName = node.getDebugName();
        // The shadow node's debug name, not the view class, decides whether this shell is a
        // checkbox wrapper.
        if (!TextUtils.equals(debugName, CHECKBOX_WRAPPER_TAG)) {
            return false;
        }
        SwitchView findSwitch = ViewUtils.findDescendant(shellViewGroup, SwitchView.class);
        if (findSwitch == null) {
            return false;
        }
        findSwitch.onTouchEvent(event);
        return true;
    }

    @Override
    public void onCheckedStateChanged(boolean checked) {
        // groupRef is weak and is reset on detach, so with no live group no change event is sent.
        CheckboxGroupView group = groupRef.get();
        if (group == null) {
            return;
        }
        group.dispatchChangeEvent();
    }


    @Override
    public boolean onTap(LabelTapEvent tapEvent) {
        // A disabled switch reports the tap as consumed but leaves its state unchanged.
        if (disabled) {
            return true; // 如果disabled，认为已经处理
        }
        boolean newChecked = !checked;
        // newChecked always differs from checked, so setChecked never returns early here and the
        // group's checked entry is updated before the change event fires.
        setChecked(newChecked);
        onCheckedStateChanged(newChecked);
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CheckboxGroupView group = ViewUtils.findAncestor(this, CheckboxGroupView.class);
        if (group == null) {
            return;
        }
        // attached is set only when a group ancestor exists, so a switch outside any group never
        // touches a group from its setters.
        attached = true;
        groupRef = new WeakReference<>(group);
        group.updateValue(getId(), value);
        group.updateChecked(getId(), checked);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CheckboxGroupView group = groupRef.get();
        if (group != null) {
            // Removing the entry keeps the group from counting a detached switch's value or state.
            group.removeSwitch(getId());
        }
        attached = false;
        groupRef = new WeakReference<CheckboxGroupView>(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        float checkoutSize = MPCheckboxShadowNode.CHECKBOX_SIZE;

        // 外部会对swich设置宽高，但是这里的checkbox也是自己定义的大小fixed: MPCheckboxShadowNode
        float drawLeft = Math.max(0, viewWidth - MPCheckboxShadowNode.CHECKBOX_MARGIN - checkoutSize) / 2;
        float drawTop = Math.max(0, viewHeight - checkoutSize) / 2;
        int left = (int) drawLeft;
        int top = (int) drawTop;
        // checkBounds is refreshed on every draw, so it reflects the last drawn layout.
        checkBounds.set(left, top, (int) (left + checkoutSize), (int)  (top + checkoutSize));
        drawCheckbox(canvas, checkBounds, left, top);
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged state skips both the superclass update and the group update.
        if (this.checked == checked) {
            return;
        }
        super.setChecked(checked);

        CheckboxGroupView group = groupRef.get();
        if (attached && group != null) {
            group.updateChecked(getId(), checked);
        }
    }

    public void setValue(String value) {
        // TextUtils.equals treats two nulls as equal, so clearing an already null value is a
        // no-op.
        if (TextUtils.equals(this.value, value)) {
            return;
        }
        this.value = value;
        CheckboxGroupView group = groupRef.get();
        if (attached && group != null) {
            group.updateValue(getId(), value);
        }
    }

    @Override
    public boolean isTapEnabled() {
        return true;
    }

    public void setColor(String color) {
        super.setSwitchColor(color);
    }

}
