/*
 * Main screen with a four-tab bottom bar that swaps fragments into the container. onCreate records
 * the first launch in the package's private preferences, builds tab entries from the parallel
 * title and icon arrays, wires the selection listener, starts Setup_Service, sets up the toolbar
 * and shows AllVideosFragment as the starting tab. Each tab selection stores the chosen index in
 * the default shared preferences; the fourth tab opens Settings_Activity instead of a fragment.
 * Pressing back loads an interstitial ad and opens the rate dialog.
 */
package coi.vidplayer.popupvideo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import coi.vidplayer.popupvideo.App_Service.Setup_Service;
import coi.vidplayer.popupvideo.App_data.Settings_Activity;
import coi.vidplayer.popupvideo.DB_Model.PrefKeys;
import coi.vidplayer.popupvideo.fragment.AllVideosFragment;
import coi.vidplayer.popupvideo.fragment.FolderFragment;
import coi.vidplayer.popupvideo.fragment.SearchFragment;
import coi.vidplayer.popupvideo.tab.TabItem;

import com.facebook.ads.b;
import com.facebook.ads.f;
import com.facebook.ads.h;
import com.facebook.ads.k;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Key in the package-named preferences file that turns true after the first onCreate.
     */
    private static String installPrefKey = "install_pref_infius";
    private Context context = this;
    private Context appContext;
    private Activity activity;
    h interstitialAd;
    RateDialog rateDialog;


    Toolbar toolbar;


    /**
     * Index i of this array, tabIcons and tabIconsSelected describes the same tab, and that index
     * is what onTabSelect branches on.
     */
    private String[] tabTitles = {"All Video", "Folder", "Search", "Settings"};

    private ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int[] tabIcons = {R.mipmap.add_img_allvideo, R.mipmap.add_img_folder, R.mipmap.add_img_search, R.mipmap.add_img_settings};
    private int[] tabIconsSelected = {R.mipmap.radd_img_allvideo, R.mipmap.radd_img_folder, R.mipmap.radd_img_search, R.mipmap.radd_img_settings};

    CommonTabLayout tabLayout;
    private View decorView;

    /**
     * Both take the position of the last tapped tab; selectedTab is the one saved under
     * PrefKeys.SELECTED_TAB.
     */
    int selectedIndex, selectedTab;
    Fragment currentFragment = null;
    String placeholder = "";

    private boolean enabled = true;
    private Handler handler = new Handler();

    /**
     * Read only in onCreate, so setting it changes the window flag on the next creation of this
     * activity, not the current one.
     */
    public static volatile boolean keepScreenOn = false;

    final class InstallTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Replaces whatever is in the container; a null fragment leaves the container as it is. commit
     * schedules the change rather than applying it at once.
     */
    protected void showFragment(Fragment newFragment) {
        if (newFragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }


    /**
     * Back does not call super, so pressing it never finishes the activity here. It builds an
     * interstitial ad and shows rateDialog instead.
     */
    @Override
    public void onBackPressed() {
        interstitialAd = new h(this, getString(R.string.fb_inter));
        // The listener shows the ad that it loaded, even after a later back press replaced the field.
        final h ad = interstitialAd;
        interstitialAd.a(new k() {
            @Override
            public void a() {

            }

            @Override
            public void a(b error) {

            }

            @Override
            public void c() {
                ad.a();
            }

            @Override
            public void e() {
            }

            @Override
            public void d() {

            }

            @Override
            public void b() {

            }
        });
        interstitialAd.a(f.e);
        // rateDialog is built in onCreate, so it exists by the time back can be pressed.
        rateDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_topdrawer);

        // A preferences file named after the package, separate from the default preferences used
        // for the selected tab.
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), MODE_PRIVATE);
        boolean installed = prefs.getBoolean(installPrefKey, false);
        if (!installed) {
            // commit writes synchronously, so the flag is stored before InstallTask is started
            // below; on every later launch installed reads true and both blocks are skipped.
            prefs.edit().putBoolean(installPrefKey, true).commit();
        }

        if (!installed) {
            new InstallTask().execute();
        }
        appContext = this;
        activity = this;
        rateDialog = new RateDialog(this);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //create fragment with array
        for (String tabTitle : tabTitles) {
            fragments.add(CardFragment.newInstance("Switch ViewPager " + tabTitle));
        }
        //Set tab and icon
        for (int i = 0; i < tabTitles.length; i++) {
            // Each entry pairs a title with the same-index selected and plain icons, so the three
            // arrays must keep the same length.
            tabItems.add(new TabItem(tabTitles[i], tabIconsSelected[i], tabIcons[i]));
        }


        decorView = getWindow().getDecorView();
        tabLayout = (CommonTabLayout) decorView.findViewById(R.id.tl_3);
        tabLayout.setTabData(tabItems);
        // The listener uses toolbar, which is assigned only further down; it depends on selection
        // events coming after onCreate has finished.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Branches follow getCurrentTab, not position. Tab 3 keeps the previous fragment
                // and shows it again.
                if (tabLayout.getCurrentTab() == 0) {
                    selectedIndex = position;
                    selectedTab = position;
                    currentFragment = new AllVideosFragment();
                    toolbar.setTitle("All Video");
                } else if (tabLayout.getCurrentTab() == 1) {
                    selectedIndex = position;
                    selectedTab = position;
                    currentFragment = new FolderFragment();
                    toolbar.setTitle("Folder");
                } else if (tabLayout.getCurrentTab() == 2) {
                    selectedIndex = position;
                    selectedTab = position;
                    currentFragment = new SearchFragment();
                    toolbar.setTitle("Search");
                } else if (tabLayout.getCurrentTab() == 3) {
                    selectedIndex = position;
                    selectedTab = position;
                    Intent intent = new Intent(MainActivity.this, Settings_Activity.class);
                    // If Settings_Activity already sits in this task, the activities above it are
                    // cleared rather than a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                } else {
                    tabLayout.getCurrentTab();
                }

                // Saved synchronously on each selection, including the Settings tab, which stores
                // 3.
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this)
                        .edit().putInt(PrefKeys.SELECTED_TAB, selectedTab)
                        .commit();

                Log.i("onClick ", "menu");

                showFragment(currentFragment);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Runs on every onCreate, including recreation after a configuration change.
        Intent startServiceIntent = new Intent(this, Setup_Service.class);
        startService(startServiceIntent);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();

        // Tab 0 is set up directly without a selection event, so SELECTED_TAB is not written here
        // and selectedIndex stays at its default of 0.
        selectedTab = 0;
        currentFragment = new AllVideosFragment();
        toolbar.setTitle("All Video");

        showFragment(currentFragment);

        // Lets the window shrink its content area when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        // getActionBar is the platform action bar, separate from the support toolbar installed
        // above; it is hidden only if one exists.
        ActionBar ab = getActionBar();

        if (ab != null)
            ab.hide();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
