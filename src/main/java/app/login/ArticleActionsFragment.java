/*
 * Adds swipe-left actions to a list. setupActions attaches an ItemTouchHelper that paints a
 * coloured strip and a "more" icon behind a row as it slides. When a swipe completes, it stores
 * the row's holder and positions in public fields and shows a dialog with tag, share and translate
 * buttons. The button listeners and the dismiss listener read those fields back through their host
 * reference, and the dismiss listener resets them. getDocument returns null here, so the dialog
 * never shows unless a subclass overrides it.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import app.analytics2.AnalyticsSettings;
import app.auth.AbstractSessionActivity;
import app.explore2.BaseExploreAdapter;
import app.gui.GuiHelper;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;

public abstract class ArticleActionsFragment extends Fragment {
    /**
     * A single static instance is handed as the analytics source by every share, tag and translate
     * call made from any of these fragments.
     */
    public static final AnalyticsSettings source = new AnalyticsSettings();

    public RecyclerView.ViewHolder selectedHolder;
    public AlertDialog actionDialog;
    public Bitmap moreIcon;
    public Paint iconPaint = new Paint();
    /**
     * Both stay -1 while no row is selected; onSwiped sets them and ArticleDismissListener puts
     * them back to -1.
     */
    public int pendingPosition = -1, relativePosition = -1;
    public View shareButton, translateButton;

    public InfoType infoType;

    /**
     * Needs an attached fragment, since it reads resources, the activity and the context. The
     * dialog and buttons are created after the swipe callback, which works because the callback
     * only uses them once a swipe has completed.
     */
    public void setupActions(final RecyclerView recyclerView, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // For any other adapter infoType keeps its old value or null, and the listeners then pass
        // a null API value.
        if (adapter instanceof BaseExploreAdapter) {
            infoType = ((BaseExploreAdapter) adapter).infoType;
            System.out.print(1);
        }

iconPaint.setColor(getResources().getColor(R.color.whats_new_pink));
final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_more_horiz_white_24dp);
moreIcon = bitmap;
final float iconWidth = bitmap.getWidth();
// Fixed gap of 36 dp, converted to pixels, between the icon's right edge and the row's right edge.
final int margin = GuiHelper.dpToPx(getActivity(), 36);

// Passing 0 for drag directions and LEFT for swipe directions gives a swipe-only callback; onMove
// returning false also makes sure reordering never happens.
final ItemTouchHelper.SimpleCallback swipe = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    @Override
    public boolean onMove(RecyclerView r, RecyclerView.ViewHolder v, RecyclerView.ViewHolder t) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView parent, RecyclerView.ViewHolder vh,
                  float dX, float dY, int actionState, boolean active) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // dX is negative while the row slides left, so the strip runs from the row's moving
            // right edge (right + dX) to its original right edge.
            if (dX < 0) {
                View item = vh.itemView;
                // Space left above and below a square icon whose height equals its width. For
                // example, a 120 px row with a 48 px icon gives 72, so the icon starts 36 px below
                // the row top.
                int vMargin = item.getBottom() - item.getTop() - (int) iconWidth;
                RectF bg = new RectF(item.getRight() + dX, item.getTop(), item.getRight(), item.getBottom());
                c.drawRect(bg, iconPaint);

                RectF icon = new RectF(
                        item.getRight() - margin - iconWidth,
                        item.getTop() + vMargin / 2,
                        item.getRight() - margin,
                        item.getTop() + vMargin / 2 + iconWidth);
                c.drawBitmap(moreIcon, null, icon, iconPaint);
            }
        }
        // Drawing the background first and calling super afterwards lets super translate the row
        // itself over the painted strip.
        super.onChildDraw(c, parent, vh, dX, dY, actionState, active);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        pendingPosition = holder.getAdapterPosition();
        // Converts the adapter position into a data index; for example, position 5 with an offset
        // of 1 gives 4, which the tag and translate actions receive.
        relativePosition = pendingPosition - getItemOffset();
        selectedHolder = holder;
        final Document document = getDocument();
        // Translate is hidden only when a document is known and disallows translation; with a null
        // document it stays visible.
        if (document != null && !document.allowTranslate())
            translateButton.setVisibility(View.GONE);
        else
            translateButton.setVisibility(View.VISIBLE);

        if (direction == ItemTouchHelper.LEFT) {
            Document doc = getDocument();
            if (doc != null) {
                if (shareButton != null) {
                    if (doc.isSharingDisabled() && doc.isInternalSharingDisabled())
                        shareButton.setVisibility(View.GONE);
                    else
                        shareButton.setVisibility(View.VISIBLE);
                }
                // The dialog appears only when a document exists; with no document the swipe
                // records its position and holder but shows nothing.
                actionDialog.show();
            }
        }
    }
};

new ItemTouchHelper(swipe).attachToRecyclerView(recyclerView);

// Only true inside an AbstractSessionActivity; the share and tag listeners cast the activity to
// that type only when this flag is set.
final boolean allowShare = getActivity() instanceof AbstractSessionActivity;
final LayoutInflater inflater = LayoutInflater.from(getContext());
actionDialog = new AlertDialog.Builder(getContext()).create();
View actions = inflater.inflate(R.layout.article_actions, null);
View tagButton = actions.findViewById(R.id.view_tag);
shareButton = actions.findViewById(R.id.view_share);

tagButton.setOnClickListener(new TagClickListener(this, allowShare));
shareButton.setOnClickListener(new ShareClickListener(this, allowShare));
translateButton = actions.findViewById(R.id.view_translate);
translateButton.setOnClickListener(new TranslateClickListener(this));

actionDialog.setView(actions);
// Dismissing the dialog by any route, including a button that calls dismiss, restores the swiped
// row and clears the selection.
actionDialog.setOnDismissListener(new ArticleDismissListener(this, adapter));
    }

    public abstract int getItemOffset();

    public Document getDocument() {
        return null;
    }
}
