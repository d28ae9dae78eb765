/*
 * Robolectric tests of the main screen, starting from MainActivity with two test videos registered
 * in setUp: "Beach walk" under Camera and "Road trip" under Movies. They drive the tabs (All
 * Video, Folder, Search, Settings), the row menu in MenuActivity and the screens it opens: info,
 * share, rename, delete, category, and adding or moving a track to a playlist. They also cover the
 * rate dialog on back and the settings checkboxes. Work that runs on other threads is polled with
 * await, and everything else settles with a single idle of the main looper.
 */
package coi.vidplayer.popupvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import coi.vidplayer.popupvideo.App_data.My_App;
import coi.vidplayer.popupvideo.App_data.Settings_Activity;
import coi.vidplayer.popupvideo.DB_Model.Track;
import coi.vidplayer.popupvideo.Database.DBProvider;
import coi.vidplayer.popupvideo.Database.TrackStore;
import coi.vidplayer.popupvideo.Video_Player.VideoViewActivity;
import coi.vidplayer.popupvideo.fragment.PlayerFragment;
import coi.vidplayer.popupvideo.utils.ThumbnailCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the main screen does: the two lists, the row menu, playlists, the rate dialog, search and
 * settings, each run from MainActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Rebuilt in setUp for each test, and replaced in the cover test so the list reloads after the
     * cover file exists.
     */
    private MainActivity main;
    /**
     * MediaStore id of "Beach walk", used to check its title after a rename and to check the
     * favorites map after a delete.
     */
    private String beachId;

    @Before
    public void setUp() throws Exception {
        TestMedia.register();
        beachId = TestMedia.addVideo("Camera", "Beach walk", 90000);
        TestMedia.addVideo("Movies", "Road trip", 3725000);
        // setup runs the activity through create, start and resume; the idle that follows lets the
        // lists fill before a test reads them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Runs every task queued on the main looper, which is where list loads and posted UI updates
     * land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the check holds: playlists and renames run on threads of their own. */
    private static void await(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // Polls up to 100 times with 20 ms sleeps, about two seconds, idling between checks so
        // results posted back to the main thread get applied, then asserts once more so a timeout
        // fails with a message.
        for (int i = 0; i < 100 && !check.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", check.call());
    }

    /** The main screen's tab with this title. */
    private View tab(String title) {
        // The tab strip's first child holds one view per tab, and each tab is found by comparing
        // its title text.
        ViewGroup tabs = (ViewGroup) main.tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(tabTitle(tabs.getChildAt(i)).getText().toString())) {
                return tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static TextView tabTitle(View tab) {
        return (TextView) tab.findViewById(R.id.tv_tab_title);
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.list);
    }

    /**
     * The index counts laid-out children, so row(0) is the first visible row, which is the top of
     * the list in these short lists.
     */
    private View row(int position) {
        return list().getChildAt(position);
    }

    /**
     * The menu button starts MenuActivity with the row's track as EXTRA_TRACK, and building the
     * activity from that intent lets the test work with it.
     */
    private MenuActivity openFromRow(int position) {
        row(position).findViewById(R.id.menuButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void allVideoRowShowsTitleDurationSizeDateAndCover() throws Exception {
        // A cover as Setup_Service writes it: a PNG named by the path's key in the covers directory.
        File cover = new File(main.getDir("covers", 0), ThumbnailCache.keyFor(main.getFilesDir() + "/Camera/Beach walk.mp4"));
        // An 8 by 6 bitmap, so the later width check can tell this cover apart from any default
        // image.
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A fresh activity reads the covers directory again, now that the file exists.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        View row = row(0);
        assertEquals("Beach walk", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // 90000 ms is 1 minute 30 seconds, shown as "01:30"; under an hour no hours field is
        // shown.
        assertEquals("01:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("2.0 KB", ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals("14 Nov 2023", ((TextView) row.findViewById(R.id.titlePublishedAt)).getText().toString());
        // Width 8 proves the row shows the cached PNG, while "Road trip", with no cover file, gets
        // no drawable at all.
        assertEquals(8, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getBitmap().getWidth());
        assertNull(((ImageView) row(1).findViewById(R.id.thumbnail)).getDrawable());
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, so an hour or more adds an hours field:
        // "01:02:05".
        assertEquals("01:02:05", ((TextView) row(1).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void aTabCardKeepsItsTitleWhenTheSystemRecreatesIt() {
        // A bare FragmentActivity hosts the card alone; recreate destroys and rebuilds the
        // activity, and the fragment restored under the "card" tag must show the title passed to
        // newInstance.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CardFragment.newInstance("Switch ViewPager Folder"), "card").commitNow();
        host.recreate();
        View card = host.get().getSupportFragmentManager().findFragmentByTag("card").getView();
        assertEquals("Switch ViewPager Folder", ((TextView) card.findViewById(R.id.card_title_tv)).getText().toString());
    }

    @Test
    public void folderTabListsFoldersAndTappingOneListsItsVideos() {
        // The Folder tab switches the list to one row per folder, Camera and Movies here, and sets
        // the toolbar title.
        tab("Folder").performClick();
        idle();
        assertEquals("Folder", main.toolbar.getTitle().toString());
        assertEquals(2, list().getCount());
        assertEquals("Camera", ((TextView) row(0).findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) row(0).findViewById(R.id.img)).getDrawable());

        // Tapping position 1, Movies, replaces the folder rows with that folder's videos, so only
        // "Road trip" is left.
        list().performItemClick(row(1), 1, 1);
        idle();
        assertEquals(1, list().getCount());
        assertEquals("Road trip", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void infoDialogListsTheFileDetails() {
        // The info dialog uses the title as its heading and lists size, read, write and execute
        // flags, modified time and the full path under the app's files directory.
        MenuActivity menu = openFromRow(0);
        menu.findViewById(R.id.menuInfo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Beach walk", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("Size: 2.0 KB") && message.contains("Read: Yes")
                && message.contains("Write: Yes") && message.contains("Execute: No") && message.contains("Modified: ")
                && message.contains("Path: " + main.getFilesDir() + "/Camera/Beach walk.mp4"));
    }

    @Test
    public void shareOpensAChooserOnlyWhenSomeAppTakesTheFile() {
        // With no activity that takes the share intent, the menu only shows the cannot_share
        // toast.
        openFromRow(0).findViewById(R.id.menuShareLink).performClick();
        assertEquals(text(R.string.cannot_share), toast());

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "some.sharer";
        sharer.activityInfo.name = "some.sharer.Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType("studiovideo/*");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, sharer);
        MenuActivity menu = openFromRow(0);
        menu.findViewById(R.id.menuShareLink).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void renameChangesTheMediaStoreTitleAndABlankTitleRenamesNothing() throws Exception {
        MenuActivity menu = openFromRow(0);
        menu.findViewById(R.id.menuEditFavorite).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename field is filled in with the current title.
        EditText field = (EditText) dialog.findViewById(R.id.titleEdit);
        assertEquals("Beach walk", field.getText().toString());
        // A title of only spaces counts as blank: the menu shows the empty_field toast and stays
        // open.
        field.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(text(R.string.empty_field), toast());
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.menuEditFavorite).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.titleEdit)).setText("Sea walk");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The menu closes at once while the MediaStore update runs on its own thread, so the new
        // title is polled for with await.
        assertTrue(menu.isFinishing());
        await(() -> {
            Cursor c = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"title"}, "_id = ?", new String[]{beachId}, null);
            c.moveToFirst();
            boolean renamed = "Sea walk".equals(c.getString(0));
            c.close();
            return renamed;
        });
    }

    @Test
    public void deleteRemovesFileRowAndFavouriteAndAMissingFileCannotBeDeleted() throws Exception {
        MenuActivity menu = openFromRow(0);
        Track track = menu.getIntent().getParcelableExtra("EXTRA_TRACK");
        // Making the track a favorite first lets the test check that a delete also removes the
        // favorite row and its map entry.
        assertTrue(TrackStore.addFavorite(main, track, "Trips"));
        menu.findViewById(R.id.menuDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(track.path).exists());
        Cursor c = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // The MediaStore goes from two videos to one, and the file at the track's path no longer
        // exists.
        assertEquals(1, c.getCount());
        c.close();
        c = main.getContentResolver().query(DBProvider.FAVORITE_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertFalse(My_App.getInstance().favorites.containsKey(beachId));
        assertTrue(menu.isFinishing());

        // Reopening the menu with the same intent aims at a file already gone, so the delete shows
        // cannot_delete_file and the menu stays open.
        MenuActivity again = Robolectric.buildActivity(MenuActivity.class, menu.getIntent()).setup().get();
        again.findViewById(R.id.menuDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(text(R.string.cannot_delete_file), toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void categoryShowsOnlyForATrackWithOneAndPlaysThePathInCategoryActivity() {
        MenuActivity plain = openFromRow(0);
        // A track from the list has no category, so the category entry stays hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.menuCategory).getVisibility());

        Track track = new Track();
        track.trackId = beachId;
        track.title = "Beach walk";
        track.category = "Holidays";
        // A hand-built track with category "Holidays" shows the category entry.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(main, MenuActivity.class).putExtra("EXTRA_TRACK", track)).setup().get();
        TextView category = (TextView) menu.findViewById(R.id.menuCategory);
        assertEquals(View.VISIBLE, category.getVisibility());
        category.performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The track passed on carries the category name as its title, so the category screen gets
        // "Holidays" where the track's own title was.
        assertEquals("Holidays", ((Track) intent.getParcelableExtra("EXTRA_TRACK")).title);
        assertTrue(menu.isFinishing());

        // With a path set, CategoryActivity shows the track title, and its PlayerFragment's view
        // is a VideoView playing that path.
        track.path = "/videos/beach.mp4";
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, new Intent(main, CategoryActivity.class).putExtra("EXTRA_TRACK", track)).setup().get();
        assertEquals("Beach walk", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        PlayerFragment player = (PlayerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main);
        assertEquals("/videos/beach.mp4", shadowOf((android.widget.VideoView) player.getView()).getVideoPath());
    }

    @Test
    public void addToPlaylistCreatesAPlaylistAndStoresTheTrackInIt() throws Exception {
        MenuActivity menu = openFromRow(0);
        menu.findViewById(R.id.menuAddToPlaylist).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        // For a track that is not yet a favorite, the menu starts MoveToPlaylistActivity for a
        // result with request code 20.
        assertEquals(20, started.requestCode);
        assertEquals(MoveToPlaylistActivity.class.getName(), started.intent.getComponent().getClassName());
        MoveToPlaylistActivity move = Robolectric.buildActivity(MoveToPlaylistActivity.class, started.intent).setup().get();

        move.findViewById(R.id.newButton).performClick();
        Intent make = shadowOf(move).getNextStartedActivityForResult().intent;
        MakePlaylistActivity maker = Robolectric.buildActivity(MakePlaylistActivity.class, make).setup().get();
        // Create with an empty name only shows the empty_field toast; after "Trips" is typed, the
        // maker finishes with RESULT_OK and the name in its result intent.
        maker.findViewById(R.id.create).performClick();
        assertEquals(text(R.string.empty_field), toast());
        ((EditText) maker.findViewById(R.id.playlist)).setText("Trips");
        maker.findViewById(R.id.create).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Intent named = shadowOf(maker).getResultIntent();
        // Robolectric does not route results between activities it builds, so the maker's result
        // is handed to the picker here under request code 3340.
        move.onActivityResult(3340, Activity.RESULT_OK, named);
        ListView playlists = (ListView) move.findViewById(R.id.grid);
        // The playlist is created off the main thread, so the test waits until the list shows it.
        await(() -> playlists.getCount() == 1);

        // Feeding the same name back a second time fails, and the picker shows
        // playlist_created_fail.
        move.onActivityResult(3340, Activity.RESULT_OK, named);
        await(() -> text(R.string.playlist_created_fail).equals(toast()));

        // Measure and layout make the ListView create its child views; without them getChildAt(0)
        // has no row to click.
        playlists.measure(0, 0);
        playlists.layout(0, 0, 100, 1000);
        // Tapping "Trips" stores the track as a favorite in it, shows a toast built from the
        // title, and finishes the picker with RESULT_OK.
        playlists.performItemClick(playlists.getChildAt(0), 0, 0);
        await(move::isFinishing);
        assertEquals("Beach walk " + text(R.string.added_in_favorite), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        Cursor c = main.getContentResolver().query(DBProvider.FAVORITE_URI, new String[]{"track_id", "track_name", "stream", "playlist_name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(beachId, c.getString(0));
        assertEquals("Beach walk", c.getString(1));
        assertEquals(main.getFilesDir() + "/Camera/Beach walk.mp4", c.getString(2));
        assertEquals("Trips", c.getString(3));
        c.close();

        // Handing RESULT_OK back to the menu closes it too.
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aFavouriteMovesToAnotherPlaylist() throws Exception {
        MenuActivity first = openFromRow(0);
        Track track = first.getIntent().getParcelableExtra("EXTRA_TRACK");
        // Only "Later" is created as a playlist, while the favorite is filed under "Trips".
        assertTrue(TrackStore.createPlaylist(main, "Later"));
        assertTrue(TrackStore.addFavorite(main, track, "Trips"));

        MenuActivity menu = openFromRow(0);
        menu.findViewById(R.id.menuAddToPlaylist).performClick();
        Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
        // A track that is already a favorite gets MoveToOtherPlaylistActivity instead of the add
        // screen.
        assertEquals(MoveToOtherPlaylistActivity.class.getName(), started.getComponent().getClassName());
        MoveToOtherPlaylistActivity move = Robolectric.buildActivity(MoveToOtherPlaylistActivity.class, started).setup().get();
        ListView playlists = (ListView) move.findViewById(R.id.grid);
        // The one playlist listed is "Later", and tapping it rewrites the favorite's playlist_name
        // and shows a toast naming the title and the new playlist.
        await(() -> playlists.getCount() == 1);
        playlists.measure(0, 0);
        playlists.layout(0, 0, 100, 1000);
        playlists.performItemClick(playlists.getChildAt(0), 0, 0);
        await(move::isFinishing);
        assertEquals("Beach walk " + text(R.string.moved_to_playlist) + " Later", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        Cursor c = main.getContentResolver().query(DBProvider.FAVORITE_URI, new String[]{"playlist_name"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Later", c.getString(0));
        c.close();
    }

    @Test
    public void backShowsTheRateDialog() {
        main.onBackPressed();
        // The same RateDialog instance serves every back press, so the handle taken here is still
        // valid after later presses.
        RateDialog rate = main.rateDialog;
        assertTrue(rate.isShowing());
        // No dismisses the dialog and leaves the app open.
        rate.btnNo.performClick();
        assertFalse(rate.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        rate.btnRateUs.performClick();
        // Rate us starts the store link through the application context, so the started intent is
        // read from the application's shadow.
        assertEquals("market://details?id=coi.vidplayer.popupvideo", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());

        main.onBackPressed();
        // Yes is the only choice that finishes the activity.
        rate.btnYes.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchListsMatchingTitlesAndPlaysTheTappedOne() {
        // Unlike Settings, the Search tab stays in the main screen, switching the list and the
        // toolbar title.
        View search = tab("Search");
        search.performClick();
        idle();
        assertEquals("Search", main.toolbar.getTitle().toString());
        // Each title gets at least its icon's height of the bar, red when selected and grey when not.
        assertTrue(tabTitle(search).getHeight() >= search.findViewById(R.id.iv_tab_icon).getHeight());
        assertEquals(0xFFE53935, tabTitle(search).getCurrentTextColor());
        assertEquals(0xFF757575, tabTitle(tab("All Video")).getCurrentTextColor());
        ((EditText) main.findViewById(R.id.search_box)).setText("trip");
        idle();
        assertEquals(1, list().getCount());
        assertEquals("Road trip", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        list().performItemClick(row(0), 0, 0);
        // Tapping a result starts VideoViewActivity with the match as the first item in
        // EXTRA_VIDEOS.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Road trip", ((java.util.ArrayList<coi.vidplayer.popupvideo.model.VideoItem>) play.getSerializableExtra("EXTRA_VIDEOS")).get(0).title);
    }

    @Test
    public void settingsCheckBoxesSetTheFlags() {
        tab("Settings").performClick();
        // The Settings tab starts Settings_Activity instead of switching the main screen's page.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings_Activity.class.getName(), open.getComponent().getClassName());
        Settings_Activity settings = Robolectric.buildActivity(Settings_Activity.class, open).setup().get();
        ((CheckBox) settings.findViewById(R.id.keep_screen_on)).setChecked(true);
        // Window flags are set when an activity is created, so a new MainActivity is built to see
        // the keep-screen-on choice.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ((CheckBox) settings.findViewById(R.id.keep_screen_on)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.grid_rows)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.portrait_only)).setChecked(true);
        // The checkboxes write static fields on BaseActivity: grid_rows sets gridRows to 1 or 0,
        // and portrait_only makes activities built afterwards request portrait.
        assertEquals(1, BaseActivity.gridRows);
        assertTrue(BaseActivity.portraitOnly);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.buildActivity(Settings_Activity.class).setup().get().getRequestedOrientation());
        ((CheckBox) settings.findViewById(R.id.grid_rows)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.portrait_only)).setChecked(false);
        assertEquals(0, BaseActivity.gridRows);
    }
}
