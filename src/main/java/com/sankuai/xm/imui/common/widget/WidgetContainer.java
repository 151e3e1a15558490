/*
 * Holds widgets and defines the data passed between them and a list host. ListHost supplies the
 * list view and items and takes selections and data. WidgetData carries items, an int kind and
 * keyed extras for bindData. ItemState carries an interactor type plus items. dispatchData walks
 * the installed widgets and hands one ItemState to each ListWidget through onDataUpdated.
 */
package com.sankuai.xm.imui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sankuai.xm.imui.session.widget.SessionHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Widget 容器
 * @param <D> 列表泛型
 */
public class WidgetContainer<D> extends EventBus<Widget> {

    /**
     * 会话事件宿主，主要用来传递列表数据
     *
     * @param <D> 列表的数据类型
     */
    public interface ListHost<D> extends SessionHost {

        /**
         * 获取ListView
         * @return ListView
         */
        ListView getListView();

        /**
         * 获取列表数据
         * @return 数据列表
         */
        List<D> getItems();

        /**
         * 绑定数据至列表
         * @param state widget 数据
         */
        void bindData(WidgetData<D> state);

        /**
         * 选中列表位置
         * @param position 需要选中的位置
         */
        void selectPosition(int position);
    }

    /**
     * widget 对外提供的数据
     *
     * @param <D> 数据泛型
     */
    public static class WidgetData<D> {

        /**
         * Starts null until setItems is called.
         */
        public List<D> items;
        /**
         * Free-form values keyed by string; the map is created in the constructor, so the extra
         * methods never meet a null map.
         */
        public Map<String, Object> extras;

        /**
         * Int tag given at construction and changeable through setKind.
         */
        public int kind;

        public WidgetData(int kind) {
            this.extras = new HashMap<String, Object>();
            this.kind = kind;
        }

        /**
         * key 为 null 时清空全部附加数据
         */
        public void removeExtra(String key) {
            // A null key clears everything, while putExtra ignores a null key, so the two treat
            // null differently.
            if (key == null) {
                extras.clear();
            } else {
                extras.remove(key);
            }
        }

        public void putExtra(String key, Object value) {
            // Null keys are skipped; null values are stored.
            if (key != null) {
                extras.put(key, value);
            }
        }

        public WidgetData<D> setItems(List<D> items) {
            this.items = items;
            return this;
        }

        public List<D> getItems() {
            return items;
        }

        @SuppressWarnings("unchecked")
        public <T> T getExtra(String key) {
            // The caller's expected type decides T. An absent key gives null, and a wrong type
            // fails with ClassCastException where the result is assigned.
            return (T) extras.get(key);
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }
    }

    /**
     * list item 状态
     *
     * @param <D> 列表泛型
     */
    public static class ItemState<D> extends EventBus.Interactor {

        /**
         * Int values 1 to 5 meant for the type argument of the constructor.
         */
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_FIVE = 5;

        public List<D> items;

        public ItemState(int type) {
            // The type goes to EventBus.Interactor unchanged.
            super(type);
        }

        public List<D> getItems() {
            return items;
        }

        public ItemState<D> setItems(List<D> items) {
            this.items = items;
            return this;
        }
    }

    public WidgetContainer(Context context) {
        // The one- and two-argument constructors chain down with null attrs and style 0.
        this(context, null);
    }

    public WidgetContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 分发数据给各个 widget 控件
     *
     * @param items list data
     */
    public void dispatchData(ItemState<D> items) {
        // Only ListWidget instances are notified; other widgets are skipped, and every ListWidget
        // gets the same ItemState object.
        for (Widget widget : getInstalledWidgets()) {
            if (widget instanceof ListWidget) {
                ((ListWidget) widget).onDataUpdated(items);
            }
        }
    }

}
