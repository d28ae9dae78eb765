package coi.vidplayer.popupvideo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import coi.vidplayer.popupvideo.model.VideoItem;

/**
 * The resume point of each video, in milliseconds, kept by path in shared preferences.
 */
public final class PlaybackStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("playback_positions", Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, VideoItem video) {
        prefs(context).edit().putInt(video.path, video.position).apply();
    }

    /** 0 for a path with no stored position. */
    public static int getPosition(Context context, String path) {
        return prefs(context).getInt(path, 0);
    }
}
