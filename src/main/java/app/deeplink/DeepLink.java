/*
 * Holds the state shared by every kind of deep link: ids, time range, routing action and type, and
 * attached entity data. Subclasses fill the public fields from their own input, and the action
 * classes read them to decide where to go. Entity data comes either from an item passed in
 * directly or from a cache lookup by id, which runs only when a company id is known.
 */
package app.deeplink;

import app.callback2.ActivityLifecycle;
import app.categories.AppCache;
import app.sorting.NamedItem;
import com.obmebex.mobile.model.DeepLinkData;
import com.obmebex.mobile.model.Document;

import java.util.List;

public abstract class DeepLink {

    public boolean handled = false;
    public String entityId;
    public String name;
    public String docId;
    public long startTime;
    public long endTime;

    public String prefix = "";
    public String title = null;
    public boolean enabled = false;
    public String action = null;
    public String type;
    public String debugTag = null;

    public abstract String getUrl();
    public abstract String getSource();
    public DeepLinkData data = null;

    public List<String> pathSegments;
    public String companyId;
    public String operation;
    public ActivityLifecycle callback;
    public String url;
    public Document document;

    public DeepLink() {
        startTime = 0;
        endTime = 0;
        entityId = null;
        name = null;
    }

    /**
     * Returns null rather than throwing when segments were never set or the index is past the end.
     */
    public String getPathSegment(int index) {
        if (pathSegments != null && index < pathSegments.size()) {
            return pathSegments.get(index);
        }
        return null;
    }

    public void setEntity(NamedItem item) {
        if (item != null) {
            data = new DeepLinkData();
            data.setId(item.getId());
            data.setName(item.getName());
            data.setType(item.getType().category);
            entityId = item.getId();
        } else {
            data = null;
        }
    }

    public void resolveEntityId(String id) {
        entityId = id;
        // The lookup tries saved search, then tag, then feed, and the first hit wins. Without a
        // company id the data is cleared, though the id itself is still stored.
        if (companyId != null) {
            NamedItem item = AppCache.getSearchById(id);
            if (item == null) {
                item = AppCache.getTagByIdOrName(id, null);
                if (item == null) {
                    item = AppCache.getRssFeedById(id);
                }
            }
            if (item != null) {
                data = new DeepLinkData();
                data.setId(item.getId());
                data.setName(item.getName());
                data.setType(item.getType().category);
            }
        } else {
            data = null;
        }
    }
}
