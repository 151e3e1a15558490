/*
 * Holds one name and value string pair. The fields are public and mutable, so the getters return
 * whatever was last assigned.
 */
package com.dianping.nvnetwork;

/**
 * @Description 键值对名值
 */
public class NameValue {

    public String name;
    public String value;

    public NameValue(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
