/*
 * Plays one entry of a video list in a draggable overlay window drawn over other apps. The intent
 * supplies the list, an index into it and a start offset. onStartCommand builds the window, starts
 * playback and wires its controls. A repeating runnable keeps the seek bar and time label in step
 * with playback, a gesture detector toggles the control bar on single tap, and a delayed runnable
 * hides it again. Closing, finishing playback and handing off to the full-screen VideoViewActivity
 * all end in stopSelf, after which onDestroy takes the window down.
 */
package coi.vidplayer.popupvideo.App_Services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.model.VideoItem;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;

import java.util.ArrayList;

public class FVService extends Service {
    VideoView videoView;
    SeekBar seekBar;
    TextView timeLabel, titleView;
    View controls, floatingView;
    WindowManager windowManager;
    /**
     * startFrom is the playback offset in milliseconds to resume at, and position is the index of
     * currentVideo within videos.
     */
    int startFrom, position;
    ArrayList<VideoItem> videos = new ArrayList<>();
    ImageView playPauseButton;
    VideoItem currentVideo;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the view added by the latest start is still attached, so only that one is removed.
        if (floatingView != null)
            windowManager.removeView(floatingView);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            // Any missing extra or out-of-range position throws here and lands in the catch below,
            // which stops the service before a window is added.
            videos = (ArrayList<VideoItem>) intent.getExtras().get("EXTRA_VIDEOS");
            position = intent.getIntExtra("EXTRA_POSITION", 0);
            currentVideo = videos.get(position);
            // Defaults to -1 when absent, which is passed straight to seekTo below.
            startFrom = intent.getExtras().getInt("START_FROM", -1);
            // A new start replaces a window that is already showing; onDestroy removes only one.
            if (floatingView != null) windowManager.removeView(floatingView);
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
            // Full width, height fitting the layout, and not focusable, so key input keeps going
            // to the app underneath while touches on the overlay still reach it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Top gravity makes params.y an offset from the top edge, which the drag handler below
            // changes.
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            // Assigned only after the removal above; on a first start floatingView is null, so the
            // removal is skipped and this field is not read before it is set.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(floatingView, params);
            final View durationView = floatingView.findViewById(R.id.file_duration);
            playPauseButton = (ImageView) floatingView.findViewById(R.id.progress_circular);
            titleView = (TextView) floatingView.findViewById(R.id.line1);
            titleView.setText(currentVideo.title);
            timeLabel = (TextView) floatingView.findViewById(R.id.custom);
            controls = floatingView.findViewById(R.id.music_controls);
            seekBar = (SeekBar) floatingView.findViewById(R.id.wrap_content);
            videoView = (VideoView) floatingView.findViewById(R.id.radio);
            videoView.setVideoPath(currentVideo.path);
            videoView.start();
            // The seek is issued right after start, so playback begins at startFrom rather than at
            // the beginning.
            videoView.seekTo(startFrom);
            // Starts the 100 ms refresh loop that drives the seek bar and time label.
            videoView.postDelayed(progressUpdater, 100);
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles on the player's actual state, and swaps the button image to match
                    // the new state.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        playPauseButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_arrow_back));
                    } else {
                        videoView.start();
                        playPauseButton.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_action_share));
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ends the service when the video finishes; the rest of the list is not
                    // played.
                    stopSelf();
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (videoView != null) {
                        if (fromUser) {
                            // Only user drags seek; setProgress calls from progressUpdater report
                            // fromUser as false and are ignored here, which avoids a seek loop.
                            videoView.seekTo(progress);
                        }
                    }
                }
            });
            videoView.setKeepScreenOn(true);
            ImageView closeButton = (ImageView) floatingView.findViewById(R.id.close_btn);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Close the service; onDestroy removes the view from the window
                    stopSelf();
                }
            });
            ImageView backToApp = (ImageView) floatingView.findViewById(R.id.open_full_video);
            backToApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the list, index and current offset under the same keys this
                    // service reads, so the activity resumes where the overlay stopped.
                    Intent it = new Intent(FVService.this, VideoViewActivity.class);
                    it.putExtra("EXTRA_POSITION", position);
                    it.putExtra("EXTRA_VIDEOS", videos);
                    it.putExtra("START_FROM", videoView.getCurrentPosition());
                    startActivity(it);
                    stopSelf();
                }
            });

            //Drag and move floating view using user's touch action.
            floatingView.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {
                private int startParamX, startParamY;
                private float downRawX, downRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event also goes to the gesture detector, so a tap on the drag area
                    // toggles the controls as well as being tracked here.
                    gestureDetector.onTouchEvent(event);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Window position and finger position are captured at touch-down;
                            // moves are applied relative to both, not as step-by-step deltas.
                            startParamX = params.x;
                            startParamY = params.y;
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            int xDiff = (int) (event.getRawX() - downRawX);
                            int yDiff = (int) (event.getRawY() - downRawY);
                            // A release within 10 pixels of the touch-down on both axes counts as
                            // a tap rather than a drag and reveals the duration view.
                            if (Math.abs(xDiff) < 10 && Math.abs(yDiff) < 10) {
                                if (floatingView != null) {
                                    durationView.setVisibility(View.VISIBLE);
                                }
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Example: params.x 0 at touch-down with the finger at rawX 100;
                            // moving to 160 gives params.x 60, and updateViewLayout moves the
                            // window to match.
                            params.x = startParamX + (int) (event.getRawX() - downRawX);
                            params.y = startParamY + (int) (event.getRawY() - downRawY);
                            windowManager.updateViewLayout(floatingView, params);
                            return true;
                    }
                    return false;
                }
            });
        } catch (Exception ex) {
            // A failure anywhere in setup stops the service instead of leaving a half-built
            // overlay.
            stopSelf();
        }
        // Asks the system to recreate the service if it is killed; a restart with a null intent
        // throws above and stops it again.
        return START_STICKY;
    }

    /**
     * Single taps only, confirmed after the double-tap timeout, so a fast second tap is not read
     * as two toggles.
     */
    GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Cancels any pending auto-hide before toggling, so only one hide is ever queued.
            controls.removeCallbacks(hideControls);
            if (controls.getVisibility() == View.GONE) {
                controls.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            } else {
                controls.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
            }
            // The hide is re-armed after each tap, even one that just hid the controls, and fires
            // 5 seconds later.
            controls.postDelayed(hideControls, 5000);
            return super.onSingleTapConfirmed(e);
        }
    };
    /**
     * Declared after tapListener so that field is already set when this initializer runs.
     */
    GestureDetector gestureDetector = new GestureDetector(tapListener);
    /**
     * Hides the controls only if still visible, so it does nothing after the user has hidden them
     * by tapping.
     */
    private Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            try {
                if (controls.getVisibility() == View.VISIBLE) {
                    playPauseButton.setVisibility(View.GONE);
                    controls.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    private Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                // Drops any queued copy of itself before reposting at the end, so at most one
                // refresh stays pending.
                videoView.removeCallbacks(this);
                double pos = videoView.getCurrentPosition();
                // The seek bar's max is set to the duration in milliseconds, so progress is a
                // millisecond position that seekTo in the listener can use directly; until
                // playback reports a position above 0 the bar is left alone.
                if (pos > 0) {
                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) pos);
                }
                // milliseconds within the current hour
                double posInHour = pos % 3.6E06;
                int minutes = (int) (posInHour / 60000.0);
                int seconds = (int) (posInHour % 60000.0 / 1000.0);
                // Example: pos 3,725,000 gives hour 1, a remainder of 125,000, minutes 2 and
                // seconds 5, shown as 01:02:05; 65,000 gives 01:05 without an hour field.
                int hour = (int) (pos / 3.6E06);
                String timeString;
                if (hour > 0) {
                    timeString = String.format("%02d:%02d:%02d", hour, minutes, seconds);
                } else {
                    timeString = String.format("%02d:%02d", minutes, seconds);
                }
                timeLabel.setText(timeString);
                // Reposted only after a successful update; if anything above throws, the catch
                // skips this line and the loop stops.
                videoView.postDelayed(this, 100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
}
