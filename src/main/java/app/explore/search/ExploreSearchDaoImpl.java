package app.explore.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.explore2.BroadcastSelection;
import app.explore2.CommaList;
import app.explore2.StateHolder;

import w0.i_2;
import w0.u_2;
import w0.w;
import w0.y;
import y0.b_2;
import y0.c_2;
import z0.f_2;

/**
 * Maps ExploreSearch to the ExploreSearch table. createTime is the row key for delete, update and
 * lookup, and the three nested objects are flattened into nullable columns.
 */
public final class ExploreSearchDaoImpl implements ExploreSearchDao {
    public final u_2 database;
    public final i_2 deleteAdapter;
    public final i_2 insertAdapter;
    public final i_2 updateAdapter;
    public final y updateCreateTimeStatement;

    public ExploreSearchDaoImpl(u_2 database) {
        this.database = database;
        this.insertAdapter = new i_2(database) {
            @Override
            public String c() {
                // OR ABORT makes a constraint clash fail the statement rather than replacing or
                // skipping the existing row.
                return "INSERT OR ABORT INTO `ExploreSearch` (`createTime`,`companyId`,`type`,`dashboardDateRange`,`startDateTime`,`endDateTime`,`sourceName`,`sourceId`,`sourceSelectionId`,`isCustom`,`extraMediaTypesEnabled`,`enabledRadio`,`enabledTv`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                ExploreSearch exploreSearch = (ExploreSearch) obj;
                // Positions 1 to 13 follow the column list in the SQL string above. Adding or
                // moving a column means changing the string and every position after it.
                statement.b0(1, exploreSearch.createTime);
                String companyId = exploreSearch.companyId;
                if (companyId == null) {
                    statement.B(2);
                } else {
                    statement.q(2, companyId);
                }
                String type = exploreSearch.type;
                if (type == null) {
                    statement.B(3);
                } else {
                    statement.q(3, type);
                }
                statement.b0(4, exploreSearch.dashboardDateRange);
                statement.b0(5, exploreSearch.startDateTime);
                statement.b0(6, exploreSearch.endDateTime);
                String sourceName = exploreSearch.sourceName;
                if (sourceName == null) {
                    statement.B(7);
                } else {
                    statement.q(7, sourceName);
                }
                String sourceId = exploreSearch.sourceId;
                if (sourceId == null) {
                    statement.B(8);
                } else {
                    statement.q(8, sourceId);
                }
                // A null sourceSelection is stored as NULL in both of its columns. The readers
                // rebuild it as null only when both are NULL, so null survives a round trip.
                StateHolder stateHolder = exploreSearch.sourceSelection;
                if (stateHolder != null) {
                    statement.b0(9, stateHolder.count);
                    // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
                    statement.b0(10, stateHolder.enabled ? 1L : 0L);
                } else {
                    statement.B(9);
                    statement.B(10);
                }
                // A null list and a list whose joined string is null both store NULL, and both
                // read back as a null list, not an empty one.
                CommaList commaList = exploreSearch.extraMediaTypes;
                if (commaList != null) {
                    String joined = commaList.joined;
                    if (joined == null) {
                        statement.B(11);
                    } else {
                        statement.q(11, joined);
                    }
                } else {
                    statement.B(11);
                }
                BroadcastSelection broadcastSelection = exploreSearch.broadcast;
                if (broadcastSelection != null) {
                    statement.b0(12, broadcastSelection.radio ? 1L : 0L);
                    statement.b0(13, broadcastSelection.tv ? 1L : 0L);
                    // The return keeps the NULL bindings below for the case where broadcast is
                    // null.
                    return;
                }
                statement.B(12);
                statement.B(13);
            }
        };
        this.deleteAdapter = new i_2(database) {
            @Override
            public String c() {
                // Rows are matched by createTime alone. Every other field of the passed object is
                // ignored.
                return "DELETE FROM `ExploreSearch` WHERE `createTime` = ?";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                statement.b0(1, ((ExploreSearch) obj).createTime);
            }
        };
        this.updateAdapter = new i_2(database) {
            @Override
            public String c() {
                // The WHERE uses the object's own createTime, so this cannot change createTime:
                // SET writes back the value it already has. Use updateCreateTime to move a row to
                // a new key.
                return "UPDATE OR ABORT `ExploreSearch` SET `createTime` = ?,`companyId` = ?,`type` = ?,`dashboardDateRange` = ?,`startDateTime` = ?,`endDateTime` = ?,`sourceName` = ?,`sourceId` = ?,`sourceSelectionId` = ?,`isCustom` = ?,`extraMediaTypesEnabled` = ?,`enabledRadio` = ?,`enabledTv` = ? WHERE `createTime` = ?";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                ExploreSearch exploreSearch = (ExploreSearch) obj;
                statement.b0(1, exploreSearch.createTime);
                String companyId = exploreSearch.companyId;
                if (companyId == null) {
                    statement.B(2);
                } else {
                    statement.q(2, companyId);
                }
                String type = exploreSearch.type;
                if (type == null) {
                    statement.B(3);
                } else {
                    statement.q(3, type);
                }
                statement.b0(4, exploreSearch.dashboardDateRange);
                statement.b0(5, exploreSearch.startDateTime);
                statement.b0(6, exploreSearch.endDateTime);
                String sourceName = exploreSearch.sourceName;
                if (sourceName == null) {
                    statement.B(7);
                } else {
                    statement.q(7, sourceName);
                }
                String sourceId = exploreSearch.sourceId;
                if (sourceId == null) {
                    statement.B(8);
                } else {
                    statement.q(8, sourceId);
                }
                StateHolder stateHolder = exploreSearch.sourceSelection;
                if (stateHolder != null) {
                    statement.b0(9, stateHolder.count);
                    statement.b0(10, stateHolder.enabled ? 1L : 0L);
                } else {
                    statement.B(9);
                    statement.B(10);
                }
                CommaList commaList = exploreSearch.extraMediaTypes;
                if (commaList != null) {
                    String joined = commaList.joined;
                    if (joined == null) {
                        statement.B(11);
                    } else {
                        statement.q(11, joined);
                    }
                } else {
                    statement.B(11);
                }
                BroadcastSelection broadcastSelection = exploreSearch.broadcast;
                if (broadcastSelection != null) {
                    statement.b0(12, broadcastSelection.radio ? 1L : 0L);
                    statement.b0(13, broadcastSelection.tv ? 1L : 0L);
                } else {
                    statement.B(12);
                    statement.B(13);
                }
                // Position 14 fills the WHERE clause, so the object's current createTime picks the
                // row.
                statement.b0(14, exploreSearch.createTime);
            }
        };
        this.updateCreateTimeStatement = new y(database) {
            @Override
            public String c() {
                // Changes only the key column and leaves every other column as it was.
                return "UPDATE ExploreSearch SET createTime = ? WHERE createTime = ?";
            }
        };
    }

