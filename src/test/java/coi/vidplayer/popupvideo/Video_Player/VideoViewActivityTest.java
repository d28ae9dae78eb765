/*
 * Tests the full-screen player as it is reached from the app. setUp puts three videos of 60, 70
 * and 80 seconds into one Camera folder and lets MainActivity list them. It then taps the first
 * row's play button and builds VideoViewActivity from the intent that tap started. Tests drive the
 * player through its views and listeners, then check ShadowVideoView state, PlaybackStore resume
 * points, layout params, window attributes and the audio stream. playIntent is kept so a test can
 * open a second player on the same queue.
 */
package coi.vidplayer.popupvideo.Video_Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import coi.vidplayer.popupvideo.FloatingViewService2;
import coi.vidplayer.popupvideo.MainActivity;
import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.TestMedia;
import coi.vidplayer.popupvideo.storage.PlaybackStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/**
 * The full-screen player, started from a row's play button on the All Video list.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    /**
     * The intent the list's play tap started; reused to open the player again.
     */
    private Intent playIntent;
    /**
     * Kept so a test can drive pause, stop and destroy.
     */
    private ActivityController<VideoViewActivity> controller;
    private VideoViewActivity player;

    @Before
    public void setUp() throws Exception {
        TestMedia.register();
        TestMedia.addVideo("Camera", "One", 60000);
        TestMedia.addVideo("Camera", "Two", 70000);
        TestMedia.addVideo("Camera", "Three", 80000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work so the list is filled before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.playbu).performClick();
        // The tapped row's intent; the assertions expect its first video to be One.
        playIntent = shadowOf(main).getNextStartedActivity();
        // setup runs create, start and resume, so the video has already started.
        controller = Robolectric.buildActivity(VideoViewActivity.class, playIntent).setup();
        player = controller.get();
    }

    private ShadowVideoView video() {
        return shadowOf(player.videoView);
    }

    private String path(String title) {
        // Matches where TestMedia.addVideo wrote each file.
        return player.getFilesDir() + "/Camera/" + title + ".mp4";
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheTappedVideoAndItsQueue() {
        // The first video of the queue plays as soon as setup ends.
        assertEquals("One", player.titleView.getText().toString());
        assertEquals(path("One"), video().getVideoPath());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

        // Pause shows the play button; play starts the video again.
        player.pauseButton.performClick();
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        player.playButton.performClick();
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

        // Forward loads the next queue item, both its title and its path.
        player.forwardButton.performClick();
        assertEquals("Two", player.titleView.getText().toString());
        assertEquals(path("Two"), video().getVideoPath());
        // Back to the first video: its length still comes from its media-store row.
        player.rewindButton.performClick();
        // 60000 ms is shown as minutes and seconds, "01:00".
        assertEquals("01:00", player.leftTimeView.getText().toString());
        // From One, three forwards go to Two, Three and back to One, so the queue wraps; rewind
        // from One wraps to the last item, Three.
        player.forwardButton.performClick();
        player.forwardButton.performClick();
        player.forwardButton.performClick();
        assertEquals("One", player.titleView.getText().toString());
        player.rewindButton.performClick();
        assertEquals("Three", player.titleView.getText().toString());

        // A change made by the user (fromUser true) seeks the video to the bar's value in
        // milliseconds.
        shadowOf(player.videoSeekBar).getOnSeekBarChangeListener().onProgressChanged(player.videoSeekBar, 5000, true);
        assertEquals(5000, player.videoView.getCurrentPosition());

        // The last video completes: its resume point is 0 and the play controls show.
        PlaybackStore.savePosition(player, player.currentVideo);
        // Three had a position stored by savePosition just before; completion of the last item
        // resets it to 0 and stops instead of wrapping.
        video().getOnCompletionListener().onCompletion(null);
        assertEquals(0, PlaybackStore.getPosition(player, path("Three")));
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals(View.VISIBLE, player.centerPlayButton.getVisibility());
        assertEquals("Three", player.titleView.getText().toString());

        // Any other video that completes hands on to the next one.
        player.forwardButton.performClick();
        // Forward from Three wraps to One, and One's completion starts Two.
        video().getOnCompletionListener().onCompletion(null);
        assertEquals("Two", player.titleView.getText().toString());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
    }

    @Test
    public void theStoredPositionIsWhereThePathStartsNextTime() {
        // After the seek to 42000 and 150 ms of idling, the store is expected to hold 42000 for
        // One's path.
        player.videoView.seekTo(42000);
        idleFor(150);
        assertEquals(42000, PlaybackStore.getPosition(player, path("One")));

        // A second player opened with the same intent resumes One at the stored 42000 ms.
        VideoViewActivity again = Robolectric.buildActivity(VideoViewActivity.class, playIntent).setup().get();
        assertEquals(42000, again.videoView.getCurrentPosition());
    }

    @Test
    public void lockSizeAndOrientationButtons() {
        // The unlock button locks the screen: controls hidden, lock button shown, seek bar and
        // forward disabled; the lock button undoes all of it.
        player.unlockButton.performClick();
        assertEquals(View.GONE, player.controlsView.getVisibility());
        assertEquals(View.VISIBLE, player.lockButton.getVisibility());
        assertFalse(player.videoSeekBar.isEnabled());
        assertFalse(player.forwardButton.isEnabled());
        player.lockButton.performClick();
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        assertTrue(player.videoSeekBar.isEnabled());
        assertTrue(player.forwardButton.isEnabled());

        DisplayMetrics display = player.getResources().getDisplayMetrics();
        // The size button moves from fit to crop, which is 400 by 300 dp scaled by density; at
        // density 1.5, for example, that is 600 by 450 px.
        player.sizeScreenButton.performClick();
        RelativeLayout.LayoutParams size = (RelativeLayout.LayoutParams) player.videoView.getLayoutParams();
        assertEquals("CROP", player.screenSizeLabel.getText().toString());
        assertEquals((int) (display.density * 400), size.width);
        assertEquals((int) (display.density * 300), size.height);
        // The back button returns to fit, whose width is the display width in pixels.
        player.sizeScreenBackButton.performClick();
        assertEquals("FIT TO SCREEN", player.screenSizeLabel.getText().toString());
        assertEquals(display.widthPixels, player.videoView.getLayoutParams().width);
        // 100% sets the width to 1000 dp, and the size button stays shown.
        player.hundredScreenButton.performClick();
        assertEquals("100%", player.screenSizeLabel.getText().toString());
        assertEquals((int) (display.density * 1000), player.videoView.getLayoutParams().width);
        assertEquals(View.VISIBLE, player.sizeScreenButton.getVisibility());

        // 0 and 1 are SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT; the player
        // starts in landscape.
        assertEquals(0, player.getRequestedOrientation());
        player.switchToPortraitButton.performClick();
        assertEquals(1, player.getRequestedOrientation());
        player.switchToLandscapeButton.performClick();
        assertEquals(0, player.getRequestedOrientation());
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // Sends down, move and up to the activity's onTouchEvent 10 ms apart; the move jumps
        // straight to the end point.
        long now = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        player.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        player.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void swipesSeekAndSetBrightnessAndVolume() {
        // What the player reports once the media is prepared.
        ReflectionHelpers.setField(player.videoView, "mCanSeekForward", true);
        // VideoView's canSeekForward and canSeekBackward return these fields, so both must be set
        // for the swipe to seek.
        ReflectionHelpers.setField(player.videoView, "mCanSeekBack", true);
        int width = VideoViewActivity.getScreenWidth(player);
        int height = VideoViewActivity.getScreenHeight(player);
        player.videoView.seekTo(10000);
        idleFor(1500);
        drag(100, 100, 200, 100);
        // A 100 px drag to the right adds 700 ms, which is 7 ms per pixel: 10000 + 100 × 7 =
        // 10700; the same drag to the left takes it back.
        assertEquals(10700, player.videoView.getCurrentPosition());
        idleFor(1500);
        drag(200, 100, 100, 100);
        assertEquals(10000, player.videoView.getCurrentPosition());

        // A drag of many steps mutes as often as the stop check unmutes: once.
        idleFor(1500);
        // Counts +1 for each mute and -1 for each unmute, so 0 means they balanced.
        final int[] mutes = {0};
        AudioManager system = player.audioManager;
        // Replaces the activity's audio manager for this drag only; the original is put back at
        // the end.
        player.audioManager = new AudioManager(player) {
            @Override
            public void setStreamMute(int streamType, boolean state) {
                mutes[0] += state ? 1 : -1;
            }
        };
        long now = SystemClock.uptimeMillis();
        for (int x = 100; x <= 400; x += 100) {
            // The first event is a down at x 100, then moves at 200, 300 and 400, each event time
            // offset by x.
            player.onTouchEvent(MotionEvent.obtain(now, now + x, x == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        player.onTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 400, 100, 0));
        // The 1500 ms idle lets the stop check run before the count is read.
        idleFor(1500);
        assertEquals(0, mutes[0]);
        player.audioManager = system;

        // A vertical drag near the left edge sets brightness: bottom to top reaches 1.0, shown as
        // "100"; top to bottom reaches the floor of 0.01, shown as "1", which is brightness × 100.
        drag(10, height - 10, 10, 10);
        assertEquals(1.0f, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("100", player.brightnessText.getText().toString());
        drag(10, 10, 10, height - 10);
        assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals("1", player.brightnessText.getText().toString());

        AudioManager audio = (AudioManager) player.getSystemService(Activity.AUDIO_SERVICE);
        // Near the right edge, the same drags set the music stream volume, up to its maximum and
        // down to 0.
        drag(width - 10, height - 10, width - 10, 10);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(width - 10, 10, width - 10, height - 10);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Builds a TrackInfo through its non-public constructor; type 1 is video and 2 is audio, and a
     * null language leaves the format without a language key.
     */
    private static MediaPlayer.TrackInfo track(int type, String language) {
        MediaFormat format = new MediaFormat();
        if (language != null) {
            format.setString(MediaFormat.KEY_LANGUAGE, language);
        }
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    @Test
    public void audioTrackButtonListsAndSelectsTracksAndBackArrowFinishes() {
        View audioButton = player.findViewById(R.id.ic_audio_tracks);
        audioButton.performClick();
        // Before any player is prepared there are no tracks to list.
        assertEquals("No Audio track found", ShadowToast.getTextOfLatestToast());

        final int[] selected = {-1};
        MediaPlayer media = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                // One video track, then two audio tracks: one "und" and one "fr".
                return new TrackInfo[]{track(1, null), track(2, "und"), track(2, "fr")};
            }

            @Override
            public void selectTrack(int index) {
                selected[0] = index;
            }
        };
        // Hands the fake player to the activity through the video view's prepared listener, so the
        // track button reads its tracks.
        video().getOnPreparedListener().onPrepared(media);
        audioButton.performClick();
        RadioGroup group = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // Only audio tracks are listed: "und" is shown by its number among the audio tracks, "fr"
        // by the language's own name.
        assertEquals(2, group.getChildCount());
        assertEquals("Audio track #1", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("français", ((RadioButton) group.getChildAt(1)).getText().toString());
        // The first audio track starts checked.
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        ((RadioButton) group.getChildAt(1)).performClick();
        // The index passed is the track's position in the full array, with video at 0, so the
        // second audio track is 2.
        assertEquals(2, selected[0]);

        ((ViewGroup) player.videoHeader).getChildAt(0).performClick();
        // The back arrow, the header's first child, finishes the activity; the progress updater
        // stays posted until destroy removes it.
        assertTrue(player.isFinishing());
        assertTrue(player.progressHandler.hasCallbacks(player.progressUpdater));
        controller.pause().stop().destroy();
        assertFalse(player.progressHandler.hasCallbacks(player.progressUpdater));
    }

    @Test
    public void popUpButtonAsksForTheOverlayPermissionThenStartsThePopUp() {
        // Clears services started during setUp, so the next one read is the pop-up's.
        shadowOf(player).clearStartedServices();
        ShadowSettings.setCanDrawOverlays(false);
        // With overlays refused, the button asks for the permission with request code 1 and keeps
        // the player open.
        player.openPopupButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.intent.getAction());
        assertFalse(player.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        // A result for that request, with overlays now allowed, starts FloatingViewService2 with
        // the current path in "videoPath" and finishes the player.
        shadowOf(player).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent popup = shadowOf(player).getNextStartedService();
        assertEquals(FloatingViewService2.class.getName(), popup.getComponent().getClassName());
        assertEquals(path("One"), popup.getStringExtra("videoPath"));
        assertTrue(player.isFinishing());
    }
}
