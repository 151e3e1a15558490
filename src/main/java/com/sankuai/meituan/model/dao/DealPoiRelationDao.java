/*
 * Describes, through Properties, the three columns of the deal_poi_relation table that hold
 * DealPoiRelation rows keyed by the string KEY.
 */
package com.sankuai.meituan.model.dao;

import orm.dao.core.ColumnProperty;
import orm.dao.core.EntityDao;
import orm.dao.core.EntityQuery;

import com.meituan.robust.ChangeQuickRedirect;

public class DealPoiRelationDao extends EntityDao<DealPoiRelation, String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "deal_poi_relation";
    private EntityQuery<DealPoiRelation> deal_RelationsQuery;

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ColumnProperty Key = new ColumnProperty(0, String.class, "key", true, "KEY");
        public static final ColumnProperty PoiId = new ColumnProperty(1, Long.class, "poiId", false, "POI_ID");
        /**
         * Long.TYPE is the primitive long class and matches the entity's primitive dealId, whereas
         * POI_ID uses Long.class for the boxed poiId.
         */
        public static final ColumnProperty DealId = new ColumnProperty(2, Long.TYPE, "dealId", false, "DEAL_ID");
    }

}
