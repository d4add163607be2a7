/*
 * Hosts the main screen: a toolbar and a navigation drawer whose items swap a fragment into the
 * container, open another activity, or ask to clear the wallpaper. A drawer choice reaches
 * showNavFragment through a handler 250 ms later. The chosen item id survives recreation through
 * the instance state. Unless ProVersionActivity.isProVersion reports true, onCreate keeps one
 * interstitial ad in a static field that MainFragment reaches through isInterstitialReady and
 * showInterstitial. Each ad close is counted in private preferences, and some counts offer the pro
 * version. onCreate also compares the installed version code with a remote config value and may
 * offer an update.
 */
package com.welvetia.livewallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvetia.unlock.clock.R;

import me.craftsapp.video.wallpaper.AboutActivity;
import me.craftsapp.video.wallpaper.PrivacyActivity;
import me.craftsapp.video.wallpaper.ProVersionActivity;
import me.craftsapp.video.wallpaper.SettingsActivity;
import me.craftsapp.video.wallpaper.util.BillingClientLifecycle;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bundle key under which onSaveInstanceState stores selectedItemId and initDrawer reads it
     * back.
     */
    private static final String SELECTED_ITEM_ID = "SELECTED_ITEM_ID";
    /**
     * Static so fragments can reach the ad through the static helpers. adContext is the last
     * context passed to showInterstitial, and showProDialog uses it; onDestroy clears it.
     */
    private static InterstitialAd interstitialAd;
    private static Context adContext;
    /**
     * Created on the thread that builds the activity, so posted drawer actions run on the UI
     * thread, and onDestroy can cancel them all at once.
     */
    private final Handler handler = new Handler();
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * The drawer item most recently chosen or restored, which may be one that only opens an
     * activity or a dialog.
     */
    private int selectedItemId;
    /**
     * The last item that put a screen in the container (nav_1 or nav_2). Items that open an
     * activity or dialog re-check it so the drawer keeps marking the visible screen.
     */
    private int currentNavId;
    /**
     * Activity-private preferences from getPreferences, separate from the default preferences read
     * in initDrawer; they hold the ad close count.
     */
    private SharedPreferences preferences;
    /**
     * Overwritten from preferences on every ad close, so it holds the count as it was before that
     * close.
     */
    private int adShowCount = 0;

    /**
     * Created once and then reused, so returning to nav_1 shows the same fragment instance instead
     * of a new one.
     */
    private MainFragment homeFragment = null;

    /**
     * Returns 0 when the package lookup fails, which makes the update check in onCreate fire for
     * any positive remote version.
     */
    public static int getVersionCode(Context context) {
        int result = 0;
        try {
            result = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Needs setContentView to have run, since it looks up the drawer, navigation view and toolbar
     * by id.
     */
    private void initDrawer(Bundle savedInstanceState) {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name,
                R.string.app_name) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The base onDrawerOpened moves the toggle icon to its fully open state; resetting
                // the slide to 0 keeps the menu icon shown while the drawer is open.
                super.onDrawerSlide(drawerView, 0);
            }

            // Keep the toggle icon from animating while the drawer slides
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Aligns the toggle icon with whether the drawer is open right now.
        drawerToggle.syncState();

        //
        // Obtain the shared Preferences object
        //
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        //
        // Set the selected default navigation element, if this is activity
        // was created by navigation manually and NOT after lifecycle event
        //
        selectedItemId = navigationView.getMenu().getItem(defaultPrefs.getInt("default_view", 0)).getItemId();
        // default_view is a menu position, not an item id, so getItem throws if it points past the
        // menu. A restored bundle replaces it with the saved id.
        selectedItemId = savedInstanceState != null ? savedInstanceState.getInt(SELECTED_ITEM_ID) : selectedItemId;
        currentNavId = selectedItemId;
        navigationView.getMenu().findItem(selectedItemId).setChecked(true);

        // Only a fresh start posts the first screen and applies open_drawer; after recreation the
        // fragment manager restores the fragment already in the container.
        if (savedInstanceState == null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNavFragment(selectedItemId);
                }
            }, 250);
            // open_drawer defaults to false, so the drawer starts closed unless that setting is
            // on.
            if (defaultPrefs.getBoolean("open_drawer", false)) {
                drawerLayout.openDrawer(GravityCompat.START);
            } else {
                drawerLayout.closeDrawers();
            }
        }

    }

    /**
     * Returns false when the ad is null, as in the pro case. If an ad exists but isn't loaded, it
     * starts a load as a side effect, so a later call can succeed.
     */
    public static boolean isInterstitialReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return true;
        }
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        return false;
    }

    /**
     * Only nav_1 and nav_2 reach the fragment transaction; every other handled id returns or ends
     * with fragment still null.
     */
    private void showNavFragment(int itemId) {
        Fragment fragment = null;
        switch (itemId) {
            // The title is set here, so it changes only when a screen is actually placed in the
            // container.
            case R.id.nav_1:
                currentNavId = itemId;
                setTitle(R.string.drawer_home_new_title);
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                }
                fragment = homeFragment;
                break;
            // Unlike the home screen, this builds a new fragment on each selection.
            case R.id.nav_2:
                currentNavId = itemId;
                setTitle(R.string.drawer_history);
                fragment = new UseHistoryFragment();
                break;
            // nav_21, nav_22 and nav_23 leave the container as it is and move the check mark back
            // to currentNavId, because the tapped item was checked in onNavigationItemSelected.
            case R.id.nav_21:
                startActivity(new Intent(this, ProVersionActivity.class));
                navigationView.getMenu().findItem(currentNavId).setChecked(true);
                return;
            case R.id.nav_22:
                startActivity(new Intent(this, PrivacyActivity.class));
                navigationView.getMenu().findItem(currentNavId).setChecked(true);
                return;
            case R.id.nav_23:
                startActivity(new Intent(this, AboutActivity.class));
                navigationView.getMenu().findItem(currentNavId).setChecked(true);
                return;
            // The check mark goes back first, since the dialog may be cancelled and the current
            // screen stays.
            case R.id.nav_3:
                navigationView.getMenu().findItem(currentNavId).setChecked(true);
                MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.drawer_disable_wallpaper);
                builder.setStyle(Style.HEADER_WITH_TITLE);
                builder.setDescription(R.string.drawer_disable_wallpaper_des);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        try {
                            // The activity finishes whether the call succeeds or throws.
                            WallpaperManager.getInstance(MainActivity.this).setBitmap(null);
                            MainActivity.this.finish();
                        } catch (Exception ignored) {
                            MainActivity.this.finish();
                        }
                    }
                });
                builder.setPositiveText(android.R.string.ok);
                builder.setNegativeText(android.R.string.cancel);
                builder.show();
                return;
            // There is no return here, so control drops out of the switch with fragment null and
            // no transaction runs; unknown ids end the same way.
            case R.id.nav_4:
                startActivity(new Intent(this, SettingsActivity.class));
                navigationView.getMenu().findItem(currentNavId).setChecked(true);
        }
        // The swap runs from a delayed runnable that can fire after the state is saved.
        // commitAllowingStateLoss avoids the exception commit throws then, and any
        // IllegalStateException that still occurs is dropped.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            try {
                transaction.replace(R.id.fl_container, fragment);
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException ignored) { }
        }
    }

    /**
     * Tries the market: scheme first; only when no app handles it does it retry with the web
     * address.
     */
    private static void openPlayStore(Context context) {
        try {
            String uri = "market://details?id=" + "com.example.unlock.clock";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            // This second startActivity isn't inside a try, so an ActivityNotFoundException here
            // reaches the caller.
            String uri = "https://play.google.com/store/apps/details?id=" + "com.example.unlock.clock";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(i);
        }
    }
    /**
     * The dialog is built on this activity; the context argument is used only to open the store
     * page from the OK button.
     */
    private void showUpdateDialog(Context context) {
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(this);
        builder.setTitle(R.string.app_update_title);
        builder.setDescription(R.string.app_update_msg);
        builder.setStyle(Style.HEADER_WITH_TITLE);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                openPlayStore(context);
            }
        });
        builder.setPositiveText(android.R.string.ok);
        builder.setNegativeText(android.R.string.cancel);
        builder.show();
    }

    private void setupHomeButton() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu_white_24dp);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Must run before initDrawer, which hands the same toolbar to the drawer toggle.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The cast holds only while the toolbar's parent is an AppBarLayout; any other parent
        // throws ClassCastException here.
        final AppBarLayout.LayoutParams toolbarLayoutParams
                = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar scrolls away with the content and comes back on any scroll in the other
        // direction, not only at the top.
        toolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        toolbar.setLayoutParams(toolbarLayoutParams);
        setupHomeButton();
    }


    /**
     * The context is stored even when no ad is shown, so showProDialog can use it after a later
     * close, until the activity is destroyed.
     */
    public static void showInterstitial(Context context) {
        // Show the ad if it's ready. Otherwise request a new one.
        adContext = context;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // The ad is null when onCreate skipped it for the pro version; then the call only
            // records the context and logs.
            if (interstitialAd != null) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Builds the dialog on adContext, the context last given to showInterstitial, and does nothing
     * once onDestroy has cleared it.
     */
    private void showProDialog() {
        if (adContext == null) {
            return;
        }
        MaterialStyledDialog.Builder builder = new MaterialStyledDialog.Builder(adContext);
        builder.setTitle(R.string.dialog_title);
        builder.setDescription(R.string.dialog_content);
        builder.setStyle(Style.HEADER_WITH_TITLE);
        builder.setHeaderColor(R.color.colorPrimary);
        builder.setPositiveText(android.R.string.ok);
        builder.withDialogAnimation(true);
        builder.onPositive(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Class<?> cls = null;
                        try {
                            // The class is found by its name at run time, and the intent is
                            // started from this activity. A ClassNotFoundException only prints a
                            // stack trace.
                            cls = Class.forName("me.craftsapp.video.wallpaper.ProVersionActivity");
                            final Intent intent = new Intent(MainActivity.this.getBaseContext(), cls);
                            MainActivity.this.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeText(android.R.string.cancel);
        builder.onNegative(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                });
        builder.withDivider(true);
        // The dialog can't be dismissed by back or an outside tap, so the user must press OK or
        // Cancel.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Scales by the display density and rounds up. For example, 10 dp at density 2.75 gives 27.5,
     * which becomes 28 px.
     */
    public int dpToPx(final float dp) {
        final float scale = this.getApplicationContext().getResources().getDisplayMetrics().density;
        if (dp == 0) {
            return 0;
        } else {
            return (int) Math.ceil(scale * dp);
        }
    }

    /**
     * Returns true so the tapped item stays shown as selected until showNavFragment moves the
     * check back.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        menuItem.setChecked(true);
        selectedItemId = menuItem.getItemId();
        // Clearing pending posts means that if items are tapped quickly, only the last choice is
        // shown. The swap runs 250 ms after closeDrawers has started closing the drawer.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNavFragment(selectedItemId);
            }
        }, 250);
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * An open drawer takes the first back press; only a closed drawer lets back reach the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs in this order: services, layout, toolbar, drawer, ad setup, remote config, update
     * check, then the package-name check.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this);
        BillingClientLifecycle.getInstance(getApplication()).create();
        // Must be assigned before the ad listener below reads it when an ad closes.
        preferences = getPreferences(MODE_PRIVATE);
        setContentView(R.layout.activity_g_photo);
        setupToolbar();
        initDrawer(savedInstanceState);
        // In the pro case no ad is created, and the static helpers see a null ad.
        if (!ProVersionActivity.isProVersion(this)) {
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Each close starts loading the next ad, so a later button click can find one
                // ready.
                interstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        interstitialAd.loadAd(new AdRequest.Builder().build());

                        // The stored count is read before it is incremented. A stored 3 makes this
                        // the fourth close: the value 4 is written and the check below sees 3.
                        adShowCount = preferences.getInt("local_ad_show_times", 0);
                        preferences.edit().putInt("local_ad_show_times", adShowCount + 1).apply();
                        // The pro dialog appears on the 4th, 6th, 11th and 21st close, since the
                        // check uses the count from before this close.
                        if (adShowCount == 3 || adShowCount == 5 || adShowCount == 10 || adShowCount == 20) {
                            showProDialog();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // activate applies the bundled defaults or values fetched earlier. The fetch below has an
        // empty callback and activates nothing, so the check that follows reads what was active
        // beforehand.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
        FirebaseRemoteConfig.getInstance().activate();

        FirebaseRemoteConfig.getInstance().fetch(10)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });

        // The int version code is widened to long for the comparison. If the remote value isn't
        // above it, no dialog is shown.
        int local_version = getVersionCode(this);
        long remote_version = FirebaseRemoteConfig.getInstance().getLong("app_version_code");
        if (local_version < remote_version) {
            showUpdateDialog(this);
        }

        // The running package name is compared with one fixed application id.
        if (!getPackageName().equals("com.example.unlock.clock")) {
            // force a crash
            throw new RuntimeException();
        }
    }

    /**
     * No menu resource is inflated, so the toolbar shows only the drawer toggle.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending drawer swap or a later pro dialog must not use this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        adContext = null;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // initDrawer reads this back when the activity is recreated.
        outState.putInt(SELECTED_ITEM_ID, selectedItemId);
    }
}
