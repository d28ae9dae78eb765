/*
 * Holds one shared MediaPlayer behind a lazily created instance and relays its buffering,
 * preparation, seek, size, completion and error callbacks to the PlayerListener in listener,
 * dropping them while none is set. The video width and height are kept here so layout code, such
 * as VideoSurface's measuring, can read them from the shared instance. Both stay 0 until a size
 * callback arrives.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

import android.media.MediaPlayer;

/**
 * Shared holder of the MediaPlayer; forwards player callbacks to a {@link PlayerListener}
 * and keeps the current video size.
 */
final class PlayerManager implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener {

    private static PlayerManager instance = null;
    public MediaPlayer player;
    public int videoWidth;
    public int videoHeight;
    public PlayerListener  listener;
    public PlayerListener completionListener;

    public PlayerManager() {
        this.videoWidth = 0;
        this.videoHeight = 0;

        this.player = new MediaPlayer();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PlayerManager getInstance() {
        if(instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    public final void onCompletion(MediaPlayer mp) {
        System.out.println("======2======");
        if(listener!=null) {
            listener.onCompletion();
        }
    }

    public final boolean onError(MediaPlayer mp, int what, int extra){
        if(listener!=null) {
            listener.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion after it.
        return true;
    }

    public final void onPrepared(MediaPlayer mp) {
        if(listener!=null) {
            listener.onPrepared();
        }
    }

    public final void onSeekComplete(MediaPlayer mp) {
        if(listener!=null) {
            listener.onSeekComplete();
        }
    }

    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reads the size back from the player rather than using the width and height arguments;
        // VideoSurface keeps the aspect ratio only once both values are above 0.
        this.videoWidth = mp.getVideoWidth();
        this.videoHeight = mp.getVideoHeight();
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
    }

    interface PlayerListener {
        public void onPrepared();
        public void onBufferingUpdate(int percent);
        public void onError(int what, int extra);
        public void onCompletion();
        public void onSeekComplete();
        public void onVideoSizeChanged();
    }
}
