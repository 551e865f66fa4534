package app.fenvivia.search;

/**
 * Texts and mode of one picker session, set by whoever opens FENVIVIAActivity.
 */
public class OlmConfig {

    /** Hint of the search box and of the search dialog's field. */
    public String hint;
    /** Text before the query on the dialog's create row. */
    public String createPrefix;
    /** Title of the list's header row. */
    public String selectedHeader;
    /** Title of the quick-select header row. */
    public String searchHeader;
    /** Snackbar text after a create; "{tag_name}" stands for the created query. */
    public String messageTemplate;
    /** Snackbar action (undo) text; empty for none. */
    public String actionText;
    /** Several picks with a tick to finish, rather than one pick that closes the screen. */
    public boolean multiSelect;
}
