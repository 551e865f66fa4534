/*
 * Dialog button callback that asks the owning fragment to show duplicates, passing a document id,
 * two raw lists and a label captured at construction; the dialog and the button index are ignored.
 */
package app.contentstream;

import android.content.DialogInterface;

import java.util.List;

public final class ListArgClickListener implements DialogInterface.OnClickListener {
    public final String docId;
    /**
     * Raw List kept as passed, and both lists reach showDuplicates as the same references.
     */
    public final List dupIds;
    public final List unknownIds;
    public final String label;
    public final ContentStreamFragment owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.showDuplicates(this.docId, this.dupIds, this.unknownIds, this.label);
    }

    public ListArgClickListener(ContentStreamFragment contentStreamFragment, String docId, List dupIds, List unknownIds, String label) {
        this.owner = contentStreamFragment;
        this.docId = docId;
        this.dupIds = dupIds;
        this.unknownIds = unknownIds;
        this.label = label;
    }
}
