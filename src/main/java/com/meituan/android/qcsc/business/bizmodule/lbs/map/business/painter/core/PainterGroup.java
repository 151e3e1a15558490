/*
 * Keeps child painters keyed by their data item and reconciles them with each new data collection.
 * Items only in the map are released and dropped, items in both are updated with setData, and
 * items only in the new collection go to the subclass's addPainter. A null or empty collection
 * releases every child. Points from all children are merged into one list.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class PainterGroup<P extends BasePainter<D>, D> extends BasePainter {

    /**
     * Matching uses the equals and hashCode of D, so equal data items share one painter.
     */
    public Map<D, P> painters;

    public PainterGroup(MapDelegate mapContext) {
        super(mapContext, null);

        this.painters = new HashMap<>();
    }

    public abstract void addPainter(D painter);

    public void updatePainter(D painter) {
        BasePainter p = this.painters.get(painter);
        p.setData(painter);
        // Removing before putting stores the new data object as the key, since put alone keeps the
        // old equal key.
        this.painters.remove(painter);
        this.painters.put(painter, (P) p);
    }

    public void removePainter(D painter) {
        // The item must already be in the map; otherwise get returns null and release fails.
        this.painters.get(painter).release();
        this.painters.remove(painter);
    }

    public void syncPainters(Collection<D> painterDataList) {
        if (painterDataList == null || painterDataList.size() == 0) {
            release();
            return;
        }

        Collection<D> stationsToUpdate = new HashSet<>(painterDataList);
        Collection<D> stationsToRemove = new HashSet<>(painters.keySet());
        Collection<D> stationsToAdd = new HashSet<>(painterDataList);

        // With keys {A,B} and new data {B,C}: update {B}, remove {A}, add {C}.
        stationsToUpdate.retainAll(stationsToRemove);
        stationsToRemove.removeAll(stationsToUpdate);
        stationsToAdd.removeAll(stationsToUpdate);

        for (D painter : stationsToRemove) { // remove
            this.removePainter(painter);
        }
        for (D painter : stationsToUpdate) { // update
            this.updatePainter(painter);
        }
        for (D painter : stationsToAdd) { // add
            this.addPainter(painter);
        }
    }

    @Override
    public int getPriority() {
        return super.getPriority();
    }

    @Override
    public void setPriority(int priority) {
        super.setPriority(priority);
    }

    @Override
    public void draw() {
    }

    @Override
    public void release() {
        // Each child is released before the map is cleared.
        for (P painter : painters.values()) {
            painter.release();
        }
        this.painters.clear();
    }

    /**
     * Collects and returns child points, or null when there are no child painters.
     */
    @Override
    public List<LatLng> getPoints() {
        if (this.painters != null && this.painters.size() > 0) {
            List points = new ArrayList();
            for (P painter : this.painters.values()) {
                points.addAll(painter.getPoints());
            }
            return points;
        }
        return null;
    }
}
