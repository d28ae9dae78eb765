/*
 * Runs Setup_Service's onHandleIntent directly, on the test thread, against a fake media store
 * holding two Camera videos. The cover test gives only one path a frame and runs the service. It
 * checks the cover file and the no-thumbnail mark in My_App's cache, then runs again to see that
 * neither case is redone. The favourites and recently viewed tests write rows through DBProvider,
 * run the service and read back the in-memory map or the table.
 */
package coi.vidplayer.popupvideo.App_Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.Database.DBProvider;
import coi.vidplayer.popupvideo.TestMedia;
import coi.vidplayer.popupvideo.utils.ThumbnailCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/**
 * Setup_Service's three passes: covers, favourites into memory, and the recently viewed table.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupServiceTest {
    private ContentResolver resolver;
    private String withFrame;
    private String withoutFrame;

    @Before
    public void setUp() throws Exception {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TestMedia.register();
        TestMedia.addVideo("Camera", "Framed", 60000);
        TestMedia.addVideo("Camera", "Blank", 60000);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The paths TestMedia gives its videos: the files directory, then the folder name, then
        // the title plus .mp4.
        withFrame = files + "/Camera/Framed.mp4";
        withoutFrame = files + "/Camera/Blank.mp4";
    }

    private static void frame(String path) {
        // Registers size, duration and one 32 by 24 frame for this path only. The frame sits at
        // 30000000 microseconds, which is 30 s, half of the 60000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addFrame(path, 30000000L, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    }

    private static void run() {
        // Calling onHandleIntent straight after create makes the work synchronous, so the
        // assertions that follow see its results.
        Robolectric.buildIntentService(Setup_Service.class).create().get().onHandleIntent(new Intent());
    }

    private static File cover(String path) {
        // The same directory and key that ThumbnailCache reads, so this is where the service's
        // cover for the path has to be.
        return new File(RuntimeEnvironment.getApplication().getDir("covers", 0), ThumbnailCache.keyFor(path));
    }

    @Test
    public void coversAreWrittenOnceAndAVideoWithoutThumbnailIsNotRetried() throws Exception {
        frame(withFrame);
        run();
        Bitmap written = BitmapFactory.decodeFile(cover(withFrame).getPath());
        assertEquals(32, written.getWidth());
        assertFalse(cover(withoutFrame).exists());
        // The mark must be non-null and not a Bitmap. loadThumbnail then skips it and falls back
        // to the file.
        Object mark = My_App.getInstance().imageLoader.cache.get(ThumbnailCache.keyFor(withoutFrame));
        assertFalse(mark == null || mark instanceof Bitmap);

        // A frame that appears later is not looked for, and an existing cover is not rebuilt.
        frame(withoutFrame);
        byte[] marker = {1, 2, 3};
        // Overwriting the cover with three bytes makes a rebuild detectable, since a rewritten PNG
        // would differ.
        Files.write(cover(withFrame).toPath(), marker);
        run();
        assertFalse(cover(withoutFrame).exists());
        assertArrayEquals(marker, Files.readAllBytes(cover(withFrame).toPath()));
    }

    private void favorite(String trackId, String type) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackId);
        values.put("type", type);
        resolver.insert(DBProvider.FAVORITE_URI, values);
    }

    @Test
    public void favouritesAreLoadedKeepingTheFirstTypeOfADuplicate() {
        // A stale entry that is not in the table. A size of 2 afterwards shows that loading
        // replaces the map's old contents.
        My_App.getInstance().favorites.put("9", "gone");
        favorite("1", "first");
        favorite("1", "second");
        favorite("2", "other");
        run();
        assertEquals(2, My_App.getInstance().favorites.size());
        assertEquals("first", My_App.getInstance().favorites.get("1"));
        assertEquals("other", My_App.getInstance().favorites.get("2"));
    }

    private int lastViews() {
        Cursor cursor = resolver.query(DBProvider.LAST_VIEW_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void recentlyViewedIsEmptiedOnlyPastAHundredRows() {
        ContentValues values = new ContentValues();
        values.put("track_id", "1");
        // Exactly 100 rows reach the limit but do not pass it, so the first run keeps them all.
        for (int i = 0; i < 100; i++) {
            resolver.insert(DBProvider.LAST_VIEW_URI, values);
        }
        run();
        assertEquals(100, lastViews());
        // The 101st row passes the limit, and the next run empties the table entirely instead of
        // trimming it back to 100.
        resolver.insert(DBProvider.LAST_VIEW_URI, values);
        run();
        assertEquals(0, lastViews());
        // Nothing was favourited in this test, so the loaded map is empty.
        assertTrue(My_App.getInstance().favorites.isEmpty());
    }
}
