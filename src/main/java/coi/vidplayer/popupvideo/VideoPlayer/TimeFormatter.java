/*
 * Static helpers that render a millisecond count as a clock string, adding an hours field only
 * when the duration reaches an hour.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeFormatter {
    public static List<Integer> items = new ArrayList();

    public static String formatDuration(int millis) {
        // Zero, negative values and values of a day or more all give "00:00". For example,
        // 3,725,000 ms gives hours 1, minutes 2, seconds 5, which formats as "1:02:05", and 65,000
        // ms gives "01:05".
        if (millis > 0 && millis < 86400000) {
            int seconds = (millis / 1000) % 60;
            int minutes = (millis / 60000) % 60;
            int hours = millis / 3600000;
            StringBuilder stringBuilder = new StringBuilder();
            Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            }
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            return "00:00";
        }
    }

    public static String formatDuration(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        if (hours > 0) {
            // This overload has no range check and pads hours to two digits, so 3,725,000 ms gives
            // "01:02:05". Minutes and seconds are taken as remainders by subtracting the whole
            // hours and minutes.
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes - TimeUnit.HOURS.toMinutes(hours), seconds - TimeUnit.MINUTES.toSeconds(minutes));
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds - TimeUnit.MINUTES.toSeconds(minutes));
    }
}
