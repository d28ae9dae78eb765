package coi.vidplayer.popupvideo.DB_Model;

/**
 * Keys of the default shared preferences.
 */
public final class PrefKeys {
    /** The tab last selected on the main screen. */
    public static final String SELECTED_TAB = "selected_tab";
}
