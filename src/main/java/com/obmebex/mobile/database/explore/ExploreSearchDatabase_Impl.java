package com.obmebex.mobile.database.explore;

import android.content.Context;

import app.explore.search.ExploreSearchDao;
import exploredb.ExploreSearchDao_Impl;
import app.explore.search.ExploreSearchLanguageDao;
import exploredb.ExploreSearchLanguageDao_Impl;
import app.explore.search.ExploreSearchPillDao;
import exploredb.ExploreSearchPillDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w0.g;
import w0.m;
import w0.v_2;

import y0.d_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExploreSearchDatabase_Impl extends ExploreSearchDatabase {
    // Volatile, so the unlocked null check in the accessor never sees a DAO that another thread
    // has only partly built.
    public volatile ExploreSearchDao _exploreSearchDao;

    public volatile ExploreSearchPillDao _exploreSearchPillDao;

    public volatile ExploreSearchLanguageDao _exploreSearchLanguageDao;

    @Override
    public z0.c_2 d(g configuration) {
        final v_2 _openCallback = new v_2(configuration, new v_2.a_2(9) {
            // Builds the schema on a new database. Every statement here must agree with the
            // expected descriptions checked in b(), or that check fails on the next open. IF NOT
            // EXISTS keeps a rerun from failing on tables that already exist.
            @Override
            public void a(z0.b_2 _db) {
                // createTime is the primary key, so each saved search needs a distinct creation
                // time. It is also the value child rows point to.
                _db.p("CREATE TABLE IF NOT EXISTS `ExploreSearch` (`createTime` INTEGER NOT NULL, `companyId` TEXT, `type` TEXT, `dashboardDateRange` INTEGER NOT NULL, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER NOT NULL, `sourceName` TEXT, `sourceId` TEXT, `sourceSelectionId` INTEGER, `isCustom` INTEGER, `extraMediaTypesEnabled` TEXT, `enabledRadio` INTEGER, `enabledTv` INTEGER, PRIMARY KEY(`createTime`))");
                // Pills belong to a search through searchCreatedTime. Deleting a search deletes
                // its pills, and changing its createTime rewrites theirs.
                _db.p("CREATE TABLE IF NOT EXISTS `ExploreSearchPill` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderIndex` INTEGER NOT NULL, `phrase` TEXT, `searchCreatedTime` INTEGER NOT NULL, FOREIGN KEY(`searchCreatedTime`) REFERENCES `ExploreSearch`(`createTime`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Indexing the child key keeps the cascades from ExploreSearch from scanning the
                // whole table.
                _db.p("CREATE INDEX IF NOT EXISTS `index_ExploreSearchPill_searchCreatedTime` ON `ExploreSearchPill` (`searchCreatedTime`)");
                // Languages follow the same cascade rules as pills.
                _db.p("CREATE TABLE IF NOT EXISTS `ExploreSearchLanguage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `searchCreatedTime` INTEGER NOT NULL, FOREIGN KEY(`searchCreatedTime`) REFERENCES `ExploreSearch`(`createTime`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.p("CREATE INDEX IF NOT EXISTS `index_ExploreSearchLanguage_searchCreatedTime` ON `ExploreSearchLanguage` (`searchCreatedTime`)");
                _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed id 42 makes OR REPLACE overwrite the single row rather than add one. This
                // hash literal must stay identical to the first hash string passed to the v_2
                // constructor.
                _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7843e0a1cc7e536f95cd0edd56f15f4c')");
            }

            // Reads each table from _db and compares it with the expected description. It returns
            // a failing result with Expected and Found text for the first table that differs, and
            // success only when all three match.
            @Override
            public v_2.b_2 b(z0.b_2 _db) {
                final HashMap<String, d_2.a_2> _columnsExploreSearch = new HashMap<String, d_2.a_2>(13);
                // Column descriptions must mirror the CREATE statement in a() column for column.
                _columnsExploreSearch.put("createTime", new d_2.a_2("createTime", "INTEGER", true, 1, null, 1));
                _columnsExploreSearch.put("companyId", new d_2.a_2("companyId", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("type", new d_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("dashboardDateRange", new d_2.a_2("dashboardDateRange", "INTEGER", true, 0, null, 1));
                _columnsExploreSearch.put("startDateTime", new d_2.a_2("startDateTime", "INTEGER", true, 0, null, 1));
                _columnsExploreSearch.put("endDateTime", new d_2.a_2("endDateTime", "INTEGER", true, 0, null, 1));
                _columnsExploreSearch.put("sourceName", new d_2.a_2("sourceName", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("sourceId", new d_2.a_2("sourceId", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("sourceSelectionId", new d_2.a_2("sourceSelectionId", "INTEGER", false, 0, null, 1));
                _columnsExploreSearch.put("isCustom", new d_2.a_2("isCustom", "INTEGER", false, 0, null, 1));
                _columnsExploreSearch.put("extraMediaTypesEnabled", new d_2.a_2("extraMediaTypesEnabled", "TEXT", false, 0, null, 1));
                _columnsExploreSearch.put("enabledRadio", new d_2.a_2("enabledRadio", "INTEGER", false, 0, null, 1));
                _columnsExploreSearch.put("enabledTv", new d_2.a_2("enabledTv", "INTEGER", false, 0, null, 1));
                // ExploreSearch declares no foreign keys or indices, so empty sets are expected.
                // Adding either to the table means adding it here too.
                final HashSet<d_2.b_2> _foreignKeysExploreSearch = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesExploreSearch = new HashSet<d_2.d_3>(0);
                final d_2 _infoExploreSearch = new d_2("ExploreSearch", _columnsExploreSearch, _foreignKeysExploreSearch, _indicesExploreSearch);
                final d_2 _existingExploreSearch = d_2.a(_db, "ExploreSearch");
                if (! _infoExploreSearch.equals(_existingExploreSearch)) {
                    return new v_2.b_2(false, "ExploreSearch(com.obmebex.mobile.database.explore.ExploreSearch).\n"
                            + " Expected:\n" + _infoExploreSearch + "\n"
                            + " Found:\n" + _existingExploreSearch);
                }
                final HashMap<String, d_2.a_2> _columnsExploreSearchPill = new HashMap<String, d_2.a_2>(4);
                _columnsExploreSearchPill.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsExploreSearchPill.put("orderIndex", new d_2.a_2("orderIndex", "INTEGER", true, 0, null, 1));
                _columnsExploreSearchPill.put("phrase", new d_2.a_2("phrase", "TEXT", false, 0, null, 1));
                _columnsExploreSearchPill.put("searchCreatedTime", new d_2.a_2("searchCreatedTime", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysExploreSearchPill = new HashSet<d_2.b_2>(1);
                // Must match the FOREIGN KEY clause in a(), including both CASCADE actions.
                _foreignKeysExploreSearchPill.add(new d_2.b_2("ExploreSearch", "CASCADE", "CASCADE", Arrays.asList("searchCreatedTime"), Arrays.asList("createTime")));
                final HashSet<d_2.d_3> _indicesExploreSearchPill = new HashSet<d_2.d_3>(1);
                _indicesExploreSearchPill.add(new d_2.d_3("index_ExploreSearchPill_searchCreatedTime", false, Arrays.asList("searchCreatedTime")));
                final d_2 _infoExploreSearchPill = new d_2("ExploreSearchPill", _columnsExploreSearchPill, _foreignKeysExploreSearchPill, _indicesExploreSearchPill);
                final d_2 _existingExploreSearchPill = d_2.a(_db, "ExploreSearchPill");
                if (! _infoExploreSearchPill.equals(_existingExploreSearchPill)) {
                    return new v_2.b_2(false, "ExploreSearchPill(com.obmebex.mobile.database.explore.ExploreSearchPill).\n"
                            + " Expected:\n" + _infoExploreSearchPill + "\n"
                            + " Found:\n" + _existingExploreSearchPill);
                }
                final HashMap<String, d_2.a_2> _columnsExploreSearchLanguage = new HashMap<String, d_2.a_2>(3);
                _columnsExploreSearchLanguage.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsExploreSearchLanguage.put("language", new d_2.a_2("language", "TEXT", false, 0, null, 1));
                _columnsExploreSearchLanguage.put("searchCreatedTime", new d_2.a_2("searchCreatedTime", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysExploreSearchLanguage = new HashSet<d_2.b_2>(1);
                _foreignKeysExploreSearchLanguage.add(new d_2.b_2("ExploreSearch", "CASCADE", "CASCADE", Arrays.asList("searchCreatedTime"), Arrays.asList("createTime")));
                final HashSet<d_2.d_3> _indicesExploreSearchLanguage = new HashSet<d_2.d_3>(1);
                _indicesExploreSearchLanguage.add(new d_2.d_3("index_ExploreSearchLanguage_searchCreatedTime", false, Arrays.asList("searchCreatedTime")));
                final d_2 _infoExploreSearchLanguage = new d_2("ExploreSearchLanguage", _columnsExploreSearchLanguage, _foreignKeysExploreSearchLanguage, _indicesExploreSearchLanguage);
                final d_2 _existingExploreSearchLanguage = d_2.a(_db, "ExploreSearchLanguage");
                if (! _infoExploreSearchLanguage.equals(_existingExploreSearchLanguage)) {
                    return new v_2.b_2(false, "ExploreSearchLanguage(com.obmebex.mobile.database.explore.ExploreSearchLanguage).\n"
                            + " Expected:\n" + _infoExploreSearchLanguage + "\n"
                            + " Found:\n" + _existingExploreSearchLanguage);
                }
                return new v_2.b_2(true, null);
            }
        }, "7843e0a1cc7e536f95cd0edd56f15f4c", "b94519f7080a104ef357a1544c1020a9");
        final Context context = configuration.b;
        final String name = configuration.c;
        // Only the context is required; name is passed on as given.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return new a1.b_2(context, name, _openCallback, false);
    }

    @Override
    public m c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The three tables created in a(). There are no shadow tables or views, so both maps stay
        // empty.
        return new m(this, _shadowTablesMap, _viewTables, "ExploreSearch","ExploreSearchPill","ExploreSearchLanguage");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> e() {
        // None of the DAOs needs extra classes, so each maps to an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ExploreSearchDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExploreSearchPillDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExploreSearchLanguageDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    // Double-checked creation gives at most one ExploreSearchDao_Impl per database. Calls after
    // the first skip the lock.
    @Override
    public ExploreSearchDao exploreSearchDao() {
        if (_exploreSearchDao != null) {
            return _exploreSearchDao;
        } else {
            synchronized(this) {
                if(_exploreSearchDao == null) {
                    _exploreSearchDao = new ExploreSearchDao_Impl(this);
                }
                return _exploreSearchDao;
            }
        }
    }

    // Same pattern as exploreSearchDao().
    @Override
    public ExploreSearchPillDao exploreSearchPillDao() {
        if (_exploreSearchPillDao != null) {
            return _exploreSearchPillDao;
        } else {
            synchronized(this) {
                if(_exploreSearchPillDao == null) {
                    _exploreSearchPillDao = new ExploreSearchPillDao_Impl(this);
                }
                return _exploreSearchPillDao;
            }
        }
    }

    // Same pattern as exploreSearchDao().
    @Override
    public ExploreSearchLanguageDao exploreSearchLanguageDao() {
        if (_exploreSearchLanguageDao != null) {
            return _exploreSearchLanguageDao;
        } else {
            synchronized(this) {
                if(_exploreSearchLanguageDao == null) {
                    _exploreSearchLanguageDao = new ExploreSearchLanguageDao_Impl(this);
                }
                return _exploreSearchLanguageDao;
            }
        }
    }
}
