/*
 * Drives the app's start under Robolectric along three paths. Each test seeds two Camera videos in
 * the fake media store. launch resolves the launcher intent, checks that it names Splash, runs
 * Splash for a second and checks its permission request. The granted path waits in real time for
 * Splash's own timer, then builds the main screen from the intent Splash started and reads its
 * text. The Lollipop path fakes an older SDK, and the refused path taps the dialog's positive
 * button.
 */
package coi.vidplayer.popupvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher that the manifest names, the storage permission, Splash's
 * progress, and the main screen's All Video list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Both storage permissions, in the order the result callbacks below report them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestMedia.register();
        // 65000 ms and 3725000 ms are expected to show on the main screen as 01:05 and 01:02:05.
        TestMedia.addVideo("Camera", "Beach walk", 65000);
        TestMedia.addVideo("Camera", "Birthday cake", 3725000);
    }

    private ActivityController<Splash> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launcher).setup();
        // Advances the main looper's clock one second so anything Splash posted within that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Only the second requested permission is checked.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions[1]);
        // Robolectric records the permission request as a started activity with this action.
        // Taking it off the queue means later getNextStartedActivity calls see the screen Splash
        // opens next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        return splash;
    }

    @Test
    public void grantedStorageLeadsThroughProgressToAllVideoList() throws Exception {
        ActivityController<Splash> splash = launch();
        shadowOf(app).grantPermissions(STORAGE);
        // Request code 1 and results of 0, the value of PERMISSION_GRANTED. Granting in the shadow
        // first makes later permission checks agree with the callback.
        splash.get().onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals("coi.vidplayer.popupvideo.App_Service.Setup_Service", shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Splash's own timer counts to 100 every 90 ms, on its thread, then opens the main screen.
        Intent next = null;
        // Polls up to 200 times at 100 ms, about 20 seconds in all. Each time it idles the main
        // looper so work posted from Splash's thread runs.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("Splash opened no screen", next);
        // The label is posted from the timer and reads the count when it runs: 99 or 100.
        String label = splash.get().statusLabel.getText().toString();
        assertTrue(label, label.equals("99%") || label.equals("100%"));
        assertTrue(splash.get().isFinishing());

        // setup runs create, start and resume, so the list is filled before the screen's text is
        // read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = TestMedia.screenText(main.getWindow().getDecorView());
        System.out.println("Main screen shows:\n" + screen);
        assertTrue(screen, screen.contains("All Video") && screen.contains("Beach walk") && screen.contains("Birthday cake"));
        assertTrue(screen, screen.contains("01:05") && screen.contains("01:02:05"));
    }

    @Test
    public void onLollipopWhereStorageIsGrantedAtInstallSplashOpensTheMainScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // Code that runs during the idle below sees Lollipop. The finally restores the real value
        // so later tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedStorageShowsTheExitDialog() {
        ActivityController<Splash> splash = launch();
        // -1 is the value of PERMISSION_DENIED, given here for both permissions.
        splash.get().onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission", shadowOf(dialog).getTitle().toString());
        System.out.println("Exit dialog: " + shadowOf(dialog).getMessage());
        // The idle lets the work queued by the click run before checking that Splash is finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
    }
}
