/*
 * Tests DBProvider through ContentResolver on its favorite, playlist and last-view URIs, then the
 * TrackStore helpers that sit on top of it. The provider tests cover which key an item URI matches
 * (row id or track id), the MIME types, the rejection of unknown tables and null values, duplicate
 * playlist names and change notifications. The TrackStore test checks what each helper writes:
 * provider rows, the app's in-memory favorites map, a broadcast and the MediaStore title. The _id
 * values and row counts it asserts assume each test starts with empty tables.
 */
package coi.vidplayer.popupvideo.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * DBProvider through the manifest's authority, and TrackStore on top of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Set in setUp from the Robolectric application, and used both as the Context passed to
     * TrackStore and as the source of the resolver.
     */
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /**
     * Reads pairs as alternating keys and values: values("track_id", "7", "other", "a") gives
     * {track_id=7, other=a}. An odd number of strings throws on pairs[i + 1].
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Reads one column of every row, ordered by _id so the order is insertion order, and returns
     * the values as strings whose list form, such as "[a, c]", the tests compare.
     */
    private List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        Cursor cursor = resolver.query(uri, new String[]{column}, null, null, "_id");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    @Test
    public void itemUrisMatchTrackIdOnDeleteAndUpdateAndRowIdOnQuery() {
        // Favorites and last views share one set of rules: list URIs insert, update and delete
        // across the table, and item URIs match the track id on update and delete but the row id
        // on query.
        for (Uri list : new Uri[]{DBProvider.FAVORITE_URI, DBProvider.LAST_VIEW_URI}) {
            assertNotNull(resolver.insert(list, values("track_id", "7", "other", "a")));
            // The segment "99" matches neither a row nor a track, yet the insert still succeeds,
            // and the new row, _id 2, gets track_id 8 from the values.
            assertNotNull(resolver.insert(Uri.withAppendedPath(list, "99"), values("track_id", "8", "other", "b")));
            // Only _id 1 and _id 2 exist, so changing exactly one row through "8" shows that the
            // segment matched track_id; the row's "other" becomes c.
            assertEquals(1, resolver.update(Uri.withAppendedPath(list, "8"), values("other", "c"), null, null));
            assertEquals("[a, c]", column(list, "other").toString());
            // Here "1" is a row id: the first row has _id 1 and track_id 7, so the query returns
            // "7".
            Cursor byRow = resolver.query(Uri.withAppendedPath(list, "1"), new String[]{"track_id"}, null, null, null);
            assertTrue(byRow.moveToFirst());
            assertEquals("7", byRow.getString(0));
            byRow.close();
            // "7" is taken as a track id, so the delete removes the first row and leaves [8].
            assertEquals(1, resolver.delete(Uri.withAppendedPath(list, "7"), null, null));
            assertEquals("[8]", column(list, "track_id").toString());
            // With one row left, both the list-wide update and the list-wide delete report a count
            // of 1.
            assertEquals(1, resolver.update(list, values("other", "d"), null, null));
            assertEquals(1, resolver.delete(list, null, null));
        }

        // For playlists the item URI means the row id: the second playlist inserted gets _id 2, so
        // "/2" addresses "Two".
        Uri second = Uri.withAppendedPath(DBProvider.PLAYLIST_URI, "2");
        // An insert answers with the new row's item URI, which the provider takes back.
        Uri first = resolver.insert(DBProvider.PLAYLIST_URI, values("playlist_name", "One"));
        // A query on the returned URI gives only the new row, so the first playlist's item URI
        // names that one row.
        assertEquals("[One]", column(first, "playlist_name").toString());
        resolver.insert(DBProvider.PLAYLIST_URI, values("playlist_name", "Two"));
        assertEquals(1, resolver.update(second, values("playlist_name", "Second"), null, null));
        assertEquals("[Second]", column(second, "playlist_name").toString());
        assertEquals(1, resolver.delete(second, null, null));
        assertEquals("[One]", column(DBProvider.PLAYLIST_URI, "playlist_name").toString());
    }

    @Test
    public void typesWrongUrisNullValuesDuplicateNamesAndObservers() {
        // Each list has a dir type for its list URI and an item type for its item URIs, and the
        // resolver prefixes both with "vnd.android.cursor.".
        String[] types = {"dir/vnd.endcodedev.all_favorite", "item/vnd.endcodedev.single_favorite",
                "dir/vnd.endcodedev.all_playlist", "item/vnd.endcodedev.single_playlist",
                "dir/vnd.endcodedev.all_last_view", "item/vnd.endcodedev.single_last_view"};
        Uri[] lists = {DBProvider.FAVORITE_URI, DBProvider.PLAYLIST_URI, DBProvider.LAST_VIEW_URI};
        // Entry 2i is list i's dir type and entry 2i + 1 its item type; at i = 1, the playlist URI
        // must give "vnd.android.cursor.dir/vnd.endcodedev.all_playlist".
        for (int i = 0; i < 3; i++) {
            assertEquals("vnd.android.cursor." + types[2 * i], resolver.getType(lists[i]));
            assertEquals("vnd.android.cursor." + types[2 * i + 1], resolver.getType(Uri.withAppendedPath(lists[i], "3")));
        }

        // A table name the provider does not know, under its own root; each of the five operations
        // on it must throw IllegalArgumentException.
        Uri wrong = Uri.withAppendedPath(DBProvider.ROOT_URI, "table_other");
        for (Runnable call : new Runnable[]{
                () -> resolver.getType(wrong),
                () -> resolver.insert(wrong, values("a", "b")),
                () -> resolver.query(wrong, null, null, null, null),
                () -> resolver.update(wrong, values("a", "b"), null, null),
                () -> resolver.delete(wrong, null, null)}) {
            // The AssertionError from fail is not caught by this catch, so a call that returns
            // normally fails the test.
            try {
                call.run();
                fail("a wrong URI was taken");
            } catch (IllegalArgumentException expected) {
            }
        }
        // Insert with null ContentValues must throw NullPointerException rather than add a row.
        try {
            resolver.insert(DBProvider.PLAYLIST_URI, null);
            fail("null values were taken");
        } catch (NullPointerException expected) {
        }

        // The observer watches the playlist list URI only, with descendants off, and collects each
        // URI it is told about.
        final List<Uri> told = new ArrayList<>();
        resolver.registerContentObserver(DBProvider.PLAYLIST_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                told.add(uri);
            }
        });
        assertNotNull(resolver.insert(DBProvider.PLAYLIST_URI, values("playlist_name", "Trips")));
        // A second playlist with the same name is refused: insert returns null and the table keeps
        // one row.
        assertNull(resolver.insert(DBProvider.PLAYLIST_URI, values("playlist_name", "Trips")));
        assertEquals(1, column(DBProvider.PLAYLIST_URI, "playlist_name").size());
        resolver.delete(DBProvider.PLAYLIST_URI, null, null);
        // Across the insert, the refused duplicate and the delete, the observer hears exactly two
        // changes.
        assertEquals(2, told.size());
    }

    /**
     * Every track shares title, path and type, so only the id tells rows and favorites-map keys
     * apart.
     */
    private static Track track(String id) {
        Track track = new Track();
        track.trackId = id;
        track.title = "Beach walk";
        track.path = "/videos/beach.mp4";
        track.type = "studiovideo";
        return track;
    }

    @Test
    public void trackStoreKeepsPlaylistsAndFavourites() throws Exception {
        // createPlaylist returns false for a name that already exists, matching the provider's
        // refusal of duplicates.
        assertTrue(TrackStore.createPlaylist(app, "Trips"));
        assertFalse(TrackStore.createPlaylist(app, "Trips"));

        // addFavorite does three things: it records the type under the track id in My_App's
        // favorites map, sends ACTION_UPDATE_MAIN_FAVORITE as the first broadcast, and stores the
        // title and path as track_name and stream.
        assertTrue(TrackStore.addFavorite(app, track("5"), "Trips"));
        assertEquals("studiovideo", My_App.getInstance().favorites.get("5"));
        assertEquals("ACTION_UPDATE_MAIN_FAVORITE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("[Beach walk]", column(DBProvider.FAVORITE_URI, "track_name").toString());
        assertEquals("[/videos/beach.mp4]", column(DBProvider.FAVORITE_URI, "stream").toString());

        // Moving a favorite to "Later" succeeds even though no playlist of that name was created;
        // id 6 has no favorite row, so the call returns false.
        assertTrue(TrackStore.setFavoritePlaylist(app, track("5"), "Later"));
        assertEquals("[Later]", column(DBProvider.FAVORITE_URI, "playlist_name").toString());
        assertFalse(TrackStore.setFavoritePlaylist(app, track("6"), "Later"));

        // editFavorite also renames the MediaStore entry, so this track needs a real MediaStore id
        // taken from a registered test video.
        TestMedia.register();
        String mediaId = TestMedia.addVideo("Camera", "Beach walk", 1000);
        assertTrue(TrackStore.addFavorite(app, track(mediaId), "Trips"));
        // An empty title is refused; "Sea walk" then renames this favorite and the MediaStore
        // title, while favorite 5 keeps "Beach walk".
        assertFalse(TrackStore.editFavorite(app, track(mediaId), ""));
        assertTrue(TrackStore.editFavorite(app, track(mediaId), "Sea walk"));
        assertEquals("[Beach walk, Sea walk]", column(DBProvider.FAVORITE_URI, "track_name").toString());
        assertEquals("[Sea walk]", column(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title").toString());

        // removeFavorite clears both the row and the map entry, so a second removal of the same id
        // finds nothing and returns false.
        assertTrue(TrackStore.removeFavorite(app, "5"));
        assertFalse(My_App.getInstance().favorites.containsKey("5"));
        assertFalse(TrackStore.removeFavorite(app, "5"));

        // Last views are not deduplicated: viewing the same track twice leaves two rows.
        assertTrue(TrackStore.addLastView(app, track("5")));
        assertTrue(TrackStore.addLastView(app, track("5")));
        assertEquals("[5, 5]", column(DBProvider.LAST_VIEW_URI, "track_id").toString());
    }
}
