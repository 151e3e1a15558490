/*
 * Keeps a set of map elements so they can be dropped together, either only from this container or
 * by also calling remove() on each. The backing CopyOnWriteArraySet ignores duplicate adds and
 * lets iteration run over a snapshot while other calls change the set.
 */
package com.sankuai.meituan.mapsdk.maps.business;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 地图元素（Marker等）容器管理类。
 */
public class MapElementContainer {

    /**
     * Public and returned as-is by getElements, so outside code can change the live set directly.
     */
    public Set<IMapElement> elements;

    public MapElementContainer() {
        this.elements = new CopyOnWriteArraySet<>();
    }

    /**
     * 清除容器内所有的地图元素。
     *
     * @param needRemove 是否需要从地图移除
     */
    public void clearElements(boolean needRemove) {
        if (needRemove) {
            // Iterating a separate copy keeps the loop independent of any changes made to elements
            // while each element is removed.
            Set<IMapElement> elementCopies = new HashSet<>(elements);
            for (IMapElement mapElement : elementCopies) {
                mapElement.remove();
            }
            elementCopies.clear();
        }
        // The container is emptied whether or not the elements were removed from the map.
        elements.clear();
    }

    /**
     * 添加地图元素到容器中。
     *
     * @param element 地图元素。
     */
    public void addElement(@NonNull final IMapElement element) {
        elements.add(element);
    }

    /**
     * 清除容器内所有的地图元素，不从地图移除。
     */
    public void clear() {
        clearElements(false);
    }

    public Set<IMapElement> getElements() {
        return elements;
    }

    /**
     * 从容器中移除地图元素。
     *
     * @param element 地图元素。
     */
    public void removeElement(@NonNull final IMapElement element) {
        elements.remove(element);
    }
}
