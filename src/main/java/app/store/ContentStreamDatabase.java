/*
 * Keeps a local SQLite cache of documents, saved searches, tags, RSS feeds, source-to-document
 * links, document attributes and per-company what's-new documents. One shared helper is reached
 * through getInstance, which opens the database with the application context. A change of schema
 * version in either direction drops every table and recreates it, so cached rows never survive a
 * version change. Writers turn model objects into ContentValues. Readers rebuild the models from
 * cursors, and bindDocument fills the shared document fields and looks up each document's tags
 * through the sourcedocument links.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import document.DocumentUtils;
import document.StringListToken;

import com.google.gson.Gson;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.RssFeed;
import com.obmebex.mobile.model.Search;
import com.obmebex.mobile.model.Tag;
import com.obmebex.mobile.model.WhatsNewDocument;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppApplication;
import encoding.IdEncoder;

public class ContentStreamDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ExampleContentStream.db";
    /**
     * Changing this number, up or down, makes onUpgrade or onDowngrade drop and recreate all seven
     * tables, so every cached row is lost on the next open.
     */
    private static final int DATABASE_VERSION = 31;

    private static final String TABLE_DOCUMENT = "document";

    private static final String TABLE_SEARCH = "search";
    private static final String TABLE_TAG = "tag";
    private static final String TABLE_SOURCE_DOCUMENT = "sourcedocument";
    private static final String TABLE_DOCUMENT_ATTRIBUTES = "doc_attributes";
    private static final String TABLE_RSSFEED = "rssfeed";
    private static final String TABLE_WHATSNEW = "whatsnewdocument";
    private static final String COMPANYID = "companyid";
    private static final String DOCUMENTID = "documentid";
    private static final String TITLE = "title";
    private static final String COUNTRY = "country";
    private static final String CREATED_AT = "createdat";
    private static final String FIRST_AUTHOR_AVATAR = "firstauthoravatarurl";
    private static final String FIRST_AUTHOR_NAME = "firstauthorname";
    private static final String FIRST_AUTHOR_HANDLE = "firstauthorshandle";
    private static final String FIRST_IMAGE = "firstimage";
    private static final String INGRESS = "ingress";
    private static final String INFORMATION_TYPE = "informationtype";
    private static final String IS_HOSTED = "ishosted";
    private static final String DISABLE_IN_APP_OPENING = "disableInAppOpening";
    private static final String PROVIDER = "provider";
    private static final String BODY = "body";
    private static final String THE_ICON_URL = "faviconUrl";
    private static final String FOLLOWER_REACH = "reach";
    /**
     * The stored column name is kept exactly as written, because existing databases and the CREATE
     * statement both use it.
     */
    private static final String NUMBER_OF_DUPLICATES = "selriTecCount";
    private static final String MATCH_SENTENCE = "matchsentence";
    private static final String MEDIA_TYPE = "mediatype";
    private static final String MEDIA_TYPE_ICON = "mediatypeicon";
    private static final String SOURCE_NAME = "sourcename";
    private static final String SOURCE_URL = "sourceurl";
    private static final String ORIGINAL_URL = "originalUrl";
    private static final String SENTIMENT = "sentiment";
    private static final String NEW_SENTIMENT = "originalSentiment";
    private static final String IS_SENTIMENT_MODIFIED = "isSentimentModified";
    private static final String KEYPHRASES = "keyphrases";
    private static final String DUPLICATE_EXIST = "duplicateexist";
    private static final String KEYWORDS = "keywords";
    private static final String SOCIAL_SCORES = "socialScores";
    private static final String AUTHOR_NAMES = "authorNames";
    private static final String LANG = "language";
    private static final String PAYWALL_URL = "paywallUrl";
    private static final String IS_SHARING_DISABLED = "isSharingDisabled";
    private static final String IS_INTERNAL_SHARING_DISABLED = "isInternalSharingDisabled";
    private static final String IS_TRANSLATE_DISABLED = "isTranslateDisabled";

    private static final String COL_ID = "searchid";
    private static final String TAG_ID = "tagid";
    private static final String COL_TYPES = "informationtype";
    private static final String COL_NAME = "name";
    private static final String COL_NAME_NEW = "searchname";
    private static final String COL_NEW_DOCS = "newdocs";
    private static final String COL_UPDATED = "updatedat";
    private static final String COL_LAST_IN_STREAM = "lastused";
    private static final String COL_HIDDEN_PERSONALIZATION = "hiddenPersonalization";

    private static final String SOURCE_KEY = "sourceid";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String FETCHING_TIME = "fetchingTime";
    private static final String LAST_DOC_TIME = "lastDocDate";

    private static final String RSS_ID = "rssid";
    private static final String RSS_NAME = "rssname";

    private static final String INSERTION_TIME = "insertiontime";
    private static final String INSERTION_IDX = "insertionidx";

    private static final String UNREAD = "unread";
    /**
     * whatsnewdocument stores its duplicate count in this column, while the document table has its
     * own separate count column.
     */
    private static final String DUPLICATE_COUNT = "numdupes";
    private static final String SOURCE_TYPE = "sourcetype";

    /**
     * Stored as an integer bit field, written from getSpecialHandlingBitField and read back with
     * getInt.
     */
    private static final String SPECIAL_HANDLING = "SPECIAL_HANDLING";

    /**
     * Created lazily by getInstance; because it is public and static, the same helper is shared by
     * every caller in the process.
     */
    public static ContentStreamDatabase _instance;

    public static ContentStreamDatabase getInstance() {
        if (_instance == null) {
            _instance = new ContentStreamDatabase(AppApplication.instance);
            // Opening for writing lets SQLiteOpenHelper run onCreate, onUpgrade or onDowngrade as
            // needed. The explicit onUpgrade call then drops tables only if the stored version is
            // still below DATABASE_VERSION.
            SQLiteDatabase db = _instance.getWritableDatabase();
            _instance.onUpgrade(db, db.getVersion(), DATABASE_VERSION);
        }
        return _instance;
    }

    public ContentStreamDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // One row per document, keyed by documentid as text. bindDocument reads these columns by
        // name, so their order here does not matter to it.
        String CREATE_DOCUMENT_TABLE = String.format("CREATE TABLE %s (" +
                        "%s"    + " text PRIMARY KEY, " +
                        "%s" + " text, " +
                        "%s" + " text," +
                        "%s" + " integer, " +
                        "%s" + " long, " +
                        "%s" + " text, " +
                        "%s" + " text," +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " integer, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, "+
                        "%s" + " text, "+
                        "%s" + " text, " +
                        "%s" + " integer, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " text, " +
                        "%s" + " integer," +
                        "%s" + " text, "+
                        "%s" + " integer, "+
                        "%s" + " text, "+
                        "%s" + " integer,"+
                        "%s" + " long, "+
                        "%s" + " integer, " +
                        "%s" + " text, "+
                        "%s" + " integer, "+
                        "%s" + " integer,"+
                        "%s" + " integer, "+
                        "%s" + " text, "+
                        "%s" + " text)",
                TABLE_DOCUMENT,
                DOCUMENTID,
                TITLE,
                COUNTRY,
                DUPLICATE_EXIST,
                CREATED_AT,
                FIRST_AUTHOR_AVATAR,
                FIRST_AUTHOR_NAME,
                FIRST_AUTHOR_HANDLE,
                FIRST_IMAGE,
                INGRESS,
                INFORMATION_TYPE,
                IS_HOSTED,
                PROVIDER,
                BODY,
                THE_ICON_URL,
                KEYWORDS,
                SOCIAL_SCORES,
                MATCH_SENTENCE,
                MEDIA_TYPE,
                FOLLOWER_REACH,
                SOURCE_NAME,
                AUTHOR_NAMES,
                SOURCE_URL,
                SENTIMENT,
                KEYPHRASES,
                DISABLE_IN_APP_OPENING,
                LANG,
                IS_SENTIMENT_MODIFIED,
                NEW_SENTIMENT,
                NUMBER_OF_DUPLICATES,
                FETCHING_TIME,
                SPECIAL_HANDLING,
                PAYWALL_URL,
                IS_SHARING_DISABLED,
                IS_INTERNAL_SHARING_DISABLED,
                IS_TRANSLATE_DISABLED,
                ORIGINAL_URL,
                MEDIA_TYPE_ICON);

        db.execSQL(CREATE_DOCUMENT_TABLE);

        // SELECT * returns columns in this order: id, types, name, new docs, updated, hidden, last
        // doc date. getSearch relies on this order when it reads by position.
        String CREATE_SEARCH_TABLE = String.format("CREATE TABLE %s ("
                        + "%s" + " text PRIMARY KEY, "
                        + "%s" + " text, "
                        + "%s" + " text, "
                        + "%s" + " text, "
                        + "%s" + " long, "
                        + "%s" + " integer, "
                        + "%s" + " long)",
                TABLE_SEARCH,
                COL_ID, COL_TYPES, COL_NAME_NEW, COL_NEW_DOCS, COL_UPDATED, COL_HIDDEN_PERSONALIZATION, LAST_DOC_TIME);
        db.execSQL(CREATE_SEARCH_TABLE);

        // The key is (name, companyid), not tagid, so the same tag name can appear once per
        // company. A second insert with the same name and company conflicts and is resolved by the
        // algorithm passed to insertTag.
        String CREATE_TAG_TABLE = String.format("CREATE TABLE %s ("
                        + "%s" + " text, "
                        + "%s" + " long, "
                        + "%s" + " text, "
                        + "%s" + " text, "
                        + "%s" + " text, "
                        + "%s" + " integer, "
                        + "PRIMARY KEY (%s, %s))",
        TABLE_TAG,
        TAG_ID, COL_LAST_IN_STREAM, COL_NAME, COMPANYID, COL_NEW_DOCS, COL_HIDDEN_PERSONALIZATION,
        COL_NAME, COMPANYID);
        db.execSQL(CREATE_TAG_TABLE);

        // Links documents to sources. The pair key lets a document belong to many sources but
        // stores each link only once. The orphan queries count these rows per document.
        String CREATE_SOURCEDOCUMENT_TABLE = String.format("CREATE TABLE %s (" +
                "%s" + " text, " +
                "%s" + " text, " +
                "PRIMARY KEY (%s, %s))", TABLE_SOURCE_DOCUMENT, SOURCE_KEY, DOCUMENTID, SOURCE_KEY, DOCUMENTID);

        db.execSQL(CREATE_SOURCEDOCUMENT_TABLE);

        // One attribute type per (source, document) pair; a second row for the same pair would
        // conflict on the key.
        String CREATE_DOCUMENTATTRIBUTES_TABLE = String.format("CREATE TABLE %s (" +
                "%s" + " text, " +
                "%s" + " text,  %s text, " +
                "PRIMARY KEY (%s, %s))", TABLE_DOCUMENT_ATTRIBUTES, SOURCE_KEY, DOCUMENTID, ATTRIBUTE_TYPE, SOURCE_KEY, DOCUMENTID);

        db.execSQL(CREATE_DOCUMENTATTRIBUTES_TABLE);

        String CREATE_RSSFEED_TABLE = String.format("CREATE TABLE %s (" +
                "%s" + " text PRIMARY KEY, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " integer)", TABLE_RSSFEED, RSS_ID, RSS_NAME, COL_NEW_DOCS, COL_HIDDEN_PERSONALIZATION);
        db.execSQL(CREATE_RSSFEED_TABLE);

        // Keyed by (companyid, documentid), so the source is not part of the key. Example: if
        // document D is inserted for company C under source S1 and then under S2, the replace
        // leaves one row that now points to S2.
        String CREATE_WHATSNEWDOCUMENT_TABLE = String.format("CREATE TABLE %s (" +
                "%s"    + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " integer, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " integer, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " integer, " +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " text, "+
                "%s" + " text," +
                "%s" + " text, " +
                "%s" + " text, " +
                "%s" + " integer," +
                "%s" + " integer, " +
                "%s" + " integer, "+
                "%s" + " text, "+
                "%s" + " text,"+
                "%s" + " integer, "+
                "%s" + " integer, "+
                "%s" + " long, "+
                "%s" + " integer," +
                "%s" + " text, "+
                "%s" + " text, "+
                "%s" + " integer, " +
                "%s" + " text, " +
                "%s" + " text, "+
                "%s" + " text, "+
                "%s" + " integer, "+
                "%s" + " integer, " +
                "%s" + " integer, "+
                "%s" + " text, " +
                "PRIMARY KEY (%s, %s))",
                TABLE_WHATSNEW,
                COMPANYID, DOCUMENTID, TITLE, COUNTRY, CREATED_AT, FIRST_AUTHOR_AVATAR,
                FIRST_AUTHOR_NAME, FIRST_AUTHOR_HANDLE, FIRST_IMAGE,
                INFORMATION_TYPE, IS_HOSTED,  PROVIDER,
                BODY, MATCH_SENTENCE, MEDIA_TYPE, FOLLOWER_REACH, SOURCE_NAME, SOURCE_URL, THE_ICON_URL,
                KEYWORDS, ORIGINAL_URL , SOCIAL_SCORES, DISABLE_IN_APP_OPENING, DUPLICATE_EXIST,
                DUPLICATE_COUNT, LANG, AUTHOR_NAMES, INSERTION_TIME, INSERTION_IDX,
                FETCHING_TIME, SPECIAL_HANDLING, SENTIMENT, KEYPHRASES,
                UNREAD, SOURCE_KEY, SOURCE_TYPE, PAYWALL_URL, IS_SHARING_DISABLED,
                IS_INTERNAL_SHARING_DISABLED, IS_TRANSLATE_DISABLED, MEDIA_TYPE_ICON, COMPANYID, DOCUMENTID);
        db.execSQL(CREATE_WHATSNEWDOCUMENT_TABLE);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a real downgrade wipes the schema; an equal version leaves the tables as they are.
        if(newVersion<oldVersion){
            dropAllTables(db, newVersion);
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called by SQLiteOpenHelper and also directly from getInstance; it drops the tables only
        // when the target version is higher than the stored one.
        if(newVersion>oldVersion){
            dropAllTables(db, newVersion);
        }
    }

    /**
     * Every table is dropped, then onCreate rebuilds the full schema, and only after that is the
     * version recorded, so the stored version always matches a freshly built schema.
     */
    public final void dropAllTables(SQLiteDatabase db, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCUMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOURCE_DOCUMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCUMENT_ATTRIBUTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RSSFEED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WHATSNEW);
        onCreate(db);
        db.setVersion(newVersion);
    }

    /**
     * Reads by position, so it depends on the column order of the cursor it is given: id, name,
     * types, new docs, updated, hidden, last doc date, as SearchByUserRequest selects them.
     */
    public final Search readSearch(Cursor c) {
        // Column 3 is read with getInt even though newdocs is declared as text; this works because
        // SQLite converts numeric text when it is read as an integer.
        Search s = new Search();
        s.setId(c.getString(0));
        s.setName(c.getString(1));
        s.setInformationTypes(c.getString(2));
        s.setNewDocsKnown(c.getInt(3));
        s.setUpdatedAt(c.getLong(4));
        s.setPersonalizedHidden(c.getInt(5) != 0);
        s.setLastDocDate(c.getLong(6));

        return s;
    }

    /**
     * Uses replace on the searchid key, so saving a search that already exists overwrites every
     * column of its row. The information types are stored as their toString text, which readSearch
     * hands back to setInformationTypes as a string.
     */
    public void insertSearch(Search s) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, s.getId());
        cv.put(COL_NAME_NEW, s.getName());
        cv.put(COL_NEW_DOCS, s.getNewDocsKnown());
        cv.put(COL_TYPES, s.getInformationTypes().toString());
        cv.put(COL_UPDATED, s.getUpdatedAt());
        cv.put(COL_HIDDEN_PERSONALIZATION, s.isPersonalizedHidden() ? 1 : 0);
        cv.put(LAST_DOC_TIME, s.getLastDocDate());

        db.insertWithOnConflict(TABLE_SEARCH, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null for a null or empty id and also when no row matches. Otherwise it returns the
     * first matching row, read through readSearch and then corrected for the SELECT * column
     * order.
     */
    public Search getSearch(String searchId) {
        if(searchId == null || searchId.isEmpty()) {
            return null;
        }

        Search s = null;
        SQLiteDatabase query = this.getWritableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s = %s",
                TABLE_SEARCH, COL_ID, DatabaseUtils.sqlEscapeString(searchId));

        Cursor c = query.rawQuery(sql, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            s = readSearch(c);
            // SELECT * gives the table order, where the types come before the name.
            s.setName(c.getString(2));
            s.setInformationTypes(c.getString(1));
        }
        c.close();
        return s;
    }

    /**
     * Only the newdocs column changes; the other fields of the search keep their stored values.
     */
    public void updateSearchNewDocs(String searchid, int newDocCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_NEW_DOCS, newDocCount);
        // The id is matched as insertSearch stores it. If no row matches, nothing changes.
        db.update(TABLE_SEARCH, cv, String.format("%s = %s", COL_ID, DatabaseUtils.sqlEscapeString(searchid)), null);
    }

    /**
     * The caller chooses what happens when a row with the same name and company already exists.
     * With replace, the old row is removed, so a null lastUsed leaves lastused as NULL, and
     * getAllTags then reads that as 0.
     */
    public void insertTag(Tag t, int conflictAlgorithm) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TAG_ID, t.getId());

        if(t.getLastUsed() != null)
            cv.put(COL_LAST_IN_STREAM, t.getLastUsed());

        cv.put(COL_NAME, t.getName());
        cv.put(COMPANYID, t.getCompanyId());
        cv.put(COL_NEW_DOCS, t.getNewDocsKnown());
        cv.put(COL_HIDDEN_PERSONALIZATION, t.isPersonalizedHidden() ? 1 : 0);
        db.insertWithOnConflict(TABLE_TAG, null, cv, conflictAlgorithm);
    }

    /**
     * table and name are placed into SQL unescaped, so they must be column and table constants of
     * this class. Only the value is escaped, and it is matched as the rows store it. Returns the
     * number of rows changed, 0 when nothing matched.
     */
    public int updatePersonalizedHidden(String table, String name, String col, boolean hidden) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Stored as 1 or 0; readSearch and getAllTags treat any non-zero value as hidden.
        cv.put(COL_HIDDEN_PERSONALIZATION, hidden ? 1 : 0);

        return db.update(
                table,
                cv,
                String.format("%s = %s", name, DatabaseUtils.sqlEscapeString(col)),
                null);
    }

    /**
     * Returns every tag sorted by name, with no filter on company or hidden state. An empty table
     * gives an empty list.
     */
    public ArrayList<Tag> getAllTags() {
        ArrayList<Tag> tags = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        c = db.query(TABLE_TAG,
                new String[]{COMPANYID, COL_NAME, COL_NEW_DOCS, TAG_ID, COL_HIDDEN_PERSONALIZATION, COL_LAST_IN_STREAM},
                null, null, null, null, COL_NAME);

        c.moveToFirst();
        while (!c.isAfterLast()) {
            Tag t = new Tag();
            t.setCompanyId(c.getString(0));
            t.setName(c.getString(1));
            t.setNewDocsKnown(c.getInt(2));
            // tagid is stored as text but parsed back as an int, so a non-numeric id would throw
            // NumberFormatException here.
            t.setId(Integer.parseInt(c.getString(3)));
            t.setPersonalizedHidden(c.getInt(4) != 0);
            // A NULL lastused is read as 0 by getLong.
            t.setLastUsed(c.getLong(5));
            tags.add(t);
            c.moveToNext();
        }
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * Deletes only the document row; its sourcedocument links and attributes stay in place. A null
     * or empty id returns 0 without running a query. Otherwise the result is the number of rows
     * deleted, 0 or 1 because documentid is the key.
     */
    public final int deleteDocument(SQLiteDatabase db, String documentId) {
        if (documentId == null || documentId.isEmpty()) return 0;
        int result = db.delete(TABLE_DOCUMENT, DOCUMENTID + "=" + DatabaseUtils.sqlEscapeString(documentId), null);
        return result;
    }
    /**
     * The list must be non-null; an empty list returns 0. Each id is matched exactly as given,
     * without IdEncoder, and the counts from all the deletes are added up. Example: two sources
     * with 3 and 0 attribute rows return 3.
     */
    public final int deleteDocumentAttributes(SQLiteDatabase db, List<String> sourceIds) {
        if (!sourceIds.isEmpty()) {
            int result = 0;
            for (String sourceId : sourceIds) {
                result += db.delete(TABLE_DOCUMENT_ATTRIBUTES, String.format("%s=%s", SOURCE_KEY,
                        DatabaseUtils.sqlEscapeString(String.valueOf(sourceId))), null);
            }
            return result;
        }
        return 0;
    }
    /**
     * documentId must be non-null, since isEmpty is called on it; an empty id returns 0. Removes
     * every source link of that document and returns how many were removed.
     */
    public final int deleteSourceDocument(SQLiteDatabase db, String documentId) {
        int result = 0;
        if (!documentId.isEmpty()) {
            result = db.delete(TABLE_SOURCE_DOCUMENT, DOCUMENTID + "=" + DatabaseUtils.sqlEscapeString(documentId), null);
        }
        return result;
    }
    /**
     * The raw source id is encoded before matching, so callers pass the same unencoded id they use
     * for getWhatsNewDocuments.
     */
    public void deleteSourceDocumentsBySource(String sourceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String removeParentsSql = String.format("DELETE FROM %s WHERE %s = %s",
                TABLE_SOURCE_DOCUMENT, SOURCE_KEY, DatabaseUtils.sqlEscapeString(IdEncoder.encode(sourceId)));
        db.execSQL(removeParentsSql);
    }
    /**
     * Takes the raw source id and encodes it before matching, like deleteSourceDocumentsBySource.
     */
    public void deleteOrphanedDocuments(String sourceid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The subquery picks documents linked to this source and counts all their links, so only
        // documents whose single link is this source are deleted. This reads sourcedocument, so
        // it must run before deleteSourceDocumentsBySource removes those links.
        String removeParentsSql = String.format("DELETE FROM %s WHERE %s IN (SELECT %s FROM %s WHERE %s IN (SELECT %s FROM %s WHERE %s = %s) GROUP BY %s HAVING COUNT(%s) = 1)",
                TABLE_DOCUMENT, DOCUMENTID, DOCUMENTID, TABLE_SOURCE_DOCUMENT, DOCUMENTID, DOCUMENTID, TABLE_SOURCE_DOCUMENT, SOURCE_KEY, DatabaseUtils.sqlEscapeString(IdEncoder.encode(sourceid)), DOCUMENTID, DOCUMENTID);
        db.execSQL(removeParentsSql);
    }

    /**
     * Deletes attribute rows by documentid for documents found only under this source, whereas
     * deleteDocumentAttributes deletes by sourceid.
     */
    public void deleteOrphanedAttributes(String sourceid, boolean hasCompanyId) {
        String escapeSourceId;
        SQLiteDatabase db = this.getWritableDatabase();
        // The source id is only encoded when asked to
        if (hasCompanyId) {
            escapeSourceId = DatabaseUtils.sqlEscapeString(IdEncoder.encode(sourceid));
        } else {
            escapeSourceId = DatabaseUtils.sqlEscapeString(sourceid);
        }

        List<String> ids = new ArrayList<>();
        if (escapeSourceId != null && !escapeSourceId.isEmpty()) {
            SQLiteDatabase query = this.getReadableDatabase();
            // Same selection as deleteOrphanedDocuments: every document linked only to this source.
            // It needs both the document rows and the sourcedocument links, so call it before either
            // is deleted.
            String sql = String.format("SELECT %s FROM %s WHERE %s IN (SELECT %s FROM %s WHERE %s IN (SELECT %s FROM %s WHERE %s = %s) GROUP BY %s HAVING COUNT(%s) = 1)",
                    DOCUMENTID, TABLE_DOCUMENT, DOCUMENTID, DOCUMENTID, TABLE_SOURCE_DOCUMENT, DOCUMENTID, DOCUMENTID, TABLE_SOURCE_DOCUMENT, SOURCE_KEY, escapeSourceId, DOCUMENTID, DOCUMENTID);
            // The ids are collected first and deleted afterwards, so the cursor is closed before
            // any rows change.
            Cursor c = query.rawQuery(sql, null);

            c.moveToFirst();
            while (!c.isAfterLast()) {
                ids.add(c.getString(0));
                c.moveToNext();
            }
            c.close();
        }

        for (String id : ids) {
            String removeParentsSql = String.format("DELETE FROM %s WHERE %s = %s",
                    TABLE_DOCUMENT_ATTRIBUTES, DOCUMENTID, DatabaseUtils.sqlEscapeString(String.valueOf(id)));
            db.execSQL(removeParentsSql);
        }
    }

    /**
     * Removes rows but keeps the schema and version. The what's-new rows can be kept, for example
     * so they survive while the other cached content is reset.
     */
    public void clearTables(boolean keepWhatsNew) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_DOCUMENT);
        db.execSQL("DELETE FROM " + TABLE_SEARCH);
        db.execSQL("DELETE FROM " + TABLE_TAG);
        db.execSQL("DELETE FROM " + TABLE_SOURCE_DOCUMENT);
        db.execSQL("DELETE FROM " + TABLE_DOCUMENT_ATTRIBUTES);
        db.execSQL("DELETE FROM " + TABLE_RSSFEED);
        if(!keepWhatsNew) {
            db.execSQL("DELETE FROM " + TABLE_WHATSNEW);
        }
    }

    /**
     * Replace on rssid, so re-inserting a feed overwrites its name, new-doc count and hidden flag.
     */
    public void insertRssFeed(RssFeed rssFeed) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(RSS_ID, rssFeed.getId());
        cv.put(RSS_NAME, rssFeed.getName());
        cv.put(COL_NEW_DOCS, rssFeed.getNewDocsKnown());
        cv.put(COL_HIDDEN_PERSONALIZATION, rssFeed.isPersonalizedHidden() ? 1 : 0);
        db.insertWithOnConflict(TABLE_RSSFEED, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes through the caller's database handle, so several inserts can share the caller's
     * transaction. pos and insertionTime set the order in which getWhatsNewDocuments returns the
     * rows. The document must have a sentiment and an information type, because both are
     * dereferenced.
     */
    public void insertWhatsNewDocument(SQLiteDatabase db, WhatsNewDocument d, String sourceId, InfoType sourceType, String companyId, long insertionTime, int pos) {

        ContentValues cv = new ContentValues();
        cv.put(DOCUMENTID, d.getDocumentId());
        cv.put(SOURCE_NAME, d.getSourceNameString());
        cv.put(COUNTRY, d.getCountry());
        cv.put(CREATED_AT, d.getCreatedAt());
        // A missing fetching time is stored as 0, and bindDocument reads 0 back rather than null.
        Long fetchingTime = d.getFetchingTime() == null ? 0 : d.getFetchingTime();
        cv.put(FETCHING_TIME, fetchingTime);
        cv.put(SPECIAL_HANDLING, d.getSpecialHandlingBitField());
        cv.put(FIRST_IMAGE, d.getFirstImage());
        cv.put(TITLE, d.getTitleString());
        cv.put(MATCH_SENTENCE, d.getMatchSentence());
        cv.put(FOLLOWER_REACH, d.getReach());
        cv.put(SENTIMENT, d.getSentiment().toApiString());
        cv.put(FIRST_AUTHOR_AVATAR, d.getFirstAuthorAvatar());
        cv.put(FIRST_AUTHOR_NAME, d.getFirstAuthorNameString());
        cv.put(FIRST_AUTHOR_HANDLE, d.getFirstAuthorHandleString());
        cv.put(INFORMATION_TYPE, d.getInformationType().toString());
        cv.put(IS_HOSTED, d.isHosted() ? 1 : 0);
        cv.put(DISABLE_IN_APP_OPENING, d.isDisableInAppOpening() ? 1 : 0);
        cv.put(PROVIDER, d.getProvider());
        cv.put(BODY, d.getBody());
        cv.put(THE_ICON_URL, d.getFaviconUrl());

        List<String> keywords = d.getKeywords();
        String keywordsToString = "";

        // Null or empty keyword lists are stored as an empty string, which bindDocument turns back
        // into null keywords. Example: ["a","b"] is stored as the JSON text of that array.
        if (keywords != null && !keywords.isEmpty()) {
            Gson gson = new Gson();
            keywordsToString = gson.toJson(keywords);

            if (keywordsToString == null || keywordsToString.isEmpty()) {
                keywordsToString = "";
            }
        }
        cv.put(KEYWORDS, keywordsToString);
        cv.put(SOCIAL_SCORES, DocumentUtils.serializeScores(d.getSocialScores()));
        cv.put(AUTHOR_NAMES, d.getAuthorNames());
        cv.put(ORIGINAL_URL, d.getOriginalUrl());
        cv.put(SOURCE_URL, d.getSourceUrl());
        cv.put(MEDIA_TYPE, d.getMediaType());
        cv.put(MEDIA_TYPE_ICON, d.getMediaTypeIcon());
        cv.put(LANG, d.getLanguage());
        cv.put(PAYWALL_URL, d.getPaywallUrl());
        cv.put(IS_SHARING_DISABLED, d.isSharingDisabled() ? 1 : 0);
        cv.put(IS_INTERNAL_SHARING_DISABLED, d.isInternalSharingDisabled() ? 1 : 0);
        cv.put(IS_TRANSLATE_DISABLED, d.isTranslateDisabled() ? 1 : 0);

        cv.put(COMPANYID, companyId);
        // The source id is encoded here, and getWhatsNewDocuments encodes the id it is given the
        // same way, so both must keep using IdEncoder.encode for lookups to match.
        cv.put(SOURCE_KEY, IdEncoder.encode(sourceId));
        // The source type is stored by its category string, which is also what
        // getWhatsNewDocuments filters on.
        cv.put(SOURCE_TYPE, sourceType.category);
        cv.put(UNREAD, d.getUnread());
        cv.put(DUPLICATE_COUNT, d.getDupCount());
        cv.put(INSERTION_TIME, insertionTime);
        cv.put(INSERTION_IDX, pos);

        db.insertWithOnConflict(TABLE_WHATSNEW, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns only rows that match all three of source, type and company. Newer batches come
     * first, and within one batch rows follow their insertion position. Example: rows (time 200,
     * pos 0), (200, pos 1) and (100, pos 0) come back in that order.
     */
    public ArrayList<WhatsNewDocument> getWhatsNewDocuments(String sourceId, InfoType sourceType, String companyId) {
        ArrayList<WhatsNewDocument> docs = new ArrayList<WhatsNewDocument>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = String.format("SELECT * FROM %s WHERE %s.%s = %s AND %s.%s = %s AND %s.%s = %s ORDER BY %s DESC, %s ASC",
                TABLE_WHATSNEW, TABLE_WHATSNEW, SOURCE_KEY, DatabaseUtils.sqlEscapeString(IdEncoder.encode(sourceId)), TABLE_WHATSNEW, SOURCE_TYPE, DatabaseUtils.sqlEscapeString(sourceType.category), TABLE_WHATSNEW, COMPANYID, DatabaseUtils.sqlEscapeString(companyId), INSERTION_TIME, INSERTION_IDX);
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            WhatsNewDocument doc = new WhatsNewDocument();

            // SELECT * on this table includes every column bindDocument reads by name, so the same
            // binder serves both document tables.
            bindDocument(c, doc);

            doc.setUnread(c.getInt(c.getColumnIndex(UNREAD)) != 0);
            doc.setDupCount(c.getInt(c.getColumnIndex(DUPLICATE_COUNT)));
            doc.setCompanyId(c.getString(c.getColumnIndex(COMPANYID)));
            // The returned source id is the encoded form as stored, not the raw id the caller
            // passed in.
            doc.setSourceId(c.getString(c.getColumnIndex(SOURCE_KEY)));
            doc.setSourceType(c.getString(c.getColumnIndex(SOURCE_TYPE)));

            c.moveToNext();
            docs.add(doc);
        }
        c.close();
        return docs;
    }

    /**
     * Reads each field by column name, so the cursor must come from a table that has all these
     * columns, as document and whatsnewdocument do. It also runs one extra tag query per call, on
     * the readable database.
     */
    public final void bindDocument(Cursor c, Document doc) {
        doc.setDocumentId(c.getString(c.getColumnIndex(DOCUMENTID)));
        doc.setSourceName(c.getString(c.getColumnIndex(SOURCE_NAME)));
        doc.setCountry(c.getString(c.getColumnIndex(COUNTRY)));
        doc.setCreatedAt(c.getLong(c.getColumnIndex(CREATED_AT)));
        doc.setFetchingTime(c.getLong(c.getColumnIndex(FETCHING_TIME)));
        doc.setSpecialHandlingBitField(c.getInt(c.getColumnIndex(SPECIAL_HANDLING)));
        doc.setTitle(c.getString(c.getColumnIndex(TITLE)));
        doc.setFirstAuthorAvatar(c.getString(c.getColumnIndex(FIRST_AUTHOR_AVATAR)));
        doc.setFirstAuthorName(c.getString(c.getColumnIndex(FIRST_AUTHOR_NAME)));
        doc.setFirstAuthorHandle(c.getString(c.getColumnIndex(FIRST_AUTHOR_HANDLE)));
        doc.setFirstImage(c.getString(c.getColumnIndex(FIRST_IMAGE)));
        doc.setInformationType(c.getString(c.getColumnIndex(INFORMATION_TYPE)));
        doc.setIsHosted(c.getInt(c.getColumnIndex(IS_HOSTED)) > 0);
        doc.setDisableInAppOpening(c.getInt(c.getColumnIndex(DISABLE_IN_APP_OPENING)) > 0);
        doc.setProvider(c.getString(c.getColumnIndex(PROVIDER)));
        doc.setBody(c.getString(c.getColumnIndex(BODY)));
        int match = c.getColumnIndex(MATCH_SENTENCE);
        // A NULL match sentence leaves whatever value doc already holds instead of setting null.
        if (!c.isNull(match)) {
            doc.setMatchSentence(c.getString(match));
        }
        doc.setMediaType(c.getString(c.getColumnIndex(MEDIA_TYPE)));
        doc.setMediaTypeIcon(c.getString(c.getColumnIndex(MEDIA_TYPE_ICON)));
        // The reach is read as an int before widening to long, so a stored value outside the int
        // range would not come back as stored.
        doc.setReach((long) c.getInt(c.getColumnIndex(FOLLOWER_REACH)));
        doc.setFaviconUrl(c.getString(c.getColumnIndex(THE_ICON_URL)));
        String keywords = c.getString(c.getColumnIndex(KEYWORDS));
        if (keywords != null && !keywords.isEmpty()) {
            Gson gson = new Gson();
            doc.setKeywords(gson.fromJson(keywords, new StringListToken().getType()));
        } else {
            doc.setKeywords(null);
        }

        doc.setSocialScores(DocumentUtils.parseScores(c.getString(c.getColumnIndex(SOCIAL_SCORES))));
        doc.setAuthorNames(c.getString(c.getColumnIndex(AUTHOR_NAMES)));
        doc.setOriginalUrl(c.getString(c.getColumnIndex(ORIGINAL_URL)));
        doc.setSourceUrl(c.getString(c.getColumnIndex(SOURCE_URL)));
        doc.setSentiment(c.getString(c.getColumnIndex(SENTIMENT)));
        doc.setKeyphrases(c.getString(c.getColumnIndex(KEYPHRASES)));

        // Tags are the names of tag rows whose name equals a sourceid linked to this document in
        // sourcedocument. Hidden tags are skipped, and the names are sorted in reverse order.
        // Because tags are keyed by name and company, a name that exists for two companies is
        // listed twice.
        String docid = doc.getDocumentId();
        ArrayList<String> tags = new ArrayList<String>();
        SQLiteDatabase query = this.getReadableDatabase();

        StringBuilder sql = new StringBuilder(String.format("SELECT %s FROM %s, %s WHERE %s.%s = %s AND %s.%s = %s.%s",
                COL_NAME, TABLE_SOURCE_DOCUMENT, TABLE_TAG, TABLE_SOURCE_DOCUMENT, DOCUMENTID, DatabaseUtils.sqlEscapeString(String.valueOf(docid)), TABLE_SOURCE_DOCUMENT, SOURCE_KEY, TABLE_TAG, COL_NAME));
        sql.append(String.format(" AND %s.%s = 0", TABLE_TAG, COL_HIDDEN_PERSONALIZATION))
        .append(String.format(" ORDER BY %s DESC", COL_NAME));

        Cursor tagsCursor = query.rawQuery(sql.toString(), null);

        tagsCursor.moveToFirst();

        while (!tagsCursor.isAfterLast()) {
            tags.add(tagsCursor.getString(0));
            tagsCursor.moveToNext();
        }

        tagsCursor.close();
        doc.setTags(tags);
        // These fields are read after the tag lookup. They use the same outer cursor, which the
        // tag query does not move.
        doc.setDuplicateExist(c.getInt(c.getColumnIndex(DUPLICATE_EXIST)));
        doc.setLanguage(c.getString(c.getColumnIndex(LANG)));
        doc.setPaywallUrl(c.getString(c.getColumnIndex(PAYWALL_URL)));
        doc.setIsSharingDisabled(c.getInt(c.getColumnIndex(IS_SHARING_DISABLED)));
        doc.setIsInternalSharingDisabled(c.getInt(c.getColumnIndex(IS_INTERNAL_SHARING_DISABLED)));
        doc.setIsTranslateDisabled(c.getInt(c.getColumnIndex(IS_TRANSLATE_DISABLED)));
    }
}
