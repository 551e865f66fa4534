/*
 * Stores and reads ExploreSearchPill rows through Room. It builds an insert adapter and a delete
 * adapter on the given database, runs batch writes in transactions, and rebuilds each pill from a
 * cursor row. Besides reading all rows or those with a given searchCreatedTime, it can fetch the
 * first pill matching both a phrase and a searchCreatedTime. orderIndex is stored and read back,
 * but no query here sorts by it.
 */
package app.explore.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExploreSearchPillDaoImpl implements ExploreSearchPillDao {
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityInsertionAdapter insertAdapter;

    public ExploreSearchPillDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // The column list puts orderIndex second, ahead of phrase, which differs from the
                // constructor's argument order; the bind indexes below follow the SQL. A zero id
                // becomes NULL through nullif.
                return "INSERT OR ABORT INTO `ExploreSearchPill` (`id`,`orderIndex`,`phrase`,`searchCreatedTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                ExploreSearchPill exploreSearchPill = (ExploreSearchPill) obj;
                statement.bindLong(1, exploreSearchPill.id);
                statement.bindLong(2, exploreSearchPill.orderIndex);
                String phrase = exploreSearchPill.phrase;
                if (phrase == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, phrase);
                }
                statement.bindLong(4, exploreSearchPill.searchCreatedTime);
            }
        };
        // Deletion matches id alone. Inserted objects keep whatever id they had in memory, so
        // deleting works on pills that carry their stored id, such as those read back by the
        // getters.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ExploreSearchPill` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                statement.bindLong(1, ((ExploreSearchPill) obj).id);
            }
        };
    }

    @Override
    public void delete(ExploreSearchPill... pills) {
        // Every object is deleted in one transaction, so an exception part way through rolls back
        // the whole call.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handleMultiple(pills);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ExploreSearchPill> getAll() {
        // Reads every row with no ORDER BY, so the list is not sorted by orderIndex.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearchPill", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int orderIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderIndex");
            int phraseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phrase");
            int searchCreatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchCreatedTime");
            ArrayList pills = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Values are read into locals first because the constructor takes phrase,
                // searchCreatedTime and orderIndex; id is assigned after construction.
                int orderIndex = cursor.getInt(orderIndexIndex);
                String phrase = cursor.isNull(phraseIndex) ? null : cursor.getString(phraseIndex);
                long searchCreatedTime = cursor.getLong(searchCreatedTimeIndex);
                ExploreSearchPill exploreSearchPill = new ExploreSearchPill(phrase, searchCreatedTime, orderIndex);
                exploreSearchPill.id = cursor.getInt(idIndex);
                pills.add(exploreSearchPill);
            }
            return pills;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ExploreSearchPill getByPhraseAndSearchCreatedTime(String phrase, long searchCreatedTime) {
        // Returns the first pill with this exact phrase and searchCreatedTime, or null if there is
        // none. A null phrase binds NULL, which = never matches, so it also returns null. When
        // several rows match, LIMIT 1 keeps one with no defined order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearchPill WHERE phrase = ? AND searchCreatedTime = ? LIMIT 1", 2);
        if (phrase == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, phrase);
        }
        query.bindLong(2, searchCreatedTime);
        this.database.assertNotSuspendingTransaction();
        ExploreSearchPill pill = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int orderIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderIndex");
            int phraseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phrase");
            int searchCreatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchCreatedTime");
            // moveToFirst is false on an empty cursor, and pill then stays null.
            if (cursor.moveToFirst()) {
                int orderIndex = cursor.getInt(orderIndexIndex);
                String storedPhrase = cursor.isNull(phraseIndex) ? null : cursor.getString(phraseIndex);
                long createdTime = cursor.getLong(searchCreatedTimeIndex);
                pill = new ExploreSearchPill(storedPhrase, createdTime, orderIndex);
                pill.id = cursor.getInt(idIndex);
            }
            return pill;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(ExploreSearchPill... pills) {
        // All objects are inserted under one transaction with OR ABORT, so a conflict on any of
        // them undoes the whole call.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(pills);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ExploreSearchPill> getBySearchCreatedTime(long searchCreatedTime) {
        // No ORDER BY is applied, so callers that need pills in orderIndex order must sort them on
        // that field themselves.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearchPill WHERE searchCreatedTime = ?", 1);
        query.bindLong(1, searchCreatedTime);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int orderIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderIndex");
            int phraseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phrase");
            int searchCreatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchCreatedTime");
            ArrayList pills = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int orderIndex = cursor.getInt(orderIndexIndex);
                String phrase = cursor.isNull(phraseIndex) ? null : cursor.getString(phraseIndex);
                long createdTime = cursor.getLong(searchCreatedTimeIndex);
                ExploreSearchPill exploreSearchPill = new ExploreSearchPill(phrase, createdTime, orderIndex);
                exploreSearchPill.id = cursor.getInt(idIndex);
                pills.add(exploreSearchPill);
            }
            return pills;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
