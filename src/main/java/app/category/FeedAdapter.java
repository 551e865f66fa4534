/*
 * Feeds document cards into a RecyclerView, with a loading or end-of-list footer and a date-range
 * row. The row type comes from each card's getCount(): 5 binds a document card, 6 the footer and 8
 * the date-range row, and every other type inflates the document card layout. The bind step reads
 * shared public state that callers set beforehand: selectionMode, selectedDocuments, compactMode
 * and docSource. A document card is bound one way when its information kind is 0 and another way
 * when it is 1, and the second path can also embed a YouTube player that is tied to the host
 * activity's lifecycle. Cards can be held in pendingInserts and added all at once later by
 * insertPendingItems.
 */
package app.category;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.TagCheckListener;
import app.contentstream.DocumentListPresenter2;
import app.docs.ui.DateRangeViewHolder;
import app.docs.ui.DocumentCardHolder;
import app.docs.ui.OverlayVisibilityCallback;
import app.docs.ui.PlaceholderVisibilityCallback;
import app.docs.ui.VideoEventListener;
import app.docs.ui.VideoPlayerListener;
import app.feed.CardAdapter;
import app.feed.LoadingViewHolder;
import app.feed.card.CardKind;
import app.feed.card.CountCard;
import app.feed.card.DocumentCard;
import app.gui.BoundedBuffer;
import app.gui.GuiHelper;
import app.gui.TextHighlighter;
import app.categories.AppApplication;

import androidx.core.content.ContextCompat;

import app.ui.ViewInflater;

import com.obmebex.mobile.R;
import com.obmebex.mobile.helper.URLSpanNoUnderline;
import com.obmebex.mobile.image.ImageLoader;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.monitor.common.DocSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.LinkedList;

public class FeedAdapter extends CardAdapter implements TagCheckListener
{
  public FragmentActivity host;
  public DocSource docSource;
  
  /**
   * The same order as the rows on screen: index i is adapter position i.
   */
  public LinkedList<CardKind> items = new LinkedList<CardKind>();
  /**
   * Keyed by document id. A card's checkbox is shown as checked when its id is a key here.
   */
  public ArrayMap<String, TaggedDocument> selectedDocuments = null;
  /**
   * Maps each card to the position where it should be inserted. insertPendingItems empties this by
   * setting it to null.
   */
  public ArrayMap<DocumentCard, Integer> pendingInserts;

  public boolean selectionMode;
  public int selectedCount;
  public  boolean compactMode;
  public DocumentListPresenter2 imageLoader;
  public int viewMode;
  
  /**
   * Holds the last two positions passed to getItemViewType.
   */
  public BoundedBuffer<Integer> recentPositions;
    
  /**
   * Loaded from the host the first time a kind 1 card is bound, then shared by every later bind.
   */
  public Drawable youtubeSadIcon;
  public Drawable youtubeTypeIcon;

  
  public FeedAdapter(FragmentActivity host, DocSource _docSource)
  {
    this.host = host;
    docSource = _docSource;    
    recentPositions = new BoundedBuffer<Integer>(2);
    // Sets both this adapter's imageSize and the static ImageLoader.targetWidth to the screen
    // width, taken in dp from the configuration and converted to pixels.
    ImageLoader.targetWidth = imageSize = (int)ImageLoader.dpToPx(this.host, (float)(AppApplication.instance.getResources().getConfiguration().screenWidthDp));
  }
  
  /**
   * Returns the adapter position of the document's card; non-document rows are counted too. A
   * null or empty id, or an empty list, gives -1.
   */
  public int indexOfDocument(String documentId)
  {
    if (documentId == null || documentId.isEmpty())
      return -1;
    
    if (items.isEmpty())
      return -1;
    
    int index = 0;
    for (CardKind item : items)
    {
      // Rows that are not documents still take a position, so the index is counted for them too.
      // Example: for [date row, doc A, doc B], looking up B gives 2.
      if (item instanceof DocumentCard == false) {
        index++;
        continue;
      }

      DocumentCard card = (DocumentCard)item;
      if (card.document.getDocumentId().equals(documentId) == false)
        index++;
      else
        return index;

    } // for
    
    return -1;
  } // indexOfDocument

