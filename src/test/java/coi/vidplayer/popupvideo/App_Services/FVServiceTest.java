/*
 * Robolectric tests for the floating player service, FVService, each started through a
 * ServiceController with an intent carrying a video list, a list position and a start offset. The
 * first test follows one video from the pop-up to the full-screen player: it checks the window,
 * the title, the path and the start offset, then toggles play and pause, seeks, and opens the full
 * player. After that it checks that the service stopped itself, that destroying it removes its
 * window, and that VideoViewActivity resumes from the handed-over position. The second test covers
 * the close button and a start with no extras.
 */
package coi.vidplayer.popupvideo.App_Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import coi.vidplayer.popupvideo.R;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;
import coi.vidplayer.popupvideo.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

/**
 * FVService, the pop-up that plays a queue from a given point and hands back to the full player.
 */
@RunWith(RobolectricTestRunner.class)
public class FVServiceTest {

    /**
     * Two items titled "One" and "Two" with paths "/videos/One.mp4" and "/videos/Two.mp4", so an
     * EXTRA_POSITION of 1 selects "Two".
     */
    private static ArrayList<VideoItem> videos() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String title : new String[]{"One", "Two"}) {
            VideoItem item = new VideoItem();
            item.title = title;
            item.path = "/videos/" + title + ".mp4";
            videos.add(item);
        }
        return videos;
    }

    /**
     * Counts the views the shadow window manager holds; the floating overlay counts as one view,
     * and the count drops to 0 once onDestroy has taken it down.
     */
    private static int windowCount(FVService service) {
        WindowManager manager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews().size();
    }

    @Test
    public void playsFromStartFromAndHandsTheCurrentPositionToTheFullPlayer() {
        // Position 1 picks the second video, and START_FROM 12000 is the offset in milliseconds
        // that VideoView.getCurrentPosition reports back.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FVService.class)
                .putExtra("EXTRA_VIDEOS", videos()).putExtra("EXTRA_POSITION", 1).putExtra("START_FROM", 12000);
        // Started again while it shows, it keeps one window.
        ServiceController<FVService> controller = Robolectric.buildService(FVService.class, start).create().startCommand(0, 1).startCommand(0, 2);
        // The second startCommand, with startId 2, arrives while the window is already showing, so
        // a count of 1 shows that no second overlay was added.
        FVService service = controller.get();
        assertEquals(1, windowCount(service));
        assertEquals("Two", service.titleView.getText().toString());
        // The shadow records the path and the last start or pause call, so playback state can be
        // checked without real media.
        ShadowVideoView video = shadowOf(service.videoView);
        assertEquals("/videos/Two.mp4", video.getVideoPath());
        assertEquals(12000, service.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Each click flips the state: the first pauses the running video and the second starts it
        // again.
        service.playPauseButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        service.playPauseButton.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Calling the listener directly with fromUser true stands in for a drag of the bar to
        // 30000, and the service seeks the video there.
        shadowOf(service.seekBar).getOnSeekBarChangeListener().onProgressChanged(service.seekBar, 30000, true);
        assertEquals(30000, service.videoView.getCurrentPosition());

        // The handed-over START_FROM is 30000, the position after the seek rather than the
        // original 12000, so the full player gets the live position.
        service.floatingView.findViewById(R.id.open_full_video).performClick();
        Intent full = shadowOf(service).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(30000, full.getIntExtra("START_FROM", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Robolectric does not destroy a service that calls stopSelf, so the controller runs
        // onDestroy here, and that is what must remove the window.
        controller.destroy();
        assertEquals(0, windowCount(service));

        // Building the full player from the exact intent the service sent checks the far end of
        // the handover: same file, resumed at 30000.
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, full).setup().get();
        assertEquals(30000, ((android.widget.VideoView) player.findViewById(R.id.videoView)).getCurrentPosition());
        assertEquals("/videos/Two.mp4", shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void closeStopsItAndAStartWithoutExtrasStopsIt() {
        // This intent has a video list but no EXTRA_POSITION or START_FROM, and the service still
        // starts and stays running.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FVService.class).putExtra("EXTRA_VIDEOS", videos());
        FVService service = Robolectric.buildService(FVService.class, start).create().startCommand(0, 1).get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        service.floatingView.findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());

        // An empty intent with no video list makes the service stop itself during the first
        // startCommand.
        FVService bare = Robolectric.buildService(FVService.class, new Intent()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(bare).isStoppedBySelf());
    }
}
