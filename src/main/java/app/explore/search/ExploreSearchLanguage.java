/*
 * Plain row object for the ExploreSearchLanguage table; the constructor leaves id at 0, which the
 * insert adapter stores as NULL.
 */
package app.explore.search;

public class ExploreSearchLanguage {
    public int id;
    public String language;
    public long searchCreatedTime;

    public ExploreSearchLanguage(String language, long searchCreatedTime) {
        this.language = language;
        this.searchCreatedTime = searchCreatedTime;
    }
}
