/*
 * Holds one named configuration entry with a display label and an on/off flag. Identity is the
 * name alone, so two items with the same name are equal and hash alike even when their label or
 * enabled state differ.
 */
package com.sankuai.meituan.dev.horn.model;

public class HornConfigItem {
    public String name;      // 配置名称/key
    public String label;      // 显示标签
    public boolean enabled;  // 开关状态

    /**
     * An item built from a name only starts with label "-" and switched off.
     */
    public HornConfigItem(String name) {
        this.name = name;
        this.label = "-";
        this.enabled = false;
    }
    // 构造方法
    public HornConfigItem(String name, String label, boolean enabled) {
        this.name = name;
        this.label = label;
        this.enabled = enabled;
    }
    
    // Getter方法
    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Setter方法
    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // equals() 与 hashCode() 只比较 name
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        
    
        HornConfigItem item = (HornConfigItem) obj;
        return name != null ? name.equals(item.name) : item.name == null;
    }
    
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
