package coi.vidplayer.popupvideo.VideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The pop-up's player: a VideoSurface playing through PlayerManager's shared MediaPlayer. A tap
 * pauses or resumes, a horizontal swipe seeks 100 ms per pixel, and the attached window keeps the
 * screen on while it plays. Playback ends when the view leaves its window.
 */
public class MyVideoPlayer extends FrameLayout implements PlayerManager.PlayerListener {

    public interface OnFullScreenListener {
        void onFullScreen(int orientation, int flag);
    }

    /** Told on completion, when hasPlayListener is set, with flag 111. */
    public OnFullScreenListener onFullScreenListener;
    public boolean hasPlayListener;
    private final VideoSurface surface;
    private String path;
    private Activity activity;
    private Window window;
    private int swipeStartPosition;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new VideoSurface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnTouchListener(new SwipeTouchListener() {
            @Override
            public void onTap() {
                MediaPlayer player = PlayerManager.getInstance().player;
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                keepScreenOn(player.isPlaying());
            }

            @Override
            public void onSwipeStart(int swipeDirection) {
                swipeStartPosition = PlayerManager.getInstance().player.getCurrentPosition();
            }

            @Override
            public void onSwipeMove(int swipeDirection, float length) {
                int step = (int) (length * 100);
                if (swipeDirection == SwipeDirection.RIGHT) {
                    PlayerManager.getInstance().player.seekTo(swipeStartPosition + step);
                } else if (swipeDirection == SwipeDirection.LEFT) {
                    PlayerManager.getInstance().player.seekTo(Math.max(0, swipeStartPosition - step));
                }
            }

            @Override
            public void onSwipeEnd() {
            }
        });
    }

    /** The title is not shown: the pop-up has no title view. */
    public void setUp(String path, String title, Activity activity) {
        this.path = path;
        this.activity = activity;
    }

    public void attachWindow(Window window) {
        this.window = window;
    }

    /** Plays the path given to setUp from its start; playback begins once it is prepared. */
    public void start() {
        PlayerManager manager = PlayerManager.getInstance();
        manager.listener = this;
        MediaPlayer player = manager.player;
        try {
            player.reset();
            player.setOnPreparedListener(manager);
            player.setOnCompletionListener(manager);
            player.setOnVideoSizeChangedListener(manager);
            player.setOnErrorListener(manager);
            player.setOnBufferingUpdateListener(manager);
            player.setOnSeekCompleteListener(manager);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Closing the pop-up removes its window, so its sound ends with it; reset is valid in any state. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerManager.getInstance().player.reset();
    }

    private void keepScreenOn(boolean on) {
        if (window == null) {
            return;
        }
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPrepared() {
        MediaPlayer player = PlayerManager.getInstance().player;
        player.setDisplay(surface.getHolder());
        player.start();
        keepScreenOn(true);
    }

    @Override
    public void onVideoSizeChanged() {
        surface.requestLayout();
    }

    @Override
    public void onCompletion() {
        keepScreenOn(false);
        if (hasPlayListener && onFullScreenListener != null) {
            onFullScreenListener.onFullScreen(activity.getRequestedOrientation(), 111);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onSeekComplete() {
    }
}
