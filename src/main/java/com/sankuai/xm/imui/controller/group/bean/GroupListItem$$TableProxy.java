/*
 * Maps GroupListItem objects to and from rows of the group_list table for the tinyorm layer.
 * create describes the schema with gid as a primary key that does not auto-increment. insert and
 * update turn an item into ContentValues, query rebuilds an item from the cursor's current row,
 * and where builds the gid filter that picks out one row. The column names here must stay equal to
 * the @Property names on GroupListItem. Every method first asks PatchProxy whether a patch is
 * registered for it and, if so, returns the patch's result instead of running its own body.
 */
package com.sankuai.xm.imui.controller.group.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.tinyorm.ColumnDefinition;
import com.sankuai.xm.base.tinyorm.TableDefinition;
import com.sankuai.xm.base.tinyorm.TableProxy;

public class GroupListItem$$TableProxy implements TableProxy<GroupListItem> {
    /**
     * Static redirect passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupListItem$$TableProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f72b6e6c70c5500d7d5f61a1142b4af5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f72b6e6c70c5500d7d5f61a1142b4af5", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.xm.base.tinyorm.TableProxy
    public TableDefinition create(GroupListItem object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "653866768aafa1f6829070f421a463f3", 4611686018427387904L, new Class[]{GroupListItem.class}, TableDefinition.class)) {
            return (TableDefinition) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "653866768aafa1f6829070f421a463f3", new Class[]{GroupListItem.class}, TableDefinition.class);
        } else if (object == null) {
            return null;
        } else {
            // A null item returns null before this point. The table takes its name from TABLE_NAME
            // and is bound to the item's runtime class. The gid column has auto-increment turned
            // off, so the caller must supply a gid before inserting. The same ColumnDefinition
            // object serves as both the primary key and the first entry in the column list.
            TableDefinition d = new TableDefinition(GroupListItem.TABLE_NAME, object.getClass());
            ColumnDefinition col_gid = new ColumnDefinition("gid", 5);
            ColumnDefinition.Builder builder = new ColumnDefinition.Builder();
            builder.setAutoIncrement(false);
            col_gid.setOptions(builder);
            d.setPrimaryKey(col_gid);
            d.addColumn("gid", col_gid);
            d.addColumn("name", new ColumnDefinition("name", 1));
            d.addColumn("uts", new ColumnDefinition("uts", 5));
            d.addColumn("type", new ColumnDefinition("type", 6));
            d.addColumn(GroupListItem.GROUP_CHANNEL, new ColumnDefinition(GroupListItem.GROUP_CHANNEL, 7));
            return d;
        }
    }

    @Override // com.sankuai.xm.base.tinyorm.TableProxy
    public ContentValues insert(GroupListItem object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "faf78fc6f95d3f835fccbe334ace76be", 4611686018427387904L, new Class[]{GroupListItem.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "faf78fc6f95d3f835fccbe334ace76be", new Class[]{GroupListItem.class}, ContentValues.class);
        } else if (object == null) {
            return null;
        } else {
            // All five columns are written, including the key gid, so the values describe a full
            // row, and a null name is stored as a null value. Primitive getters are boxed, and
            // channel goes in as a Short.
            ContentValues values = new ContentValues();
            values.put("gid", Long.valueOf(object.getGid()));
            values.put("name", object.getName());
            values.put("uts", Long.valueOf(object.getUts()));
            values.put("type", Integer.valueOf(object.getType()));
            values.put(GroupListItem.GROUP_CHANNEL, Short.valueOf(object.getChannel()));
            return values;
        }
    }

    /**
     * Case-insensitive membership test used by update, so "NAME" matches "name". A null item, a
     * null array or an empty array each give false.
     */
    private boolean contains(String item, String[] columns) {
        if (PatchProxy.isSupport(new Object[]{item, columns}, this, changeQuickRedirect, false, "06036f2e1d48e239b03cc038a642d5a9", 4611686018427387904L, new Class[]{String.class, String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item, columns}, this, changeQuickRedirect, false, "06036f2e1d48e239b03cc038a642d5a9", new Class[]{String.class, String[].class}, Boolean.TYPE)).booleanValue();
        } else if (item == null || columns == null || columns.length <= 0) {
            return false;
        } else {
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].compareToIgnoreCase(item) == 0) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override // com.sankuai.xm.base.tinyorm.TableProxy
    public ContentValues update(GroupListItem object, String[] columns) {
        if (PatchProxy.isSupport(new Object[]{object, columns}, this, changeQuickRedirect, false, "9af407edf47624866a4e78a3ccd868ff", 4611686018427387904L, new Class[]{GroupListItem.class, String[].class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{object, columns}, this, changeQuickRedirect, false, "9af407edf47624866a4e78a3ccd868ff", new Class[]{GroupListItem.class, String[].class}, ContentValues.class);
        } else if (object == null) {
            return null;
        } else {
            // gid is never written here, so an update cannot change the key. A null columns array
            // writes every non-key column, while an empty array matches nothing and returns empty
            // values. For example, columns {"UTS"} yields only uts.
            ContentValues values = new ContentValues();
            if (columns == null || contains("name", columns)) {
                values.put("name", object.getName());
            }
            if (columns == null || contains("uts", columns)) {
                values.put("uts", Long.valueOf(object.getUts()));
            }
            if (columns == null || contains("type", columns)) {
                values.put("type", Integer.valueOf(object.getType()));
            }
            if (columns == null || contains(GroupListItem.GROUP_CHANNEL, columns)) {
                values.put(GroupListItem.GROUP_CHANNEL, Short.valueOf(object.getChannel()));
            }
            return values;
        }
    }

    @Override // com.sankuai.xm.base.tinyorm.TableProxy
    public GroupListItem query(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, "a7fe21be3dd02e0da636626a4935e2c3", 4611686018427387904L, new Class[]{Cursor.class}, GroupListItem.class)) {
            return (GroupListItem) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, "a7fe21be3dd02e0da636626a4935e2c3", new Class[]{Cursor.class}, GroupListItem.class);
        } else if (cursor == null) {
            return null;
        } else {
            // Reads only the row the cursor already points at and does not move it, so the caller
            // must position it first. A column missing from the cursor (index -1) is skipped and
            // its field keeps the constructor value: gid 0, name null, uts 0, type 1, channel 0.
            GroupListItem obj = new GroupListItem();
            int idx = cursor.getColumnIndex("gid");
            if (idx != -1) {
                obj.setGid(cursor.getLong(idx));
            }
            int idx2 = cursor.getColumnIndex("name");
            if (idx2 != -1) {
                obj.setName(cursor.getString(idx2));
            }
            int idx3 = cursor.getColumnIndex("uts");
            if (idx3 != -1) {
                obj.setUts(cursor.getLong(idx3));
            }
            int idx4 = cursor.getColumnIndex("type");
            if (idx4 != -1) {
                obj.setType(cursor.getInt(idx4));
            }
            int idx5 = cursor.getColumnIndex(GroupListItem.GROUP_CHANNEL);
            if (idx5 != -1) {
                obj.setChannel(cursor.getShort(idx5));
            }
            return obj;
        }
    }

    @Override // com.sankuai.xm.base.tinyorm.TableProxy
    public String where(GroupListItem object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "9e0759db5bcc84a36187b6b59ce93974", 4611686018427387904L, new Class[]{GroupListItem.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "9e0759db5bcc84a36187b6b59ce93974", new Class[]{GroupListItem.class}, String.class);
        }
        // Unlike the other methods there is no null check here, so object must be non-null. For
        // gid 42 the builder holds "gid=42 AND ". The delete runs from the last " AND " up to but
        // not including the final character, so the returned string is "gid=42 " with one trailing
        // space.
        StringBuilder w = new StringBuilder();
        w.append("gid=" + object.getGid());
        w.append(" AND ");
        if (w.toString().endsWith(" AND ")) {
            w.delete(w.lastIndexOf(" AND "), w.length() - 1);
        }
        return w.toString();
    }
}
