/*
 * Drives the pop-up player end to end. setUp opens the full-screen player on one 60-second video
 * and clicks its pop-up button. It then finds the started FloatingViewService2 intent, runs the
 * service with it and idles past the pop-up's delayed start. The tests touch the pop-up window,
 * found through the window manager shadow, and check the shared MediaPlayer held by PlayerManager.
 * The main looper advances only through idleFor, so delayed steps run only when a test idles.
 */
package coi.vidplayer.popupvideo.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import coi.vidplayer.popupvideo.FloatingViewService2;
import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.TestMedia;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;
import coi.vidplayer.popupvideo.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pop-up player that the full-screen player's pop-up button starts: FloatingViewService2
 * playing in MyVideoPlayer through the shared MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPlayerTest {
    /**
     * The service under test; the change-size test replaces it with a second run of the same
     * intent.
     */
    private ServiceController<FloatingViewService2> popup;
    /**
     * The intent the full player started, kept so the service can be started again.
     */
    private Intent start;
    private String path;

    @Before
    public void setUp() throws Exception {
        TestMedia.register();
        TestMedia.addVideo("Camera", "One", 60000);
        // Must match the file addVideo wrote, which is filesDir/folder/title.mp4.
        path = RuntimeEnvironment.getApplication().getFilesDir() + "/Camera/One.mp4";
        VideoItem item = new VideoItem();
        item.title = "One";
        item.path = path;
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(item);
        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent().putExtra("EXTRA_VIDEOS", videos)).setup().get();
        // With overlays allowed, the pop-up button starts the service directly instead of asking
        // for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        full.findViewById(R.id.open_pop_up_video).performClick();
        start = shadowOf(full).getNextStartedService();
        // Takes started services in order until it reaches the pop-up's, skipping any other
        // service the full player started.
        while (!start.getComponent().getClassName().equals(FloatingViewService2.class.getName())) {
            start = shadowOf(full).getNextStartedService();
        }
        // Flags 0 and start id 1, as for a first start.
        popup = Robolectric.buildService(FloatingViewService2.class, start).create().startCommand(0, 1);
        // 600 ms covers the pop-up's 500 ms delayed start, after which it plays.
        idleFor(600);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The pop-up's windows, among all that are open. */
    private List<View> windows() {
        WindowManager manager = (WindowManager) popup.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> popups = new ArrayList<>();
        // Keeps only windows that contain the video view, so other windows open in the test are
        // ignored.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews()) {
            if (view.findViewById(R.id.videoView1) != null) {
                popups.add(view);
            }
        }
        return popups;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; the last argument is meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void popUpPlaysPausesSeeksReplaysMovesAndStopsForTheFullPlayer() {
        assertEquals(1, windows().size());
        View window = windows().get(0);
        MyVideoPlayer video = (MyVideoPlayer) window.findViewById(R.id.videoView1);
        MediaPlayer player = PlayerManager.getInstance().player;
        // The shared player was given the same path the full player was playing.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // A tap (down then up at the same point) pauses; a second tap resumes.
        touch(video, MotionEvent.ACTION_DOWN, 10, 10);
        touch(video, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(player.isPlaying());
        touch(video, MotionEvent.ACTION_DOWN, 10, 10);
        touch(video, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(player.isPlaying());

        int before = player.getCurrentPosition();
        touch(video, MotionEvent.ACTION_DOWN, 10, 10);
        // A horizontal drag of 140 px; the test expects a forward seek of at least 14000 ms, that
        // is at least 100 ms per pixel.
        touch(video, MotionEvent.ACTION_MOVE, 150, 10);
        touch(video, MotionEvent.ACTION_UP, 150, 10);
        // Lets the seek run before the position is read.
        idleFor(10);
        assertTrue(player.getCurrentPosition() >= before + 14000);

        // Completion tells the listener, and the service plays the path again from its start.
        idleFor(60000 - player.getCurrentPosition() + 10);
        // The idle is the time left plus 10 ms; at 25000 ms, for example, it is 60000 - 25000 + 10
        // = 35010 ms, just past the end.
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1000);

        // The close button is also the handle that drags the window.
        View mover = window.findViewById(R.id.close_btn);
        touch(mover, MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 50 right and 30 down from the down point shifts the window's layout params;
        // the test expects x 50 and y 130.
        touch(mover, MotionEvent.ACTION_MOVE, 60, 40);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(130, params.y);

        assertFalse(shadowOf(popup.get()).isStoppedBySelf());
        // Creating another full player is expected to make the running pop-up stop itself.
        Robolectric.buildActivity(VideoViewActivity.class, new Intent().putExtra("EXTRA_VIDEOS", new ArrayList<>(java.util.Collections.singletonList(new VideoItem())))).create();
        assertTrue(shadowOf(popup.get()).isStoppedBySelf());
    }

    @Test
    public void changeSizeStopsThePopUpItsWindowAndItsSound() {
        View window = windows().get(0);
        assertTrue(PlayerManager.getInstance().player.isPlaying());
        // The change-size button makes the service stop itself; destroy must then remove its
        // window and stop the shared player.
        window.findViewById(R.id.changeSize).performClick();
        assertTrue(shadowOf(popup.get()).isStoppedBySelf());
        popup.destroy();
        assertTrue(windows().isEmpty());
        assertFalse(PlayerManager.getInstance().player.isPlaying());

        // Closed before its 500 ms start, the pop-up plays nothing afterwards; and it is not
        // restarted without its intent after the process dies.
        popup = Robolectric.buildService(FloatingViewService2.class, start).create().startCommand(0, 1);
        // Called directly with start id 2 to read the return value; START_NOT_STICKY means the
        // system does not restart the service with a null intent after the process is killed.
        assertEquals(Service.START_NOT_STICKY, popup.get().onStartCommand(start, 0, 2));
        // Closed and destroyed at once, before the 500 ms delay ends; the 600 ms idle afterwards
        // shows that the delayed start does not play.
        windows().get(0).findViewById(R.id.changeSize).performClick();
        popup.destroy();
        idleFor(600);
        assertFalse(PlayerManager.getInstance().player.isPlaying());
    }
}
