/*
 * Puts test videos into the media store the app queries, and reads back the text a view tree
 * shows. register must run before addVideo, because addVideo inserts through the content resolver
 * into the provider set up for the "media" authority. addVideo also primes the MediaPlayer shadow,
 * so playing that file reports the given length.
 */
package coi.vidplayer.popupvideo;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediastore.MediaStoreProvider;

/** Test helper: fills the media-store stand-in with real small files and reads what a screen shows. */
public final class TestMedia {

    public static void register() {
        // Registers MediaStoreProvider under "media", the authority of MediaStore URIs, so inserts
        // and queries made through the resolver reach its table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a small file for the video, adds its media-store row and tells the player shadow its duration. */
    public static String addVideo(String folder, String title, int durationMs) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, title + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 2048 zero bytes so the file exists and is not empty.
            out.write(new byte[2048]);
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("_data", file.getAbsolutePath());
        values.put("duration", durationMs);
        values.put("date_added", 1700000000L);
        // The bucket id comes from the folder name, so every video added with the same folder
        // shares one bucket id.
        values.put("bucket_id", String.valueOf(folder.hashCode()));
        values.put("bucket_display_name", folder);
        Uri row = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The shadow player reports durationMs as the length of this path; the second argument is
        // 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        // The provider appends the new row id to the URI, so the last segment is that id, for
        // example "1" for the first insert.
        return row.getLastPathSegment();
    }

    /** The text of every shown TextView below the view, one a line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
