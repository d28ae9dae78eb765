package coi.vidplayer.popupvideo.Video_Player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import coi.vidplayer.popupvideo.FloatingViewService2;
import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.VideoPlayer.TimeFormatter;
import coi.vidplayer.popupvideo.model.VideoItem;
import coi.vidplayer.popupvideo.storage.PlaybackStore;

import com.facebook.ads.h;
import com.facebook.ads.k;
import com.google.android.gms.a.b;
import com.google.android.gms.common.api.f;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoViewActivity extends Activity {
    /**
     * Static, so it outlives this screen: it starts at 0 and the centre play handler sets it to 1
     * the first time it starts playback, after which that handler no longer sets the seek bar
     * maximum a second time.
     */
    public static int initialDurationSet;
    /**
     * Set to this activity as the last step of onCreate and never cleared in this class.
     */
    public static VideoViewActivity instance = null;
    /**
     * 1 after a handler adds FLAG_FULLSCREEN to the window and 0 after a single tap clears it;
     * static, so every instance shares one value.
     */
    static int fullscreenFlag;
    Handler hideHandler;
    /**
     * Read again from AudioManager on every scroll callback; until the first scroll it holds 0.
     * adjustBrightnessOrVolume uses it to scale a drag into volume steps and the volume seek bar
     * listener uses it to turn a level into a percentage.
     */
    int maxVolume;
    /**
     * Captured in onPrepared on Jelly Bean and later; enlistAudioTracks calls selectTrack on it,
     * so a track can only be switched after the video has been prepared.
     */
    MediaPlayer mediaPlayer;
    ImageView openPopupButton;
    ImageView pauseButton;
    ImageView playButton;
    ImageButton centerPlayButton;
    ImageButton switchToPortraitButton;
    View musicControlsLayout;
    TextView leftTimeView;
    ImageView rewindButton;
    /**
     * Given a maximum of 100 in onCreate; the lock and unlock handlers disable and enable it
     * together with the other controls.
     */
    SeekBar rightPress;
    TextView screenSizeLabel, scrollPositionView;
    SeekBar videoSeekBar;
    /**
     * An index into the array returned by getTrackInfo, not a position in audioTrackIds;
     * onPrepared resets it to -1 and then, if any audio track exists, to the index of the first
     * one.
     */
    int selectedTrackId;
    ImageView sizeScreenButton;
    ImageView sizeScreenBackButton;
    TextView brightnessText;
    TextView volumeText;
    /**
     * Replaced by the item at currentIndex whenever a video is loaded; its position field is
     * written by progressUpdater and the completion listener and then saved, so it is the value
     * that PlaybackStore persists.
     */
    VideoItem currentVideo;
    View videoHeader;
    TextView titleView;
    VideoView videoView;
    h interstitialAd;
    SeekBar brightnessSeekBar;
    AudioManager audioManager;
    /**
     * The system brightness setting read once in onCreate; it stays at 0 if the setting cannot be
     * read.
     */
    private int originalBrightness;
    private ContentResolver contentResolver;
    private f googleApiClient;
    private Activity activity;
    SeekBar volumeSeekBar;
    private Window window;
    /**
     * audioTrackIds and audioTrackNames are parallel lists built in onPrepared: the entry at the
     * same index in both describes the same audio track, and the id is that track's index in
     * getTrackInfo.
     */
    List<Integer> audioTrackIds;
    List<String> audioTrackNames;
    Context context;
    /**
     * Index into videos of the item that is playing; playCurrentVideo reads it, so callers must
     * set it to a value from 0 to videos.size() - 1 first.
     */
    int currentIndex;
    /**
     * The position in milliseconds that the last horizontal drag step seeked to.
     */
    int seekTarget;
    TextView currentTimeView;
    Bundle extras;
    ImageView forwardButton;
    LinearLayout smallAdLayout;
    ImageView hundredScreenButton;
    ImageButton switchToLandscapeButton;
    LinearLayout lockLayout;
    SeekBar leftPress;
    ImageView lockButton;
    ImageView unlockButton;
    /**
     * Horizontal seeking only acts while this is true. playCurrentVideo sets it to the opposite of
     * locked, the lock handlers set it directly, and the next and previous handlers clear it just
     * before calling playCurrentVideo.
     */
    boolean unlocked = true;
    Handler progressHandler;
    /**
     * Hides the controls and header and switches the window to full screen. Posted on controlsView
     * with delays from 1000 to 5000 ms, and removed from it before each new post where a tap
     * restarts the timer.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        @SuppressLint("WrongConstant")
        public final void run() {
            // Each view is only changed when visible, so running this while the controls are
            // already hidden just reapplies the full-screen flags.
            if (VideoViewActivity.this.controlsView.getVisibility() == View.VISIBLE) {
                VideoViewActivity.this.controlsView.setVisibility(View.GONE);
            }
            if (VideoViewActivity.this.videoHeader.getVisibility() == View.VISIBLE) {
                VideoViewActivity.this.videoHeader.setVisibility(View.GONE);
            }
            VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            VideoViewActivity.fullscreenFlag = 1;
            // Drops any other pending copy of this runnable so a later timer does not fire again
            // after the controls have just been hidden.
            VideoViewActivity.this.controlsView.removeCallbacks(VideoViewActivity.this.hideControlsRunnable);
        }
    };
    /**
     * Ends a drag-to-seek session once a second has passed since the last seek step: it unmutes
     * the music stream, hides the scroll position label and hides the controls if the video is
     * playing. Otherwise it checks again a second later.
     */
    Runnable scrollStopRunnable = new Runnable() {
        @Override
        @SuppressLint("WrongConstant")
        public final void run() {
            // For example, with the last seek step at 5,000 ms of uptime, a run at 5,600 ms posts
            // itself again for 6,600 ms, and that run, being past 6,000 ms, ends the session.
            if (SystemClock.uptimeMillis() >= VideoViewActivity.this.lastScrollTime + 1000) {
                Log.e("Scroll", "Stopped");
                VideoViewActivity.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                VideoViewActivity.this.scrollPositionView.setVisibility(View.GONE);//hide scroll position
                if (VideoViewActivity.this.videoView.isPlaying()) {
                    VideoViewActivity.this.controlsView.setVisibility(View.GONE);
                }
                VideoViewActivity.this.videoView.removeCallbacks(VideoViewActivity.this.scrollStopRunnable);
                return;
            }

            // Reposting here keeps polling until the drag has been idle long enough; onScroll also
            // reposts it after every seek step.
            VideoViewActivity.this.videoView.postDelayed(VideoViewActivity.this.scrollStopRunnable, 1000);
        }
    };
    boolean seeking = false;
    /**
     * Records in onPause whether the video was playing, so onResume only restarts playback that
     * was running before.
     */
    boolean wasPlayingOnPause = false;
    /**
     * Both times are seeded to the current uptime in onCreate and stay null before that, so the
     * comparisons in onScroll need onCreate to have run. A horizontal seek step writes
     * lastScrollTime, which blocks vertical gestures for the next 1000 ms.
     */
    Long lastScrollTime = null;
    /**
     * A vertical brightness or volume gesture writes lastSeekTime, which blocks horizontal seeking
     * for the next 1000 ms, so one drag cannot do both.
     */
    Long lastSeekTime = null;
    /**
     * True while the screen lock is on; single taps do nothing while it is set, and
     * playCurrentVideo carries it into the next video through unlocked.
     */
    boolean locked = false;
    View controlsView;
    /**
     * -1 means no baseline has been captured for the current drag; onTouchEvent puts both fields
     * back to -1 when the finger lifts.
     */
    private float originalScreenBrightness = -1.0f;
    private int originalVolume = -1;
    /**
     * Keeps the saved resume position from being applied more than once to the same video;
     * playCurrentVideo clears it before loading a new one.
     */
    boolean seekRestored = false;
    /**
     * Holds the gesture rules for the whole screen; it is fed by onTouchEvent, so touches consumed
     * by clickable views such as the controls never get here.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        @SuppressLint({"NewApi", "WrongConstant"})
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public final boolean onDoubleTap(MotionEvent event) {
            // Only hides the controls while a video plays; on a paused video a double tap leaves
            // everything as it is, though the event is still consumed.
            if (VideoViewActivity.this.videoView.isPlaying()) {
                VideoViewActivity.this.controlsView.setVisibility(View.GONE);
                VideoViewActivity.this.videoHeader.setVisibility(View.GONE);
                VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoViewActivity.fullscreenFlag = 1;
            }
            return true;
        }


        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Both deltas are measured from the finger-down event, not from the previous callback,
            // and they are start minus current. A negative deltaX means the finger moved right and
            // a positive deltaY means it moved up.
            float deltaX = e1.getRawX() - e2.getRawX();
            float deltaY = e1.getRawY() - e2.getRawY();
            Long scrollTime = SystemClock.uptimeMillis();
            // Refreshed on every callback so the volume scaling and the volume percentage match
            // the device's current stream maximum.
            VideoViewActivity.this.maxVolume = VideoViewActivity.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The axis with the larger travel picks the action, so a mostly sideways drag seeks
            // and a mostly upward or downward drag changes a level.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                //horizontal scroll
                if (Math.abs(deltaX) > 20 && scrollTime >= VideoViewActivity.this.lastSeekTime + 1000) {
                    VideoViewActivity.this.lastScrollTime = scrollTime;
                    // A drag to the right moves forward; the step happens only if the VideoView
                    // reports that it can seek in that direction.
                    boolean forward = deltaX < 0;
                    boolean shouldSeek = (forward && VideoViewActivity.this.videoView.canSeekForward()) || (!forward && VideoViewActivity.this.videoView.canSeekBackward());
                    if (shouldSeek && VideoViewActivity.this.unlocked) {
                        if (VideoViewActivity.this.controlsView.getVisibility() == View.GONE) {
                            VideoViewActivity.this.controlsView.setVisibility(View.VISIBLE);
                        }
                        // Sound stays muted while scrubbing. scrollStopRunnable unmutes it once
                        // the drag has been idle for a second. It is muted once, while the scroll
                        // position is hidden, since older platforms count every mute request.
                        if (VideoViewActivity.this.scrollPositionView.getVisibility() == View.GONE) {
                            VideoViewActivity.this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        }
                        // Removing before reposting restarts the one-second idle check, so the
                        // sound comes back only after the drag has stopped.
                        VideoViewActivity.this.videoView.removeCallbacks(VideoViewActivity.this.scrollStopRunnable);
                        if (VideoViewActivity.this.scrollPositionView.getVisibility() == View.GONE) {
                            VideoViewActivity.this.scrollPositionView.setVisibility(View.VISIBLE);//show scroll position
                        }
                        VideoViewActivity.this.videoView.postDelayed(VideoViewActivity.this.scrollStopRunnable, 1000);
                        if (forward) {
                            Log.i("ViewGestureListener", "Forwarding");
                            // Each onScroll callback during a rightward drag moves 700 ms ahead of
                            // the current position, so a long drag seeks many times. For example,
                            // 10,000 ms becomes a seek to 10,700 ms.
                            VideoViewActivity.this.seekTarget = VideoViewActivity.this.videoView.getCurrentPosition() + 700;//scroll speed
                        } else {
                            Log.i("ViewGestureListener", "Rewinding");
                            // Rewinding mirrors forwarding: from 10,000 ms a leftward step seeks
                            // to 9,300 ms.
                            VideoViewActivity.this.seekTarget = VideoViewActivity.this.videoView.getCurrentPosition() - 700;//scroll speed
                        }
                        VideoViewActivity.this.videoView.seekTo(VideoViewActivity.this.seekTarget);
                    }
                }
            } else if (Math.abs(deltaY) > 60 && scrollTime >= VideoViewActivity.this.lastScrollTime + 1000) {
                // The screen is split at half its width: the left half drives brightness (mode 1)
                // and the right half volume (mode 2). A touch that starts exactly on the middle
                // does neither.
                if (e1.getX() < VideoViewActivity.getScreenWidth(VideoViewActivity.this.context) * 0.5d) {
                    VideoViewActivity.this.lastSeekTime = scrollTime;
                    // The travel is passed as a fraction of the screen height. For example, an
                    // upward drag of 540 px on a 1080-px-high screen passes 0.5, and a downward
                    // drag passes a negative fraction.
                    VideoViewActivity.this.adjustBrightnessOrVolume(deltaY / VideoViewActivity.getScreenHeight(VideoViewActivity.this.context), 1);
                } else if (e1.getX() > VideoViewActivity.getScreenWidth(VideoViewActivity.this.context) * 0.5d) {
                    VideoViewActivity.this.lastSeekTime = scrollTime;
                    VideoViewActivity.this.adjustBrightnessOrVolume(deltaY / VideoViewActivity.getScreenHeight(VideoViewActivity.this.context), 2);
                }
            }

            return true;
        }
        @Override
        @SuppressLint("WrongConstant")
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            // Cancels the pending hide so the 5000 ms timer posted below starts again from this
            // tap.
            VideoViewActivity.this.controlsView.removeCallbacks(VideoViewActivity.this.hideControlsRunnable);
            // While the screen is locked, taps leave the controls, header and window flags as they
            // are.
            if (!VideoViewActivity.this.locked) {
                // The controls and the header are toggled separately, each from its own current
                // visibility.
                if (VideoViewActivity.this.controlsView.getVisibility() == View.GONE) {
                    VideoViewActivity.this.controlsView.setVisibility(View.VISIBLE);
                } else {
                    VideoViewActivity.this.controlsView.setVisibility(View.GONE);
                }
                if (VideoViewActivity.this.videoHeader.getVisibility() == View.GONE) {
                    VideoViewActivity.this.videoHeader.setVisibility(View.VISIBLE);
                } else {
                    VideoViewActivity.this.videoHeader.setVisibility(View.GONE);
                }
                VideoViewActivity.this.controlsView.postDelayed(VideoViewActivity.this.hideControlsRunnable, 5000);
                // Tests the window's current flags rather than fullscreenFlag, so the toggle
                // follows the real window state even after other handlers changed it.
                boolean isFullscreen = (VideoViewActivity.this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (isFullscreen) {
                    VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    VideoViewActivity.fullscreenFlag = 0;
                } else {
                    VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    VideoViewActivity.fullscreenFlag = 1;
                }
            }
            return super.onSingleTapConfirmed(event);
        }
    };
    /**
     * -1 until onPause first records a position, so the onResume that follows onCreate does not
     * seek.
     */
    int savedPosition = -1;
    /**
     * The last position read by progressUpdater or by the code that starts playback, in
     * milliseconds.
     */
    public double currentPositionMs = 0.0;
    /**
     * Field initializers run in the order they are written, so gestureListener is already set when
     * this line runs; moving this field above it would hand the detector a null listener.
     */
    GestureDetector gestureDetector = new GestureDetector(this.gestureListener);
    /**
     * Runs on progressHandler every 100 ms once started. It removes any pending copy of itself
     * first, so starting it from several places still leaves only one loop running.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public final void run() {
            VideoViewActivity.this.progressHandler.removeCallbacks(VideoViewActivity.this.progressUpdater);
            VideoViewActivity.this.currentPositionMs = VideoViewActivity.this.videoView.getCurrentPosition();
            // Nothing is saved while the position is 0, so a video that has not started yet does
            // not overwrite its saved resume position with 0.
            if (VideoViewActivity.this.videoView.getCurrentPosition() > 0) {
                VideoViewActivity.this.videoSeekBar.setMax(VideoViewActivity.this.videoView.getDuration());
                VideoViewActivity.this.videoSeekBar.setProgress(VideoViewActivity.this.videoView.getCurrentPosition());
                VideoViewActivity.this.currentVideo.position = VideoViewActivity.this.videoView.getCurrentPosition();
                PlaybackStore.savePosition(VideoViewActivity.this, VideoViewActivity.this.currentVideo);
            }
            // Splits the position into hours, minutes and seconds. For example, 3,725,000 ms gives
            // hours 1, a remainder in the hour of 125,000 ms, minutes 2 and seconds 5, shown as
            // 01:02:05; under an hour the hours are left out, as 02:05.
            double positionInHour = VideoViewActivity.this.currentPositionMs % 3600000.0d;
            int mins = (int) (positionInHour / 60000.0d);
            int secs = (int) ((positionInHour % 60000.0d) / 1000.0d);
            int hours = (int) (VideoViewActivity.this.currentPositionMs / 3600000.0d);
            String currentTime;
            if (hours > 0) {
                currentTime = String.format("%02d:%02d:%02d", hours, mins, secs);
            } else {
                currentTime = String.format("%02d:%02d", mins, secs);
            }
            VideoViewActivity.this.currentTimeView.setText(currentTime);
            //scrollposition
            VideoViewActivity.this.scrollPositionView.setText(currentTime);
            VideoViewActivity.this.progressHandler.postDelayed(VideoViewActivity.this.progressUpdater, 100);
        }
    };
    ArrayList<VideoItem> videos;

    /**
     * The handler is created on the thread that builds the activity, so the progress updates run
     * on that thread's looper.
     */
    public VideoViewActivity() {
        progressHandler = new Handler();
        videos = new ArrayList<>();
    }

    /**
     * Reads the size of the default display in pixels; onScroll uses the width to split the screen
     * into halves and the height to scale vertical drags.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Loads the video at currentIndex and starts it: stops the old playback, sets the path and
     * title, resets the labels and seek bar to the new duration, restores the saved position,
     * starts playback, starts the progress loop and schedules the controls to hide after 3000 ms.
     */
    @SuppressLint("WrongConstant")
    public final void playCurrentVideo() {
        this.currentVideo = this.videos.get(this.currentIndex);
        // Both level seek bars stay disabled until the lock button's handler enables them again.
        this.volumeSeekBar.setEnabled(false);
        this.brightnessSeekBar.setEnabled(false);
        // A locked screen stays locked for the next video.
        this.unlocked = !this.locked;
        // Stopping first ends the previous video before the new path is set on the same VideoView.
        this.videoView.stopPlayback();
        this.videoView.setVideoPath(this.currentVideo.path);
        // The position is read again from storage rather than taken from the list item, so it
        // picks up what progressUpdater saved during an earlier play of this path.
        this.currentVideo.position = PlaybackStore.getPosition(this, this.currentVideo.path);
        this.titleView.setText(this.currentVideo.title);
        // Puts the player at 100 ms; a saved position greater than 0 replaces this seek below.
        this.videoView.seekTo(100);
        this.currentTimeView.setText("00:00");
        this.leftTimeView.setText(TimeFormatter.formatDuration(this.currentVideo.duration));
        this.scrollPositionView.setText(TimeFormatter.formatDuration(this.currentVideo.duration));

        // Cleared just before the check below, so a saved position greater than 0 is applied every
        // time this method loads a video.
        this.seekRestored = false;
        this.videoSeekBar.setMax(this.currentVideo.duration);
        this.centerPlayButton.setVisibility(View.GONE);
        this.playButton.setVisibility(View.INVISIBLE);
        this.smallAdLayout.setVisibility(View.INVISIBLE);
        this.pauseButton.setVisibility(View.VISIBLE);
        this.videoSeekBar.setVisibility(View.VISIBLE);
        this.videoView.setZOrderOnTop(false);
        if (this.currentVideo.position > 0 && !this.seekRestored) {
            this.videoView.seekTo(this.currentVideo.position);
            this.seekRestored = true;
        }
        this.videoView.start();
        // Playback has only just started here, so this reads the restored position;
        // progressUpdater then keeps this value, the seek bar and the labels current.
        this.currentPositionMs = this.videoView.getCurrentPosition();
        this.videoSeekBar.setProgress((int) this.currentPositionMs);
        this.progressHandler.postDelayed(this.progressUpdater, 100);
        this.musicControlsLayout.setVisibility(View.VISIBLE);
        // Hides the controls 3000 ms after the new video starts unless a tap restarts the timer.
        this.controlsView.postDelayed(this.hideControlsRunnable, 3000);
    }

    // mode 1 changes the screen brightness, any other mode the music volume
    public final void adjustBrightnessOrVolume(float distance, int mode) {

        // In brightness mode the change is applied to this window's screenBrightness only, not to
        // the system setting.
        if (mode == 1) {
            // Doubling the fraction means a drag over half the screen height spans the whole 0 to
            // 1 range.
            float delta = distance * 2.0f;
            // The baseline is captured once per drag. A window with no brightness override reports
            // a negative value, so the baseline is raised to 0.01, which also keeps it from
            // matching the -1 marker and being read again on the next callback.
            if (this.originalScreenBrightness == -1.0f) {
                this.originalScreenBrightness = activity.getWindow().getAttributes().screenBrightness;
                if (this.originalScreenBrightness <= 0.01f) {
                    this.originalScreenBrightness = 0.01f;
                }
            }
            this.brightnessSeekBar.setVisibility(View.VISIBLE);
            this.brightnessText.setVisibility(View.VISIBLE);
            android.view.WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // For example, with a baseline of 0.3, a distance of 0.25 gives a delta of 0.5 and a
            // brightness of 0.8; a distance of -0.5 gives -0.7, clamped to 0.01.
            layoutParams.screenBrightness = this.originalScreenBrightness + delta;
            if (layoutParams.screenBrightness >= 1.0f) {
                layoutParams.screenBrightness = 1.0f;
            } else if (layoutParams.screenBrightness <= 0.01f) {
                layoutParams.screenBrightness = 0.01f;
            }
            activity.getWindow().setAttributes(layoutParams);
            float finalBrightness = layoutParams.screenBrightness;
            finalBrightness *= 100.0f;
            // The seek bar's maximum is 100, so the brightness is shown as a percentage: 0.8 shows
            // as 80.
            this.brightnessSeekBar.setProgress((int) finalBrightness);
            this.brightnessText.setText(String.valueOf((int) finalBrightness));
            return;
        }
        // In volume mode the stream volume is not set here: setProgress at the end triggers the
        // volume seek bar listener, which applies the level to the music stream and updates the
        // percentage text.
        float deltaVolume = distance * 2.0f;
        this.volumeSeekBar.setVisibility(View.VISIBLE);
        this.volumeText.setVisibility(View.VISIBLE);
        // The stream volume at the start of the drag becomes the baseline, once per drag, in the
        // same way as the brightness baseline.
        if (this.originalVolume == -1) {
            this.originalVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (this.originalVolume < 0.01f) {
                this.originalVolume = 0;
            }
        }
        // The doubled fraction is scaled by the stream maximum and truncated toward zero. For
        // example, with a maximum of 15, a baseline of 5 and a distance of 0.2, the delta is 0.4,
        // 15 × 0.4 gives 6, and the new level is 11.
        int newVolume = this.originalVolume + ((int) (((float) this.maxVolume) * deltaVolume));
        // The level is clamped to the range from 0 to maxVolume before it reaches the seek bar.
        if (newVolume > this.maxVolume) {
            newVolume = this.maxVolume;
        }
        if (newVolume < 0.01f) {
            newVolume = 0;
        }
        this.volumeSeekBar.setProgress(newVolume);
    }

    /**
     * Sends the back arrow down the same path as the system back key.
     */
    public void backArrowListener(View view) {
        onBackPressed();
    }

    /**
     * Shows a dialog of radio buttons, one per audio track found in onPrepared, with the selected
     * track checked. Choosing one switches the track on the stored MediaPlayer and closes the
     * dialog; closing it in any way resumes playback.
     */
    @SuppressLint("WrongConstant")
    public void enlistAudioTracks(View view) {
        // The track lists are null until onPrepared runs and empty when the video has no audio
        // track; in both cases a toast is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.audioTrackNames != null && this.audioTrackNames.size() > 0) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.audiotracks_dialog);
            // Calls the activity's own onPause directly so the video pauses and its position is
            // recorded while the dialog is open; the dismiss listener below calls onResume to seek
            // back and restart it.
            onPause();
            RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
            for (int i = 0; i < this.audioTrackNames.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(this.audioTrackNames.get(i));
                radioButton.setTextColor(getResources().getColor(R.color.white));
                // audioTrackIds holds Integer objects; comparing one with the int selectedTrackId
                // unboxes it, so the values are compared, not references.
                radioButton.setButtonDrawable(this.audioTrackIds.get(i) == this.selectedTrackId ? R.drawable.ic_radio_button_checked : R.drawable.ic_radio_button_unchecked);
                if (this.audioTrackIds.get(i) == this.selectedTrackId) {
                    radioButton.setChecked(true);
                }
                radioGroup.addView(radioButton);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The buttons were added in the same order as audioTrackIds, so the index of
                    // the checked child in the group is the index of its track id.
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
                    int index = radioGroup.indexOfChild(checkedRadioButton);
                    VideoViewActivity.this.selectedTrackId = VideoViewActivity.this.audioTrackIds.get(index);
                    checkedRadioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // selectTrack takes the track's index in getTrackInfo, which is what
                        // audioTrackIds stores.
                        VideoViewActivity.this.mediaPlayer.selectTrack(VideoViewActivity.this.selectedTrackId);
                    }
                    dialog.dismiss();
                }
            });
            // Runs after a track is chosen and also when the dialog is cancelled, so playback
            // resumes in both cases.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    VideoViewActivity.this.onResume();
                }
            });
            dialog.show();
            return;
        }
        Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 1 is the overlay permission screen opened by the popup button. If the
     * permission is now granted, the popup button is clicked again to open the floating player;
     * otherwise a toast is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            this.openPopupButton.performClick();
        } else {
            Toast.makeText(this, "Draw over other app permission not available. Closing the application", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the system back key and the back arrow: after the default handling, it stops a video
     * that is still playing and finishes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.interstitialAd = new h(this, getString(R.string.fb_inter));
        this.interstitialAd.a(new k() {
            @Override
            public final void a() {
            }

            @Override
            public final void a(com.facebook.ads.b ad) {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void c() {
                VideoViewActivity.this.interstitialAd.a();
            }

            @Override
            public final void d() {
            }

            @Override
            public final void e() {
            }
        });
        this.interstitialAd.a(com.facebook.ads.f.e);
        // The null check covers a call before onCreate has found the VideoView.
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.stopPlayback();
        }
        finish();
    }

    /**
     * Reads the video list and start index from the intent, finds every view, sets up all button,
     * seek bar and player listeners, restores the saved position and starts playback by clicking
     * the centre play button.
     */
    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops a running floating player so only one player is active while this screen is shown.
        if (FloatingViewService2.instance != null) {
            FloatingViewService2.instance.stopSelf();
        }
        this.currentVideo = new VideoItem();
        // Both times start at the current uptime, so neither seeking nor brightness and volume
        // drags act during the first 1000 ms after creation.
        this.lastScrollTime = this.lastSeekTime = SystemClock.uptimeMillis();
        setContentView(R.layout.activity_video_view);
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //controls
        this.videoHeader = findViewById(R.id.video_header);
        this.titleView = (TextView) findViewById(R.id.video_title);
        this.openPopupButton = (ImageView) findViewById(R.id.open_pop_up_video);
        this.context = this;
        this.activity = this;
        this.extras = getIntent().getExtras();
        // The intent must carry a non-empty list under EXTRA_VIDEOS; EXTRA_POSITION picks the
        // first video and defaults to index 0.
        this.videos = (ArrayList) getIntent().getSerializableExtra("EXTRA_VIDEOS");
        this.currentIndex = getIntent().getIntExtra("EXTRA_POSITION", 0);
        this.currentVideo = this.videos.get(this.currentIndex);
        this.scrollPositionView = (TextView) findViewById(R.id.scroll_position);
        this.currentTimeView = (TextView) findViewById(R.id.current_position);
        this.leftTimeView = (TextView) findViewById(R.id.left_time);
        this.leftTimeView.setText(TimeFormatter.formatDuration(this.currentVideo.duration));
        this.videoView = (VideoView) findViewById(R.id.videoView);
        this.centerPlayButton = (ImageButton) findViewById(R.id.play_button);
        this.leftPress = (SeekBar) findViewById(R.id.left_press);
        this.rightPress = (SeekBar) findViewById(R.id.right_press);
        this.switchToPortraitButton = (ImageButton) findViewById(R.id.switch_to_portrait);
        this.switchToLandscapeButton = (ImageButton) findViewById(R.id.switch_to_landscape);
        this.volumeText = (TextView) findViewById(R.id.textvolume);
        this.brightnessText = (TextView) findViewById(R.id.textbrightness);
        this.pauseButton = (ImageView) findViewById(R.id.pause_btn);
        this.playButton = (ImageView) findViewById(R.id.play_btn);
        this.smallAdLayout = (LinearLayout) findViewById(R.id.ll_native_small_ad);
        this.smallAdLayout.setVisibility(View.INVISIBLE);
        this.playButton.setVisibility(View.INVISIBLE);
        this.pauseButton.setVisibility(View.VISIBLE);
        // music_controls is the same view as controlsView below; both fields refer to it, so
        // hiding one hides the other.
        this.musicControlsLayout = findViewById(R.id.music_controls);
        this.musicControlsLayout.setVisibility(View.GONE);
        this.forwardButton = (ImageView) findViewById(R.id.forward_btn);
        this.rewindButton = (ImageView) findViewById(R.id.rewind_btn);
        this.videoSeekBar = (SeekBar) findViewById(R.id.video_seekbar);
        this.lockButton = (ImageView) findViewById(R.id.lock);
        this.unlockButton = (ImageView) findViewById(R.id.locked);
        this.lockLayout = (LinearLayout) findViewById(R.id.laylock);
        this.controlsView = findViewById(R.id.music_controls);
        this.videoView.setVideoPath(this.currentVideo.path);
        this.titleView.setText(this.currentVideo.title);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.brightness_seekbar);
        this.volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        this.contentResolver = getContentResolver();
        this.brightnessSeekBar.setVisibility(View.GONE);
        this.volumeSeekBar.setVisibility(View.GONE);
        this.volumeText.setVisibility(View.GONE);
        this.brightnessText.setVisibility(View.GONE);
        this.switchToLandscapeButton.setVisibility(View.VISIBLE);
        this.switchToPortraitButton.setVisibility(View.GONE);
        this.lockButton.setVisibility(View.GONE);
        this.videoSeekBar.setVisibility(View.GONE);
        // The hardware volume keys change the stream that the drags control.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.sizeScreenButton = (ImageView) findViewById(R.id.size_screen);
        this.sizeScreenBackButton = (ImageView) findViewById(R.id.size_screenback);
        this.screenSizeLabel = (TextView) findViewById(R.id.screen_sizes);
        this.sizeScreenButton.setVisibility(View.VISIBLE);
        this.screenSizeLabel.setVisibility(View.GONE);
        this.sizeScreenBackButton.setVisibility(View.GONE);
        this.hundredScreenButton = (ImageView) findViewById(R.id.hundred_screensize);
        this.hundredScreenButton.setVisibility(View.GONE);
        // Loaded before the centre play button is clicked at the end of this method, which then
        // seeks to it if it is greater than 0.
        this.currentVideo.position = PlaybackStore.getPosition(this, this.currentVideo.path);
        // On Android M and later without overlay permission, opens the permission screen with
        // request code 1 and returns. Otherwise it stops the progress loop, starts
        // FloatingViewService2 with the current path and finishes this screen.
        this.openPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(VideoViewActivity.this)) {
                    VideoViewActivity.this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + VideoViewActivity.this.getPackageName())), 1);
                    return;
                }
                VideoViewActivity.this.progressHandler.removeCallbacks(VideoViewActivity.this.progressUpdater);
                Intent intent = new Intent(VideoViewActivity.this, FloatingViewService2.class);
                intent.putExtra("position", VideoViewActivity.this.videos.size());
                intent.putExtra("videoPath", VideoViewActivity.this.currentVideo.path);
                VideoViewActivity.this.startService(intent);
                VideoViewActivity.this.finish();
            }
        });
        // The controls hide 3000 ms after the screen opens unless a tap restarts the timer.
        this.controlsView.postDelayed(this.hideControlsRunnable, 3000);
        // Clicking this button turns the lock on: it hides the controls and header, disables the
        // seek bars, buttons and size controls, and shows lockButton, whose click handler is the
        // way back.
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.unlocked = false;
                VideoViewActivity.this.locked = true;
                VideoViewActivity.this.controlsView.setVisibility(View.GONE);
                VideoViewActivity.this.videoHeader.setVisibility(View.GONE);
                VideoViewActivity.this.lockButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.lockLayout.setEnabled(false);
                VideoViewActivity.this.sizeScreenBackButton.setEnabled(false);
                VideoViewActivity.this.hundredScreenButton.setEnabled(false);
                VideoViewActivity.this.screenSizeLabel.setEnabled(false);
                VideoViewActivity.this.leftPress.setEnabled(false);
                VideoViewActivity.this.rightPress.setEnabled(false);
                VideoViewActivity.this.volumeSeekBar.setEnabled(false);
                VideoViewActivity.this.brightnessSeekBar.setEnabled(false);
                VideoViewActivity.this.videoSeekBar.setEnabled(false);
                VideoViewActivity.this.rewindButton.setEnabled(false);
                VideoViewActivity.this.playButton.setEnabled(false);
                VideoViewActivity.this.smallAdLayout.setEnabled(false);
                VideoViewActivity.this.forwardButton.setEnabled(false);
                VideoViewActivity.this.unlockButton.setTag("a");
                VideoViewActivity.this.controlsView.setEnabled(false);
            }
        });
        // Third step of the size cycle, labelled 100%: the video width becomes 1000 dp in pixels
        // with 150 px side margins, and the height is left as it was. The next click on
        // sizeScreenButton starts the cycle again.
        this.hundredScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.screenSizeLabel.setVisibility(View.VISIBLE);
                VideoViewActivity.this.screenSizeLabel.setText("100%");
                VideoViewActivity.this.screenSizeLabel.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        VideoViewActivity.this.screenSizeLabel.setVisibility(View.GONE);
                    }
                }, 2000);
                VideoViewActivity.this.sizeScreenBackButton.setVisibility(View.GONE);
                VideoViewActivity.this.hundredScreenButton.setVisibility(View.GONE);
                VideoViewActivity.this.sizeScreenButton.setVisibility(View.VISIBLE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                VideoViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) VideoViewActivity.this.videoView.getLayoutParams();
                // The width is density × 1000, so on a screen with a density of 2.0 it is 2000 px.
                layoutParams.width = (int) (displayMetrics.density * 1000.0f);
                layoutParams.leftMargin = 150;
                layoutParams.rightMargin = 150;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                VideoViewActivity.this.videoView.setLayoutParams(layoutParams);
            }
        });
        // Second step of the size cycle, labelled FIT TO SCREEN: the video takes the full display
        // size in pixels with no margins, and hundredScreenButton becomes the next step.
        this.sizeScreenBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.screenSizeLabel.setVisibility(View.VISIBLE);
                VideoViewActivity.this.screenSizeLabel.setText("FIT TO SCREEN");
                VideoViewActivity.this.screenSizeLabel.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        VideoViewActivity.this.screenSizeLabel.setVisibility(View.GONE);
                    }
                }, 2000);
                VideoViewActivity.this.sizeScreenBackButton.setVisibility(View.GONE);
                VideoViewActivity.this.sizeScreenButton.setVisibility(View.GONE);
                VideoViewActivity.this.hundredScreenButton.setVisibility(View.VISIBLE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                VideoViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) VideoViewActivity.this.videoView.getLayoutParams();
                layoutParams.width = displayMetrics.widthPixels;
                layoutParams.height = displayMetrics.heightPixels;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                VideoViewActivity.this.videoView.setLayoutParams(layoutParams);
            }
        });
        // First step of the size cycle, labelled CROP: the video becomes 400 × 300 dp with 150 px
        // margins on every side, and sizeScreenBackButton becomes the next step. Each click shows
        // only the next button, so one of the three is visible at a time.
        this.sizeScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.screenSizeLabel.setVisibility(View.VISIBLE);
                VideoViewActivity.this.screenSizeLabel.setText("CROP");
                VideoViewActivity.this.screenSizeLabel.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        VideoViewActivity.this.screenSizeLabel.setVisibility(View.GONE);
                    }
                }, 2000);
                VideoViewActivity.this.sizeScreenBackButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.sizeScreenButton.setVisibility(View.GONE);
                VideoViewActivity.this.hundredScreenButton.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                VideoViewActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) VideoViewActivity.this.videoView.getLayoutParams();
                layoutParams.width = (int) (displayMetrics.density * 400.0f);
                layoutParams.height = (int) (displayMetrics.density * 300.0f);
                layoutParams.leftMargin = 150;
                layoutParams.rightMargin = 150;
                layoutParams.topMargin = 150;
                layoutParams.bottomMargin = 150;
                VideoViewActivity.this.videoView.setLayoutParams(layoutParams);
            }
        });
        // Clicking this button turns the lock off: it re-enables the controls, shows the seek bar,
        // buttons, controls and header again, and shows play or pause to match whether the video
        // is playing.
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.unlocked = true;
                VideoViewActivity.this.lockLayout.setEnabled(true);
                VideoViewActivity.this.lockButton.setVisibility(View.GONE);
                VideoViewActivity.this.leftPress.setEnabled(true);
                VideoViewActivity.this.rightPress.setEnabled(true);
                VideoViewActivity.this.volumeSeekBar.setEnabled(true);
                VideoViewActivity.this.brightnessSeekBar.setEnabled(true);
                VideoViewActivity.this.controlsView.setEnabled(true);
                VideoViewActivity.this.videoSeekBar.setEnabled(true);
                VideoViewActivity.this.rewindButton.setEnabled(true);
                VideoViewActivity.this.playButton.setEnabled(true);
                VideoViewActivity.this.smallAdLayout.setEnabled(true);
                VideoViewActivity.this.forwardButton.setEnabled(true);
                VideoViewActivity.this.locked = false;
                VideoViewActivity.this.lockButton.setTag("b");
                VideoViewActivity.this.videoSeekBar.setVisibility(View.VISIBLE);
                VideoViewActivity.this.rewindButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.forwardButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.controlsView.setVisibility(View.VISIBLE);
                VideoViewActivity.this.videoHeader.setVisibility(View.VISIBLE);
                if (VideoViewActivity.this.videoView.isPlaying()) {
                    VideoViewActivity.this.pauseButton.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.playButton.setVisibility(View.INVISIBLE);
                    VideoViewActivity.this.smallAdLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                VideoViewActivity.this.pauseButton.setVisibility(View.GONE);
                VideoViewActivity.this.smallAdLayout.setVisibility(View.VISIBLE);
                VideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
            }
        });
        // Pausing cancels the pending hide so the controls and the play button stay visible while
        // paused.
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.musicControlsLayout.setVisibility(View.VISIBLE);
                VideoViewActivity.this.smallAdLayout.setVisibility(View.VISIBLE);
                VideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.pauseButton.setVisibility(View.GONE);
                VideoViewActivity.this.controlsView.removeCallbacks(VideoViewActivity.this.hideControlsRunnable);
                VideoViewActivity.this.videoView.pause();
            }
        });
        // Resuming shows the pause button and hides the controls 1000 ms later.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                VideoViewActivity.this.pauseButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.smallAdLayout.setVisibility(View.INVISIBLE);
                VideoViewActivity.this.playButton.setVisibility(View.INVISIBLE);
                VideoViewActivity.this.centerPlayButton.setVisibility(View.GONE);
                VideoViewActivity.this.controlsView.postDelayed(VideoViewActivity.this.hideControlsRunnable, 1000);
                VideoViewActivity.fullscreenFlag = 1;
                VideoViewActivity.this.videoView.start();
            }
        });
        // Plays the next video in the list. unlocked is cleared here, but playCurrentVideo sets it
        // again from locked.
        this.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoViewActivity.this.unlocked = false;
                int i = 0;
                // after the last video playback wraps around to the first one
                if (VideoViewActivity.this.currentIndex + 1 == VideoViewActivity.this.videos.size()) {
                    i = 0;
                } else {
                    i = VideoViewActivity.this.currentIndex + 1;
                }
                VideoViewActivity.this.currentIndex = i;
                VideoViewActivity.this.playCurrentVideo();
            }
        });
        // Plays the previous video, wrapping from the first to the last: with 5 videos, index 0
        // becomes 4 and index 3 becomes 2.
        this.rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoViewActivity.this.unlocked = false;
                int i = 0;
                if (VideoViewActivity.this.currentIndex == 0) {
                    i = VideoViewActivity.this.videos.size();
                } else {
                    i = VideoViewActivity.this.currentIndex;
                }
                VideoViewActivity.this.currentIndex = i - 1;
                VideoViewActivity.this.playCurrentVideo();
            }
        });
        // Only drags by the user seek; the setProgress calls from progressUpdater arrive with
        // fromUser false, so they do not seek back into the video.
        this.videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressValue = 0;

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (VideoViewActivity.this.videoView != null && fromUser) {
                    this.progressValue = progress;
                    VideoViewActivity.this.videoView.seekTo(this.progressValue);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A finished video has its saved position reset to 0 so it starts from the beginning next
        // time. After the last video in the list the play buttons are shown and the controls are
        // hidden; otherwise the next video is started through the forward button's handler.
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onCompletion(MediaPlayer mp) {
                VideoViewActivity.this.currentVideo.position = 0;
                PlaybackStore.savePosition(VideoViewActivity.this, VideoViewActivity.this.currentVideo);
                if (VideoViewActivity.this.currentIndex + 1 == VideoViewActivity.this.videos.size()) {
                    VideoViewActivity.this.playButton.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.smallAdLayout.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.pauseButton.setVisibility(View.GONE);
                    VideoViewActivity.this.centerPlayButton.setVisibility(View.VISIBLE);
                    // post runs the hide on the next turn of the main loop instead of after a
                    // delay.
                    VideoViewActivity.this.controlsView.post(VideoViewActivity.this.hideControlsRunnable);
                    return;
                }
                VideoViewActivity.this.forwardButton.performClick();
            }
        });
        this.hideHandler = new Handler();
        // Keeps the display awake while the VideoView is shown.
        this.videoView.setKeepScreenOn(true);
        this.switchToPortraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.switchToLandscapeButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.switchToPortraitButton.setVisibility(View.GONE);
                VideoViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        this.switchToLandscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View v) {
                VideoViewActivity.this.switchToLandscapeButton.setVisibility(View.GONE);
                VideoViewActivity.this.switchToPortraitButton.setVisibility(View.VISIBLE);
                VideoViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        // The screen opens in landscape: this click runs the landscape handler, which also shows
        // the portrait button.
        this.switchToLandscapeButton.performClick();
        this.window = getWindow();
        // A maximum of 100 lets the brightness seek bar show the window brightness as a
        // percentage.
        this.brightnessSeekBar.setMax(100);
        this.rightPress.setMax(100);
        // The volume seek bar uses the stream's own range, so its progress is a stream volume
        // level.
        this.volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        this.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No flags: the volume changes without showing the system volume panel.
                VideoViewActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                int value = progress;
                if (value > 0) {
                    // The level is shown as a percentage of maxVolume: level 7 of 15 shows as 46.
                    value = (value * 100) / VideoViewActivity.this.maxVolume;
                }
                VideoViewActivity.this.volumeText.setText(String.valueOf(value));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Keyboard and trackball steps move both level bars by one unit.
        this.volumeSeekBar.setKeyProgressIncrement(1);
        this.brightnessSeekBar.setKeyProgressIncrement(1);
        try {
            // Reading the system brightness can throw when the setting does not exist; the error
            // is logged and originalBrightness keeps its previous value.
            this.originalBrightness = Settings.System.getInt(this.contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        this.videoView.requestFocus();
        // Setting a listener makes the controls clickable, so touches on them are consumed there
        // and do not reach onTouchEvent and the gesture handling.
        this.controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
        // Toggles playback. While playing it stops playback and puts the video surface on top;
        // otherwise it sets up the controls, goes full screen, starts the video, seeks to the
        // START_FROM extra or the saved position, and starts the progress loop.
        this.centerPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                if (VideoViewActivity.this.videoView.isPlaying()) {
                    VideoViewActivity.this.videoView.stopPlayback();
                    VideoViewActivity.this.videoView.setZOrderOnTop(true);
                } else {
                    VideoViewActivity.this.videoSeekBar.setMax(VideoViewActivity.this.currentVideo.duration);
                    VideoViewActivity.this.centerPlayButton.setVisibility(View.GONE);
                    VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    VideoViewActivity.fullscreenFlag = 1;
                    VideoViewActivity.this.playButton.setVisibility(View.INVISIBLE);
                    VideoViewActivity.this.smallAdLayout.setVisibility(View.INVISIBLE);
                    VideoViewActivity.this.pauseButton.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.videoSeekBar.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.videoView.setZOrderOnTop(false);
                    VideoViewActivity.this.videoView.start();
                    // START_FROM takes priority over the saved position and is used once: it is
                    // removed from the intent after seeking, so a later click falls back to the
                    // saved position. The value is read from the extras captured in onCreate.
                    if (VideoViewActivity.this.getIntent().hasExtra("START_FROM")) {
                        VideoViewActivity.this.videoView.seekTo(VideoViewActivity.this.extras.getInt("START_FROM"));
                        VideoViewActivity.this.getIntent().removeExtra("START_FROM");
                    } else if (VideoViewActivity.this.currentVideo.position > 0 && !VideoViewActivity.this.seekRestored) {
                        VideoViewActivity.this.videoView.seekTo(VideoViewActivity.this.currentVideo.position);
                        VideoViewActivity.this.seekRestored = true;
                    }
                    VideoViewActivity.this.currentPositionMs = VideoViewActivity.this.videoView.getCurrentPosition();
                    VideoViewActivity.this.videoSeekBar.setProgress((int) VideoViewActivity.this.currentPositionMs);
                    // The first progress update runs after 10 ms; later ones follow every 100 ms.
                    VideoViewActivity.this.progressHandler.postDelayed(VideoViewActivity.this.progressUpdater, 10);
                    VideoViewActivity.this.musicControlsLayout.setVisibility(View.VISIBLE);
                    VideoViewActivity.this.videoHeader.setVisibility(View.VISIBLE);
                    if (VideoViewActivity.initialDurationSet == 0) {
                        VideoViewActivity.this.videoSeekBar.setMax(VideoViewActivity.this.currentVideo.duration);
                        VideoViewActivity.initialDurationSet = 1;
                    }
                }
            }
        });

        // When a video is prepared, rebuilds the audio track lists from the player's track info
        // and keeps the player for track switching.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onPrepared(MediaPlayer mp) {
                VideoViewActivity.this.videoView.setBackgroundColor(Color.TRANSPARENT);
                VideoViewActivity.this.audioTrackNames = new ArrayList<>();
                VideoViewActivity.this.audioTrackIds = new ArrayList<>();
                VideoViewActivity.this.selectedTrackId = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    VideoViewActivity.this.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
                    MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
                    int unifiedLangCounter = 0;
                    for (int i = 0; i < trackInfos.length; i++) {
                        if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            String lang = trackInfos[i].getLanguage();
                            String audioTrackName;
                            // Tracks with an undefined or empty language are numbered in the order
                            // found: two such tracks become Audio track #1 and Audio track #2.
                            if (lang.equals("und") || lang.isEmpty()) {
                                unifiedLangCounter++;
                                audioTrackName = "Audio track #" + unifiedLangCounter;
                            } else {
                                // Other tracks are named in their own language, so a track tagged
                                // fr is listed as français.
                                Locale locale = new Locale(lang);
                                audioTrackName = locale.getDisplayLanguage(locale);
                            }
                            VideoViewActivity.this.audioTrackNames.add(audioTrackName);
                            VideoViewActivity.this.audioTrackIds.add(i);
                            Log.d("AudioTrack", i + " : " + audioTrackName);
                        }
                    }
                    // The first audio track is marked as selected, so the dialog opens with it
                    // checked.
                    if (!VideoViewActivity.this.audioTrackIds.isEmpty()) {
                        VideoViewActivity.this.selectedTrackId = VideoViewActivity.this.audioTrackIds.get(0);
                    }
                    VideoViewActivity.this.mediaPlayer = mp;
                }
            }
        });
        // Starts playback as soon as the screen is created, through the same path as a tap on the
        // centre play button.
        this.centerPlayButton.performClick();
        this.googleApiClient = new f.a(this).a(b.a).a();
        instance = this;
    }

    /**
     * Records the position and whether the video was playing, then pauses it; enlistAudioTracks
     * also calls this directly while its dialog is open.
     */
    @Override
    public void onPause() {
        Log.d("VideoView", "onPause called");
        super.onPause();

        boolean wasPlaying = false;
        this.savedPosition = this.videoView.getCurrentPosition();
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            wasPlaying = true;
        }
        this.wasPlayingOnPause = wasPlaying;
    }

    /**
     * Seeks back to the position recorded by onPause and restarts only if the video was playing
     * then. Nothing happens while savedPosition is -1 or 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoView", "onResume called");
        if (this.savedPosition > 0) {
            this.videoView.seekTo(this.savedPosition);
            if (this.wasPlayingOnPause) {
                this.videoView.start();
            }
        }
    }

    /**
     * onStart and onStop make matching calls with the same arguments on the client built in
     * onCreate, which has always run before onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.googleApiClient.e();
        b.c.a(this.googleApiClient, com.google.android.gms.a.a.a("http://schema.org/ViewAction", "VideoViewActivity Page", Uri.parse("http://host/path"), Uri.parse("android-app://" + getPackageName() + "/http/host/path")));
    }

    @Override
    public void onStop() {
        super.onStop();
        b.c.b(this.googleApiClient, com.google.android.gms.a.a.a("http://schema.org/ViewAction", "VideoViewActivity Page", Uri.parse("http://host/path"), Uri.parse("android-app://" + getPackageName() + "/http/host/path")));
        this.googleApiClient.g();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 100 ms position updates end with the screen, however it is left.
        this.progressHandler.removeCallbacks(this.progressUpdater);
    }

    /**
     * Receives touches that no view consumed and always returns true, so the activity treats each
     * of them as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Resetting to -1 on ACTION_UP makes the next drag capture fresh brightness
        // and volume baselines. The overlays hide 3000 ms after the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.originalVolume = -1;
            this.originalScreenBrightness = -1.0f;
            this.volumeSeekBar.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    VideoViewActivity.this.volumeSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            this.volumeText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    VideoViewActivity.this.volumeText.setVisibility(View.GONE);
                }
            }, 3000);
            this.brightnessSeekBar.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    VideoViewActivity.this.brightnessSeekBar.setVisibility(View.GONE);
                }
            }, 3000);
            this.brightnessText.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    VideoViewActivity.this.brightnessText.setVisibility(View.GONE);
                }
            }, 3000);
        }
        // The detector receives every event, including the finger lift after the reset above, so
        // it can recognise taps, double taps and drags.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }
}
