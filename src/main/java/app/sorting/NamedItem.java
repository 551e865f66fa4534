/*
 * Exposes an item's id, name, new document count and type.
 */
package app.sorting;

import com.obmebex.mobile.common.InfoType;

public interface NamedItem {

    public String getId();

    public String getName();

    public int getNewDocsKnown();

    public InfoType getType();
}