  public void removeLoadingItem()
  {
    if (items.size() == 0) return;

    // Type 6 is the footer, which is removed only when it is the last row.
    if (items.getLast().getCount() == 6)
    {
      items.removeLast();
      // After removeLast the size equals the index the row had. With 10 rows it notifies index 9.
      notifyItemRemoved(items.size());
    }
  } // removeLoadingItem
  
  public void insertPendingItems()
  {
    if (pendingInserts == null || pendingInserts.size() == 0 || items == null) return;
    
    // Inserts are applied in the map's order, and each one shifts the rows after it, so later
    // target positions refer to the list as already changed by earlier inserts.
    for (int i = 0; i < pendingInserts.size(); ++i)
    {
      try
      {
        DocumentCard card = pendingInserts.keyAt(i);
        int atPosition = pendingInserts.valueAt(i);
        // A target at or past the current end is skipped.
        if (atPosition <= 0 || atPosition < items.size())
        {
          // A document that is already in the list, matched by id, is not added again.
          if (indexOfDocument(card.document.getDocumentId()) == -1)
            items.add(atPosition, card);
        }
      }
      catch (Exception e)
      {
        // A failed insert is printed and the loop goes on with the next pending card.
        e.printStackTrace();
      }
    }
    
    // A full refresh is used because several rows may have moved.
    notifyDataSetChanged();
    pendingInserts = null;
  } // insertPendingItems

  @Override
  public int getItemCount()
  {
    return items.size();
  } // getItemCount

