/*
 * Shows a list of document sources as RecyclerView rows, using header rows for view types 7 and 3
 * and a source row for every other type. The view type is the card's getCount() value, so the
 * cards placed in items decide both the layout that onCreateViewHolder inflates and the branch
 * that onBindViewHolder takes. A header row shows only its title. A source row shows the source
 * name, in bold when the source is verified, and its icon. Its favorite button goes through the
 * fragment's presenter to toggleFavorite, and a tap on the row goes to the fragment's
 * onItemClicked.
 */
package app.category;

import app.document.MvpPresenter;

import app.feed.card.CardKind;
import app.feed.card.HeaderItem;
import app.feed.card.SourceCardStyle;
import app.docs.ui.DocItemHolder;
import app.docs.ui.SourceHeaderHolder;
import app.zentatra.MonitorFragment;
import app.zentatra.ZentaTraInteractorInput;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewInflater;

import com.obmebex.mobile.R;

import java.util.LinkedList;
import java.util.List;

public class DocSourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * The interface has no methods. Both click handlers cast the listener to MonitorFragment, so
   * taps only work when a MonitorFragment is passed here.
   */
  public interface Listener
  {

  }

  public Listener listener;
  /**
   * Callers fill and change this list directly and must notify the adapter afterwards, because the
   * adapter never notifies for it.
   */
  public List<CardKind> items = new LinkedList<CardKind>();

  public DocSourceAdapter(DocSourceAdapter.Listener listener)
  {
    this.listener = listener;
  }

  @Override
  public int getItemCount()
  {
    return items.size();
  }

  @Override
  public int getItemViewType(int position)
  {
    // A position past the end gives -1, which matches no case in onBindViewHolder, so such a row
    // is left unbound.
    return items.size() > position ? items.get(position).getCount() : -1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if (items.size() <= position) return;

    switch (getItemViewType(position))
    {
      case 7:
      case 3:
      {
        SourceHeaderHolder headerHolder = (SourceHeaderHolder) holder;
        HeaderItem header = (HeaderItem) items.get(position);

        headerHolder.sourceTitle.setText(header.title);
        break;
      }
      case 4:
      {
        final DocItemHolder docHolder = (DocItemHolder) holder;
        final SourceCardStyle style = (SourceCardStyle) items.get(position);

        // The typeface is set on every bind because holders are reused: a row that had shown a
        // verified source would otherwise stay bold.
        final Context context = docHolder.nameText.getContext();
        final boolean isVerified = style.source.verified;
        if (context != null)
        {
          if (isVerified)
            docHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
          else
            docHolder.nameText.setTypeface(Typeface.DEFAULT);
        }

        docHolder.nameText.setText(style.source.name);
        docHolder.sourceIcon.setImageResource(style.iconFor(style.source.infoType));
        docHolder.favoriteButton.setImageResource(R.drawable.ic_favorite_on);
        docHolder.favoriteButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // The position is read when the tap happens, not when the row was bound, so the
            // handler acts on the item the row shows now. A negative position (the row is no
            // longer in the adapter) or one past the end is ignored.
            if (listener == null || docHolder.getAdapterPosition() < 0
                || items.size() <= docHolder.getAdapterPosition()) return;
            SourceCardStyle itemOption = (SourceCardStyle) items.get(docHolder.getAdapterPosition());
            // If the presenter or its interactor is not yet there, the tap does nothing.
            MvpPresenter presenter = ((MonitorFragment) listener).presenter;
            if (presenter != null && presenter.getInteractorInput() != null)
              ((ZentaTraInteractorInput) presenter.getInteractorInput()).toggleFavorite(itemOption);
          }
        });

        docHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (listener == null || docHolder.getAdapterPosition() < 0
                || items.size() <= docHolder.getAdapterPosition()) return;
            // The whole card goes to the fragment, not only its source.
            CardKind clickedItem = items.get(docHolder.getAdapterPosition());
            ((MonitorFragment) listener).onItemClicked(clickedItem);
          }
        });
        break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder viewHolder = null;
    View view;
    switch (viewType)
    {
      case 7:
      case 3:
      {
        view = ViewInflater.inflate(parent, R.layout.item_doc_source_header, parent, false);
        viewHolder = new SourceHeaderHolder(view);
        break;
      }
      // Every type other than 7 and 3 gets a source row holder.
      default:
      {
        view = ViewInflater.inflate(parent, R.layout.item_doc_source, parent, false);
        viewHolder = new DocItemHolder(view);
        break;
      }
    }

    return viewHolder;

  }
}
