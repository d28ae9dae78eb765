/*
 * Launch screen that shows the app's version name, waits 1000 ms, then either opens MainActivity
 * at once or asks for storage permissions. When both permissions are granted through that request,
 * it starts Setup_Service and runs a Timer that steps progress from 0 to 100 every 90 ms before
 * opening MainActivity. A refusal instead shows a dialog whose only button finishes the splash.
 * The timer field is shared by the permission result handler and onDestroy.
 */
package coi.vidplayer.popupvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import coi.vidplayer.popupvideo.App_Service.Setup_Service;

import com.facebook.ads.f;
import com.facebook.ads.h;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity {
    /**
     * Assigned only in the already-granted branch of onCreate; SplashAdListener reads it back
     * through its Splash reference.
     */
    h interstitialAd;
    private final int delayMs = 1000;
    private Timer timer;
    TextView versionLabel;
    TextView statusLabel;
    private ProgressBar progressBar;
    String versionName = "";
    /**
     * Number of timer ticks so far; it is advanced on the timer thread and shown by the runnable
     * posted from there.
     */
    private int progress = 0;
    /**
     * Timer period in ms: 100 steps of 90 ms make the progress phase last about 9000 ms before
     * MainActivity opens.
     */
    final long period = 90;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        versionLabel = (TextView) findViewById(R.id.version_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        statusLabel = (TextView) findViewById(R.id.textView);
        statusLabel.setText("");
        timer = new Timer();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the lookup throws, versionName keeps its initial value and the label still shows
            // the word Version.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionLabel.setText(String.format("%s %s", "Version", versionName));
        // After a 1000 ms delay, the permission check runs only when SDK_INT is above LOLLIPOP;
        // below that, storage is granted at install and MainActivity opens. If either storage
        // permission is already granted, the app goes straight to MainActivity. Otherwise both
        // permissions are requested with code 1, which is handled in onRequestPermissionsResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    int permissionCheckWrite = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                    int permissionCheckRead = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE");
                    if (permissionCheckWrite == PackageManager.PERMISSION_GRANTED || permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
                        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
                        // interstitialAd is set up before startActivity and finish, and nothing
                        // waits on it; the listener keeps this Splash so it can reach the field
                        // later.
                        interstitialAd = new h(Splash.this, getString(R.string.fb_inter));
                        interstitialAd.a(new SplashAdListener(Splash.this));
                        interstitialAd.a(f.e);
                        startActivity(mainIntent);
                        finish();
                        return;
                    }
                    ActivityCompat.requestPermissions(Splash.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                } else {
                    startActivity(new Intent(Splash.this, MainActivity.class));
                    finish();
                }
            }
        }, delayMs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one sent from onCreate, is handled; any other code returns at
        // once.
        switch (requestCode) {
            case 1:
                // When the grant is refused, the dialog cannot be cancelled, so Ok, which finishes
                // the activity, is the only way out.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // Both write and read must be granted here, which is stricter than the launch
                    // check in onCreate, where either one is enough.
                    AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
                    exitDialog.setTitle("Permission");
                    exitDialog.setMessage("You must have to grant storage access permission timeline order to run this app timeline to your mobile.").setCancelable(true).setIcon(R.mipmap.icon128).setPositiveButton("Ok", new ExitOnClickListener());
                    AlertDialog alertDialog = exitDialog.create();
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        positiveButton.setTextColor(Color.RED);
                        return;
                    }
                    return;
                }

                // Reached only with both permissions granted; Setup_Service starts before the
                // progress timer begins.
                startService(new Intent(this, Setup_Service.class));
                progressBar.setVisibility(View.VISIBLE);
                // Timer runs the task on its own background thread, first at once with delay 0L
                // and then every period ms, so the label text is set through runOnUiThread.
                timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        // Trace: ticks that see progress 0 through 99 show it and add one; the
                        // tick that sees 100 cancels the timer and opens MainActivity.
                        if (progress < 100) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    statusLabel.setText(progress + "%");
                                }
                            });
                            progressBar.setProgress(progress);
                            progress++;
                            return;
                        }

                        // Cancelling from inside the task stops further ticks, so MainActivity is
                        // started only once.
                        timer.cancel();
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 0L, this.period);
                return;
            default:
                return;
        }
    }

    /** The progress timer ends with the screen, so a left splash opens no main screen later. */
    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Positive button of the refusal dialog: it finishes the splash without opening MainActivity.
     */
    final class ExitOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Splash.this.finish();
        }
    }
}
