/*
 * Reacts to a card's tag checkbox changing state. With no document, the box is unchecked again.
 * When PremiumContent reports no entitlement for the document's provider, a toast is shown and the
 * box is unchecked. Otherwise the document, the row's current position and the new state go to the
 * adapter's updateTag.
 */
package app.feed;

import android.content.Context;
import android.widget.CompoundButton;

import app.gui.GuiHelper;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewDocument;
import com.obmebex.mobile.model.enumerators.PremiumContent;

public class DocumentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WhatsNewContentAdapter.NewsCardViewHolder holder;
    public final WhatsNewDocument document;
    public final WhatsNewContentAdapter adapter;
    public final Context context;

    public DocumentCheckedListener(WhatsNewContentAdapter adapter, WhatsNewDocument document, WhatsNewContentAdapter.NewsCardViewHolder holder, Context context) {
        this.adapter = adapter;
        this.document = document;
        this.holder = holder;
        this.context = context;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (document == null) {
            holder.tagCheckBox.setChecked(false);
        } else if (!PremiumContent.hasEntitlement(document.getProvider())) {
            GuiHelper.showToast(R.string.tag_premium_content_error);
            holder.tagCheckBox.setChecked(false);
        } else {
            // getAdapterPosition is read at the moment of the change rather than at bind time, and
            // can be RecyclerView.NO_POSITION (-1) while the list has pending updates.
            adapter.updateTag(document, holder.getAdapterPosition(), isChecked, context);
        }
    }
}
