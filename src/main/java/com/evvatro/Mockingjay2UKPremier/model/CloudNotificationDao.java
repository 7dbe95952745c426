/*
 * greenDAO access to the CLOUD_NOTIFICATION table, which keeps a notification's two parts flat.
 */
package com.evvatro.Mockingjay2UKPremier.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CloudNotificationDao extends AbstractDao<CloudNotification, Long> {

    public static final String TABLENAME = "CLOUD_NOTIFICATION";

    /**
     * The ordinals are the column positions that bindValues uses (ordinal plus one) and readEntity
     * uses (offset plus ordinal). Moving one column means changing all three places.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Body = new Property(1, String.class, "body", false, "BODY");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Ts = new Property(3, long.class, "ts", false, "TS");
        public final static Property Thumb = new Property(4, String.class, "thumb", false, "THUMB");
    }

    public CloudNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // TS is the only NOT NULL column, which is why bindValues always binds it. _id, as INTEGER
        // PRIMARY KEY, is SQLite's row id, so a row inserted with a null id gets the next free
        // one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CLOUD_NOTIFICATION\" (\"_id\" INTEGER PRIMARY KEY,"
                + "\"BODY\" TEXT,\"URL\" TEXT,\"TS\" INTEGER NOT NULL,\"THUMB\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_NOTIFICATION\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CloudNotification entity) {
        // The statement is cleared first because it is reused from entity to entity. Without this,
        // a null field here would keep the previous entity's value instead of writing NULL.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        // A missing notification part or body leaves column 2 unbound, so BODY is stored as NULL.
        if (entity.getNotification() != null && entity.getNotification().getBody() != null) stmt.bindString(2, entity.getNotification().getBody());
        CloudNotification.Data data = entity.getData();
        if (data != null && data.getUrl() != null) stmt.bindString(3, data.getUrl());
        // TS may not be NULL, so a notification with no data part is stored with ts 0. That sorts
        // it last under CloudNotification's newest-first order.
        stmt.bindLong(4, data != null ? data.getTs() : 0L);
        if (data != null && data.getThumb() != null) stmt.bindString(5, data.getThumb());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CloudNotification entity) {
        // The platform statement is wrapped so that both binding paths share the null rules above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CloudNotification readEntity(Cursor cursor, int offset) {
        // The key is at offset, then BODY, URL, TS and THUMB follow at offset+1 to offset+4, the
        // same order as the Properties ordinals.
        return new CloudNotification(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.getLong(offset + 3), cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, CloudNotification entity, int offset) {
        // Entities are only built whole by the other readEntity, and filling an existing one from
        // a cursor throws.
        throw new UnsupportedOperationException("Notifications are read whole");
    }

    @Override
    protected Long updateKeyAfterInsert(CloudNotification entity, long rowId) {
        // The row id is written back so inserted objects carry their keys. When the feed gives no
        // ids, the rows of one insertInTx get increasing ids in list order, and that is the order
        // Repository reads them in.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudNotification entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CloudNotification entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
