/*
 * greenDAO access to the VIDEO table.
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

public class VideoDao extends AbstractDao<Video, Long> {

    public static final String TABLENAME = "VIDEO";

    /**
     * The ordinals are the column positions that bindValues uses (ordinal plus one) and readEntity
     * uses (offset plus ordinal). Reordering one means changing both.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property CardboardUrl = new Property(4, String.class, "cardboardUrl", false, "CARDBOARD_URL");
        public final static Property Premiere = new Property(5, boolean.class, "premiere", false, "PREMIERE");
    }

    public VideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // PREMIERE is the only NOT NULL column, and it holds the boolean as 1 or 0. _id, as
        // INTEGER PRIMARY KEY, is SQLite's row id, so a row inserted with a null id gets the next
        // free one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VIDEO\" (\"_id\" INTEGER PRIMARY KEY,"
                + "\"TYPE\" TEXT,\"THUMB\" TEXT,\"URL\" TEXT,\"CARDBOARD_URL\" TEXT,\"PREMIERE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Video entity) {
        // The statement is cleared first because it is reused from video to video. Without this, a
        // null type, thumb or URL would keep the previous video's value instead of writing NULL.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getType() != null) stmt.bindString(2, entity.getType());
        if (entity.getThumb() != null) stmt.bindString(3, entity.getThumb());
        if (entity.getUrl() != null) stmt.bindString(4, entity.getUrl());
        if (entity.getCardboardUrl() != null) stmt.bindString(5, entity.getCardboardUrl());
        // PREMIERE is always bound, true as 1 and false as 0, which matches the NOT NULL column
        // and readEntity's nonzero test.
        stmt.bindLong(6, entity.isPremiere() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Video entity) {
        // The platform statement is wrapped so that both binding paths share the null rules above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Video readEntity(Cursor cursor, int offset) {
        // The key is at offset, then TYPE, THUMB, URL and CARDBOARD_URL follow at offset+1 to
        // offset+4, and PREMIERE is at offset+5, where any nonzero value reads as true.
        return new Video(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4), cursor.getShort(offset + 5) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, Video entity, int offset) {
        // Videos are only built whole by the other readEntity, and filling an existing one from a
        // cursor throws.
        throw new UnsupportedOperationException("Videos are read whole");
    }

    @Override
    protected Long updateKeyAfterInsert(Video entity, long rowId) {
        // The row id is written back so inserted videos carry their keys. When the feed gives no
        // ids, one insertInTx numbers them in list order, the order Repository reads them in.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Video entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Video entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
