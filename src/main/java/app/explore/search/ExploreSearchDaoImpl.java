/*
 * Maps ExploreSearch objects to and from the ExploreSearch table, using createTime as the row key
 * for delete, update and single-row lookup. The constructor builds three statement adapters and
 * one shared statement on the given RoomDatabase. The write methods run these inside one
 * transaction per call, and the read methods rebuild objects from a cursor. Three nested objects
 * are written as column pairs or a single column, and on read each is rebuilt as null when all of
 * its columns are NULL. Because update writes createTime back unchanged, updateCreateTime is the
 * only call here that moves a row to a new key.
 */
package app.explore.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.StateHolder;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExploreSearchDaoImpl implements ExploreSearchDao {
    /**
     * Every method runs its queries and transactions on this database, and all four statement
     * objects below are created against it.
     */
    public final RoomDatabase database;
    /**
     * Deletes one row per object, matched on createTime alone; the object's other fields are
     * ignored.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Uses INSERT OR ABORT, so a constraint conflict fails the statement and, through the
     * enclosing transaction, the whole insert call.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * Rewrites every column of the row whose createTime equals the object's createTime.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Reused statement that moves a row from one createTime value to another; it is bound and
     * released by updateCreateTime.
     */
    public final SharedSQLiteStatement updateCreateTimeStatement;

    public ExploreSearchDaoImpl(RoomDatabase database) {
        this.database = database;
        // The bind order below must follow the column list in the query exactly: thirteen
        // placeholders, numbered from 1.
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ExploreSearch` (`createTime`,`companyId`,`type`,`dashboardDateRange`,`startDateTime`,`endDateTime`,`sourceName`,`sourceId`,`sourceSelectionId`,`isCustom`,`extraMediaTypesEnabled`,`enabledRadio`,`enabledTv`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                // Room passes each entity as Object, and the cast assumes only ExploreSearch
                // objects are handed to this adapter.
                ExploreSearch exploreSearch = (ExploreSearch) obj;
                // createTime is a primitive long, so it is always bound; the string fields that
                // follow bind NULL when they are null.
                statement.bindLong(1, exploreSearch.createTime);
                String companyId = exploreSearch.companyId;
                if (companyId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, companyId);
                }
                String type = exploreSearch.type;
                if (type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, type);
                }
                // The range and both date values are primitives and are written as they are, with
                // no NULL case; a value of 0 is stored as 0.
                statement.bindLong(4, exploreSearch.dashboardDateRange);
                statement.bindLong(5, exploreSearch.startDateTime);
                statement.bindLong(6, exploreSearch.endDateTime);
                String sourceName = exploreSearch.sourceName;
                if (sourceName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, sourceName);
                }
                String sourceId = exploreSearch.sourceId;
                if (sourceId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, sourceId);
                }
                // sourceSelection is spread over two columns: count goes to sourceSelectionId, and
                // enabled goes to isCustom as 1 or 0. A null holder writes NULL to both, which the
                // getters read back as a null holder. Example: count 3 and enabled true bind 3 and
                // 1.
                StateHolder stateHolder = exploreSearch.sourceSelection;
                if (stateHolder != null) {
                    statement.bindLong(9, stateHolder.count);
                    statement.bindLong(10, stateHolder.enabled ? 1L : 0L);
                } else {
                    statement.bindNull(9);
                    statement.bindNull(10);
                }
                // extraMediaTypes is stored as its joined string in extraMediaTypesEnabled. A null
                // list and a list whose joined string is null both write NULL, and the getters
                // turn NULL back into a null list, so the second case comes back as null rather
                // than as an empty CommaList.
                CommaList commaList = exploreSearch.extraMediaTypes;
                if (commaList != null) {
                    String joined = commaList.joined;
                    if (joined == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, joined);
                    }
                } else {
                    statement.bindNull(11);
                }
                // The radio and TV flags become 1 or 0 in enabledRadio and enabledTv. The early
                // return skips the NULL binds that are used when there is no selection.
                BroadcastSelection broadcastSelection = exploreSearch.broadcast;
                if (broadcastSelection != null) {
                    statement.bindLong(12, broadcastSelection.radio ? 1L : 0L);
                    statement.bindLong(13, broadcastSelection.tv ? 1L : 0L);
                    return;
                }
                statement.bindNull(12);
                statement.bindNull(13);
            }
        };
        // Deletion binds only createTime, so any object carrying a row's createTime removes that
        // row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ExploreSearch` WHERE `createTime` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                statement.bindLong(1, ((ExploreSearch) obj).createTime);
            }
        };
        // Binds the same thirteen values as the insert adapter, in the same order, and then binds
        // createTime again as placeholder 14 for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ExploreSearch` SET `createTime` = ?,`companyId` = ?,`type` = ?,`dashboardDateRange` = ?,`startDateTime` = ?,`endDateTime` = ?,`sourceName` = ?,`sourceId` = ?,`sourceSelectionId` = ?,`isCustom` = ?,`extraMediaTypesEnabled` = ?,`enabledRadio` = ?,`enabledTv` = ? WHERE `createTime` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                ExploreSearch exploreSearch = (ExploreSearch) obj;
                // Placeholders 1 and 14 both take createTime, so the SET leaves the key as it was;
                // changing the key needs updateCreateTime.
                statement.bindLong(1, exploreSearch.createTime);
                String companyId = exploreSearch.companyId;
                if (companyId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, companyId);
                }
                String type = exploreSearch.type;
                if (type == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, type);
                }
                statement.bindLong(4, exploreSearch.dashboardDateRange);
                statement.bindLong(5, exploreSearch.startDateTime);
                statement.bindLong(6, exploreSearch.endDateTime);
                String sourceName = exploreSearch.sourceName;
                if (sourceName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, sourceName);
                }
                String sourceId = exploreSearch.sourceId;
                if (sourceId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, sourceId);
                }
                StateHolder stateHolder = exploreSearch.sourceSelection;
                if (stateHolder != null) {
                    statement.bindLong(9, stateHolder.count);
                    statement.bindLong(10, stateHolder.enabled ? 1L : 0L);
                } else {
                    statement.bindNull(9);
                    statement.bindNull(10);
                }
                CommaList commaList = exploreSearch.extraMediaTypes;
                if (commaList != null) {
                    String joined = commaList.joined;
                    if (joined == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, joined);
                    }
                } else {
                    statement.bindNull(11);
                }
                BroadcastSelection broadcastSelection = exploreSearch.broadcast;
                if (broadcastSelection != null) {
                    statement.bindLong(12, broadcastSelection.radio ? 1L : 0L);
                    statement.bindLong(13, broadcastSelection.tv ? 1L : 0L);
                } else {
                    statement.bindNull(12);
                    statement.bindNull(13);
                }
                // Placeholder 14 selects the row. An object whose createTime matches no row
                // changes nothing and adds 0 to the count that update returns.
                statement.bindLong(14, exploreSearch.createTime);
            }
        };
        // Unlike the adapters, this statement has no entity to bind from; updateCreateTime binds
        // both values itself.
        this.updateCreateTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE ExploreSearch SET createTime = ? WHERE createTime = ?";
            }
        };
    }

    @Override
    public void delete(ExploreSearch... searches) {
        // The whole batch runs in one transaction. If any delete throws, endTransaction runs
        // without setTransactionSuccessful, and every delete in the call is rolled back. The
        // asserts throw when the call comes from a suspending transaction or, unless the database
        // allows main-thread queries, from the main thread.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handleMultiple(searches);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ExploreSearch> getByCompanyId(String companyId) {
        // Rows come back with the largest createTime first. A null companyId binds NULL, and
        // because SQL's = never matches NULL, that call returns an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearch WHERE companyId = ? ORDER BY createTime DESC", 1);
        if (companyId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, companyId);
        }
        this.database.assertNotSuspendingTransaction();
        // The cursor is read directly with no copy and no cancellation signal. The cursor and the
        // pooled query are both released in finally, even when reading throws.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here instead of letting the loop read the wrong field.
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int companyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "companyId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int dashboardDateRangeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dashboardDateRange");
            int startDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDateTime");
            int endDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDateTime");
            int sourceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceName");
            int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
            int sourceSelectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceSelectionId");
            int isCustomIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustom");
            int extraMediaTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraMediaTypesEnabled");
            int enabledRadioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabledRadio");
            int enabledTvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabledTv");
            // The list is presized to the cursor's row count.
            ArrayList searches = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A StateHolder is created when either of its two columns is non-NULL. This
                // mirrors the insert adapter, which writes NULL to both only for a null holder.
                StateHolder stateHolder = (cursor.isNull(sourceSelectionIdIndex) && cursor.isNull(isCustomIndex)) ? null : new StateHolder();
                if (stateHolder != null) {
                    stateHolder.count = cursor.getInt(sourceSelectionIdIndex);
                    stateHolder.enabled = cursor.getInt(isCustomIndex) != 0;
                }
                // A CommaList is created only for a non-NULL extraMediaTypesEnabled value, and its
                // joined string is then that value.
                CommaList commaList = !cursor.isNull(extraMediaTypesIndex) ? new CommaList() : null;
                if (commaList != null) {
                    commaList.joined = cursor.isNull(extraMediaTypesIndex) ? null : cursor.getString(extraMediaTypesIndex);
                }
                // The broadcast selection is rebuilt the same way: null when both flag columns are
                // NULL, and otherwise each flag is true for any non-zero value, so a stored 1
                // gives true and 0 gives false.
                BroadcastSelection broadcastSelection = (cursor.isNull(enabledRadioIndex) && cursor.isNull(enabledTvIndex)) ? null : new BroadcastSelection();
                if (broadcastSelection != null) {
                    broadcastSelection.radio = cursor.getInt(enabledRadioIndex) != 0;
                    broadcastSelection.tv = cursor.getInt(enabledTvIndex) != 0;
                }
                // Scalar columns are copied one field at a time. String columns keep NULL as null,
                // while createTime and the date values are read as primitives.
                ExploreSearch exploreSearch = new ExploreSearch();
                exploreSearch.createTime = cursor.getLong(createTimeIndex);
                if (cursor.isNull(companyIdIndex)) {
                    exploreSearch.companyId = null;
                } else {
                    exploreSearch.companyId = cursor.getString(companyIdIndex);
                }
                if (cursor.isNull(typeIndex)) {
                    exploreSearch.type = null;
                } else {
                    exploreSearch.type = cursor.getString(typeIndex);
                }
                exploreSearch.dashboardDateRange = cursor.getInt(dashboardDateRangeIndex);
                exploreSearch.startDateTime = cursor.getLong(startDateTimeIndex);
                exploreSearch.endDateTime = cursor.getLong(endDateTimeIndex);
                if (cursor.isNull(sourceNameIndex)) {
                    exploreSearch.sourceName = null;
                } else {
                    exploreSearch.sourceName = cursor.getString(sourceNameIndex);
                }
                if (cursor.isNull(sourceIdIndex)) {
                    exploreSearch.sourceId = null;
                } else {
                    exploreSearch.sourceId = cursor.getString(sourceIdIndex);
                }
                exploreSearch.sourceSelection = stateHolder;
                // extras has no column in this table, so every object read here has extras set to
                // null.
                exploreSearch.extras = null;
                exploreSearch.extraMediaTypes = commaList;
                exploreSearch.extras = null;
                exploreSearch.broadcast = broadcastSelection;
                exploreSearch.extras = null;
                searches.add(exploreSearch);
            }
            // An empty table or an unknown company gives an empty list, not null.
            return searches;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(ExploreSearch... searches) {
        // All objects are inserted in one transaction, so an ABORT conflict on any of them rolls
        // back those already inserted in the same call. Nothing is returned.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(searches);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(ExploreSearch... searches) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int updated = this.updateAdapter.handleMultiple(searches) + 0;
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateCreateTime(long oldCreateTime, long newCreateTime) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts, so it must be
        // released on every path, including when the update throws.
        SupportSQLiteStatement statement = this.updateCreateTimeStatement.acquire();
        statement.bindLong(1, newCreateTime);
        statement.bindLong(2, oldCreateTime);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int updated = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            this.updateCreateTimeStatement.release(statement);
        }
    }

    @Override
    public ExploreSearch getByCreateTime(long createTime) {
        // Returns the row with this createTime, or null when there is none; LIMIT 1 stops at the
        // first match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ExploreSearch WHERE createTime = ? LIMIT 1", 1);
        query.bindLong(1, createTime);
        ExploreSearch result = null;
        this.database.assertNotSuspendingTransaction();
        // radioEnabled starts as false and is set only from this row's enabledRadio value, so the
        // radio flag matches what getByCompanyId computes for the same row.
        boolean radioEnabled = false;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
            int companyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "companyId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int dashboardDateRangeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dashboardDateRange");
            int startDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDateTime");
            int endDateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDateTime");
            int sourceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceName");
            int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
            int sourceSelectionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceSelectionId");
            int isCustomIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCustom");
            int extraMediaTypesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraMediaTypesEnabled");
            int enabledRadioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabledRadio");
            int enabledTvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabledTv");
            // moveToFirst is false for an empty result, which leaves result null.
            if (cursor.moveToFirst()) {
                StateHolder stateHolder = (cursor.isNull(sourceSelectionIdIndex) && cursor.isNull(isCustomIndex)) ? null : new StateHolder();
                if (stateHolder != null) {
                    stateHolder.count = cursor.getInt(sourceSelectionIdIndex);
                    stateHolder.enabled = cursor.getInt(isCustomIndex) != 0;
                }
                CommaList commaList = !cursor.isNull(extraMediaTypesIndex) ? new CommaList() : null;
                if (commaList != null) {
                    commaList.joined = cursor.isNull(extraMediaTypesIndex) ? null : cursor.getString(extraMediaTypesIndex);
                }
                BroadcastSelection broadcastSelection = (cursor.isNull(enabledRadioIndex) && cursor.isNull(enabledTvIndex)) ? null : new BroadcastSelection();
                if (broadcastSelection != null) {
                    if (cursor.getInt(enabledRadioIndex) != 0) {
                        radioEnabled = true;
                    }
                    broadcastSelection.radio = radioEnabled;
                    broadcastSelection.tv = cursor.getInt(enabledTvIndex) != 0;
                }
                ExploreSearch exploreSearch = new ExploreSearch();
                exploreSearch.createTime = cursor.getLong(createTimeIndex);
                if (cursor.isNull(companyIdIndex)) {
                    exploreSearch.companyId = null;
                } else {
                    exploreSearch.companyId = cursor.getString(companyIdIndex);
                }
                if (cursor.isNull(typeIndex)) {
                    exploreSearch.type = null;
                } else {
                    exploreSearch.type = cursor.getString(typeIndex);
                }
                exploreSearch.dashboardDateRange = cursor.getInt(dashboardDateRangeIndex);
                exploreSearch.startDateTime = cursor.getLong(startDateTimeIndex);
                exploreSearch.endDateTime = cursor.getLong(endDateTimeIndex);
                if (cursor.isNull(sourceNameIndex)) {
                    exploreSearch.sourceName = null;
                } else {
                    exploreSearch.sourceName = cursor.getString(sourceNameIndex);
                }
                if (cursor.isNull(sourceIdIndex)) {
                    exploreSearch.sourceId = null;
                } else {
                    exploreSearch.sourceId = cursor.getString(sourceIdIndex);
                }
                exploreSearch.sourceSelection = stateHolder;
                exploreSearch.extras = null;
                exploreSearch.extraMediaTypes = commaList;
                exploreSearch.extras = null;
                exploreSearch.broadcast = broadcastSelection;
                exploreSearch.extras = null;
                result = exploreSearch;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
