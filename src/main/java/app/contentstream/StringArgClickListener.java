package app.contentstream;

import android.content.DialogInterface;

/**
 * Opens duplicates from a key and title only; both value lists are passed as null.
 */
public final class StringArgClickListener implements DialogInterface.OnClickListener {
    public final String duplicateKey;
    public final String title;
    public final ContentStreamFragment owner;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.showDuplicates(this.duplicateKey, null, null, this.title);
    }

    public StringArgClickListener(ContentStreamFragment contentStreamFragment, String str, String str2) {
        this.owner = contentStreamFragment;
        this.duplicateKey = str;
        this.title = str2;
    }
}
