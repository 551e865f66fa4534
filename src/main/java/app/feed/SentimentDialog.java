/*
 * Bottom-sheet picker that sets a document's sentiment to positive, negative, neutral or unrated,
 * or resets it to its original value. Each of the two constructors copies the current sentiment,
 * the modified flag and the original sentiment string from either a Document or a DocModel, and
 * keeps the matching callback. show() builds the sheet, marks the current choice and wires each
 * option. Every choice goes through applySentiment, which updates the dialog's state, works out
 * previousSentiment and reports through the callback the constructor set. The sheet is then
 * dismissed.
 */
package app.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;

public class SentimentDialog {

    public LinearLayout sheetLayout;
    public LinearLayout positiveOption;
    public LinearLayout negativeOption;
    public LinearLayout neutralOption;
    public LinearLayout unratedOption;
    public LinearLayout resetOption;
    public ImageView positiveMark;
    public ImageView negativeMark;
    public ImageView neutralMark;
    public ImageView unratedMark;
    public BottomSheetDialog bottomSheet;
    public Context context;
    /**
     * Row index passed back unchanged to the callback so the caller can update that item.
     */
    public int position;

    public Sentiment sentiment;
    public SentimentCallback<Document> documentCallback;
    public SentimentCallback<DocModel> docModelCallback;
    public Document document;
    public DocModel docModel;
    /**
     * Null until applySentiment or reset assigns it; sent to the callback as the sentiment before
     * the change.
     */
    public Sentiment previousSentiment;
    public Boolean sentimentModified;
    /**
     * When non-null, this is what reset restores, and it stops applySentiment from overwriting
     * previousSentiment.
     */
    public String originalSentimentStr;

    public SentimentDialog(Context context,
                           Document document,
                           SentimentCallback<Document> callback,
                           int position){
        // Only document and documentCallback are set here, so applySentiment reports through the
        // Document branch.
        this.document = document;
        this.sentiment = document.getSentiment();
        this.sentimentModified = document.isSentimentModified();
        this.originalSentimentStr = document.getOriginalSentimentStr();
        this.documentCallback = callback;
        this.context = context;
        this.position = position;
        // Created once per dialog; each show() call inflates a new layout into it.
        this.bottomSheet = new BottomSheetDialog(this.context);
    }

    public SentimentDialog(Context context,
                           DocModel document,
                           SentimentCallback<DocModel> callback,
                           int position){
        // Only docModel and docModelCallback are set here, so applySentiment reports through the
        // DocModel branch.
        this.docModel = document;
        this.sentiment = docModel.sentiment;
        this.sentimentModified = docModel.sentimentModified;
        this.originalSentimentStr = docModel.originalSentiment;
        this.docModelCallback = callback;
        this.context = context;
        this.position = position;
        this.bottomSheet = new BottomSheetDialog(this.context);
    }

