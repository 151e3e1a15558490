/*
 * A text view that paints a box shadow behind its text and takes its padding from its component's
 * layout node. draw calls drawBoxShadow before the normal drawing, so the shadow sits under the
 * text. The component is held only weakly; if it is unset or gone, no shadow is drawn and padding
 * is left unchanged. onMeasure zeroes the padding, and onLayout later applies the node's values.
 */
package com.sankuai.waimai.machpro.component.text;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.view.decoration.BoxShadowDecoration;

import java.lang.ref.WeakReference;

/**
 * Text扩展化view
 */
public class MPTextView extends AppCompatTextView {

    // 相关的组件
    public WeakReference<TextComponent> componentRef;
    /**
     * Last shadow string parsed; comparing against it means the decoration is rebuilt only when
     * the component's value changes.
     */
    public String boxShadow;

    // boxShadow 具体绘制的实现类
    public BoxShadowDecoration shadowDecoration;

    public MPTextView(Context context) {
        super(context);
    }

    public MPTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MPTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComponent(TextComponent component) {
        // A weak reference does not keep the component reachable, so getComponent may later return
        // null.
        this.componentRef = new WeakReference<>(component);
    }

    public TextComponent getComponent() {
        return this.componentRef == null ? null:this.componentRef.get();
    }

    /**
     * 绘制 boxShadow (如果有的话)
     */
    public final void drawBoxShadow(Canvas canvas) {

        MPComponent component = getComponent();
        if (component == null) {
            return;
        }

        String newBoxShadow = component.getBoxShadow();
        // An empty or null value clears the cache, so a later identical value is parsed again; the
        // old decoration is kept but not drawn.
        if (TextUtils.isEmpty(newBoxShadow)) {
            boxShadow = "";
        } else {
            if (!newBoxShadow.equals(this.boxShadow)) {
                this.boxShadow = newBoxShadow;
                String[] shadowData = newBoxShadow.split("\\s+");
                // The value must split on whitespace into exactly four tokens, as "a b c d" does;
                // any other count drops the decoration, and since boxShadow already holds the
                // string, it is not re-parsed on later draws.
                if (shadowData.length != 4) {
                    this.shadowDecoration = null;
                    return;
                }
                this.shadowDecoration = new BoxShadowDecoration(shadowData);
            }

            if (this.shadowDecoration != null) {
                // Size and radii are refreshed on each draw because they can change while the
                // shadow string stays the same.
                this.shadowDecoration.setSize(getWidth(), getHeight());
                this.shadowDecoration.setBorderRadii(component.getBorderRadii());
                this.shadowDecoration.draw(canvas);
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // 先画shadow
        drawBoxShadow(canvas);
        // 再调用父类的draw完成绘制
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        YogaNode node =  null;
        if (this.componentRef != null && this.componentRef.get() != null) {
            node = this.componentRef.get().getYogaNode();
        }
        if (node != null) {
            // 将 yoga 节点计算出的 padding 设置到 textView 上
            setPadding((int)node.E(YogaEdge.LEFT),
                    (int)node.E(YogaEdge.TOP),
                    (int)node.E(YogaEdge.RIGHT),
                    (int)node.E(YogaEdge.BOTTOM));
        }
        // Padding is set before the parent lays out, so the text layout uses it.
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量前清空 padding
        setPadding(0, 0, 0, 0);
        // The text is measured with no padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
