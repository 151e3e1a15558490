/*
 * Describes the deal_poi_relation table for DealPoiRelation entities: a String KEY as primary key
 * plus POI_ID and DEAL_ID columns. The Properties ordinals give their column order.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;

import com.meituan.robust.ChangeQuickRedirect;

public class DealPoiRelationDao extends AbstractDao<DealPoiRelation, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_poi_relation";
    private Query<DealPoiRelation> deal_RelationsQuery;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Property Key = new Property(0, String.class, "key", true, "KEY");
        public static final Property PoiId = new Property(1, Long.class, "poiId", false, "POI_ID");
        /**
         * Long.TYPE makes dealId a primitive long, so unlike poiId it cannot be null.
         */
        public static final Property DealId = new Property(2, Long.TYPE, "dealId", false, "DEAL_ID");
    }

}
