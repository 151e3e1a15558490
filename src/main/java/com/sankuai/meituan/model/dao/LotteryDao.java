/*
 * Defines the schema of the SQLite "lottery" table for a greenDAO data access class keyed by a
 * Long. Properties lists seventeen columns with ordinals 0 to 16, createTable emits one CREATE
 * TABLE with them in that same order, and dropTable removes the table. Both static methods are
 * guarded by PatchProxy: if a patch registered in changeQuickRedirect supports the call,
 * accessDispatch runs it instead and the method returns before touching the database.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LotteryDao extends AbstractDao<Lottery, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "lottery";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * ID is a Long mapped to INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so
         * inserting a row whose id is null lets SQLite assign the next value.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Title = new Property(1, String.class, "title", false, "TITLE");
        public static final Property Time = new Property(2, Long.class, "time", false, "TIME");
        public static final Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public static final Property Opturl = new Property(4, String.class, "opturl", false, "OPTURL");
        public static final Property Did = new Property(5, Long.class, "did", false, "DID");
        public static final Property Code = new Property(6, Long.class, "code", false, "CODE");
        public static final Property Opt = new Property(7, String.class, "opt", false, "OPT");
        public static final Property Imgurl = new Property(8, String.class, "imgurl", false, "IMGURL");
        public static final Property Poiid = new Property(9, Long.class, "poiid", false, "POIID");
        /**
         * Status, Type and the Is* flags are boxed Integers stored as INTEGER, so each may be
         * null; nothing in this schema limits them to 0 or 1.
         */
        public static final Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public static final Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public static final Property Lotterytime = new Property(12, String.class, "lotterytime", false, "LOTTERYTIME");
        public static final Property Isrun = new Property(13, Integer.class, "isrun", false, "ISRUN");
        public static final Property Iswin = new Property(14, Integer.class, "iswin", false, "ISWIN");
        public static final Property Isusefreecard = new Property(15, Integer.class, "isusefreecard", false, "ISUSEFREECARD");
        public static final Property Winnum = new Property(16, Integer.class, "winnum", false, "WINNUM");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The boolean flag travels in the argument array as a Byte of 1 or 0, while the Class
        // array still lists Boolean.TYPE as the declared parameter type.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Keep this column order in step with the Property ordinals above. Passing ifNotExists
        // false when 'lottery' already exists makes execSQL throw an SQLException instead of
        // keeping the table.
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'lottery' (").append("'ID' INTEGER PRIMARY KEY ,").append("'TITLE' TEXT,").append("'TIME' INTEGER,").append("'SOURCE' TEXT,").append("'OPTURL' TEXT,").append("'DID' INTEGER,").append("'CODE' INTEGER,").append("'OPT' TEXT,").append("'IMGURL' TEXT,").append("'POIID' INTEGER,").append("'STATUS' INTEGER,").append("'TYPE' INTEGER,").append("'LOTTERYTIME' TEXT,").append("'ISRUN' INTEGER,").append("'ISWIN' INTEGER,").append("'ISUSEFREECARD' INTEGER,").append("'WINNUM' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifExists true a missing table is ignored; with false the DROP fails and execSQL
        // throws.
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'lottery'").toString());
    }
}
