/*
 * Declares an empty interface, so implementing it only tags a type.
 */
package com.sankuai.waimai.machpro.component;

public interface ComponentMarker {
}
