package coi.vidplayer.popupvideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thumbnail cache. Setup_Service writes each video's cover as a PNG named keyFor(path) into the
 * private "covers" directory; loadThumbnail shows it and keeps the decoded bitmap in cache.
 * Setup_Service also marks in cache the keys of videos that have no thumbnail.
 */
public class ThumbnailCache {
    public ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    private final File coverDir;

    public ThumbnailCache(Context context) {
        coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    /** A file-name-safe key of the path: the hex MD5 of its text. */
    public static String keyFor(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the cover of the path; the view is left as it is when there is none. */
    public void loadThumbnail(String path, ImageView view) {
        String key = keyFor(path);
        Object cached = cache.get(key);
        if (cached instanceof Bitmap) {
            view.setImageBitmap((Bitmap) cached);
            return;
        }
        File cover = new File(coverDir, key);
        if (cover.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cover.getAbsolutePath());
            if (bitmap != null) {
                cache.put(key, bitmap);
                view.setImageBitmap(bitmap);
            }
        }
    }
}
