/*
 * Builds and shows the bottom-sheet menu for one document row. The constructor looks up the row's
 * tag icon, share icon, tags view and menu button. bindMenu attaches a click listener that reads
 * model, document and the two callbacks only when the menu is tapped, so those public fields may
 * be set or replaced after binding. Each tap rebuilds the entry list from the current model, and a
 * tap with a null model does nothing.
 */
package document;

import android.view.View;
import android.widget.ImageView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.custom_component.TextTagsView;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.Locale;

import app.ui.BottomSheetMenu;
import app.feed.card.CardKind;
import app.feed.card.HeaderCard;
import app.document.ItemCallbacks;
import app.categories.AppApplication;
import analytics.AnalyticsState;

public class DocumentMenuBinder {
	
	public View view;
	public ImageView iconTag;
	public final ImageView menuButton;
	public final ImageView shareIcon;
	public TextTagsView tagsView;
	public DocModel model;
	public Document document;
	public ItemCallbacks<Document> documentCallback;
	public ItemCallbacks<DocModel> modelCallback;
	public boolean translateBack;

	public DocumentMenuBinder(View view) {
		this.view = view;
		this.iconTag = (ImageView) view.findViewById(R.id.image_icon_tag);
		this.shareIcon = (ImageView) view.findViewById(R.id.image_share_icon);
		this.tagsView = (TextTagsView) view.findViewById(R.id.text_add_tag);
		this.menuButton = (ImageView) view.findViewById(R.id.image_menu_3_dots);
	}

	/**
	 * position goes unchanged to the sheet with the chosen item. translateBackEnabled picks
	 * between two translate labels: translate-back names only the source language, while
	 * translate-from-to also names the device's default language.
	 */
	public void bindMenu(int position, final boolean translateBackEnabled) {
		this.menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinkedList<CardKind> headers;
				String label;
				if (model == null) {
					return;
				}
				headers = new LinkedList<CardKind>();
				// Quantity 1 gives the singular form of the type word, which the tag, share and
				// single-duplicate labels reuse.
				String typeLabel = DocumentUtils.getTypeLabel(model.informationType, 1);
				label = MessageFormat.format(AppApplication.getAppString(R.string.tag) + " {0}", typeLabel);
				headers.add(new HeaderCard(0, label, R.drawable.tag_20));
				// The share entry is offered only for shareable models.
				if (model.shareable) {
					label = MessageFormat.format(AppApplication.getAppString(R.string.share) + " {0}", typeLabel);
					headers.add(new HeaderCard(1, label, R.drawable.share_20px));
				}
				headers.add(new HeaderCard(7, 1));
				label = AppApplication.getAppString(R.string.change_sentiment);
				// change_sentiment is used as a MessageFormat pattern whose {0} receives the
				// sentiment word; with a null sentiment the pattern text is shown as it stands.
				Sentiment sentiment = model.sentiment;
				if (sentiment != null) {
					// Prepare text according to sentiment
					String sentimentText;
					try {
						switch (sentiment) {
							case POSITIVE:
								sentimentText = AppApplication.getAppString(R.string.lowercase_positive);
								break;
							case NEGATIVE:
								sentimentText = AppApplication.getAppString(R.string.lowercase_negative);
								break;
							case NEUTRAL:
								sentimentText = AppApplication.getAppString(R.string.lowercase_neutral);
								break;
							case UNKNOWN_OR_UNRATED:
								sentimentText = AppApplication.getAppString(R.string.lowercase_not_rated);
								break;
							default:
								sentimentText = "";
								break;
						}
					} catch (Exception e) {
						sentimentText = "";
					}
					Object[] args = new Object[] { sentimentText };
					label = MessageFormat.format(label, args);
				}
				headers.add(new HeaderCard(2, label, R.drawable.sentiment_menu));

				// Quantity 10 selects the plural form of the type word for the multi-duplicate
				// label.
				label = DocumentUtils.getTypeLabel(model.informationType, 10);
				// The duplicates entry appears only for an enabled model with priority above zero.
				// Priority 3 formats show_similar_from_other_sources with 3 and the plural word.
				// Priority 1 formats show_similar with 1 and appends the singular word after a
				// space.
				if (model.priority > 0 && model.enabled) {
					if (model.priority > 1) {
						label = AppApplication.getAppFormattedString(R.string.show_similar_from_other_sources, model.priority, label);
					} else {
						label = AppApplication.getAppFormattedString(R.string.show_similar, model.priority);
						label = MessageFormat.format("{0} {1}", label, typeLabel);
					}
					headers.add(new HeaderCard(3, label, R.drawable.dupes_20));
				}
				// Translation needs a flagged model and a non-null mediaUrl, which is turned into
				// a Locale to get the source language's display name.
				if (model.flagged && model.mediaUrl != null) {
					label = translateBackEnabled ? AppApplication.getAppFormattedString(R.string.translate_back_to, AnalyticsState.toLocale(model.mediaUrl).getDisplayLanguage()) : AppApplication.getAppFormattedString(R.string.translate_from_to, AnalyticsState.toLocale(model.mediaUrl).getDisplayLanguage(), Locale.getDefault().getDisplayLanguage());
					headers.add(new HeaderCard(4, label, R.drawable.translate_20px));
				}
				// The irrelevant label is chosen by type (post, media, or article for every other
				// type), but the entry is added only for pinned models.
				label = model.informationType == InformationType.SOCIAL ? AppApplication.getAppString(R.string.irrelevant_post) : model.informationType == InformationType.BROADCAST ? AppApplication.getAppString(R.string.irrelevant_media) : AppApplication.getAppString(R.string.irrelevant_article);
				if (model.pinned) {
					headers.add(new HeaderCard(7, 1));
					headers.add(new HeaderCard(5, label, R.drawable.block));
				}
				BottomSheetMenu menu;

				// When a Document is set, it becomes the sheet's item together with
				// documentCallback; otherwise the model and modelCallback are used.
				if (document != null) {
					menu = new BottomSheetMenu<Document>(v.getContext(), headers, document, position, documentCallback);
				} else {
					menu = new BottomSheetMenu<DocModel>(v.getContext(), headers, model, position, modelCallback);
				}
				menu.sheet.show();
			}
		});
	}

}
