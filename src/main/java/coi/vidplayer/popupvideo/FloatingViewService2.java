/*
 * Runs a floating overlay window with a video player on top of other apps. onCreate adds the
 * inflated layout through the WindowManager at the top-left, then posts a runnable that, 500 ms
 * later, takes the video path from the intent kept by onStartCommand and starts the player inside
 * VideoViewActivity.instance's window. Dragging close_btn moves the overlay, tapping changeSize
 * stops the service, and onDestroy cancels pending playback and removes the view. The static
 * instance refers to the latest created service.
 */
package coi.vidplayer.popupvideo;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import coi.vidplayer.popupvideo.VideoPlayer.MyVideoPlayer;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;

public class FloatingViewService2 extends Service {

    private View floatingView;
    private WindowManager windowManager;
    public static FloatingViewService2 instance;

    MyVideoPlayer videoPlayer;
    String videoPath;
    /**
     * Bound to the main looper the service is created on, so the delayed playback touches views on
     * the UI thread.
     */
    private final Handler startHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        floatingView = LayoutInflater.from(this).inflate(R.layout.widget_layout_2, null);

        instance = this;

        // Shared with the drag listener, which edits x and y and pushes them back;
        // FLAG_NOT_FOCUSABLE leaves key input to the windows behind the overlay.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With TOP|START gravity, x and y are offsets from the top-left corner, so the overlay
        // first appears 100 px down at the left edge and drag deltas add straight onto them.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 100;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, params);

        // Start playback once onStartCommand has delivered the start intent
        final Runnable startPlayback = new Runnable() {
            public void run() {
                videoPath = startIntent.getStringExtra("videoPath");
                Log.e("testt", "----------* videoUri             " + videoPath);


                videoPlayer = (MyVideoPlayer) floatingView.findViewById(R.id.videoView1);
                // VideoViewActivity.instance must be set when this runs; its window and the
                // activity itself are handed to the player.
                videoPlayer.attachWindow(VideoViewActivity.instance.getWindow());


                videoPlayer.onFullScreenListener = new MyVideoPlayer.OnFullScreenListener() {

                    @Override
                    public void onFullScreen(int orientation, int flag) {
                        // Only this exact pair of values reattaches the player and restarts the
                        // same path; any other pair is ignored.
                        if (orientation == 0 && flag == 111) {
                            videoPlayer.attachWindow(VideoViewActivity.instance.getWindow());
                            videoPlayer.setUp(videoPath, "", VideoViewActivity.instance);
                            videoPlayer.start();
                        }
                    }
                };

                videoPlayer.hasPlayListener = true;
                videoPlayer.setUp(videoPath, "", VideoViewActivity.instance);
                videoPlayer.start();
            }
        };
        // onStartCommand runs after onCreate returns, so this delay lets startIntent be set before
        // startPlayback reads it.
        startHandler.postDelayed(startPlayback, 500);

        floatingView.findViewById(R.id.close_btn).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float touchX;
            private float touchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("testt", "878787878787878787  event             " + event);
                switch (event.getAction()) {
                    // Consuming every down, move and up keeps the view's own click handling from
                    // seeing the gesture.
                    case MotionEvent.ACTION_DOWN:
                        // The drag keeps the overlay's starting position and the raw touch point,
                        // so a move from raw (300, 400) to (350, 380) with params at (0, 100)
                        // gives params (50, 80).
                        initialX = params.x;
                        initialY = params.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - touchX);
                        params.y = initialY + (int) (event.getRawY() - touchY);
                        windowManager.updateViewLayout(floatingView, params);
                        return true;
                }
                return false;
            }
        });


        ImageView imageClose = (ImageView) floatingView.findViewById(R.id.changeSize);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("stopp", "STOP VIDEO POP-UP----------------------");
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {

        // A close within the first 500 ms cancels the playback that has not started yet.
        startHandler.removeCallbacksAndMessages(null);
        if (floatingView != null) windowManager.removeView(floatingView);
        stopSelf();
    }

    /**
     * Written by onStartCommand and read by the delayed runnable; if no start intent has arrived
     * within 500 ms it is still null when read.
     */
    Intent startIntent;

    /**
     * Keeps the latest start intent for the delayed playback runnable. A later start replaces it.
     * Not sticky: a restart after the process died would bring no intent and no full player.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On the first start this logs null, because the player is looked up only in the delayed
        // runnable.
        Log.e("testt", "videoView             " + videoPlayer);
        startIntent = intent;
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        // Removing the app's task stops the service, which then removes the overlay in onDestroy.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }


}