    @Override
    public void delete(ExploreSearch... searches) {
        // k is reached only when the write returns without throwing. h runs in every case.
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            this.deleteAdapter.f(searches);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    @Override
    public List<ExploreSearch> getByCompanyId(String companyId) {
        // Rows come largest createTime first. A null companyId matches no row, because SQL
        // equality with NULL is never true, so the result is an empty list.
        w query = w.b("SELECT * FROM ExploreSearch WHERE companyId = ? ORDER BY createTime DESC", 1);
        if (companyId == null) {
            query.B(1);
        } else {
            query.q(1, companyId);
        }
        this.database.b();
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int createTimeIndex = b_2.a(cursor, "createTime");
            int companyIdIndex = b_2.a(cursor, "companyId");
            int typeIndex = b_2.a(cursor, "type");
            int dashboardDateRangeIndex = b_2.a(cursor, "dashboardDateRange");
            int startDateTimeIndex = b_2.a(cursor, "startDateTime");
            int endDateTimeIndex = b_2.a(cursor, "endDateTime");
            int sourceNameIndex = b_2.a(cursor, "sourceName");
            int sourceIdIndex = b_2.a(cursor, "sourceId");
            int sourceSelectionIdIndex = b_2.a(cursor, "sourceSelectionId");
            int isCustomIndex = b_2.a(cursor, "isCustom");
            int extraMediaTypesIndex = b_2.a(cursor, "extraMediaTypesEnabled");
            int enabledRadioIndex = b_2.a(cursor, "enabledRadio");
            int enabledTvIndex = b_2.a(cursor, "enabledTv");
            // The list is sized to the row count up front. The loop adds one entry per row.
            ArrayList searches = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The holder is dropped only when both of its columns are NULL. If just one is
                // NULL, the other field still fills in.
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
                    // Any nonzero stored value reads as true, matching the 1/0 written on insert.
                    broadcastSelection.radio = cursor.getInt(enabledRadioIndex) != 0;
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
                searches.add(exploreSearch);
            }
            return searches;
        } finally {
            cursor.close();
            query.v();
        }
    }

    @Override
    public void insert(ExploreSearch... searches) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            this.insertAdapter.g(searches);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    @Override
    public int update(ExploreSearch... searches) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            int updated = this.updateAdapter.f(searches) + 0;
            this.database.k();
            return updated;
        } finally {
            this.database.h();
        }
    }

    @Override
    public int updateCreateTime(long oldCreateTime, long newCreateTime) {
        this.database.b();
        f_2 statement = this.updateCreateTimeStatement.a();
        // Order matters here: the new value fills SET and the old one fills WHERE. Swapped, the
        // query would look for the new key and change nothing.
        statement.b0(1, newCreateTime);
        statement.b0(2, oldCreateTime);
        this.database.a();
        this.database.g();
        try {
            int updated = statement.w();
            this.database.k();
            return updated;
        } finally {
            this.database.h();
            // hand the shared statement back for reuse
            y shared = this.updateCreateTimeStatement;
            if (statement == shared.c) {
                shared.a.set(false);
            }
        }
    }

    @Override
    public ExploreSearch getByCreateTime(long createTime) {
        // If several rows share a createTime, LIMIT 1 returns only the first one the query yields.
        w query = w.b("SELECT * FROM ExploreSearch WHERE createTime = ? LIMIT 1", 1);
        query.b0(1, createTime);
        // result stays null when no row has this createTime.
        ExploreSearch result = null;
        this.database.b();
        boolean radioEnabled = false;
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int createTimeIndex = b_2.a(cursor, "createTime");
            int companyIdIndex = b_2.a(cursor, "companyId");
            int typeIndex = b_2.a(cursor, "type");
            int dashboardDateRangeIndex = b_2.a(cursor, "dashboardDateRange");
            int startDateTimeIndex = b_2.a(cursor, "startDateTime");
            int endDateTimeIndex = b_2.a(cursor, "endDateTime");
            int sourceNameIndex = b_2.a(cursor, "sourceName");
            int sourceIdIndex = b_2.a(cursor, "sourceId");
            int sourceSelectionIdIndex = b_2.a(cursor, "sourceSelectionId");
            int isCustomIndex = b_2.a(cursor, "isCustom");
            int extraMediaTypesIndex = b_2.a(cursor, "extraMediaTypesEnabled");
            int enabledRadioIndex = b_2.a(cursor, "enabledRadio");
            int enabledTvIndex = b_2.a(cursor, "enabledTv");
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
                    // radioEnabled starts false and is set only here, which gives the same
                    // nonzero-is-true rule that getByCompanyId uses.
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
            query.v();
        }
    }
}
