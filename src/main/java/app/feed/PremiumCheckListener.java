/*
 * Checked-change handler for a social card's tag checkbox. It resets the box when there is no
 * document, or when the provider lacks premium entitlement (with a toast). Otherwise it forwards
 * the new state and the holder's adapter position to the adapter's updateTag.
 */
package app.feed;

import android.content.Context;
import android.widget.CompoundButton;

import app.gui.GuiHelper;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewDocument;
import com.obmebex.mobile.model.enumerators.PremiumContent;

public class PremiumCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WhatsNewContentAdapter adapter;
    public final WhatsNewDocument document;
    public final WhatsNewContentAdapter.SocialCardViewHolder holder;
    public final Context context;

    public PremiumCheckListener(WhatsNewContentAdapter adapter, WhatsNewDocument document, WhatsNewContentAdapter.SocialCardViewHolder holder, Context context) {
        this.adapter  = adapter;
        this.document = document;
        this.holder   = holder;
        this.context  = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (document == null) {
            // Resetting re-enters this listener only if the state changed, and that call returns
            // here again, so it stops after one step.
            holder.tagCheckBox.setChecked(false);
            return;
        }

        if (!PremiumContent.hasEntitlement(document.getProvider())) {
            GuiHelper.showToast(R.string.tag_premium_content_error);
            holder.tagCheckBox.setChecked(false);
            return;
        }

        adapter.updateTag(document, holder.getAdapterPosition(), isChecked, context);
    }
}
