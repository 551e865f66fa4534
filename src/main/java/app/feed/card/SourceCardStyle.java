/*
 * Card wrapping a DocSource that reports fixed values 4 and span 13 and maps an info-type category
 * string to an icon drawable resource.
 */
package app.feed.card;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.monitor.common.DocSource;

public class SourceCardStyle implements CardKind {

    public DocSource source;

    public SourceCardStyle(DocSource source) {
        this.source = source;
    }

    /**
     * Broadcast, rss, tag and social each get their own icon, and any other category gets the news
     * icon. Matching is exact and case-sensitive, so "RSS" also gets the news icon.
     */
    public int iconFor(InfoType infoType) {
        int iconRes;
        switch (infoType.category) {
            case "broadcast":
                iconRes = R.drawable.broadcast_source;
                break;
            case "rss":
                iconRes = R.drawable.rss_source;
                break;
            case "tag":
                iconRes = R.drawable.tag_source;
                break;
            case "social":
                iconRes = R.drawable.social_source;
                break;
            default:
                iconRes = R.drawable.news_source;
                break;
        }
        return iconRes;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getSpanSize() {
        return 13;
    }
}
