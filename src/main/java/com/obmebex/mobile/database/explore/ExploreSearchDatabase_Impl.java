/*
 * Builds and checks the SQLite schema behind ExploreSearchDatabase and hands out its DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate at schema version 9. Its createAllTables builds
 * a parent ExploreSearch table keyed by createTime, plus ExploreSearchPill and
 * ExploreSearchLanguage child tables whose searchCreatedTime points back at it. onValidateSchema
 * compares the live tables with that shape, and onOpen turns on foreign keys and starts
 * invalidation tracking. The DAO getters create each DAO once, lazily, passing this database, and
 * clearAllTables empties all three tables in one transaction.
 */
package com.obmebex.mobile.database.explore;

import android.content.Context;

import app.explore.search.ExploreSearchDao;
import app.explore.search.ExploreSearchDaoImpl;
import app.explore.search.ExploreSearchLanguageDao;
import app.explore.search.ExploreSearchLanguageDaoImpl;
import app.explore.search.ExploreSearchPillDao;
import app.explore.search.ExploreSearchPillDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExploreSearchDatabase_Impl extends ExploreSearchDatabase {
    // Lazily created DAO instances; volatile so the unlocked null check in the getters below sees
    // a DAO only once another thread has fully published it.
    public volatile ExploreSearchDao _exploreSearchDao;

    public volatile ExploreSearchPillDao _exploreSearchPillDao;

    public volatile ExploreSearchLanguageDao _exploreSearchLanguageDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 9 given to the delegate is the schema version; the first hash string at the end of
        // this call is the identity hash that createAllTables stores and that RoomOpenHelper
        // compares against the stored row when the database opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
            // Builds the schema on a new database. Every statement here must agree with the
            // expected descriptions checked in onValidateSchema(), or that check fails on the
            // next open. IF NOT EXISTS keeps a rerun from failing on tables that already exist.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // createTime is the primary key, so two searches with the same creation time
                // cannot both be stored; the unconstrained INTEGER columns such as isCustom,
                // enabledRadio and enabledTv can hold NULL as well as numbers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ExploreSearch` (`createTime` INTEGER NOT NULL, `companyId` TEXT, `type` TEXT, `dashboardDateRange` INTEGER NOT NULL, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER NOT NULL, `sourceName` TEXT, `sourceId` TEXT, `sourceSelectionId` INTEGER, `isCustom` INTEGER, `extraMediaTypesEnabled` TEXT, `enabledRadio` INTEGER, `enabledTv` INTEGER, PRIMARY KEY(`createTime`))");
                // Each pill row belongs to one search through searchCreatedTime: deleting that
                // search, or changing its createTime, deletes or rewrites its pill rows too, and
                // AUTOINCREMENT keeps ids from being reused.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ExploreSearchPill` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderIndex` INTEGER NOT NULL, `phrase` TEXT, `searchCreatedTime` INTEGER NOT NULL, FOREIGN KEY(`searchCreatedTime`) REFERENCES `ExploreSearch`(`createTime`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Non-unique index on the foreign key column, so finding the pills of one search,
                // including during the cascades, does not scan the whole table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ExploreSearchPill_searchCreatedTime` ON `ExploreSearchPill` (`searchCreatedTime`)");
                // Same parent link, cascade rules and index as the pill table, holding the
                // languages of a search.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ExploreSearchLanguage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `searchCreatedTime` INTEGER NOT NULL, FOREIGN KEY(`searchCreatedTime`) REFERENCES `ExploreSearch`(`createTime`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ExploreSearchLanguage_searchCreatedTime` ON `ExploreSearchLanguage` (`searchCreatedTime`)");
                // Bookkeeping table holding the identity hash that is checked on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed id 42 makes OR REPLACE overwrite the single row rather than add one. This
                // hash literal must stay identical to the first hash string passed to the
                // RoomOpenHelper constructor.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7843e0a1cc7e536f95cd0edd56f15f4c')");
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Initial capacity 13 matches the thirteen columns. In each TableInfo.Column the
                // third argument is NOT NULL and the fourth is the position in the primary key, so
                // only createTime has 1 here.
                final HashMap<String, TableInfo.Column> _columnsExploreSearch = new HashMap<String, TableInfo.Column>(13);
                // Column descriptions must mirror the CREATE statement in createAllTables() column
                // for column.
                _columnsExploreSearch.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 1, null, 1));
                _columnsExploreSearch.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("dashboardDateRange", new TableInfo.Column("dashboardDateRange", "INTEGER", true, 0, null, 1));
                _columnsExploreSearch.put("startDateTime", new TableInfo.Column("startDateTime", "INTEGER", true, 0, null, 1));
                _columnsExploreSearch.put("endDateTime", new TableInfo.Column("endDateTime", "INTEGER", true, 0, null, 1));
                _columnsExploreSearch.put("sourceName", new TableInfo.Column("sourceName", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("sourceSelectionId", new TableInfo.Column("sourceSelectionId", "INTEGER", false, 0, null, 1));
                _columnsExploreSearch.put("isCustom", new TableInfo.Column("isCustom", "INTEGER", false, 0, null, 1));
                _columnsExploreSearch.put("extraMediaTypesEnabled", new TableInfo.Column("extraMediaTypesEnabled", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("enabledRadio", new TableInfo.Column("enabledRadio", "INTEGER", false, 0, null, 1));
                _columnsExploreSearch.put("enabledTv", new TableInfo.Column("enabledTv", "INTEGER", false, 0, null, 1));
                // ExploreSearch is only a parent, so it expects no foreign keys and no indexes.
                final HashSet<TableInfo.ForeignKey> _foreignKeysExploreSearch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExploreSearch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExploreSearch = new TableInfo("ExploreSearch", _columnsExploreSearch, _foreignKeysExploreSearch, _indicesExploreSearch);
                // Reads the table as it actually exists in the file; equals then compares its
                // columns, foreign keys and indexes with the expected description.
                final TableInfo _existingExploreSearch = TableInfo.read(_db, "ExploreSearch");
                // Returns at the first mismatching table, so later tables are not checked; the
                // message carries both descriptions.
                if (! _infoExploreSearch.equals(_existingExploreSearch)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExploreSearch(com.obmebex.mobile.database.explore.ExploreSearch).\n"
                            + " Expected:\n" + _infoExploreSearch + "\n"
                            + " Found:\n" + _existingExploreSearch);
                }
                final HashMap<String, TableInfo.Column> _columnsExploreSearchPill = new HashMap<String, TableInfo.Column>(4);
                // The AUTOINCREMENT id is the only primary key column, at position 1.
                _columnsExploreSearchPill.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsExploreSearchPill.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, 1));
                _columnsExploreSearchPill.put("phrase", new TableInfo.Column("phrase", "TEXT", false, 0, null, 1));
                _columnsExploreSearchPill.put("searchCreatedTime", new TableInfo.Column("searchCreatedTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExploreSearchPill = new HashSet<TableInfo.ForeignKey>(1);
                // Must match the FOREIGN KEY clause in createAllTables(), including both CASCADE
                // actions.
                _foreignKeysExploreSearchPill.add(new TableInfo.ForeignKey("ExploreSearch", "CASCADE", "CASCADE", Arrays.asList("searchCreatedTime"), Arrays.asList("createTime")));
                final HashSet<TableInfo.Index> _indicesExploreSearchPill = new HashSet<TableInfo.Index>(1);
                // false marks the index as not unique, matching the CREATE INDEX statement without
                // UNIQUE.
                _indicesExploreSearchPill.add(new TableInfo.Index("index_ExploreSearchPill_searchCreatedTime", false, Arrays.asList("searchCreatedTime")));
                final TableInfo _infoExploreSearchPill = new TableInfo("ExploreSearchPill", _columnsExploreSearchPill, _foreignKeysExploreSearchPill, _indicesExploreSearchPill);
                final TableInfo _existingExploreSearchPill = TableInfo.read(_db, "ExploreSearchPill");
                if (! _infoExploreSearchPill.equals(_existingExploreSearchPill)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExploreSearchPill(com.obmebex.mobile.database.explore.ExploreSearchPill).\n"
                            + " Expected:\n" + _infoExploreSearchPill + "\n"
                            + " Found:\n" + _existingExploreSearchPill);
                }
                final HashMap<String, TableInfo.Column> _columnsExploreSearchLanguage = new HashMap<String, TableInfo.Column>(3);
                _columnsExploreSearchLanguage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsExploreSearchLanguage.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsExploreSearchLanguage.put("searchCreatedTime", new TableInfo.Column("searchCreatedTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExploreSearchLanguage = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysExploreSearchLanguage.add(new TableInfo.ForeignKey("ExploreSearch", "CASCADE", "CASCADE", Arrays.asList("searchCreatedTime"), Arrays.asList("createTime")));
                final HashSet<TableInfo.Index> _indicesExploreSearchLanguage = new HashSet<TableInfo.Index>(1);
                _indicesExploreSearchLanguage.add(new TableInfo.Index("index_ExploreSearchLanguage_searchCreatedTime", false, Arrays.asList("searchCreatedTime")));
                final TableInfo _infoExploreSearchLanguage = new TableInfo("ExploreSearchLanguage", _columnsExploreSearchLanguage, _foreignKeysExploreSearchLanguage, _indicesExploreSearchLanguage);
                final TableInfo _existingExploreSearchLanguage = TableInfo.read(_db, "ExploreSearchLanguage");
                if (! _infoExploreSearchLanguage.equals(_existingExploreSearchLanguage)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExploreSearchLanguage(com.obmebex.mobile.database.explore.ExploreSearchLanguage).\n"
                            + " Expected:\n" + _infoExploreSearchLanguage + "\n"
                            + " Found:\n" + _existingExploreSearchLanguage);
                }
                // Reached only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Drops the three app tables but leaves room_master_table in place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ExploreSearch`");
                _db.execSQL("DROP TABLE IF EXISTS `ExploreSearchPill`");
                _db.execSQL("DROP TABLE IF EXISTS `ExploreSearchLanguage`");
            }

            // Nothing extra runs after createAllTables on a new database.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            // The CASCADE rules of the child tables act only with foreign keys switched on.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open connection is stored before the tracker is set up on it, so
                // RoomDatabase can use it from here on.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the three tables listed in
                // createInvalidationTracker().
                internalInitInvalidationTracker(_db);
            }
        }, "7843e0a1cc7e536f95cd0edd56f15f4c", "b94519f7080a104ef357a1544c1020a9");
        final Context context = configuration.context;
        final String name = configuration.name;
        // A null context cannot build the open helper, so it is rejected before the factory is
        // called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory creates the actual SQLite helper; the name passes through
        // unchanged, and the callback above drives creation, validation and opening.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The three tables created in createAllTables(). There are no shadow tables or views, so
        // both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ExploreSearch","ExploreSearchPill","ExploreSearchLanguage");
    }

    // Each DAO maps to an empty list because none of them needs a type converter.
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ExploreSearchDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExploreSearchPillDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExploreSearchLanguageDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    // Refuses to run on the main thread, then deletes every row of the three tables in one
    // transaction. endTransaction in the finally block commits only when setTransactionSuccessful
    // was reached, so a failing DELETE leaves all three tables as they were.
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Child tables are emptied first, so the parent DELETE has no dependent rows left for
            // foreign key checks or cascades.
            _db.execSQL("DELETE FROM `ExploreSearchPill`");
            _db.execSQL("DELETE FROM `ExploreSearchLanguage`");
            _db.execSQL("DELETE FROM `ExploreSearch`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    // Double-checked locking: the usual path returns without locking, and the second null check
    // inside the lock keeps two threads that both saw null from creating two DAOs.
    @Override
    public ExploreSearchDao exploreSearchDao() {
        if (_exploreSearchDao != null) {
            return _exploreSearchDao;
        } else {
            synchronized(this) {
                if(_exploreSearchDao == null) {
                    _exploreSearchDao = new ExploreSearchDaoImpl(this);
                }
                return _exploreSearchDao;
            }
        }
    }

    // Same double-checked lazy creation as exploreSearchDao().
    @Override
    public ExploreSearchPillDao exploreSearchPillDao() {
        if (_exploreSearchPillDao != null) {
            return _exploreSearchPillDao;
        } else {
            synchronized(this) {
                if(_exploreSearchPillDao == null) {
                    _exploreSearchPillDao = new ExploreSearchPillDaoImpl(this);
                }
                return _exploreSearchPillDao;
            }
        }
    }

    // Same double-checked lazy creation as exploreSearchDao().
    @Override
    public ExploreSearchLanguageDao exploreSearchLanguageDao() {
        if (_exploreSearchLanguageDao != null) {
            return _exploreSearchLanguageDao;
        } else {
            synchronized(this) {
                if(_exploreSearchLanguageDao == null) {
                    _exploreSearchLanguageDao = new ExploreSearchLanguageDaoImpl(this);
                }
                return _exploreSearchLanguageDao;
            }
        }
    }
}
