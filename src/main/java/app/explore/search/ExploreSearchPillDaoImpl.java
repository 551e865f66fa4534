package app.explore.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import w0.i_2;
import w0.u_2;
import w0.w;
import y0.b_2;
import y0.c_2;
import z0.f_2;

/**
 * Maps ExploreSearchPill to its table. Rows are deleted by id and found by searchCreatedTime,
 * optionally together with phrase.
 */
public final class ExploreSearchPillDaoImpl implements ExploreSearchPillDao {
    public final u_2 database;
    public final i_2 deleteAdapter;
    public final i_2 insertAdapter;

    public ExploreSearchPillDaoImpl(u_2 database) {
        this.database = database;
        this.insertAdapter = new i_2(database) {
            @Override
            public String c() {
                // nullif writes an id of 0 as NULL, and nonzero ids go in as given. Positions
                // follow this column list, with orderIndex second, which differs from the
                // constructor's argument order.
                return "INSERT OR ABORT INTO `ExploreSearchPill` (`id`,`orderIndex`,`phrase`,`searchCreatedTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                ExploreSearchPill exploreSearchPill = (ExploreSearchPill) obj;
                statement.b0(1, exploreSearchPill.id);
                statement.b0(2, exploreSearchPill.orderIndex);
                String phrase = exploreSearchPill.phrase;
                if (phrase == null) {
                    statement.B(3);
                } else {
                    statement.q(3, phrase);
                }
                statement.b0(4, exploreSearchPill.searchCreatedTime);
            }
        };
        this.deleteAdapter = new i_2(database) {
            @Override
            public String c() {
                // Matches by id alone. The other fields of the passed pill are ignored.
                return "DELETE FROM `ExploreSearchPill` WHERE `id` = ?";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                statement.b0(1, ((ExploreSearchPill) obj).id);
            }
        };
    }

    @Override
    public void delete(ExploreSearchPill... pills) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            this.deleteAdapter.f(pills);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    @Override
    public List<ExploreSearchPill> getAll() {
        // Every pill of every search. With no ORDER BY, orderIndex plays no part in the order of
        // the result.
        w query = w.b("SELECT * FROM ExploreSearchPill", 0);
        this.database.b();
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int idIndex = b_2.a(cursor, "id");
            int orderIndexIndex = b_2.a(cursor, "orderIndex");
            int phraseIndex = b_2.a(cursor, "phrase");
            int searchCreatedTimeIndex = b_2.a(cursor, "searchCreatedTime");
            ArrayList pills = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int orderIndex = cursor.getInt(orderIndexIndex);
                String phrase = cursor.isNull(phraseIndex) ? null : cursor.getString(phraseIndex);
                long searchCreatedTime = cursor.getLong(searchCreatedTimeIndex);
                // The constructor takes phrase, searchCreatedTime, orderIndex, unlike the column
                // order. id is set afterwards.
                ExploreSearchPill exploreSearchPill = new ExploreSearchPill(phrase, searchCreatedTime, orderIndex);
                exploreSearchPill.id = cursor.getInt(idIndex);
                pills.add(exploreSearchPill);
            }
            return pills;
        } finally {
            cursor.close();
            query.v();
        }
    }

    @Override
    public ExploreSearchPill getByPhraseAndSearchCreatedTime(String phrase, long searchCreatedTime) {
        // A null phrase matches nothing, because phrase = NULL is never true in SQL. LIMIT 1 keeps
        // only the first match if duplicates exist.
        w query = w.b("SELECT * FROM ExploreSearchPill WHERE phrase = ? AND searchCreatedTime = ? LIMIT 1", 2);
        if (phrase == null) {
            query.B(1);
        } else {
            query.q(1, phrase);
        }
        query.b0(2, searchCreatedTime);
        this.database.b();
        // pill stays null when no row matches.
        ExploreSearchPill pill = null;
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int idIndex = b_2.a(cursor, "id");
            int orderIndexIndex = b_2.a(cursor, "orderIndex");
            int phraseIndex = b_2.a(cursor, "phrase");
            int searchCreatedTimeIndex = b_2.a(cursor, "searchCreatedTime");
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
            query.v();
        }
    }

    @Override
    public void insert(ExploreSearchPill... pills) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            this.insertAdapter.g(pills);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    @Override
    public List<ExploreSearchPill> getBySearchCreatedTime(long searchCreatedTime) {
        // There is no ORDER BY, so callers that need pills in orderIndex order must sort the list
        // themselves.
        w query = w.b("SELECT * FROM ExploreSearchPill WHERE searchCreatedTime = ?", 1);
        query.b0(1, searchCreatedTime);
        this.database.b();
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int idIndex = b_2.a(cursor, "id");
            int orderIndexIndex = b_2.a(cursor, "orderIndex");
            int phraseIndex = b_2.a(cursor, "phrase");
            int searchCreatedTimeIndex = b_2.a(cursor, "searchCreatedTime");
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
            query.v();
        }
    }
}
