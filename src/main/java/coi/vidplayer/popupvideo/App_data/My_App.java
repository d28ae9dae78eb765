package coi.vidplayer.popupvideo.App_data;

import android.app.Application;

import coi.vidplayer.popupvideo.utils.ThumbnailCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The application. It holds what the screens and services share: the favourite track ids with
 * their type, and the thumbnail cache.
 */
public class My_App extends Application {
    private static My_App instance;
    /**
     * Favourite track id to its type, loaded from table_favorite by Setup_Service.
     */
    public ConcurrentHashMap<String, String> favorites = new ConcurrentHashMap<>();
    public ThumbnailCache imageLoader;

    public static My_App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = new ThumbnailCache(this);
    }
}
