/*
 * Maps KFDBMessage objects to and from rows of the kf_msg_info table through the TableProxy
 * methods. create builds the table description: the name, six indexes, every column, and msgUuid
 * as primary key. insert and update turn an entity into ContentValues keyed by column name, query
 * builds an entity back from the current cursor row, and where yields the clause that picks out an
 * entity's row by msgUuid. Column names must agree across all of these methods, and two of them
 * differ from the property names: column "type" holds msgType and column "version" holds
 * msgVersion. Each method and the constructor first offer the call to PatchProxy.
 */
package com.sankuai.xm.im.cache.bean;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.tinyorm.ColumnDef;
import com.sankuai.xm.base.tinyorm.ConfirmClickFactory;
import com.sankuai.xm.base.tinyorm.TableProxy;

/**
 * Holds no instance state, only the static changeQuickRedirect, so one instance can serve any
 * number of entities; each call builds a fresh ConfirmClickFactory, ContentValues or KFDBMessage.
 */
public class KFDBMessage$$TableProxy implements TableProxy<KFDBMessage> {
    /**
     * Shared by every method here: it is passed to PatchProxy.isSupport and
     * PatchProxy.accessDispatch on entry, and a method body runs only when isSupport returns
     * false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy.isSupport returns true, construction is also routed through
     * PatchProxy.accessDispatch; otherwise nothing else is set up.
     */
    public KFDBMessage$$TableProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5db1c1c488a8a9d68b86fa7857f452e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5db1c1c488a8a9d68b86fa7857f452e", new Class[0], void.class);
        }
    }

    /**
     * Apart from the null check, the entity is used only for its runtime class, so any non-null
     * KFDBMessage yields the same definition. Indexes are added before columns, and their column
     * lists name columns that are only added further down.
     */
    @Override
    public ConfirmClickFactory create(KFDBMessage entity) {
        // When PatchProxy.isSupport returns true, the ConfirmClickFactory from
        // PatchProxy.accessDispatch is returned and none of the table setup below runs.
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "c8a66c9f7bdaf1d5f2de53329bfbb33d", 4611686018427387904L, new Class[]{KFDBMessage.class}, ConfirmClickFactory.class)) {
            return (ConfirmClickFactory) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "c8a66c9f7bdaf1d5f2de53329bfbb33d", new Class[]{KFDBMessage.class}, ConfirmClickFactory.class);
        }
        if (entity == null) {
            return null;
        }
        // Passes entity.getClass() rather than KFDBMessage.class, so an instance of a subclass
        // hands its own class to the table description.
        ConfirmClickFactory table = new ConfirmClickFactory("kf_msg_info", entity.getClass());
        // The unique index sits on the primary-key column, so no two rows can share a msgUuid.
        table.addIndex(new ConfirmClickFactory.IndexDef("kf_message_uuid_index", "msgUuid", true));
        table.addIndex(new ConfirmClickFactory.IndexDef("kf_message_sender_index", "fromUid", false));
        // The two session indexes share the leading columns chatId, peerUid and channel and differ
        // only in the trailing timestamp (cts here, sts on the next line), so a lookup on rows
        // with equal chatId, peerUid and channel can be ordered by either timestamp through a
        // matching index.
        table.addIndex(new ConfirmClickFactory.IndexDef("kf_message_session_cts_index", "chatId, peerUid, channel, cts", false));
        table.addIndex(new ConfirmClickFactory.IndexDef("kf_message_session_sts_index", "chatId, peerUid, channel, sts", false));
        table.addIndex(new ConfirmClickFactory.IndexDef("kf_message_cts_index", "cts", false));
        table.addIndex(new ConfirmClickFactory.IndexDef("kf_msgid_index", "msgid", false));
        // The second ColumnDef argument is a type code, and columns that query reads with the same
        // Cursor getter share the same code. A new column should therefore reuse the code of an
        // existing column read the same way.
        table.addColumn("content", new ColumnDef("content", 1));
        table.addColumn("reserveContentOne", new ColumnDef("reserveContentOne", 1));
        table.addColumn("reserveContentTwo", new ColumnDef("reserveContentTwo", 1));
        table.addColumn("reserveContentThree", new ColumnDef("reserveContentThree", 1));
        table.addColumn("reserveStringOne", new ColumnDef("reserveStringOne", 1));
        table.addColumn("reserveStringTwo", new ColumnDef("reserveStringTwo", 1));
        table.addColumn("reserveStringThree", new ColumnDef("reserveStringThree", 1));
        table.addColumn("reserveStringFour", new ColumnDef("reserveStringFour", 1));
        table.addColumn("reserve64One", new ColumnDef("reserve64One", 5));
        table.addColumn("reserve64Two", new ColumnDef("reserve64Two", 5));
        table.addColumn("reserve64Three", new ColumnDef("reserve64Three", 5));
        table.addColumn("reserve64Four", new ColumnDef("reserve64Four", 5));
        table.addColumn("reserve64Five", new ColumnDef("reserve64Five", 5));
        table.addColumn("reserve32One", new ColumnDef("reserve32One", 6));
        table.addColumn("reserve32Two", new ColumnDef("reserve32Two", 6));
        table.addColumn("reserve32Three", new ColumnDef("reserve32Three", 6));
        table.addColumn("reserve32Four", new ColumnDef("reserve32Four", 6));
        table.addColumn("reserve32Five", new ColumnDef("reserve32Five", 6));
        table.addColumn("reserve32Six", new ColumnDef("reserve32Six", 6));
        table.addColumn("category", new ColumnDef("category", 6));
        table.addColumn("pubCategory", new ColumnDef("pubCategory", 6));
        table.addColumn("type", new ColumnDef("type", 6));
        table.addColumn("msgId", new ColumnDef("msgId", 5));
        // msgUuid is the only column given explicit flags, and it is marked non-nullable. The same
        // ColumnDef instance, with that flag, is passed both to setPrimaryKey and to addColumn.
        ColumnDef msgUuid = new ColumnDef("msgUuid", 1);
        ColumnDef.Flags Flags = new ColumnDef.Flags();
        Flags.setNullable(false);
        msgUuid.setFlags(Flags);
        table.setPrimaryKey(msgUuid);
        table.addColumn("msgUuid", msgUuid);
        table.addColumn("fromAppId", new ColumnDef("fromAppId", 7));
        table.addColumn("toAppId", new ColumnDef("toAppId", 7));
        table.addColumn("peerAppId", new ColumnDef("peerAppId", 7));
        table.addColumn("chatId", new ColumnDef("chatId", 5));
        table.addColumn("fromUid", new ColumnDef("fromUid", 5));
        table.addColumn("fromName", new ColumnDef("fromName", 1));
        table.addColumn("toUid", new ColumnDef("toUid", 5));
        table.addColumn("peerUid", new ColumnDef("peerUid", 5));
        table.addColumn("sts", new ColumnDef("sts", 5));
        table.addColumn("cts", new ColumnDef("cts", 5));
        table.addColumn("msgStatus", new ColumnDef("msgStatus", 6));
        table.addColumn("fileStatus", new ColumnDef("fileStatus", 6));
        table.addColumn("extension", new ColumnDef("extension", 1));
        // receipt is the only column with its own code; insert and update store this boolean as 1
        // or 0.
        table.addColumn("receipt", new ColumnDef("receipt", 2));
        table.addColumn("direction", new ColumnDef("direction", 6));
        table.addColumn("msgOppositeStatus", new ColumnDef("msgOppositeStatus", 6));
        table.addColumn("errorCode", new ColumnDef("errorCode", 6));
        table.addColumn("groupName", new ColumnDef("groupName", 1));
        table.addColumn("channel", new ColumnDef("channel", 7));
        table.addColumn("version", new ColumnDef("version", 5));
        return table;
    }

    /**
     * Produces a full row with one entry for every column that create defines, 44 in all,
     * including the msgUuid key. The keys are the column names create registers, and a null entity
     * gives null.
     */
    @Override
    public android.content.ContentValues insert(KFDBMessage entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "08d32e80df27ecad006a02a2c14bd5e4", 4611686018427387904L, new Class[]{KFDBMessage.class}, android.content.ContentValues.class)) {
            return (android.content.ContentValues) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "08d32e80df27ecad006a02a2c14bd5e4", new Class[]{KFDBMessage.class}, android.content.ContentValues.class);
        }
        if (entity == null) {
            return null;
        }
        // A new ContentValues is built on each call, so the caller can change the result without
        // affecting later calls.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("content", entity.getContent());
        values.put("reserveContentOne", entity.getReserveContentOne());
        values.put("reserveContentTwo", entity.getReserveContentTwo());
        values.put("reserveContentThree", entity.getReserveContentThree());
        values.put("reserveStringOne", entity.getReserveStringOne());
        values.put("reserveStringTwo", entity.getReserveStringTwo());
        values.put("reserveStringThree", entity.getReserveStringThree());
        values.put("reserveStringFour", entity.getReserveStringFour());
        values.put("reserve64One", entity.getReserve64One());
        values.put("reserve64Two", entity.getReserve64Two());
        values.put("reserve64Three", entity.getReserve64Three());
        values.put("reserve64Four", entity.getReserve64Four());
        values.put("reserve64Five", entity.getReserve64Five());
        values.put("reserve32One", entity.getReserve32One());
        values.put("reserve32Two", entity.getReserve32Two());
        values.put("reserve32Three", entity.getReserve32Three());
        values.put("reserve32Four", entity.getReserve32Four());
        values.put("reserve32Five", entity.getReserve32Five());
        values.put("reserve32Six", entity.getReserve32Six());
        values.put("category", entity.getCategory());
        values.put("pubCategory", entity.getPubCategory());
        // Column "type" is filled from msgType. The column name, not the property name, is what
        // update filters and query lookups use.
        values.put("type", entity.getMsgType());
        values.put("msgId", entity.getMsgId());
        // Only insert writes msgUuid, so a row's key is set when the row is first stored.
        values.put("msgUuid", entity.getMsgUuid());
        values.put("fromAppId", entity.getFromAppId());
        values.put("toAppId", entity.getToAppId());
        values.put("peerAppId", entity.getPeerAppId());
        values.put("chatId", entity.getChatId());
        values.put("fromUid", entity.getFromUid());
        values.put("fromName", entity.getFromName());
        values.put("toUid", entity.getToUid());
        values.put("peerUid", entity.getPeerUid());
        values.put("sts", entity.getSts());
        values.put("cts", entity.getCts());
        values.put("msgStatus", entity.getMsgStatus());
        values.put("fileStatus", entity.getFileStatus());
        values.put("extension", entity.getExtension());
        // True is stored as 1 and false as 0; query turns any nonzero value back into true.
        values.put("receipt", entity.isReceipt() ? 1 : 0);
        values.put("direction", entity.getDirection());
        values.put("msgOppositeStatus", entity.getMsgOppositeStatus());
        values.put("errorCode", entity.getErrorCode());
        values.put("groupName", entity.getGroupName());
        values.put("channel", entity.getChannel());
        // Column "version" is filled from msgVersion, the second place where column and property
        // names differ.
        values.put("version", entity.getMsgVersion());
        return values;
    }

    /**
     * Case-insensitive membership test over keys. It returns false when key or keys is null or
     * keys is empty. For example, contains("msgStatus", new String[]{"MSGSTATUS"}) is true because
     * compareToIgnoreCase returns 0. The scan is linear, so update makes one pass over filters per
     * column it checks.
     */
    private boolean contains(String key, String[] keys) {
        if (PatchProxy.isSupport(new Object[]{key, keys}, this, changeQuickRedirect, false, "06171a79323e1984c08370a4383fa490", 4611686018427387904L, new Class[]{String.class, String[].class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, keys}, this, changeQuickRedirect, false, "06171a79323e1984c08370a4383fa490", new Class[]{String.class, String[].class}, boolean.class)).booleanValue();
        }
        if (key == null || keys == null || keys.length < 1) {
            return false;
        }
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].compareToIgnoreCase(key) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the values for a partial update. With filters null, every column except msgUuid is
     * written; otherwise only columns whose names appear in filters, compared without regard to
     * case. msgUuid is never included, even when named in filters, so an update cannot change the
     * primary key. An empty filters array yields empty ContentValues. Example: filters
     * {"msgStatus", "cts"} gives exactly two entries, msgStatus and cts, both read from the
     * entity.
     */
    @Override
    public android.content.ContentValues update(KFDBMessage entity, String[] filters) {
        if (PatchProxy.isSupport(new Object[]{entity, filters}, this, changeQuickRedirect, false, "d6c0f49e51a96044512897f7267e692c", 4611686018427387904L, new Class[]{KFDBMessage.class, String[].class}, android.content.ContentValues.class)) {
            return (android.content.ContentValues) PatchProxy.accessDispatch(new Object[]{entity, filters}, this, changeQuickRedirect, false, "d6c0f49e51a96044512897f7267e692c", new Class[]{KFDBMessage.class, String[].class}, android.content.ContentValues.class);
        }
        // Checked before filters are looked at, so a null entity returns null whatever filters
        // holds.
        if (entity == null) {
            return null;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        // Every block below follows this pattern; a null filters array short-circuits the
        // condition before contains is called.
        if (filters == null || contains("content", filters)) {
            values.put("content", entity.getContent());
        }
        if (filters == null || contains("reserveContentOne", filters)) {
            values.put("reserveContentOne", entity.getReserveContentOne());
        }
        if (filters == null || contains("reserveContentTwo", filters)) {
            values.put("reserveContentTwo", entity.getReserveContentTwo());
        }
        if (filters == null || contains("reserveContentThree", filters)) {
            values.put("reserveContentThree", entity.getReserveContentThree());
        }
        if (filters == null || contains("reserveStringOne", filters)) {
            values.put("reserveStringOne", entity.getReserveStringOne());
        }
        if (filters == null || contains("reserveStringTwo", filters)) {
            values.put("reserveStringTwo", entity.getReserveStringTwo());
        }
        if (filters == null || contains("reserveStringThree", filters)) {
            values.put("reserveStringThree", entity.getReserveStringThree());
        }
        if (filters == null || contains("reserveStringFour", filters)) {
            values.put("reserveStringFour", entity.getReserveStringFour());
        }
        if (filters == null || contains("reserve64One", filters)) {
            values.put("reserve64One", entity.getReserve64One());
        }
        if (filters == null || contains("reserve64Two", filters)) {
            values.put("reserve64Two", entity.getReserve64Two());
        }
        if (filters == null || contains("reserve64Three", filters)) {
            values.put("reserve64Three", entity.getReserve64Three());
        }
        if (filters == null || contains("reserve64Four", filters)) {
            values.put("reserve64Four", entity.getReserve64Four());
        }
        if (filters == null || contains("reserve64Five", filters)) {
            values.put("reserve64Five", entity.getReserve64Five());
        }
        if (filters == null || contains("reserve32One", filters)) {
            values.put("reserve32One", entity.getReserve32One());
        }
        if (filters == null || contains("reserve32Two", filters)) {
            values.put("reserve32Two", entity.getReserve32Two());
        }
        if (filters == null || contains("reserve32Three", filters)) {
            values.put("reserve32Three", entity.getReserve32Three());
        }
        if (filters == null || contains("reserve32Four", filters)) {
            values.put("reserve32Four", entity.getReserve32Four());
        }
        if (filters == null || contains("reserve32Five", filters)) {
            values.put("reserve32Five", entity.getReserve32Five());
        }
        if (filters == null || contains("reserve32Six", filters)) {
            values.put("reserve32Six", entity.getReserve32Six());
        }
        if (filters == null || contains("category", filters)) {
            values.put("category", entity.getCategory());
        }
        if (filters == null || contains("pubCategory", filters)) {
            values.put("pubCategory", entity.getPubCategory());
        }
        // To update msgType, filters must contain the column name "type"; "msgType" matches
        // nothing and is skipped without error.
        if (filters == null || contains("type", filters)) {
            values.put("type", entity.getMsgType());
        }
        if (filters == null || contains("msgId", filters)) {
            values.put("msgId", entity.getMsgId());
        }
        if (filters == null || contains("fromAppId", filters)) {
            values.put("fromAppId", entity.getFromAppId());
        }
        if (filters == null || contains("toAppId", filters)) {
            values.put("toAppId", entity.getToAppId());
        }
        if (filters == null || contains("peerAppId", filters)) {
            values.put("peerAppId", entity.getPeerAppId());
        }
        if (filters == null || contains("chatId", filters)) {
            values.put("chatId", entity.getChatId());
        }
        if (filters == null || contains("fromUid", filters)) {
            values.put("fromUid", entity.getFromUid());
        }
        if (filters == null || contains("fromName", filters)) {
            values.put("fromName", entity.getFromName());
        }
        if (filters == null || contains("toUid", filters)) {
            values.put("toUid", entity.getToUid());
        }
        if (filters == null || contains("peerUid", filters)) {
            values.put("peerUid", entity.getPeerUid());
        }
        if (filters == null || contains("sts", filters)) {
            values.put("sts", entity.getSts());
        }
        if (filters == null || contains("cts", filters)) {
            values.put("cts", entity.getCts());
        }
        if (filters == null || contains("msgStatus", filters)) {
            values.put("msgStatus", entity.getMsgStatus());
        }
        if (filters == null || contains("fileStatus", filters)) {
            values.put("fileStatus", entity.getFileStatus());
        }
        if (filters == null || contains("extension", filters)) {
            values.put("extension", entity.getExtension());
        }
        if (filters == null || contains("receipt", filters)) {
            values.put("receipt", entity.isReceipt() ? 1 : 0);
        }
        if (filters == null || contains("direction", filters)) {
            values.put("direction", entity.getDirection());
        }
        if (filters == null || contains("msgOppositeStatus", filters)) {
            values.put("msgOppositeStatus", entity.getMsgOppositeStatus());
        }
        if (filters == null || contains("errorCode", filters)) {
            values.put("errorCode", entity.getErrorCode());
        }
        if (filters == null || contains("groupName", filters)) {
            values.put("groupName", entity.getGroupName());
        }
        if (filters == null || contains("channel", filters)) {
            values.put("channel", entity.getChannel());
        }
        // Likewise, "version" is needed here; "msgVersion" selects nothing.
        if (filters == null || contains("version", filters)) {
            values.put("version", entity.getMsgVersion());
        }
        // Filter names that match no column, such as "msgUuid" or a misspelling, are ignored
        // without error, so the result may hold fewer entries than filters has names.
        return values;
    }

    /**
     * Reads the row the cursor currently points at and never moves the cursor, so the caller must
     * position it first, for example with moveToNext. A null cursor gives null. Each column is
     * looked up by name, and a column missing from the cursor's projection is skipped, leaving
     * that field at the value the KFDBMessage constructor gave it.
     */
    @Override
    public KFDBMessage query(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, "21e81890d2602f9024e4c2bb4d2029fd", 4611686018427387904L, new Class[]{Cursor.class}, KFDBMessage.class)) {
            return (KFDBMessage) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, "21e81890d2602f9024e4c2bb4d2029fd", new Class[]{Cursor.class}, KFDBMessage.class);
        }
        if (cursor == null) {
            return null;
        }
        // Because reading starts from a new instance, fields whose columns are absent keep their
        // constructor values; category, for one, stays 5 when the query did not select it.
        KFDBMessage entity = new KFDBMessage();
        int index;
        // getColumnIndex returns -1 for a column that is not in the result set. Checking for -1
        // lets a projection of only some columns be read without an exception.
        index = cursor.getColumnIndex("content");
        if (index != -1) {
            entity.setContent(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveContentOne");
        if (index != -1) {
            entity.setReserveContentOne(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveContentTwo");
        if (index != -1) {
            entity.setReserveContentTwo(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveContentThree");
        if (index != -1) {
            entity.setReserveContentThree(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveStringOne");
        if (index != -1) {
            entity.setReserveStringOne(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveStringTwo");
        if (index != -1) {
            entity.setReserveStringTwo(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveStringThree");
        if (index != -1) {
            entity.setReserveStringThree(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserveStringFour");
        if (index != -1) {
            entity.setReserveStringFour(cursor.getString(index));
        }
        index = cursor.getColumnIndex("reserve64One");
        if (index != -1) {
            entity.setReserve64One(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("reserve64Two");
        if (index != -1) {
            entity.setReserve64Two(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("reserve64Three");
        if (index != -1) {
            entity.setReserve64Three(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("reserve64Four");
        if (index != -1) {
            entity.setReserve64Four(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("reserve64Five");
        if (index != -1) {
            entity.setReserve64Five(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("reserve32One");
        if (index != -1) {
            entity.setReserve32One(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("reserve32Two");
        if (index != -1) {
            entity.setReserve32Two(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("reserve32Three");
        if (index != -1) {
            entity.setReserve32Three(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("reserve32Four");
        if (index != -1) {
            entity.setReserve32Four(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("reserve32Five");
        if (index != -1) {
            entity.setReserve32Five(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("reserve32Six");
        if (index != -1) {
            entity.setReserve32Six(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("category");
        if (index != -1) {
            entity.setCategory(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("pubCategory");
        if (index != -1) {
            entity.setPubCategory(cursor.getInt(index));
        }
        // Column "type" is read into msgType, the reverse of the mapping in insert and update.
        index = cursor.getColumnIndex("type");
        if (index != -1) {
            entity.setMsgType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("msgId");
        if (index != -1) {
            entity.setMsgId(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("msgUuid");
        if (index != -1) {
            entity.setMsgUuid(cursor.getString(index));
        }
        index = cursor.getColumnIndex("fromAppId");
        if (index != -1) {
            // The three app-id columns and channel are read with getShort; they are the columns
            // that share one type code in create.
            entity.setFromAppId(cursor.getShort(index));
        }
        index = cursor.getColumnIndex("toAppId");
        if (index != -1) {
            entity.setToAppId(cursor.getShort(index));
        }
        index = cursor.getColumnIndex("peerAppId");
        if (index != -1) {
            entity.setPeerAppId(cursor.getShort(index));
        }
        index = cursor.getColumnIndex("chatId");
        if (index != -1) {
            entity.setChatId(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("fromUid");
        if (index != -1) {
            entity.setFromUid(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("fromName");
        if (index != -1) {
            entity.setFromName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("toUid");
        if (index != -1) {
            entity.setToUid(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("peerUid");
        if (index != -1) {
            entity.setPeerUid(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("sts");
        if (index != -1) {
            entity.setSts(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("cts");
        if (index != -1) {
            entity.setCts(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("msgStatus");
        if (index != -1) {
            entity.setMsgStatus(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("fileStatus");
        if (index != -1) {
            entity.setFileStatus(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("extension");
        if (index != -1) {
            entity.setExtension(cursor.getString(index));
        }
        // Any nonzero stored value, not only 1, becomes true.
        index = cursor.getColumnIndex("receipt");
        if (index != -1) {
            entity.setReceipt(cursor.getInt(index) != 0);
        }
        index = cursor.getColumnIndex("direction");
        if (index != -1) {
            entity.setDirection(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("msgOppositeStatus");
        if (index != -1) {
            entity.setMsgOppositeStatus(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("errorCode");
        if (index != -1) {
            entity.setErrorCode(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("groupName");
        if (index != -1) {
            entity.setGroupName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("channel");
        if (index != -1) {
            entity.setChannel(cursor.getShort(index));
        }
        index = cursor.getColumnIndex("version");
        if (index != -1) {
            entity.setMsgVersion(cursor.getLong(index));
        }
        // The entity is filled but not checked. A cursor that has none of these columns still
        // yields a non-null entity holding only constructor defaults.
        return entity;
    }

    /**
     * Builds the WHERE clause that selects the entity's row by its primary key msgUuid, with the
     * value written into the SQL as a quoted string literal rather than passed as a bound
     * argument. Example: a msgUuid of a'b gives msgUuid='a''b' followed by one space.
     */
    @Override
    public String where(KFDBMessage entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "c6af9b2a586aa0111d13e5419f9c316e", 4611686018427387904L, new Class[]{KFDBMessage.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "c6af9b2a586aa0111d13e5419f9c316e", new Class[]{KFDBMessage.class}, String.class);
        }
        StringBuilder wb = new StringBuilder();
        wb.append("msgUuid=");
        // quotes inside the value are doubled so the literal cannot be closed early
        wb.append("'" + String.valueOf(entity.getMsgUuid()).replace("'", "''") + "'");
        // The separator is appended and then stripped, so the clause ends the same way however
        // many conditions come before it; here there is only one.
        wb.append(" AND ");
        // True at this point, since " AND " was just appended.
        if (wb.toString().endsWith(" AND ")) {
            int len = wb.lastIndexOf(" AND ");
            // The end index wb.length() - 1 is exclusive, so the delete removes " AND" (four
            // characters) and keeps the final space. For example, "msgUuid='x' AND " becomes
            // "msgUuid='x' ", and SQL ignores the trailing whitespace.
            wb.delete(len, wb.length() - 1);
        }
        return wb.toString();
    }
}
