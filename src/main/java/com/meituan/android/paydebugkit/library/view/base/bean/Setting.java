/*
 * Holds one configurable debug setting. Its type selects the row view that shows it, and the other
 * fields feed that view. setNewValue keeps the previous value in oValue and tells the attached
 * SettingParser about the change. The parser field is transient, so a copy restored from
 * serialized form sends no callbacks until setParser is called again.
 */
package com.meituan.android.paydebugkit.library.view.base.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paydebugkit.library.init.parser.SettingParser;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 设置数据
 * <p>
 * 新增一种setting类型
 * 1. 新建一个View(如：MyView)类，并继承自SettingItemView
 * 2. 在SettingView.ViewFactory中注册新增的类(如：MyView Class)
 * 3. 组装自己的setting数据
 */
@Keep
public class Setting implements Serializable, Cloneable{
    public static final long serialVersionUID = 6363463983325354805L;
    /**
     * 类型:MyView
     */
    public String type;
    /**
     * 标题:展示用
     */
    public String title;
    /**
     * 标题颜色
     */
    public String titleColor;
    /**
     * key
     */
    public String key;
    /**
     * 新值
     */
    public String value;
    /**
     * 旧值:存储旧值用
     */
    public String oValue;
    /**
     * 可选列表
     */
    public List<String> options;
    /**
     * 是否可用
     */
    public boolean enabled;
    /**
     * 是否可编辑
     */
    public boolean editable;

    /**
     * button
     */
    public Map<String, Object> buttons;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getOldValue() {
        return oValue;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEditable() {
        return editable;
    }

    public Map<String, Object> getButtons() {
        return buttons;
    }

    /**
     * 设置 SettingParser对象
     */
    public void setParser(SettingParser parser) {
        // Until this is set, setNewValue only updates the two value fields and notifies nobody.
        this.parser = parser;
    }

    public void setNewValue(String newValue) {
        // The previous value is saved before the overwrite, so the callback can read old and new.
        // For example, with value "a", setNewValue("b") leaves oValue "a" and value "b".
        this.oValue = this.value;
        this.value = newValue;

        // The parser is called after both fields change, so it always sees the updated state.
        if (parser != null) {
            parser.onValueChanged(this);
        }
    }

    public boolean isLegal() {
        // Only type is checked. Title, key and value may still be null for a legal bean.
        return !TextUtils.isEmpty(type);
    }

    public boolean valueToBoolean() {
        // The comparison ignores case and is null-safe. "TRUE" gives true, while null or "1" gives
        // false.
        return "true".equalsIgnoreCase(getValue());
    }

    /**
     * Setting更新时触发parser回调
     */
    public transient SettingParser parser;
}
