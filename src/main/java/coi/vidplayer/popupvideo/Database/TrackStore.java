/*
 * Static helpers that turn app tracks into ContentValues and write them through the
 * ContentResolver to DBProvider's whole-table URIs, picking rows by a track_id selection rather
 * than an id in the URI path. After a successful change, the favorite add and remove helpers
 * update My_App's in-memory favorites map and send the ACTION_UPDATE_MAIN_FAVORITE broadcast. Each
 * helper reports its outcome as a boolean and catches exceptions from the resolver instead of
 * passing them on.
 */
package coi.vidplayer.popupvideo.Database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.DB_Model.Track;

public final class TrackStore {

    /**
     * Inserts a row holding only track_id, so the other columns stay null and date_added gets its
     * default. Returns true when the provider returns a row URI, and false when it returns null or
     * throws.
     */
    public static boolean addLastView(Context context, Track track) {
        //create ContentResolver
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("track_id", track.trackId);
        Uri id;
        try {
            id = contentResolver.insert(DBProvider.LAST_VIEW_URI, values);
            return id != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Moves every favorite row with this track_id into db_playlist. Returns true when at least one
     * row changed, and false when none matched or anything threw.
     */
    public static boolean setFavoritePlaylist(Context context, Track track, String db_playlist) {
        //create ContentResolver
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("playlist_name", db_playlist);

        int count;

        String select = "track_id = ?";

        String[] selectionArgs = {track.trackId};

        try {
            count = contentResolver.update(DBProvider.FAVORITE_URI, values, select, selectionArgs);
        } catch (Exception e) {
            return false;
        }

        return count > 0;
    }

    /**
     * Inserts a playlist name. Because the column is UNIQUE, an existing name makes the provider
     * return null, so this returns false.
     */
    public static boolean createPlaylist(Context context, String db_playlist) {

        //create ContentResolver
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues(1);
        values.put("playlist_name", db_playlist);

        Uri id;
        try {
            //Insert into table_playlist
            id = contentResolver.insert(DBProvider.PLAYLIST_URI, values);
            return id != null;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Copies the track's fields into a new favorites row. Nothing checks for an existing row, so
     * calling this twice stores two rows.
     */
    public static boolean addFavorite(Context context, Track track, String db_playlist) {


        //create ContentResolver
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("playlist_name", db_playlist);
        values.put("track_id", track.trackId);
        values.put("track_name", track.title);
        values.put("stream", track.path);
        values.put("artwork", track.artwork);
        values.put("channel_id", track.channelId);
        values.put("channel_title", track.channelTitle);
        values.put("type", track.type);
        values.put("publishedAt", track.publishedAt);
        values.put("track_duration", track.duration);


        boolean success = false;
        try {
            Uri id = contentResolver.insert(DBProvider.FAVORITE_URI, values);
            success = id != null;

            if (success) {
                // putIfAbsent keeps any entry already stored for this trackId, so the map holds
                // one type per id even when the table holds duplicates.
                My_App.getInstance().favorites.putIfAbsent(track.trackId, track.type);
                context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;

    }

    /**
     * Deletes every favorite row with this track_id, which removes duplicates together. The map
     * entry is removed and the broadcast sent only when at least one row was deleted.
     */
    public static boolean removeFavorite(Context context, String track_id) {
        boolean success = false;
        int count;

        String select = "track_id = ?";

        try {
            Log.i("removeFavorite", String.valueOf(track_id));
            // String.valueOf turns a null track_id into the text "null" instead of failing.
            String[] selectionArgs = {String.valueOf(track_id)};
            count = context.getContentResolver().delete(DBProvider.FAVORITE_URI, select, selectionArgs);
            success = count > 0;

            if (success) {
                My_App.getInstance().favorites.remove(String.valueOf(track_id));
                context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Renames the favorite rows for this track and the MediaStore video whose _ID equals the same
     * trackId. An empty or null title changes nothing and returns false.
     */
    public static boolean editFavorite(Context context, Track track, String new_title) {
        Log.i("editFavorite", track.trackId);
        try {
            if (!TextUtils.isEmpty(new_title)) {
                String[] selectionArgs = {
                        track.trackId
                };

                ContentValues values = new ContentValues();
                values.put("track_name", new_title);

                ContentResolver contentResolver = context.getContentResolver();
                int count = contentResolver.update(DBProvider.FAVORITE_URI, values, "track_id = ?", selectionArgs);
                if (count > 0) {
                    context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
                }

                // The map is cleared and reused so only TITLE reaches MediaStore. The method's
                // result depends only on the favorites update, but an exception from the
                // MediaStore call lands in the catch and returns false even after the favorites
                // row changed.
                values.clear();
                values.put(MediaStore.Video.Media.TITLE, new_title);
                contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + " = ?", selectionArgs);
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
