/*
 * Lists installed apps in a three-column grid, lets the user filter them by name and pick several
 * for batch actions, and loads banner, native and interstitial ads. onCreate sets up the grid and
 * starts a scan. loadAppsInBackground runs loadInstalledApps on a worker thread, which publishes
 * new allApps and displayedApps lists, and then builds a fresh AppListAdapter on the main thread.
 * filterApps rewrites displayedApps in place from allApps and asks the adapter to refresh. Long
 * presses go through toggleSelection, which opens an action mode whose callback gets the adapter
 * and displayedApps.
 */
package com.tallatia.apksender.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppListAdapter;
import app.model.AppInfo;
import app.ui.GridSpacingDecoration;
import app.ui.RecyclerTouchListener;

import com.appbrain.AdId;
import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.tallatia.apksender.R;
import com.tallatia.apksender.receiver.ItemClickListener;
import com.tallatia.apksender.receiver.SelectionActionModeCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Read by each scan in loadInstalledApps; when true, system apps that were never updated are
     * listed too. Because it is static, every instance of this activity shares the value.
     */
    static boolean showSystemApps = false;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppListAdapter appAdapter;
    private ActionMode actionMode;
    GridSpacingDecoration itemDecoration;
    private InterstitialBuilder appBrainHelper;
    LinearLayout waitingView;
    /**
     * Request code checked in onActivityResult; a result for it triggers a new scan and a new
     * round of ads.
     */
    int refreshRequestCode = 1;
    /**
     * The list the adapter is built on and that filterApps rewrites. Both lists are volatile
     * because loadInstalledApps replaces these references on a worker thread and the main thread
     * reads them afterwards.
     */
    volatile ArrayList<Object> displayedApps = new ArrayList<Object>();
    volatile ArrayList<Object> allApps = new ArrayList<Object>();
    /**
     * playStoreUrl and detailsUrl both get the package name appended in onCreate; detailsUrl is
     * the one used for rating and sharing here.
     */
    String playStoreUrl = "http://market.android.com/details?id=";
    String detailsUrl = "http://market.android.com/details?id=";
    String packageName;
    String searchUrl = "market://search?q=pub:Sample Apps";
    private SearchView searchView = null;
    InterstitialAd interstitialAd;
    private int sendRequestCode = 99;

    /**
     * Scales dp by the screen density and rounds, e.g. 3 dp at density 2.75 is 8.25, which becomes
     * 8 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private void loadAppsInBackground() {
        // The waiting view takes the grid's place until the scan ends.
        waitingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        new Thread(new Runnable() {
            public void run() {
                // loadInstalledApps always returns true, so the main-thread block runs every time
                // a scan finishes.
                if(loadInstalledApps()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            waitingView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A new adapter is built over the displayedApps list the scan just
                            // published. The previous adapter is passed in, and it is null on the
                            // first scan.
                            appAdapter = new AppListAdapter(displayedApps, MainActivity.this, appAdapter);
                            recyclerView.setAdapter(appAdapter);
                            appAdapter.refresh();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The selected count drives the action mode. The first checked item creates it, and unchecking
     * the last one finishes it. The field is set back to null only by clearActionMode. The
     * title shows the count, e.g. "2 selected".
     */
    private void toggleSelection(int position) {
        appAdapter.toggleSelection(position);
        boolean hasCheckedItems = appAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && actionMode == null)
            actionMode = startSupportActionMode(new SelectionActionModeCallback(this, appAdapter, displayedApps));
        else if (!hasCheckedItems && actionMode != null)
            actionMode.finish();
        if (actionMode != null)
            actionMode.setTitle(String.valueOf(appAdapter.getSelectedCount()) + " selected");
    }

    private void loadAds() {
        SharedPreferences prefsPref = getSharedPreferences("adsPref", MODE_PRIVATE);
        // Counts down on every call and starts again at 3 once it reaches 0
        int showAds = prefsPref.getInt("showAds", 3);
        SharedPreferences.Editor mEditor = null;
        // Stored values run 3, 2, 1, 0, then 3 again; a missing key counts as 3, so the first call
        // stores 2.
        if(showAds==0) {
            mEditor = prefsPref.edit();
            mEditor.putInt("showAds", 3);
        } else {
            showAds = showAds - 1;
            mEditor = prefsPref.edit();
            mEditor.putInt("showAds", showAds);
        }
        mEditor.apply();

        final AdView adView = findViewById(R.id.adView1);
        AdRequest adViewRequest = new AdRequest.Builder().build();
        adView.loadAd(adViewRequest);
        // The banner is made visible only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest interstitialRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(interstitialRequest);
        // The interstitial is shown as soon as it loads, with no further user action.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });

        LinearLayout hscrollContainer = findViewById(R.id.hscrollContainer);
        // The horizontal container is hidden on every call.
        hscrollContainer.setVisibility(View.GONE);
        final LinearLayout bannerContainer = findViewById(R.id.sds);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        // Screen width in dp, e.g. 1080 px at density 3.0 gives 360, and 360 / 1.1 truncates to a
        // 327 by 132 ad size.
        float adWidth = outMetrics.widthPixels / density;
        final NativeExpressAdView bannerView = new NativeExpressAdView(this);
        bannerView.setAdSize(new AdSize((int)(adWidth/1.1),132));
        bannerView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
        AdRequest bannerRequest = new AdRequest.Builder().build();
        bannerView.loadAd(bannerRequest);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    Log.i("MsgsActivity", "onAdLoaded ");
                    // Each call makes a new bannerView, so the one shown before is removed first.
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i("MsgsActivity", "error Code " + i);
            }
        });

    }

    /**
     * Both the query and each app name are lower-cased with the default locale, so matching
     * ignores case, e.g. "Ma" keeps "Photo Manager" and drops "Notes". The list is cleared and
     * refilled rather than replaced, so anything holding this list object sees the new contents.
     */
    public void filterApps(String search) {
        String searchText = search.toLowerCase(Locale.getDefault());
        if (displayedApps != null)
            displayedApps.clear();
        else
            displayedApps = new ArrayList<Object>();

        // An empty query copies every entry, String entries included. A non-empty one skips String
        // entries and keeps only AppInfo items whose name contains the query.
        if (searchText.length() == 0) {
            displayedApps.addAll(allApps);
        } else {
            for (Object o : allApps) {
                if (o instanceof String)
                    continue;
                AppInfo item = (AppInfo) o;
                if (item.appName.toLowerCase(Locale.getDefault()).contains(searchText))
                    displayedApps.add(item);
            }
        }
        // Before the first scan ends there is no adapter yet; the scan then shows its own list.
        if (appAdapter != null)
            appAdapter.refresh();
    }

    /**
     * Runs on the worker thread started by loadAppsInBackground. It fills a new list and then
     * puts it in displayedApps, with a copy in allApps, so a search after a reload starts from the
     * new list. The lists that the adapter and filterApps read on the main thread are not changed
     * here.
     */
    public boolean loadInstalledApps() {

        ArrayList<Object> apps = new ArrayList<Object>();
        PackageManager pm = getPackageManager();
        // Flags 0 asks for no extra data; the per-package details come from the calls below.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo pi : packages) {

            // A package that getPackageInfo can't find is logged and left out of the list, and the
            // scan goes on with the next one.
            try {
                AppInfo app = new AppInfo();
                app.appName = pm.getApplicationLabel(pi).toString();
                app.packageName = pi.packageName;
                app.versionCode = pm.getPackageInfo(pi.packageName, 0).versionCode;
                app.icon = pm.getApplicationIcon(pi);
                app.apkPath = pi.publicSourceDir;
                //Long file size in bytes
                app.size = new File(pi.publicSourceDir).length();
                // The requested permissions, which are null for an app that requests none.
                app.permissions = pm.getPackageInfo(pi.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                // System apps are listed only when updated or when showSystemApps is set
                if ((pi.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                    apps.add(app);
                else if ((pi.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // A system app that hasn't been updated is kept only in this case. An updated
                    // one was already added above whatever this flag says.
                    if (showSystemApps)
                        apps.add(app);
                } else
                    apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        // allApps gets its own copy, so filterApps clearing displayedApps doesn't empty the source
        // it filters from.
        allApps = new ArrayList<Object>(apps);
        displayedApps = apps;
        return true;
    }

    /**
     * Opens the publisher search URI in whatever app handles it.
     */
    public void openMoreApps() {
        Intent moreAppsPage = new Intent(Intent.ACTION_VIEW,
                Uri.parse(searchUrl));
        startActivity(moreAppsPage);
    }

    /**
     * Uses detailsUrl, which onCreate completes with this app's package name.
     */
    public void openRateApp() {

        Intent ratePage = new Intent(Intent.ACTION_VIEW,
                Uri.parse(detailsUrl));
        startActivity(ratePage);
    }

    /**
     * toggleSelection starts a new action mode only while this field is null, so clearing it lets
     * the next checked item open one.
     */
    public void clearActionMode() {

        if (actionMode != null)
            actionMode = null;
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the string resource followed by a space and detailsUrl.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + detailsUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.Share_using)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent requestedData) {
        super.onActivityResult(requestCode, resultCode, requestedData);
        // Request codes are tested in this order, so if the adapter's requestCode matched 1 or 99,
        // one of the earlier branches would take that result.
        if (requestCode == refreshRequestCode) {
            try {
                loadAppsInBackground();
                loadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode==sendRequestCode) {
            // A send that returns anything but RESULT_OK is only logged.
            if (resultCode != RESULT_OK) {
                Log.d("ContractorDashBoard", "  failed to send a message ---");
            }
        } else if(requestCode==appAdapter.requestCode) {
            // Reading appAdapter.requestCode needs an adapter, which exists only after the first
            // scan has finished. Results for it only advance the ad countdown and reload ads.
            loadAds();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when appBrainHelper.show(this) returns false.
        if(!appBrainHelper.show(this))
            super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces left-to-right layout on API 17 and later, where setLayoutDirection exists.
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_main_app);
        // Preloads the AppBrain exit interstitial so onBackPressed can offer it right away.
        appBrainHelper = InterstitialBuilder.create();
        appBrainHelper.setAdId(AdId.EXIT);
        appBrainHelper.setFinishOnExit(this);
        appBrainHelper.preload(this);
        packageName = getApplicationContext().getPackageName();
        // The field starts from its base URL, so each activity instance appends its package name
        // once.
        playStoreUrl = playStoreUrl + packageName;
        recyclerView = findViewById(R.id.recyclerView);
        waitingView = findViewById(R.id.waiting);
        final NestedScrollView scrollView = findViewById(R.id.scrollView);
        // Three columns, with 3 dp of spacing from the decoration.
        int spanCount = 3;
        layoutManager = new GridLayoutManager(this, spanCount);
        itemDecoration = new GridSpacingDecoration(spanCount, dpToPx(3), true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid sits inside a NestedScrollView, so the outer view does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Before Lollipop, each touch on the grid asks the scroll view not to intercept it.
        // Returning false still lets the grid handle the event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setOnTouchListener((new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            }));
        }
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap toggles selection only while the action mode is open; otherwise this
                // handler does nothing.
                if (MainActivity.this.actionMode != null)
                    toggleSelection(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

                // A long press always toggles, so the first checked item opens the action mode.
                toggleSelection(position);
            }
        }));
        detailsUrl = detailsUrl + packageName;
        // The first scan; until it ends, the waiting view is shown.
        loadAppsInBackground();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        AdService adService = AppBrain.getAds();
        // Adds an AppBrain offer wall entry to the menu.
        adService.setOfferWallMenuItemClickListener(this, menu.add(adService.getOfferWallButtonLabel(this)));
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (null != searchItem) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    filterApps(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs on every keystroke as well as on submit.
                    filterApps(newText);
                    return true;
                }

            });
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rate_this_app)
            openRateApp();
        else if (item.getItemId() == R.id.more_app)
            openMoreApps();
        else if (item.getItemId() == R.id.Share_this_app)
            shareApp();
        else if (item.getItemId() == R.id.refresh)
            loadAppsInBackground();
        // The refresh item rescans the installed apps, and every item still reaches the superclass
        // handler.
        return super.onOptionsItemSelected(item);
    }
}
