/*
 * Exposes three SQLite tables (playlists, favorites and last-viewed tracks) through a
 * ContentProvider. A static UriMatcher maps each table path and its "/#" form to codes 1 to 6.
 * Each CRUD method turns the code into a table name and, for the "/#" forms, an extra row
 * condition. onCreate builds the nested DatabaseHelper that every later call uses to open the
 * database, so the other methods rely on onCreate having run first. Writes call notifyChange on
 * the request URI and query registers its cursor on that same URI, so observers of a URI hear
 * about changes made through it.
 */
package coi.vidplayer.popupvideo.Database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class DBProvider extends ContentProvider {

    /**
     * Authority that every URI constant and matcher pattern below is built on, so resolver
     * requests reach this provider only when their authority equals this string.
     */
    public static final String AUTHORITIES = "marvella.studiovideo.timeline.authorities_my_provider";

    public static final Uri ROOT_URI = Uri.parse("content://" + AUTHORITIES + "/");
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITIES + "/table_playlist");
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITIES + "/table_favorite");
    public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITIES + "/table_last_view");

    /**
     * Odd codes (1, 3, 5) mean a whole table and even codes (2, 4, 6) mean that table plus a
     * numeric last segment; an unmatched URI gives NO_MATCH, which each method below rejects with
     * an IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITIES, "table_favorite", 1);
        // '#' matches only a numeric segment, so a path like table_favorite/abc does not match and
        // never reaches the id handling.
        uriMatcher.addURI(AUTHORITIES, "table_favorite/#", 2);
        uriMatcher.addURI(AUTHORITIES, "table_playlist", 3);
        uriMatcher.addURI(AUTHORITIES, "table_playlist/#", 4);
        uriMatcher.addURI(AUTHORITIES, "table_last_view", 5);
        uriMatcher.addURI(AUTHORITIES, "table_last_view/#", 6);
    }

    /**
     * Assigned in onCreate and null before it, so every CRUD method depends on the framework
     * calling onCreate first.
     */
    private DatabaseHelper dbHelper;

    /**
     * Deletes rows of the matched table and returns how many were removed. For a "/#" URI the id
     * is ANDed onto the caller's condition, e.g. table_favorite/42 with where "type = ?" becomes
     * "type = ? AND track_id = 42", and with no where it is just "track_id = 42". On favorites and
     * last views the segment is compared to track_id; on playlists it is compared to _id.
     */
    @Override
    public int delete(Uri uri, String where, String[] args) {
        String tableName = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "table_favorite";
                break;
            case 2:
                tableName = "table_favorite";
                final String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    where = "track_id = " + id;
                } else {
                    where = where + " AND track_id = " + id;
                }
                break;
            case 3:
                tableName = "table_playlist";
                break;
            case 4:
                tableName = "table_playlist";
                final String recId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    where = "_id = " + recId;
                } else {
                    where = where + " AND _id = " + recId;
                }
                break;
            case 5:
                tableName = "table_last_view";
                break;
            case 6:
                tableName = "table_last_view";
                final String rId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    where = "track_id = " + rId;
                } else {
                    where = where + " AND track_id = " + rId;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete(tableName, where, args);
        // Observers of the request URI are notified even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Returns a cursor.dir MIME type for whole-table URIs and a cursor.item type for their "/#"
     * forms.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                //Fetch a list of favorite
                return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
            case 2:
                //Fetch a single favorite
                return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
            case 3:
                //Fetch a list of playlists
                return "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
            case 4:
                //Fetch a single playlist
                return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
            case 5:
                //Fetch a list of last view
                return "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
            case 6:
                //Fetch a single last view
                return "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

    }

    /**
     * Whole-table and "/#" URIs go to the same table, so any id in the request URI is ignored. A
     * null values map throws NullPointerException before the database is opened.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values != null) {
            long rowId;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String tableName;
            switch (uriMatcher.match(uri)) {
                case 1:
                case 2:
                    tableName = "table_favorite";
                    break;
                case 3:
                case 4:
                    tableName = "table_playlist";
                    break;
                case 5:
                case 6:
                    tableName = "table_last_view";
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Uri: " + uri);
            }
            rowId = db.insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 when the row cannot be written, so only a positive
            // id counts as inserted. A failure such as a duplicate playlist_name on the UNIQUE
            // column yields null instead of an exception.
            if (rowId > 0) {
                // The returned URI is rebuilt from ROOT_URI and the table name, so it has the
                // table's "/#" form whatever the request URI was.
                Uri posUri = ContentUris.withAppendedId(Uri.withAppendedPath(ROOT_URI, tableName), rowId);
                // The notification goes to the request URI, not to the new row's URI.
                getContext().getContentResolver().notifyChange(uri, null);
                Log.i("AppProvider", "INSERTED");
                return posUri;
            } else {
                Log.i("AppProvider", "NOT INSERTED");
                return null;
            }
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Only constructs the helper. The database is opened on the first getReadableDatabase or
     * getWritableDatabase call, which is when DatabaseHelper.onCreate or onUpgrade runs.
     */
    @Override
    public boolean onCreate() {
        Log.d("AppProvider", "on create DB");
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * For the "/#" forms the id is matched against _id in every table, unlike delete and update.
     * appendWhere ANDs that condition with the caller's selection.
     */
    @Override
    public Cursor query(Uri uri, String[] columns, String selection,
                        String[] selectionArgs, String sort) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "table_favorite";
                break;
            case 2:
                tableName = "table_favorite";
                qb.appendWhere("_id =" + uri.getLastPathSegment());
                break;
            case 3:
                tableName = "table_playlist";
                break;
            case 4:
                tableName = "table_playlist";
                qb.appendWhere("_id =" + uri.getLastPathSegment());
                break;
            case 5:
                tableName = "table_last_view";
                break;
            case 6:
                tableName = "table_last_view";
                qb.appendWhere("_id =" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        Log.i("query", tableName);
        // The selection and its arguments are logged only when both are present.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }
        qb.setTables(tableName);
        Cursor cursor = qb.query(dbHelper.getReadableDatabase(), columns,
                selection, selectionArgs, null, null, sort);
        // Registering the cursor on the request URI lets a notifyChange from insert, update or
        // delete on that same URI reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Targets rows the same way as delete: a "/#" segment matches track_id on favorites and last
     * views and _id on playlists, ANDed onto any caller where. Returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        String tableName = "";
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "table_favorite";
                break;
            case 2:
                tableName = "table_favorite";
                final String favoriteId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    where = "track_id = " + favoriteId;
                } else {
                    where = where + " AND track_id = " + favoriteId;
                }
                break;
            case 3:
                tableName = "table_playlist";
                break;
            case 4:
                tableName = "table_playlist";
                final String recordId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    where = "_id = " + recordId;
                } else {
                    where = where + " AND _id = " + recordId;
                }
                break;
            case 5:
                tableName = "table_last_view";
                break;
            case 6:
                tableName = "table_last_view";
                final String recordId2 = uri.getLastPathSegment();
                if (TextUtils.isEmpty(where)) {
                    where = "track_id = " + recordId2;
                } else {
                    where = where + " AND track_id = " + recordId2;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update(tableName, values, where, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Opens or creates the db_watch_video database at schema version 1 and defines its three
     * tables.
     */
    final static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "db_watch_video", null, 1);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // Because playlist_name is UNIQUE, inserting a name that already exists fails and the
            // provider's insert returns null.
            db.execSQL("CREATE TABLE IF NOT EXISTS table_playlist " +
                    "( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "playlist_name VARCHAR UNIQUE" + ");");

            // track_id is text and not unique, so one track can appear in several rows. date_added
            // is filled in by SQLite when the insert omits it.
            db.execSQL("CREATE TABLE IF NOT EXISTS table_favorite " +
                            "( _id INTEGER PRIMARY KEY AUTOINCREMENT, position_video INTEGER DEFAULT 0, position_playlist INTEGER DEFAULT 0, other VARCHAR, " +
                            "playlist_name VARCHAR, " +
                            "type VARCHAR, " +
                            "channel_id VARCHAR, " +
                            "channel_title VARCHAR, " +
                            "track_id VARCHAR, " +
                            "track_name VARCHAR, " +
                            "track_duration VARCHAR, " +
                            "stream VARCHAR, " +
                            "artwork VARCHAR, " +
                            "publishedAt VARCHAR, " +
                            "date_added DATETIME DEFAULT CURRENT_TIMESTAMP" +
                            ");"
            );

            db.execSQL("CREATE TABLE IF NOT EXISTS table_last_view " +
                            "( _id INTEGER PRIMARY KEY AUTOINCREMENT, other VARCHAR, track_id VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);"
            );
        }

        /**
         * Re-running onCreate only adds tables that are missing, because of IF NOT EXISTS;
         * existing tables keep their columns and rows.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AppProvider", "on upgrade table");
            onCreate(db);
        }
    }

}
