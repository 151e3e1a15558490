/*
 * Maps DBWrongSyncRead objects to and from rows of the sync_read table for the tinyorm layer.
 * create describes the schema, with chat_key as a non-null, non-autoincrement primary key plus
 * eight other columns. insert writes all nine columns, and update writes a chosen subset of the
 * eight non-key columns. query rebuilds an object from a cursor row, and where produces the clause
 * that picks a row by chat_key. Every method first offers its call to the Robust patch dispatcher
 * and runs its own body only when no patch takes it.
 */
package com.sankuai.xm.im.cache.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.tinyorm.ColumnInfo;
import com.sankuai.xm.base.tinyorm.TableInfo;
import com.sankuai.xm.base.tinyorm.TableProxy;

/**
 * Holds no per-instance state, only the static patch hook, so one proxy object can serve any
 * number of entities.
 */
public class DBWrongSyncRead$$TableProxy implements TableProxy<DBWrongSyncRead> {

    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public DBWrongSyncRead$$TableProxy() {
        // When PatchProxy reports a registered patch for this no-argument signature, the patch
        // runs; otherwise construction does nothing more.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10464917e81639e09cc40a7e6ff23126", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10464917e81639e09cc40a7e6ff23126", new Class[0], void.class);
        }
    }

    @Override
    public TableInfo create(DBWrongSyncRead instance) {
        // The dispatch pattern used by every method here: isSupport checks the hook against the
        // argument and return types, and accessDispatch returns the patched result cast to the
        // declared type.
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "bad93abdc2e15b63089d81e5ccbc7b3d", 4611686018427387904L, new Class[]{DBWrongSyncRead.class}, TableInfo.class)) {
            return (TableInfo) PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "bad93abdc2e15b63089d81e5ccbc7b3d", new Class[]{DBWrongSyncRead.class}, TableInfo.class);
        } else if(instance == null) {
            return null;
        } else {
            // The entity class recorded for the table is the instance's runtime class, not the
            // declared generic type.
            TableInfo definition = new TableInfo("sync_read", instance.getClass());
            // Built first because only the key column carries primary-key options; the other
            // columns get just a name and a type code.
            ColumnInfo def = new ColumnInfo("chat_key", 1);
            ColumnInfo.PrimaryKey options = new ColumnInfo.PrimaryKey();
            options.setAutoIncrement(false);
            def.setPrimaryKey(options);
            // The key column is registered through addColumn and also through putColumn under its
            // name, while every other column goes only through putColumn.
            definition.addColumn(def);
            // Marks the key as not nullable, in line with the @NotNull on the entity's key field.
            def.setNullable(false);
            definition.putColumn("chat_key", def);
            definition.putColumn("channel", new ColumnInfo("channel", 7));
            definition.putColumn("peerAppid", new ColumnInfo("peerAppid", 7));
            definition.putColumn("lsts", new ColumnInfo("lsts", 5));
            definition.putColumn("rsts", new ColumnInfo("rsts", 5));
            definition.putColumn("r_unread", new ColumnInfo("r_unread", 6));
            definition.putColumn("r_uts", new ColumnInfo("r_uts", 5));
            definition.putColumn("r_mu_sts", new ColumnInfo("r_mu_sts", 5));
            definition.putColumn("dir", new ColumnInfo("dir", 6));
            return definition;
        }
    }

    @Override
    public ContentValues insert(DBWrongSyncRead instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "b942ef7f48f0aa7366e6b11f534851fe", 4611686018427387904L, new Class[]{DBWrongSyncRead.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "b942ef7f48f0aa7366e6b11f534851fe", new Class[]{DBWrongSyncRead.class}, ContentValues.class);
        } else if(instance == null) {
            return null;
        } else {
            // Unlike update, this also writes chat_key, so a new row carries its identity; short
            // fields go in as Short values and the timestamps as Long.
            ContentValues values = new ContentValues();
            values.put("chat_key", instance.getChatKey());
            values.put("channel", instance.getChannel());
            values.put("peerAppid", instance.getPeerAppid());
            values.put("lsts", instance.getLsts());
            values.put("rsts", instance.getRsts());
            values.put("r_unread", instance.getUnread());
            values.put("r_uts", instance.getUts());
            values.put("r_mu_sts", instance.getMaxUnreadSts());
            values.put("dir", instance.getDir());
            return values;
        }
    }

    @Override
    public ContentValues update(DBWrongSyncRead instance, String[] fields) {
        if (PatchProxy.isSupport(new Object[]{instance, fields}, this, changeQuickRedirect, false, "8ca23a6f4c9eda340508d354abdd0c0c", 4611686018427387904L, new Class[]{DBWrongSyncRead.class, String[].class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{instance, fields}, this, changeQuickRedirect, false, "8ca23a6f4c9eda340508d354abdd0c0c", new Class[]{DBWrongSyncRead.class, String[].class}, ContentValues.class);
        } else if(instance == null) {
            return null;
        } else {
            // chat_key is never written here, because where() supplies the row identity. A null
            // fields array selects every non-key column, and an empty array selects none, giving
            // an empty ContentValues. Example: fields {"LSTS", "dir"} writes only lsts and dir,
            // since contains ignores case.
            ContentValues values = new ContentValues();
            if(fields == null || contains("channel", fields)) {
                values.put("channel", instance.getChannel());
            }
            if(fields == null || contains("peerAppid", fields)) {
                values.put("peerAppid", instance.getPeerAppid());
            }
            if(fields == null || contains("lsts", fields)) {
                values.put("lsts", instance.getLsts());
            }
            if(fields == null || contains("rsts", fields)) {
                values.put("rsts", instance.getRsts());
            }
            if(fields == null || contains("r_unread", fields)) {
                values.put("r_unread", instance.getUnread());
            }
            if(fields == null || contains("r_uts", fields)) {
                values.put("r_uts", instance.getUts());
            }
            if(fields == null || contains("r_mu_sts", fields)) {
                values.put("r_mu_sts", instance.getMaxUnreadSts());
            }
            if(fields == null || contains("dir", fields)) {
                values.put("dir", instance.getDir());
            }
            return values;
        }
    }

    @Override
    public DBWrongSyncRead query(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, "05e42902033a2399f78e6bb09e52b6e0", 4611686018427387904L, new Class[]{Cursor.class}, DBWrongSyncRead.class)) {
            return (DBWrongSyncRead) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, "05e42902033a2399f78e6bb09e52b6e0", new Class[]{Cursor.class}, DBWrongSyncRead.class);
        } else if(cursor == null) {
            return null;
        } else {
            // The new instance starts from constructor defaults, so any column missing from the
            // cursor (index -1) leaves its field at 0 or null; a query with a narrower projection
            // still yields an object.
            DBWrongSyncRead instance = new DBWrongSyncRead();
            int index;

            index = cursor.getColumnIndex("chat_key");
            if(index != -1) {
                instance.setChatKey(cursor.getString(index));
            }

            index = cursor.getColumnIndex("channel");
            if(index != -1) {
                // channel and peerAppid are read with getShort to match their short fields; unread
                // and dir use getInt, and the timestamps use getLong.
                instance.setChannel(cursor.getShort(index));
            }

            index = cursor.getColumnIndex("peerAppid");
            if(index != -1) {
                instance.setPeerAppid(cursor.getShort(index));
            }

            index = cursor.getColumnIndex("lsts");
            if(index != -1) {
                instance.setLsts(cursor.getLong(index));
            }

            index = cursor.getColumnIndex("rsts");
            if(index != -1) {
                instance.setRsts(cursor.getLong(index));
            }

            index = cursor.getColumnIndex("r_unread");
            if(index != -1) {
                instance.setUnread(cursor.getInt(index));
            }

            index = cursor.getColumnIndex("r_uts");
            if(index != -1) {
                instance.setUts(cursor.getLong(index));
            }

            index = cursor.getColumnIndex("r_mu_sts");
            if(index != -1) {
                instance.setMaxUnreadSts(cursor.getLong(index));
            }

            index = cursor.getColumnIndex("dir");
            if(index != -1) {
                instance.setDir(cursor.getInt(index));
            }

            return instance;
        }
    }

    @Override
    public String where(DBWrongSyncRead instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "ee2b0a97380e63c52cc3db3eded0dc94", 4611686018427387904L, new Class[]{DBWrongSyncRead.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "ee2b0a97380e63c52cc3db3eded0dc94", new Class[]{DBWrongSyncRead.class}, String.class);
        } else {
            // Builds a single equality on the primary key. Example: key ab'c gives
            // chat_key='ab''c'. A null key becomes the text null through String.valueOf, and a
            // null instance is not checked before getChatKey is called.
            StringBuilder sBuilder = new StringBuilder();
            // escape single quotes so the key cannot break out of the SQL literal
            sBuilder.append("chat_key='" + String.valueOf(instance.getChatKey()).replace("'", "''") + "'");
            sBuilder.append(" AND ");
            // The separator was just appended, so this branch always runs. delete's end index is
            // exclusive and stops one character short of the end, so it removes " AND" and leaves
            // the clause followed by one space, for example chat_key='x' with a trailing blank.
            if(sBuilder.toString().endsWith(" AND ")) {
                sBuilder.delete(sBuilder.lastIndexOf(" AND "), sBuilder.length() - 1);
            }
            return sBuilder.toString();
        }
    }

    private boolean contains(String field, String[] fields) {
        if (PatchProxy.isSupport(new Object[]{field, fields}, this, changeQuickRedirect, false, "c6533e6cdd7978a1362e9c24575b12da", 4611686018427387904L, new Class[]{String.class, String[].class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{field, fields}, this, changeQuickRedirect, false, "c6533e6cdd7978a1362e9c24575b12da", new Class[]{String.class, String[].class}, Boolean.TYPE);
        } else if(field == null || fields == null || fields.length <= 0) {
            return false;
        } else {
            for(int i = 0; i < fields.length; i ++) {
                // Case-insensitive, so a request for R_UNREAD selects the r_unread column.
                if(fields[i].compareToIgnoreCase(field) == 0) {
                    return true;
                }
            }
            return false;
        }
    }

}
