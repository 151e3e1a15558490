/*
 * Maps the "Message" table for a greenDAO data access class keyed by a Long message id. Properties
 * holds eight columns, ordinals 0 through 7, and createTable writes them in that order; dropTable
 * deletes the table. Before any SQL runs, each static method offers the call to PatchProxy, and if
 * changeQuickRedirect supplies a handler the method returns right after accessDispatch.
 */
package com.sankuai.meituan.model.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageDao extends AbstractDao<Message, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TABLENAME = "Message";

    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * MSG_ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so a null
         * msgId gets a generated value on insert.
         */
        public static final Property MsgId = new Property(0, Long.class, "msgId", true, "MSG_ID");
        /**
         * AddTime alone uses the primitive long type, matching ADD_TIME INTEGER NOT NULL; every
         * other non-key column is boxed or a String and may be null.
         */
        public static final Property AddTime = new Property(1, Long.TYPE, "addTime", false, "ADD_TIME");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * Unread and NotShowTip are nullable Integers, so readers must handle a missing value as
         * well as a number.
         */
        public static final Property Unread = new Property(5, Integer.class, "unread", false, "UNREAD");
        public static final Property NotShowTip = new Property(6, Integer.class, "notShowTip", false, "NOT_SHOW_TIP");
        public static final Property Stid = new Property(7, String.class, "stid", false, "STID");
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "85d628f5bbd5a3fe96e257117b3ffba4", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "85d628f5bbd5a3fe96e257117b3ffba4", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For example, createTable(db, false) on a database already holding 'Message' makes
        // execSQL throw; passing true leaves the existing table and its rows untouched.
        db.execSQL(new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("'Message' (").append("'MSG_ID' INTEGER PRIMARY KEY ,").append("'ADD_TIME' INTEGER NOT NULL ,").append("'URL' TEXT,").append("'TITLE' TEXT,").append("'CONTENT' TEXT,").append("'UNREAD' INTEGER,").append("'NOT_SHOW_TIP' INTEGER,").append("'STID' TEXT);").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "336ebdf84b59cb3bce6774aff4663b26", 4611686018427387904L, new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "336ebdf84b59cb3bce6774aff4663b26", new Class[]{SQLiteDatabase.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'Message'").toString());
    }
}
