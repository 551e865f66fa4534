package app.contentstream;

import android.content.DialogInterface;

import java.util.List;

/**
 * Opens duplicates with explicit value lists. The lists are kept by reference, so changes made to
 * them before the click are what gets shown.
 */
public final class ListArgClickListener implements DialogInterface.OnClickListener {
    public final String duplicateKey;
    public final List values;
    public final List elementsBefore;
    public final String title;
    public final ContentStreamFragment owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.showDuplicates(this.duplicateKey, this.values, this.elementsBefore, this.title);
    }

    public ListArgClickListener(ContentStreamFragment contentStreamFragment, String str, List list, List list2, String str2) {
        this.owner = contentStreamFragment;
        this.duplicateKey = str;
        this.values = list;
        this.elementsBefore = list2;
        this.title = str2;
    }
}
