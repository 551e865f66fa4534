/*
 * Deletes a hidden source document and the documents tied to it from the local database in one
 * transaction, after pruning stale entries from the recently viewed cache. params[0] lists
 * document ids to delete and params[1] related ids whose attributes are deleted. Both setters must
 * supply non-empty ids, or no database work is done. The pruning runs whatever the parameters are.
 */
package com.obmebex.mobile.task;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.store.ContentStreamDatabase;

import app.gui.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.categories.AppCache;

public class DeleteDocsByIdTask extends AsyncTask<List<String>, Void, Void> {
    private String docSourceId;
    private String mainHiddenDocId;

    public void setDocSourceId(String docSourceId) {
        this.docSourceId = docSourceId;
    }

    public void setMainHiddenDocId(String mainHiddenDocId) {
        this.mainHiddenDocId = mainHiddenDocId;
    }

    @Override
    public Void doInBackground(List<String>... params) {
        boolean transSuccess = false;
        AppCache.Marker listener = AppCache.marker;
        try {
            // Drop entries older than 30 seconds.
            Iterator it = AppCache.recentlyViewedDocs.entrySet().iterator();
            // Each value is a millisecond timestamp, and entries are removed through the iterator
            // so the map can change while it is walked. Any exception stops the pruning but not
            // the deletion below.
            while (it.hasNext()) {
                boolean shouldRemove;
                long time = ((Long) ((Map.Entry) it.next()).getValue()).longValue();
                SimpleDateFormat simpleDateFormat = DateHelper.monthDayYear;
                if (System.currentTimeMillis() - time > 30000L) {
                    shouldRemove = true;
                } else {
                    shouldRemove = false;
                }
                if (shouldRemove) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With fewer than two lists nothing is deleted or recorded.
        if (params != null && params.length > 1) {
            List<String> docIdsToDelete = params[0];
            List<String> relatedDocIds = params[1];
            ContentStreamDatabase database = ContentStreamDatabase.getInstance();
            String mainHiddenDocId = this.mainHiddenDocId;
            String docSourceId = this.docSourceId;
            if (mainHiddenDocId != null && !mainHiddenDocId.isEmpty() && docSourceId != null && !docSourceId.isEmpty()) {
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                try {
                    // The related ids' attributes, each listed document, and the main hidden id's
                    // source row and document row are removed together. Any exception skips
                    // setTransactionSuccessful, so endTransaction in finally rolls everything back
                    // and transSuccess stays false.
                    writableDatabase.beginTransaction();
                    if (relatedDocIds != null && !relatedDocIds.isEmpty()) {
                        database.deleteDocumentAttributes(writableDatabase, relatedDocIds);
                    }
                    if (docIdsToDelete != null && !docIdsToDelete.isEmpty()) {
                        for (String docId : docIdsToDelete) {
                            database.deleteDocument(writableDatabase, docId);
                        }
                    }
                    database.deleteSourceDocument(writableDatabase, mainHiddenDocId);
                    database.deleteDocument(writableDatabase, mainHiddenDocId);
                    writableDatabase.setTransactionSuccessful();
                    transSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    writableDatabase.endTransaction();
                }
            }
            // Viewed times are recorded only after a commit, for each id in params[0] and the main
            // hidden id. Related ids are not recorded.
            if (transSuccess) {
                if (docIdsToDelete != null) {
                    for (String docId : docIdsToDelete) {
                        AppCache.recordViewedDoc(docId);
                    }
                }
                AppCache.recordViewedDoc(this.mainHiddenDocId);
            }
        }
        return null;
    }
}
