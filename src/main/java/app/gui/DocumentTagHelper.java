/*
 * Supports tagging. registerDocument builds a TaggedDocument from a document and stores it in a
 * map keyed by document ID. When the document carries selriTec entries, it asks through a dialog
 * whether to add them too, handing the answer to DuplicateDocsClickListener or
 * CancelClickListener. The other methods work on tag names: picking at most five for a card,
 * ordering names by last use through AppCache's tag lookup, checking subscriptions, and comparing
 * an initial tag list with a current set.
 */
package app.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.ArrayMap;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.model.TaggedDocument;

import app.categories.AppCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DocumentTagHelper {
    /**
     * Upper bound on the number of names pickTopTags returns.
     */
    private static final int MAX_TAGS_ON_CARD = 5;

    /**
     * Receives the number of duplicate IDs once the user accepts hiding them.
     */
    public interface DuplicateCountListener{
        void onDuplicatesFound(int duplicates);
    }

    public interface MarkerInterface {
    }

    /**
     * Puts a tagged copy of the document into the map and, if the document has duplicates,
     * asks whether they should be hidden as well.
     * @param taggedDocs DocId is key, TaggedDocument is value
     * @param document Document to tag
     */
    public static void registerDocument(ArrayMap<String, TaggedDocument> taggedDocs, Document document, int positionInList, Context context, DuplicateCountListener listener){
        // A null map, document or context leaves the map unchanged and shows no dialog.
        if(taggedDocs == null)
            return;
        if(document == null)
            return;
        if(context == null)
            return;

        TaggedDocument taggedDoc = new TaggedDocument(document.getDocumentId(), document.getMatchSentence());
        taggedDoc.setPositionInList(positionInList);
        List<String> tags = document.getTags();
        // Copies each tag of the document into the tagged copy; a null tag list adds none.
        if(tags != null){
            for(String tag : tags){
                taggedDoc.getTags().add(tag);
            }
        }
        ArrayList selriTec = document.getSelriTec();
        if(selriTec != null && selriTec.size() > 0){
            // The dialog can't be dismissed by the back button. "Yes" lets
            // DuplicateDocsClickListener add the duplicate IDs, and "no" only cancels.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.hide_dup_docs_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes_uppercase, new DuplicateDocsClickListener(selriTec, document, taggedDoc,
                            listener))
                    .setNegativeButton(R.string.no_uppercase, CancelClickListener.INSTANCE);
            builder.show();
        }

        // The entry is stored right away, before any dialog answer. The listener holds this same
        // taggedDoc, so IDs it adds later show up in this map entry.
        taggedDocs.put(document.getDocumentId(), taggedDoc);
    }

    /**
     * Picks up to five tag names, skipping those already in the current state.
     */
    public static List<String> pickTopTags(List<Tag> allTags, Set<String> currentState){
        ArrayList<String> pickedTags = null;
        if(allTags != null) {
            pickedTags = new ArrayList<>(MAX_TAGS_ON_CARD);
        } else {
            return null;
        }

        int i = 0;
        // currentState must be non-null. When it is empty nothing is disabled, so the first five
        // tags are taken in list order.
        boolean hasNeverPicked = !currentState.isEmpty();

        for (Tag tag : allTags) {
            // Example: tags a through g with currentState {b} give [a, c, d, e, f]; the loop
            // breaks on g once five are picked.
            boolean tagIsDisabled = hasNeverPicked && currentState.contains(tag.getName());
            if (i < MAX_TAGS_ON_CARD && !tagIsDisabled) {
                pickedTags.add(tag.getName());
                i++;
            } else if (i >= MAX_TAGS_ON_CARD) {
                break;
            }
        }

        return pickedTags;
    }

    /**
     * Returns a list of the names of tags. Ordered by when the tag was last used.
     * @param tags The tag names.
     * @return A list of tag names.
     */
    public static ArrayList<String> sortedTagNames(Set<String> tags) {
        // Empty input gives a new empty list without touching AppCache.
        if(tags.isEmpty()) {
            return new ArrayList<>();
        }

        Map<String, Tag> tagsByName = AppCache.getTagsByName();

        ArrayList<Tag> sortedTags = new ArrayList<>(tags.size());

        for (String tagName : tags) {
            Tag tag = tagsByName.get(tagName);
            if (tag != null) {
                sortedTags.add(tag);
            } else {
                // A name unknown to AppCache gets a new Tag whose lastUsed is the current time, so
                // it sorts as if just used.
                tag = new Tag();
                tag.setName(tagName);
                tag.setLastUsed(System.currentTimeMillis());
                sortedTags.add(tag);
            }
        }

        // The order comes only from Tag.LastUsedComparator; no tie-breaking is added here.
        Collections.sort(sortedTags, new Tag.LastUsedComparator());

        ArrayList<String> tagNames = new ArrayList<>(sortedTags.size());

        for(Tag tag : sortedTags) {
            tagNames.add(tag.getName());
        }

        return tagNames;
    }

    public static boolean hasTag(String tagName){
        // Linear scan, by exact and case-sensitive name, over a copy of the subscribed tags.
        ArrayList<Tag> alreadyTaggedWith = new ArrayList<>(AppCache.getSubscribedTags());
        for(Tag tag : alreadyTaggedWith){
            if(tag.getName().equals(tagName)){
                return true;
            }
        }
        return false;
    }

    public static boolean tagsChanged(List<String> initialState, Set<String> currentState, boolean strict){
        if(initialState != null && currentState != null) {
            // Duplicates in initialState collapse in the set, so [a, a, b] counts as size 2 in the
            // strict comparison.
            Set<String> newSet = new HashSet<>(initialState);
            //Find out if state is the same as previous input
            boolean isSame = newSet.containsAll(currentState);
            // Example: initial [a, b] and current {a}. Non-strict returns false because a is
            // contained; strict compares sizes 2 and 1 and returns true. Either argument null also
            // returns true.
            if (isSame)
                if(!strict || (newSet.size() == currentState.size()))
                    return false;
        }
        return true;
    }
}
