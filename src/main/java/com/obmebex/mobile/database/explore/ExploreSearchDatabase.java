/*
 * Declares the Room database for explore searches: its implementation supplies the schema and
 * returns the search, pill and language DAOs through these three accessors.
 */
package com.obmebex.mobile.database.explore;

import app.explore.search.ExploreSearchDao;
import app.explore.search.ExploreSearchLanguageDao;
import app.explore.search.ExploreSearchPillDao;

import androidx.room.RoomDatabase;

public abstract class ExploreSearchDatabase extends RoomDatabase {
    public abstract ExploreSearchDao exploreSearchDao();

    public abstract ExploreSearchPillDao exploreSearchPillDao();

    public abstract ExploreSearchLanguageDao exploreSearchLanguageDao();

}