    public void show() {
        // Inflated with no parent; setContentView then places it in the sheet.
        sheetLayout = (LinearLayout) View.inflate(context,
                R.layout.edit_sentiment_bottom_sheet, null);

        bottomSheet.setContentView(sheetLayout);

        final TextView titleView = sheetLayout.findViewById(R.id.title);
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Brown-Bold.otf"));

        positiveOption = sheetLayout.findViewById(R.id.positive);
        positiveOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySentiment(SentimentDialog.this, Sentiment.POSITIVE, false);
                bottomSheet.dismiss();
            }
        });
        positiveMark = positiveOption.findViewById(R.id.positiveMark);

        negativeOption = sheetLayout.findViewById(R.id.negative);
        negativeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySentiment(SentimentDialog.this, Sentiment.NEGATIVE, false);
                bottomSheet.dismiss();
            }
        });
        negativeMark = negativeOption.findViewById(R.id.negativeMark);

        neutralOption = sheetLayout.findViewById(R.id.neutral);
        neutralOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySentiment(SentimentDialog.this, Sentiment.NEUTRAL, false);
                bottomSheet.dismiss();
            }
        });
        neutralMark = neutralOption.findViewById(R.id.neutralMark);

        unratedOption = sheetLayout.findViewById(R.id.unrated);
        unratedOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySentiment(SentimentDialog.this, Sentiment.UNKNOWN_OR_UNRATED, false);
                bottomSheet.dismiss();
            }
        });
        unratedMark = unratedOption.findViewById(R.id.unratedMark);

        // Exactly one mark ends up visible, matching the sentiment captured at construction.
        switch (sentiment) {
            case POSITIVE: {
                positiveMark.setVisibility(View.VISIBLE);
                negativeMark.setVisibility(View.INVISIBLE);
                neutralMark.setVisibility(View.INVISIBLE);
                unratedMark.setVisibility(View.INVISIBLE);
                break;
            }
            case NEGATIVE: {
                negativeMark.setVisibility(View.VISIBLE);
                positiveMark.setVisibility(View.INVISIBLE);
                neutralMark.setVisibility(View.INVISIBLE);
                unratedMark.setVisibility(View.INVISIBLE);
                break;
            }
            case NEUTRAL: {
                neutralMark.setVisibility(View.VISIBLE);
                positiveMark.setVisibility(View.INVISIBLE);
                negativeMark.setVisibility(View.INVISIBLE);
                unratedMark.setVisibility(View.INVISIBLE);
                break;
            }
            case UNKNOWN_OR_UNRATED: {
                unratedMark.setVisibility(View.VISIBLE);
                positiveMark.setVisibility(View.INVISIBLE);
                negativeMark.setVisibility(View.INVISIBLE);
                neutralMark.setVisibility(View.INVISIBLE);
                break;
            }
        }

        resetOption = sheetLayout.findViewById(R.id.reset);
        resetOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset target is the stored original parsed by Sentiment.getFromValue, or
                // unrated when no original was stored.
                if (originalSentimentStr != null)
                    previousSentiment = Sentiment.getFromValue(originalSentimentStr);
                else
                    previousSentiment = Sentiment.UNKNOWN_OR_UNRATED;
                sentimentModified = false;

                    // Passing true keeps applySentiment from replacing previousSentiment, so the
                    // callback gets the restored value as both the new and the previous sentiment.
                    applySentiment(SentimentDialog.this, previousSentiment, true);
                bottomSheet.dismiss();
            }
        });

        // Reset is made visible only when the captured modified flag is true; otherwise the
        // layout's own visibility applies.
        if (sentimentModified)
            resetOption.setVisibility(View.VISIBLE);

        bottomSheet.show();
    }

    /**
     * Worked case: sentiment NEUTRAL, originalSentimentStr null, user picks POSITIVE with
     * isSentimentRestored false. previousSentiment becomes NEUTRAL, sentiment becomes POSITIVE,
     * and the callback gets (POSITIVE, doc, true, NEUTRAL, false, position).
     */
    public static void applySentiment(SentimentDialog dialog, Sentiment selectedSentiment, boolean isSentimentRestored) {

        // Set true on every call; the modified argument passed to the callback is likewise the
        // constant true.
        dialog.sentimentModified = true;

        // When originalSentimentStr is non-null, previousSentiment keeps its earlier value in both
        // branches.
        if (dialog.sentiment != selectedSentiment) {
            if (!isSentimentRestored && dialog.originalSentimentStr == null)
                dialog.previousSentiment = dialog.sentiment;
            dialog.sentiment = selectedSentiment;
        } else {
            if (dialog.originalSentimentStr == null)
                dialog.previousSentiment = dialog.sentiment;
        }

        // The Document path is taken whenever documentCallback is set; if document is null at that
        // point, neither callback runs.
        if (dialog.documentCallback != null) {
            if (dialog.document != null)
                dialog.documentCallback.onSentimentChanged(selectedSentiment,
                        dialog.document,
                        true,
                        dialog.previousSentiment,
                        isSentimentRestored,
                        dialog.position);

        } else if (dialog.docModelCallback != null && dialog.docModel != null) {
            dialog.docModelCallback.onSentimentChanged(selectedSentiment,
                    dialog.docModel,
                    true,
                    dialog.previousSentiment,
                    isSentimentRestored,
                    dialog.position);
        }
    }

    /**
     * Generic over the document kind so both constructors share one callback shape.
     */
    public interface SentimentCallback<DOC_OR_MODEL> {
        void onSentimentChanged(Sentiment sentiment,
                                DOC_OR_MODEL docOrModel,
                                boolean sentimentModified,
                                Sentiment previousSentiment,
                                boolean originalSenimentRestored,
                                int position);
    }
}
