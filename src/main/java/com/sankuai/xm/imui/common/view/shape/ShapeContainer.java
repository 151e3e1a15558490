package com.sankuai.xm.imui.common.view.shape;

/**
 * shape 容器，负责图形 getter 和 setter
 */
public interface ShapeContainer {
    Shape getShape();

    void setShape(Shape shape);
}
