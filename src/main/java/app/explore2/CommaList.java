package app.explore2;

import java.util.List;
import java.util.Objects;

/**
 * List of strings, backed by a comma separated string.
 */
public class CommaList {
    /**
     * Separator used to join and split the parts
     */
    public static final Character SEPARATOR = ',';

    public String joined;
    public String[] parts;

    public StringBuilder builder = new StringBuilder();

    /**
     * The first item is appended bare and later ones get a ',' prefix, so "a" then "b" gives
     * "a,b".
     */
    public final void add(final String s) {
        if (builder.length() == 0) builder.append(s);
        else builder.append(SEPARATOR).append(s);
    }

    public final void build() {
        // Clearing parts makes getParts split the new joined string again.
        parts = null;
        joined = builder.toString();
    }

    /**
     * @return null if not set
     */
    public String[] getParts() {
        // Stays null before build() and for an empty string. split drops trailing empties, so
        // "a,," gives ["a"].
        if (parts == null && joined != null && !joined.isEmpty()) {
            parts = this.joined.split(SEPARATOR.toString());
        }
        return parts;
    }

    public CommaList() {
    }

    public CommaList(final List<String> strings) {
        for (final String s : strings) add(Objects.requireNonNull(s));
        build();
    }
}
