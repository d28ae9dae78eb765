/*
 * Applies app-wide display settings held in static volatile flags each time a subclass is created:
 * portrait lock when portraitOnly is set, keyboard-resize input mode, keep-screen-on when
 * keepScreenOn is set, and a hidden action bar if one exists. The flags are only read in onCreate,
 * so a change affects activities created afterwards, not ones already showing.
 */
package coi.vidplayer.popupvideo;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {
    /**
     * Static and volatile, so a value written on any thread is seen by the next onCreate of any
     * subclass.
     */
    public static volatile boolean fullScreen;
    public static volatile boolean portraitOnly;
    public static volatile boolean keepScreenOn;
    public static volatile boolean debugMode;
    public static volatile int retryCount;
    public static volatile int gridRows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


    }
}
