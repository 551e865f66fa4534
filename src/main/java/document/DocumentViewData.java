/*
 * Turns a Document and its DocSource into display values: a DocModel with a sharing flag, a title,
 * and a subtitle and source label chosen by information type and media type. The constructor
 * assigns only docModel, title, subtitle and sourceLabel. position, bannerData, detailModel,
 * statUrl, hosted and tags keep their defaults until set from outside, and activityClass starts as
 * MonitorDocScrollViewActivity.
 */
package document;

import android.text.Spanned;
import android.text.SpannedString;

import app.gui.UrlHelper;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.monitor.common.DocBannerData;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.monitor.monitor_doc_view_module.MonitorDocScrollViewActivity;

import java.util.List;

public class DocumentViewData {
    public Spanned title;
    public Spanned subtitle;
    public Spanned sourceLabel;
    public Class<?> activityClass = MonitorDocScrollViewActivity.class;
    public DocModel docModel;
    public int position;
    public DocBannerData bannerData;
    public DocModel detailModel;
    public String statUrl;
    public boolean hosted;
    public List<String> tags;

    /**
     * Every field comes from the document. The shareable flag is set only when conversion returns a
     * non-null model.
     */
    public DocumentViewData(Document sourceDocument, DocSource source){
        this.docModel = DocumentUtils.toDocModel(source, sourceDocument);
        // The model is shareable when either kind of sharing is allowed; it is false only if both
        // isSharingDisabled and isInternalSharingDisabled return true.
        if (docModel != null) docModel.shareable = !sourceDocument.isSharingDisabled() || !sourceDocument.isInternalSharingDisabled();
        title = sourceDocument.getTitle();
        // Broadcasts repeat the title and hosted documents use the source name. All other
        // documents show only the host name parsed from the stat URL, wrapped as a Spanned.
        subtitle = sourceDocument.getInformationType() == InformationType.BROADCAST
                ? sourceDocument.getTitle()
                : sourceDocument.isHosted()
                ? sourceDocument.getSourceName()
                : new SpannedString(UrlHelper.getHostName(sourceDocument.getStatUrl()));
        // A null media type would make this switch throw, so the document must carry one.
        switch (sourceDocument.getMediaTypeEnum()) {
            case TWITTER:
            case FACEBOOK:
            case INSTAGRAM:
            case COMMENT:
            case REVIEW:
                sourceLabel = new SpannedString("");
                break;
            case YOUTUBE:
            case BLOG:
            case FORUM:
                sourceLabel = sourceDocument.getTitle();
                break;
            case DEFAULT_SOCIAL:
                // Falls back from title to source name to empty text, testing the string forms for
                // emptiness before using the Spanned forms.
                sourceLabel = !sourceDocument.getTitleString().isEmpty()
                        ? sourceDocument.getTitle()
                        : !sourceDocument.getSourceNameString().isEmpty()
                        ? sourceDocument.getSourceName()
                        : new SpannedString("");
                break;
            default:
                sourceLabel = sourceDocument.getSourceName();
        }
    }
}
