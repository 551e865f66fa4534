/*
 * Maps each AssistantSearchMode to a string key. SINGLE_SEARCH_TERM and TOO_MANY_RESULTS get fixed
 * keys, and SEPARATE_SEARCH_TERMS gets null.
 */
package app.explore4;

public class ExploreAssistantKeys {
    public static String keyFor(ExploreAssistantKeys.AssistantSearchMode searchMode) {
        // The switch is on the ordinal, so reordering the enum constants changes which key each
        // mode gets. A null mode throws NullPointerException here.
        switch (searchMode.ordinal()) {
            case 0:
                return "ExploreAssistantsSINGLE_SEARCH_TERM";
            case 1:
                return null;
            default:
                return "ExploreAssistantsTOO_MANY_RESULTS";
        }
    }

    public static enum AssistantSearchMode {
        SINGLE_SEARCH_TERM,
        SEPARATE_SEARCH_TERMS,
        TOO_MANY_RESULTS;

        private AssistantSearchMode() {
        }
    }
}
