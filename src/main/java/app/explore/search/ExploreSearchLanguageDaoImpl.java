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
 * Maps ExploreSearchLanguage to its table. Rows are deleted by id and looked up by
 * searchCreatedTime.
 */
public final class ExploreSearchLanguageDaoImpl implements ExploreSearchLanguageDao {
    public final u_2 database;
    public final i_2 deleteAdapter;
    public final i_2 insertAdapter;

    public ExploreSearchLanguageDaoImpl(u_2 database) {
        this.database = database;
        this.insertAdapter = new i_2(database) {
            @Override
            public String c() {
                // nullif writes an id of 0 as NULL, so an object that never got an id is not
                // stored with id 0. Any nonzero id is written as given.
                return "INSERT OR ABORT INTO `ExploreSearchLanguage` (`id`,`language`,`searchCreatedTime`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                ExploreSearchLanguage exploreSearchLanguage = (ExploreSearchLanguage) obj;
                statement.b0(1, exploreSearchLanguage.id);
                String language = exploreSearchLanguage.language;
                if (language == null) {
                    statement.B(2);
                } else {
                    statement.q(2, language);
                }
                statement.b0(3, exploreSearchLanguage.searchCreatedTime);
            }
        };
        this.deleteAdapter = new i_2(database) {
            @Override
            public String c() {
                // Matches by id alone. An object whose id is still 0 deletes nothing unless some
                // row has id 0.
                return "DELETE FROM `ExploreSearchLanguage` WHERE `id` = ?";
            }

            @Override
            public void e(f_2 statement, Object obj) {
                statement.b0(1, ((ExploreSearchLanguage) obj).id);
            }
        };
    }

    @Override
    public void delete(ExploreSearchLanguage... languages) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            this.deleteAdapter.f(languages);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    @Override
    public List<ExploreSearchLanguage> getAll() {
        // There is no WHERE and no ORDER BY, so this returns every row in whatever order SQLite
        // yields.
        w query = w.b("SELECT * FROM ExploreSearchLanguage", 0);
        this.database.b();
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int idIndex = b_2.a(cursor, "id");
            int languageIndex = b_2.a(cursor, "language");
            int searchCreatedTimeIndex = b_2.a(cursor, "searchCreatedTime");
            ArrayList languages = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String language = cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex);
                long searchCreatedTime = cursor.getLong(searchCreatedTimeIndex);
                ExploreSearchLanguage exploreSearchLanguage = new ExploreSearchLanguage(language, searchCreatedTime);
                // id is not a constructor argument, so it is set after construction.
                exploreSearchLanguage.id = cursor.getInt(idIndex);
                languages.add(exploreSearchLanguage);
            }
            return languages;
        } finally {
            cursor.close();
            query.v();
        }
    }

    @Override
    public List<ExploreSearchLanguage> getBySearchCreatedTime(long searchCreatedTime) {
        // Only exact matches on searchCreatedTime count. The list is empty when none exist.
        w query = w.b("SELECT * FROM ExploreSearchLanguage WHERE searchCreatedTime = ?", 1);
        query.b0(1, searchCreatedTime);
        this.database.b();
        Cursor cursor = c_2.a(this.database, query, false, null);
        try {
            int idIndex = b_2.a(cursor, "id");
            int languageIndex = b_2.a(cursor, "language");
            int searchCreatedTimeIndex = b_2.a(cursor, "searchCreatedTime");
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
            query.v();
        }
    }

    @Override
    public void insert(ExploreSearchLanguage... languages) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            // If any row fails, the insert throws before k, and h still runs.
            this.insertAdapter.g(languages);
            this.database.k();
        } finally {
            this.database.h();
        }
    }
}
