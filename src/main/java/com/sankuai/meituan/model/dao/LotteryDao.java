/*
 * Describes and manages the lottery table, which stores Lottery rows under a Long id. Properties
 * gives one descriptor per column, with ordinals 0 through 16 that follow the column order of the
 * CREATE TABLE statement. createTable and dropTable run their DDL straight on the SQLiteDatabase
 * they receive. Each static method first offers the call to PatchProxy and returns early if a
 * patch handles it.
 */
package com.sankuai.meituan.model.dao;

import a.a.a.a_2;
import a.a.a.h;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LotteryDao extends a_2<Lottery, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "lottery";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only Id carries the true flag, matching the ID column that createTable declares INTEGER
         * PRIMARY KEY. The other sixteen entries pass false.
         */
        public static final h Id = new h(0, Long.class, "id", true, "ID");
        public static final h Title = new h(1, String.class, "title", false, "TITLE");
        public static final h Time = new h(2, Long.class, "time", false, "TIME");
        public static final h Source = new h(3, String.class, "source", false, "SOURCE");
        public static final h Opturl = new h(4, String.class, "opturl", false, "OPTURL");
        public static final h Did = new h(5, Long.class, "did", false, "DID");
        public static final h Code = new h(6, Long.class, "code", false, "CODE");
        public static final h Opt = new h(7, String.class, "opt", false, "OPT");
        public static final h Imgurl = new h(8, String.class, "imgurl", false, "IMGURL");
        public static final h Poiid = new h(9, Long.class, "poiid", false, "POIID");
        /**
         * Status, Type, Isrun, Iswin, Isusefreecard and Winnum use Integer, so each can be null
         * both in the object and in its INTEGER column.
         */
        public static final h Status = new h(10, Integer.class, "status", false, "STATUS");
        public static final h Type = new h(11, Integer.class, "type", false, "TYPE");
        public static final h Lotterytime = new h(12, String.class, "lotterytime", false, "LOTTERYTIME");
        public static final h Isrun = new h(13, Integer.class, "isrun", false, "ISRUN");
        public static final h Iswin = new h(14, Integer.class, "iswin", false, "ISWIN");
        public static final h Isusefreecard = new h(15, Integer.class, "isusefreecard", false, "ISUSEFREECARD");
        public static final h Winnum = new h(16, Integer.class, "winnum", false, "WINNUM");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // On the patched path this return skips building the statement.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e0f5f3506c0ceb3cbe0333c5e172ea05", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Builds a single CREATE TABLE for 'lottery' with seventeen columns. Long and Integer
        // entries become INTEGER and String entries become TEXT. ID is INTEGER PRIMARY KEY without
        // NOT NULL, so in SQLite it aliases the rowid, and an insert with a null ID is given one
        // automatically. A new column has to be added here, in Properties at the next ordinal, and
        // in Lottery, all in the same position.
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'lottery' (").append("'ID' INTEGER PRIMARY KEY ,").append("'TITLE' TEXT,").append("'TIME' INTEGER,").append("'SOURCE' TEXT,").append("'OPTURL' TEXT,").append("'DID' INTEGER,").append("'CODE' INTEGER,").append("'OPT' TEXT,").append("'IMGURL' TEXT,").append("'POIID' INTEGER,").append("'STATUS' INTEGER,").append("'TYPE' INTEGER,").append("'LOTTERYTIME' TEXT,").append("'ISRUN' INTEGER,").append("'ISWIN' INTEGER,").append("'ISUSEFREECARD' INTEGER,").append("'WINNUM' INTEGER);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op. With false, execSQL throws in
        // that case.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "e2dd8bc3d04ae0b08a6e7eeaef4a8d5e", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'lottery'").toString());
    }
}