  @Override
  public int getItemViewType(int position)
  {
    // Positions past the end give 0 and are not recorded.
    if (position >= getItemCount())
      return 0;

    // remember the last two requested positions in a ring buffer
    recentPositions.lastIndex = (int) ((recentPositions.lastIndex + 1) < 2 ? (recentPositions.lastIndex + 1) : 0);
    // The slot index alternates 0, 1, 0, 1. While the buffer is still short the position is
    // appended, and after that it overwrites the slot. Example: starting at slot 1 with an empty
    // list, the next slot is 0 and is appended; the call after that uses slot 1 and appends; later
    // calls overwrite slot 0, then slot 1, and so on.
    if (recentPositions.items.size() == recentPositions.lastIndex)
      recentPositions.items.add(position);
    else
      recentPositions.items.set(recentPositions.lastIndex, position);
    
    return items.get(position).getCount();
  } // getItemViewType

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    switch (this.getItemViewType(position))
    {
      case 5:
      {
        DocumentCard card = (DocumentCard) items.get(position);
        DocumentCardHolder cardHolder = (DocumentCardHolder) holder;

        // Details are always shown expanded, while the duplicates section follows compactMode.
        cardHolder.expandedDetails = true;
        cardHolder.dupesExpanded = compactMode;

        cardHolder.selectionMode = selectionMode;
        // Selection mode swaps the separator and action bar for the tagging checkbox. Both
        // branches set all three views, so a recycled holder never keeps the other mode's
        // visibility.
        if (selectionMode)
        {
          cardHolder.separator.setVisibility(View.GONE);
          cardHolder.actionBar.setVisibility(View.GONE);
          cardHolder.taggingCheckbox.setVisibility(View.VISIBLE);
        }
        else
        {
          cardHolder.separator.setVisibility(View.VISIBLE);
          cardHolder.actionBar.setVisibility(View.VISIBLE);
          cardHolder.taggingCheckbox.setVisibility(View.GONE);
        }
        
        if (selectionMode == true)
        {
          cardHolder.tagAdapter = this;

          boolean checked = false;
          String docId = card.document.getDocumentId();
          // An empty selection map or a missing document id leaves the box unchecked.
          if (docId != null && docId.isEmpty() == false
              && selectedDocuments != null && selectedDocuments.isEmpty() == false)
          {
            checked = selectedDocuments.containsKey(docId);
          }
          // The listener is detached while the stored state is applied, so that setting the
          // checkbox on a reused holder does not report a tap. It is attached again right after.
          cardHolder.taggingCheckbox.setOnCheckedChangeListener(null);
          cardHolder.taggingCheckbox.setChecked(checked);
          cardHolder.taggingCheckbox.setOnCheckedChangeListener(cardHolder);
        }
        
        switch (card.getInformationKind())
        {
          case 0:
          {
            // Kind 0 cards are bound only when there is a non-blank source and the holder has a
            // context. Otherwise the views keep whatever they showed before.
            if (DocSource.isBlank(docSource) == false && cardHolder.context != null)
            {
              cardHolder.bind(card.document, docSource);
              Document document = cardHolder.document;
              card.dupCountText = new SpannableString(Integer.toString(document.getDupCount()));

              Spanned sourceName = cardHolder.document.getSourceName();
              String authorNames = cardHolder.document.getAuthorNames();
              cardHolder.youTubeFrame.setVisibility(View.GONE);

              // Broadcast sources get the media type icon, premium documents get the card's media
              // drawable in the logo frame, and all other cards hide that frame.
              if (docSource.infoType.category.equals("broadcast"))
              {
                cardHolder.bindMediaTypeIcon(card);
              }
              else if (cardHolder.document.isPremium())
              {
                cardHolder.logoTypeFrame.setVisibility(View.VISIBLE);
                cardHolder.logoTypeImage.setImageDrawable(card.getMediaDrawable());
              }
              else
              {
                cardHolder.logoTypeFrame.setVisibility(View.GONE);
              }

              if (sourceName != null && TextUtils.isEmpty(sourceName) == false)
              {
                cardHolder.publicationText.setText(sourceName);
                String firstLetterString = TextHighlighter.firstCharacter(sourceName.toString());
                cardHolder.placeholderLetter.setVisibility(View.VISIBLE);
                int color = TextHighlighter.nextHighlightColor();
                // Each call to nextHighlightColor can give a new color, so the letter's background
                // can differ from bind to bind.
                cardHolder.placeholderLetter.setBackgroundColor(ContextCompat.getColor(cardHolder.context, color));

                // The five colors listed keep dark text at 54% opacity, and every other color
                // switches to white at 70% opacity. Example: emerald gives dark text.
                int textColor = R.color.black_54_fifty_four_percent_opacity;
                switch (color)
                {
                  case R.color.emerald:
                  case R.color.pumpkin:
                  case R.color.mango:
                  case R.color.water:
                  case R.color.flamingo:
                    break;
                  default:
                    textColor = R.color.white_seventy_percent_opacity;
                    break;
                }
                cardHolder.placeholderLetter.setTextColor(ContextCompat.getColor(cardHolder.context, textColor));
                cardHolder.placeholderLetter.setText(firstLetterString);
              }
              else
              {
                cardHolder.placeholderLetter.setVisibility(View.GONE);
              }

              // Author names are shown only for broadcast and rss sources, after a bullet. Other
              // sources leave journalistText as it was.
              if (authorNames != null && TextUtils.isEmpty(authorNames) == false
                  && (docSource.infoType.category.equals("broadcast") || docSource.infoType.category.equals("rss")))
                cardHolder.journalistText.setText(String.format(" • %s", authorNames));

              if (card.hasTitle)
              {
                cardHolder.titleText.setVisibility(View.VISIBLE);
                cardHolder.titleText.setText(card.title);
              }
              else
              {
                cardHolder.titleText.setVisibility(View.GONE);
              }

              if (card.hasBodyMatch)
              {
                cardHolder.hitText.setVisibility(View.VISIBLE);
                cardHolder.hitText.setText(card.bodyText);
              }
              else
              {
                cardHolder.hitText.setVisibility(View.GONE);
              }

              if (cardHolder.document.getFaviconUrl() != null && cardHolder.document.getFaviconUrl().isEmpty() == false)
              {
                cardHolder.logoAvatar.setVisibility(View.VISIBLE);
                // The callback is given the placeholder letter, so the loading result can change
                // whether the letter or the favicon is seen.
                ImageLoader.displayImage(false, cardHolder.document.getFaviconUrl(), cardHolder.logoAvatar, new PlaceholderVisibilityCallback(cardHolder, cardHolder.placeholderLetter));
              }
              else
              {
                cardHolder.logoAvatar.setVisibility(View.GONE);
              }

              cardHolder.bindDetails(card, position);
            }
            break;
          }
          case 1:
          {
            if (DocSource.isBlank(docSource) == false && cardHolder.context != null)
            {
              cardHolder.bind(card.document, docSource);
              cardHolder.bindMediaTypeIcon(card);
              
              if (card.title != null && TextUtils.isEmpty(card.title) == false)
              {
                cardHolder.titleText.setVisibility(View.VISIBLE);
                cardHolder.titleText.setText(card.title);
              }
              else
              {
                cardHolder.titleText.setVisibility(View.GONE);
              }

              Spanned sourceName = cardHolder.document.getSourceName();

              boolean hasFirstAuthor = TextUtils.isEmpty(cardHolder.document.getFirstAuthorName()) == false;
              boolean hasAuthorNames = false;
              if (hasFirstAuthor)
              {
                hasAuthorNames = true;
                // Comments, forum posts and reviews keep the source name as the publication and
                // show the author after the bullet further down. For other media types the first
                // author replaces the source name, and the bullet line then falls back to the
                // author handle. Example: a COMMENT with an author shows the source and then "•
                // author"; any other type shows the author and then "• handle" when a handle
                // exists.
                switch(cardHolder.document.getMediaTypeEnum())
                {
                  case COMMENT:
                  case FORUM:
                  case REVIEW:
                    break;
                  default:
                  {
                    sourceName = cardHolder.document.getFirstAuthorName();
                    hasAuthorNames = false;
                    break;
                  }
                }
              }

              if (sourceName != null && sourceName.length() > 0)
                cardHolder.publicationText.setText(sourceName);

              // The letter comes from the first author, or otherwise from the author names. When
              // neither exists the placeholder is hidden.
              String firstLetterString = null;
              if (hasFirstAuthor == true)
                firstLetterString = TextHighlighter.firstCharacter(cardHolder.document.getFirstAuthorName().toString());
              else if (cardHolder.document.getAuthorNames() != null && cardHolder.document.getAuthorNames().isEmpty() == false)
                firstLetterString = TextHighlighter.firstCharacter(cardHolder.document.getAuthorNames());
              
              if (firstLetterString != null)
              {
                cardHolder.placeholderLetter.setVisibility(View.VISIBLE);
                int color = TextHighlighter.nextHighlightColor();
                switch (color)
                {
                  case R.color.emerald:
                  case R.color.pumpkin:
                  case R.color.mango:
                  case R.color.water:
                  case R.color.flamingo:
                    cardHolder.placeholderLetter.setTextColor(ContextCompat.getColor(cardHolder.context, R.color.black_54_fifty_four_percent_opacity));
                    break;
                  default:
                    cardHolder.placeholderLetter.setTextColor(ContextCompat.getColor(cardHolder.context, R.color.white_seventy_percent_opacity));
                    break;
                }
                cardHolder.placeholderLetter.setText(firstLetterString);
                
                // mutate() gives this holder its own drawable state, so tinting it does not change
                // other views that use the same oval resource.
                Drawable backgroundDrawable = cardHolder.context.getResources().getDrawable(R.drawable.oval).mutate();
                backgroundDrawable.setTint(ContextCompat.getColor(cardHolder.context, (int)color));
                cardHolder.placeholderLetter.setBackground(backgroundDrawable);
              }
              else
              {
                cardHolder.placeholderLetter.setVisibility(View.GONE);
              }

              if (hasAuthorNames == true && hasFirstAuthor == true)
                cardHolder.journalistText.setText(String.format(" • %s", cardHolder.document.getFirstAuthorName()));
              else if (TextUtils.isEmpty(cardHolder.document.getFirstAuthorHandle()) == false)
                cardHolder.journalistText.setText(String.format(" • %s", cardHolder.document.getFirstAuthorHandle()));

              if (card.hasBodyMatch)
              {
                cardHolder.hitText.setVisibility(View.VISIBLE);
                // The line limit depends on the document's media type through GuiHelper.
                cardHolder.hitText.setMaxLines(GuiHelper.getMediaTypeCategory(cardHolder.document.getMediaType()));
                cardHolder.hitText.setText(card.bodyText);
                cardHolder.hitText.setLinkTextColor(ContextCompat.getColor(AppApplication.instance, R.color.black_54_fifty_four_percent_opacity));
                cardHolder.hitText.setPaintFlags(cardHolder.hitText.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));

                // replace the link spans by ones drawn without underline
                TextView hitView = cardHolder.hitText;
                if (hitView != null)
                {
                  try
                  {
                    // Each URL span is swapped for a URLSpanNoUnderline over the same range, so
                    // links keep working but are drawn without an underline. Clearing the paint
                    // flag above does not affect spans.
                    SpannableString text = new SpannableString(hitView.getText());
                    for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class))
                    {
                      int spanStart = text.getSpanStart(span);
                      int spanEnd = text.getSpanEnd(span);
                      text.removeSpan(span);
                      text.setSpan(new URLSpanNoUnderline(span.getURL()), spanStart, spanEnd, 0);
                    }
                    hitView.setText(text);
                  }
                  catch (Exception e)
                  {
                    // If the swap fails, the text keeps its original spans.
                    e.printStackTrace();
                  }
                }
              }
              else
              {
                cardHolder.hitText.setVisibility(View.GONE);
              }

              // The author's avatar is preferred, and the favicon is used only when there is no
              // avatar.
              String authorAvatar = null;
              if (cardHolder.document.getFirstAuthorAvatar() != null && cardHolder.document.getFirstAuthorAvatar().isEmpty() == false)
                authorAvatar = cardHolder.document.getFirstAuthorAvatar();
              else
                authorAvatar = cardHolder.document.getFaviconUrl();

              if (authorAvatar != null && authorAvatar.isEmpty() == false )
              {
                cardHolder.logoAvatar.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(true, authorAvatar, cardHolder.logoAvatar, new OverlayVisibilityCallback(cardHolder, cardHolder.placeholderLetter));
              }
              else
              {
                cardHolder.logoAvatar.setVisibility(View.GONE);
              }

              cardHolder.bindDetails(card, position);
            }

            // This part runs even when the binding above was skipped.
            if (youtubeSadIcon == null)
            {
              youtubeSadIcon = ContextCompat.getDrawable(host, R.drawable.youtube_sad);
              youtubeTypeIcon = ContextCompat.getDrawable(host, R.drawable.type_youtube);
            }

            Drawable sadDrawable = youtubeSadIcon;
            Drawable typeDrawable = youtubeTypeIcon;

            ComponentActivity activity = host;
            
            if (cardHolder.document.getMediaTypeEnum() == MediaType.YOUTUBE)
            {
              // The player view and thumbnail are looked up once and then kept in the holder.
              if (cardHolder.youTubePlayerView == null)
              {
                cardHolder.youTubePlayerView = (YouTubePlayerView) cardHolder.youTubeFrame.findViewById(R.id.card_view_4__youtube_thumbnail_view);
                cardHolder.thumbnail = (ImageView) cardHolder.youTubeFrame.findViewById(R.id.image_youtube_expanded_card);
              }
              
              cardHolder.cardModel = card;              
              cardHolder.youTubeFrame.setVisibility(View.VISIBLE);

              Lifecycle lifecycle = activity.getLifecycle();
              // The player view is added to the host activity's lifecycle on each bind.
              lifecycle.addObserver(cardHolder.youTubePlayerView);

              // There are three cases. If a video was playing in this holder, it is paused and the
              // flag is reset. If the holder already has a video id, its player is set up, so the
              // new video is queued at 0 seconds. Otherwise this is the first YouTube bind for the
              // holder, and the player is set up by hand.
              if (cardHolder.videoStarted == true)
              {
                if (cardHolder.youTubePlayer != null)
                  cardHolder.youTubePlayer.pause();
                cardHolder.videoStarted = false;
                cardHolder.thumbnail.setVisibility(View.GONE);
              }
              else if (cardHolder.videoId != null)
              {
                cardHolder.thumbnail.setVisibility(View.GONE);
                cardHolder.videoId = card.videoId;

                YouTubePlayer player = cardHolder.youTubePlayer;
                if (player != null)
                  player.cueVideo(cardHolder.videoId, 0f);
              }
              else
              {
                YouTubePlayerView playerView = cardHolder.youTubePlayerView;
                // Setting the player up by hand is allowed only when the view's automatic
                // initialization is off. Otherwise this throws.
                if (playerView.getEnableAutomaticInitialization())
                  throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false");
                playerView.initialize(new VideoPlayerListener(cardHolder, sadDrawable), true);
                cardHolder.youTubePlayerView.addFullscreenListener(new VideoEventListener(cardHolder));
                cardHolder.thumbnail.setVisibility(View.VISIBLE);
                cardHolder.thumbnail.setImageDrawable(typeDrawable);
                cardHolder.videoId = card.videoId;
              }
            }
            else
            {
              cardHolder.youTubeFrame.setVisibility(View.GONE);
            }
            
            
            break;
          }
        }

        break;
      }
      case 6:
      {
        LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;

        CountCard model = (CountCard) items.get(position);
        if (model == null) break;
        
        // Count 0 shows only the spinner, 1 the spinner with the "looking for older" text, and 2
        // and 3 only an end-of-list message. Any other count leaves the views as they were.
        switch (model.count)
        {
          case 0:
          {
            loadingHolder.progressBar.setVisibility(View.VISIBLE);
            loadingHolder.textView.setVisibility(View.GONE);
            break;
          }
          case 1:
          {
            loadingHolder.progressBar.setVisibility(View.VISIBLE);
            loadingHolder.textView.setVisibility(View.VISIBLE);
            loadingHolder.textView.setText(AppApplication.getAppString(R.string.end_of_list_looking_for_older_documents));
            break;
          }
          case 2:
          {
            loadingHolder.progressBar.setVisibility(View.GONE);
            loadingHolder.textView.setVisibility(View.VISIBLE);
            loadingHolder.textView.setText(AppApplication.getAppString(R.string.end_of_list_no_more_results));
            break;
          }
          case 3:
          {
            loadingHolder.progressBar.setVisibility(View.GONE);
            loadingHolder.textView.setVisibility(View.VISIBLE);
            loadingHolder.textView.setText(AppApplication.getAppString(R.string.end_of_list_no_more_documents));
            break;
          }
        }
        break;
      }
      case 8:
      {
        DateRangeViewHolder viewHolder = (DateRangeViewHolder) holder;

        // In selection mode the date-range text is hidden and gets no click handler.
        viewHolder.dateRangeText.setVisibility((selectionMode ? View.GONE : View.VISIBLE));
        if (selectionMode == false)
        {
          viewHolder.dateRangeText.setPaintFlags(viewHolder.dateRangeText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
          viewHolder.dateRangeText.setOnClickListener(new DispatchingClickListener(this, 0));
        }

        break;
      }
    }
  } // onBindViewHolder

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder viewHolder = null;
    View view;
    switch (viewType)
    {
      case 6:
      {
        view = ViewInflater.inflate(parent, R.layout.card_view_loading_cell, parent, false);
        viewHolder = new LoadingViewHolder(view);
        break;
      }
      case 8:
      {
        view = ViewInflater.inflate(parent, R.layout.you_are_caught_up_row, parent, false);
        viewHolder = new DateRangeViewHolder(view);
        break;
      }
      case 3:
      case 5:
      default:
      {
        view = ViewInflater.inflate(parent, R.layout.expanded_card, parent, false);        
        // Every type that is not 6 or 8 gets a document card holder, which uses the list presenter
        // for loading images.
        viewHolder = new DocumentCardHolder(view, imageLoader);
        break;
      }
    }

    return viewHolder;
  } // onCreateViewHolder

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder)
  {
    if (holder instanceof DocumentCardHolder)
    {
      DocumentCardHolder cardHolder = (DocumentCardHolder) holder;
      // The media image is cleared when a holder is recycled, so it is not shown again on the next
      // card it binds.
      if (cardHolder.mediaView != null)
        cardHolder.mediaView.clearImage();
    }

  } // onViewRecycled

}
