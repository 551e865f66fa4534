/*
 * Stores and reads ExploreSearchLanguage rows through Room. The constructor builds an insert
 * adapter and a delete adapter on the given database. The write methods run these in one
 * transaction per call, and the two reads map each cursor row back into an object. Rows are
 * matched by id for deletion, while the filtered read matches on searchCreatedTime.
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

public final class ExploreSearchLanguageDaoImpl implements ExploreSearchLanguageDao {
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    public final EntityInsertionAdapter insertAdapter;

    public ExploreSearchLanguageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL for the id when the object's id is 0, and stores the
                // bound value otherwise. Example: id 0 inserts NULL, and id 7 inserts 7.
                return "INSERT OR ABORT INTO `ExploreSearchLanguage` (`id`,`language`,`searchCreatedTime`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                ExploreSearchLanguage exploreSearchLanguage = (ExploreSearchLanguage) obj;
                // The id is always bound, even when it is 0; the replacement with NULL is done by
                // the SQL, not here.
                statement.bindLong(1, exploreSearchLanguage.id);
                String language = exploreSearchLanguage.language;
                if (language == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, language);
                }
                statement.bindLong(3, exploreSearchLanguage.searchCreatedTime);
            }
        };
        // Deletion matches id alone. insert does not write a generated id back into the object, so
        // only objects carrying their stored id, such as those the getters return, are sure to
        // remove their row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ExploreSearchLanguage` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                statement.bindLong(1, ((ExploreSearchLanguage) obj).id);
            }
        };
    }

    @Override
    public void delete(ExploreSearchLanguage... languages) {
        // Every object is deleted in one transaction, so an exception part way through rolls back
        // the whole call.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handleMultiple(languages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ExploreSearchLanguage> getAll() {
        // Reads every row with no WHERE or ORDER BY, so the list is in whatever order SQLite
        // returns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearchLanguage", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int searchCreatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchCreatedTime");
            ArrayList languages = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String language = cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex);
                long searchCreatedTime = cursor.getLong(searchCreatedTimeIndex);
                // The constructor leaves id at 0, so the stored id is assigned afterwards from the
                // cursor.
                ExploreSearchLanguage exploreSearchLanguage = new ExploreSearchLanguage(language, searchCreatedTime);
                exploreSearchLanguage.id = cursor.getInt(idIndex);
                languages.add(exploreSearchLanguage);
            }
            return languages;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<ExploreSearchLanguage> getBySearchCreatedTime(long searchCreatedTime) {
        // Matches rows whose searchCreatedTime equals the argument exactly; no match gives an
        // empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearchLanguage WHERE searchCreatedTime = ?", 1);
        query.bindLong(1, searchCreatedTime);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int searchCreatedTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searchCreatedTime");
            ArrayList languages = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String language = cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex);
                long createdTime = cursor.getLong(searchCreatedTimeIndex);
                ExploreSearchLanguage exploreSearchLanguage = new ExploreSearchLanguage(language, createdTime);
                exploreSearchLanguage.id = cursor.getInt(idIndex);
                languages.add(exploreSearchLanguage);
            }
            return languages;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(ExploreSearchLanguage... languages) {
        // All objects are inserted under one transaction with OR ABORT, so a conflict on any
        // object undoes the whole call. No ids are returned.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(languages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
