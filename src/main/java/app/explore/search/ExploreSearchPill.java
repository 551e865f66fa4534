/*
 * Plain row object for the ExploreSearchPill table; id stays 0 until it is read back, and the
 * insert adapter stores 0 as NULL.
 */
package app.explore.search;

public class ExploreSearchPill {
    public int id;
    public String phrase;
    public long searchCreatedTime;
    public int orderIndex;

    public ExploreSearchPill(String phrase, long searchCreatedTime, int orderIndex) {
        this.phrase = phrase;
        this.searchCreatedTime = searchCreatedTime;
        this.orderIndex = orderIndex;
    }
}
