/*
 * Runs a one-pass start-up job on the IntentService worker thread. It walks each video row in the
 * device media store and writes a PNG thumbnail into a private covers directory for each path not
 * already known. It then reloads the app-wide favorites map from the app's own provider, and
 * finally wipes the recently-viewed table once it holds more than 100 rows. It shares the key map
 * of the app's ThumbnailCache, so paths marked as having no thumbnail are skipped by later passes.
 * Each of the three stages catches its own exceptions, so a failure in one still lets the next
 * run.
 */
package coi.vidplayer.popupvideo.App_Service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.Database.DBProvider;
import coi.vidplayer.popupvideo.utils.ThumbnailCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class Setup_Service extends IntentService {
    /**
     * Static, so the flag is shared by every instance of the service; while it is set, an incoming
     * intent does nothing at all.
     */
    private static AtomicBoolean running = new AtomicBoolean();
    private File coverDir;
    private ConcurrentHashMap<String, Object> cachedKeys;
    private ThumbnailCache imageLoader;
    /**
     * Sentinel stored for paths whose thumbnail could not be made; ConcurrentHashMap rejects null
     * values, so a real object is needed to mark the key as seen.
     */
    private Object placeholder = new Object();

    public Setup_Service() {
        super("Setup_Service");
    }

    public Setup_Service(String name) {
        super("Setup_Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = My_App.getInstance().imageLoader;
        // This is the cache's own map, not a copy taken here, so keys put by this service are
        // visible to the app's image loader and the reverse.
        cachedKeys = imageLoader.cache;
        // Private app directory that holds one PNG per video, named by its cache key.
        coverDir = getDir("covers", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // Clears the flag if the service is torn down, so the next start can run a pass.
        running.set(false);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Check-then-set guard; the flag is cleared again at the end of the pass.
        if (!running.get()) {
            running.set(true);
            String[] id_proj = {MediaStore.Video.Media.DATA};
            Cursor id_cur = null;
            // Preload video thumbnails into the cover cache
            try {
                // Only the file path column is needed, since thumbnails are built from the path
                // and keyed by it.
                id_cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id_proj, null, null, null);
                if (id_cur != null) {

                    if (id_cur.moveToFirst()) {
                        do {
                            try {
                                String path = id_cur.getString(id_cur.getColumnIndex(MediaStore.Video.Media.DATA));
                                // The same path always yields the same key, which serves as both
                                // the map key and the cover file name.
                                String key = ThumbnailCache.keyFor(path);
                                // Keys already in the map, including ones holding the placeholder,
                                // are skipped, so a video with no thumbnail is not retried while
                                // the map keeps it.
                                if (!cachedKeys.containsKey(key)) {
                                    File out = new File(coverDir, key);
                                    // A cover written by an earlier pass is reused; successful
                                    // writes are not added to the map here, so this file check is
                                    // what skips them next time.
                                    if (!out.exists()) {
                                        Bitmap bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                                        // ThumbnailUtils returns null when it cannot decode a
                                        // frame, for example for a corrupt or unsupported file.
                                        if (bm == null) {
                                            cachedKeys.put(key, placeholder);
                                            // In a do-while, continue jumps to the moveToNext
                                            // condition, so the loop still advances to the next
                                            // row.
                                            continue;
                                        }
                                        Log.i("initThumb()", "cahce data\n" + out.getAbsolutePath());
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        // PNG is lossless and ignores the quality argument; the
                                        // bytes are buffered in memory before the file is opened.
                                        bm.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                        final byte[] byteArray = bytes.toByteArray();
                                        FileOutputStream fileOutputStream = null;
                                        // A failed write only logs; the partly written file, if
                                        // any, still exists and will count as present next pass.
                                        try {
                                            fileOutputStream = new FileOutputStream(out);
                                            fileOutputStream.write(byteArray);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (fileOutputStream != null) {
                                                    fileOutputStream.flush();
                                                    fileOutputStream.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        Log.i("initThumb()", "exist");
                                    }
                                } else
                                    Log.i("initThumb()", "fail");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } while (id_cur.moveToNext());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Closed however the pass ends: empty, finished or cut short.
                if (id_cur != null) id_cur.close();
            }
            //load all fav to memory cache
            try {
                id_cur = getContentResolver().query(DBProvider.FAVORITE_URI, new String[]{"track_id", "type"}, null, null, null);
                // Cleared before the rows are read, so favorites removed from the database do not
                // linger in memory; if the query returns null the map stays empty.
                My_App.getInstance().favorites.clear();
                if (id_cur != null) {
                    if (id_cur.moveToFirst()) {
                        do {
                            // putIfAbsent keeps the first type seen for a track id if the table
                            // has duplicate rows.
                            My_App.getInstance().favorites
                                    .putIfAbsent(id_cur.getString(id_cur
                                            .getColumnIndex("track_id")), id_cur.getString(id_cur
                                            .getColumnIndex("type")));
                        } while (id_cur.moveToNext());
                    }
                    id_cur.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //cleaning recently view
            try {
                ContentResolver contents = getContentResolver();
                Cursor cursor = contents.query(DBProvider.LAST_VIEW_URI, new String[]{"_id"}, null, null, null);
                // The cursor is only used for its row count; at 100 rows or fewer nothing is
                // deleted.
                if (cursor != null && cursor.getCount() > 100) {
                    // A null selection deletes every row, so crossing the limit empties the
                    // history rather than trimming it to 100.
                    contents.delete(DBProvider.LAST_VIEW_URI, null, null);
                }
                if (cursor != null) cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached after all three stages, since each one swallows its own exceptions.
            running.set(false);
        }
    }
}
