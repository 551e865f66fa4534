package app.contentstream;

import android.content.DialogInterface;

/**
 * Opens duplicates from a document id and label only; both value lists are passed as null.
 */
public final class StringArgClickListener implements DialogInterface.OnClickListener {
    public final String docId;
    public final String label;
    public final ContentStreamFragment owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.showDuplicates(this.docId, null, null, this.label);
    }

    public StringArgClickListener(ContentStreamFragment contentStreamFragment, String docId, String label) {
        this.owner = contentStreamFragment;
        this.docId = docId;
        this.label = label;
    }
}
