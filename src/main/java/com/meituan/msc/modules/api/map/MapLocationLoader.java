package com.meituan.msc.modules.api.map;

/**
 * A location loader of the container's map (a type only: no file calls a member).
 */
public interface MapLocationLoader {
}
