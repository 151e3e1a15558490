/*
 * Adds no members to Overlay; it only provides a distinct type.
 */
package com.sankuai.meituan.mapsdk.core.interfaces;

public interface OverlayAdapter extends Overlay {

}
