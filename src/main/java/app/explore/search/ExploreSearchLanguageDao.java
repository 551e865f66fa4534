/*
 * Declares the delete, read and insert calls on language rows, which ExploreSearchLanguageDaoImpl
 * carries out with SQL through Room.
 */
package app.explore.search;

import java.util.List;

public interface ExploreSearchLanguageDao {
    void delete(ExploreSearchLanguage... languages);

    List<ExploreSearchLanguage> getAll();

    List<ExploreSearchLanguage> getBySearchCreatedTime(long searchCreatedTime);

    void insert(ExploreSearchLanguage... languages);
}
