package coi.vidplayer.popupvideo.utils;

import android.content.Context;
import android.content.Intent;

import coi.vidplayer.popupvideo.VideoPlayer.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for the video rows and the info dialog.
 */
public final class FormatUtils {

    /** True when some activity takes the intent. */
    public static boolean canHandle(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getLabel(Context context, int stringId) {
        return context.getString(stringId);
    }

    /** 90 gives "01:30", 3725 gives "01:02:05". */
    public static String formatDuration(long seconds) {
        return TimeFormatter.formatDuration(seconds * 1000L);
    }

    /** 1536 gives "1.5 KB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit]);
    }

    /** Seconds since the epoch, as the media store's date_added holds them. */
    public static String formatDate(long seconds) {
        return new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
