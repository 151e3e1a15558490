package com.sankuai.waimai.alita.core.config.observabledata;

/**
 * 可监听的整型数据类
 */
public class IntegerObservable extends ObservableValue<Integer> {

    /**
     * 判断是否为非零
     *
     * @return 若当前值非 null 且不等于 0，则返回 true，否则返回 false
     */
    public boolean isNonZero() {
        // Reads the stored value without locking.
        Integer i = getValue();
        return i != null && i != 0;
    }

    /**
     * 解包
     *
     * @param i 输入整型值
     * @return 若 i 为 null 则返回 0，否则返回 i 的基本值
     */
    public final int unboxOrZero(Integer i) {
        return i != null ? i : 0;
    }

    @Override
    public boolean valuesEqual(Integer x, Integer y) {
        // Null counts as 0, so changing null to 0 or 0 to null sends no notification.
        return unboxOrZero(x) == unboxOrZero(y);
    }
}
