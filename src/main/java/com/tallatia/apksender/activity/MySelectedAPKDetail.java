/*
 * Shows one app's details read from the static fields of SelectedApp: name, icon, version code,
 * size in decimal megabytes and the requested permissions. Its buttons share the APK file, launch
 * the app, uninstall it or share a store link for it. The menu offers rating, the publisher page
 * and sharing this app. Share and uninstall flows are started for a result, and onActivityResult
 * loads an interstitial for them; after an uninstall it also starts MainActivity and closes. Ads
 * load in onCreate only when NetworkUtils reports the device online.
 */
package com.tallatia.apksender.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.SelectedApp;
import app.util.NetworkUtils;
import app.util.SizeFormatter;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.tallatia.apksender.R;

public class MySelectedAPKDetail extends AppCompatActivity {
    TextView appNameView, sizeView, versionView;
    Button uninstallButton, shareApkButton, openButton,
            shareAppButton;
    ScrollView rootScrollView;
    ImageView iconView;
    ListView permissionsList;
    /**
     * Request codes for onActivityResult. All three share methods use 22, and uninstalling uses 1.
     */
    int uninstallRequestCode = 1;
    int shareRequestCode = 22;
    /**
     * Completed with this app's package name in onCreate, and used for rating and for sharing this
     * app.
     */
    String playStoreUrl = "http://market.android.com/details?id=";
    String publisherUrl = "market://search?q=pub:Demo Labs";
    private InterstitialAd interstitialAd;

    private void loadAds() {
        // Uses the same "adsPref" file and "showAds" key as MainActivity, so calls in either
        // screen advance one shared countdown, e.g. 3 becomes 2 here and then 1 there.
        SharedPreferences prefsPref = getSharedPreferences("adsPref", MODE_PRIVATE);
        // Counts down on every call and starts again at 3 once it reaches 0
        int showAds = prefsPref.getInt("showAds", 3);
        SharedPreferences.Editor mEditor = null;
        if(showAds==0) {
            mEditor = prefsPref.edit();
            mEditor.putInt("showAds", 3);
        } else {
            showAds = showAds - 1;
            mEditor = prefsPref.edit();
            mEditor.putInt("showAds", showAds);
        }

        mEditor.apply();
        final RelativeLayout adsView = findViewById(R.id.adViewContainer);
        // The container and adView start hidden. Only the adView listener's onAdLoaded() makes
        // both visible again.
        adsView.setVisibility(View.GONE);
        final AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        AdRequest adViewRequest = new AdRequest.Builder().build();
        adView.loadAd(adViewRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(interstitialRequest);
        // The interstitial shows itself as soon as it loads.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });

        final LinearLayout bannerContainer = findViewById(R.id.sds);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = getResources().getDisplayMetrics().density;
        // Width in dp, divided by 1.1 and truncated for the ad size, e.g. 411 dp gives a width of
        // 373.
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
                    bannerContainer.setVisibility(View.VISIBLE);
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
     * Replaces the interstitialAd field with a new ad that shows itself when loaded. If loading
     * fails, the user gets a toast instead.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Toast.makeText(MySelectedAPKDetail.this, "Try again later!!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void openPublisherPage() {
        Intent publisherPage = new Intent(Intent.ACTION_VIEW,
                Uri.parse(publisherUrl));
        startActivity(publisherPage);
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launch entry, and then nothing
     * happens. If starting the activity fails, that is caught and ignored.
     */
    public void launchApp(String appPackageName) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appPackageName);
        if(launchIntent != null) {
            try {
                startActivity(launchIntent);
            } catch(ActivityNotFoundException ex) {

            }
        }
    }

    public void openRateApp() {
        Intent ratePage = new Intent(Intent.ACTION_VIEW,
                Uri.parse(playStoreUrl));
        startActivity(ratePage);
    }

    public void shareApk(String apkPath) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/zip");
            sendIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + apkPath));
            startActivityForResult(Intent.createChooser(sendIntent, null),shareRequestCode);
        } catch (Exception e) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://" + apkPath));
            startActivityForResult(Intent.createChooser(intent, null),shareRequestCode);
        }
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)+" "+playStoreUrl);
        sendIntent.setType("text/plain");
        startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.Share_using)),shareRequestCode);
    }

    /**
     * Shares a Play Store details link for appPackageName as plain text; the result comes back
     * under shareRequestCode.
     */
    public void shareAppLink(String appPackageName,String appName) {
        final String storeUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, storeUrl);
        share.setType("text/plain");
        startActivityForResult(Intent.createChooser(share, null),shareRequestCode);
    }

    public void uninstallApp(String appPackage) {

        // The package: URI names the app to remove, and the result arrives under
        // uninstallRequestCode.
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + appPackage));
        startActivityForResult(intent, uninstallRequestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent requestedData) {

        super.onActivityResult(requestCode, resultCode, requestedData);
        // resultCode isn't checked here, so a cancelled uninstall also loads an ad, starts
        // MainActivity and finishes this screen.
        if (requestCode == uninstallRequestCode) {
            loadInterstitialAd();
            Intent mainIntent = new Intent(MySelectedAPKDetail.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else if(requestCode==shareRequestCode) {
            loadInterstitialAd();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_selected_apkdetail);

        try {
            // getSupportActionBar() may return null. The catch absorbs that, and the screen then
            // has no up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The field starts from its base URL, so the package name is appended once per instance.
        playStoreUrl = playStoreUrl + getPackageName();
        appNameView = findViewById(R.id.txtappname3);
        iconView = findViewById(R.id.imgicon3);
        sizeView = findViewById(R.id.txtpackagename3);
        versionView = findViewById(R.id.txtversion3);
        permissionsList = findViewById(R.id.lv3);
        shareApkButton = findViewById(R.id.btnshareapk3);
        rootScrollView = findViewById(R.id.svRoot);
        shareAppButton = findViewById(R.id.btnshareappnew);
        uninstallButton = findViewById(R.id.btnuninstallnew);
        openButton = findViewById(R.id.btnOpennew);

        try {
            // Bytes are divided by 1,000,000 (decimal megabytes), e.g. 12,345,678 bytes is
            // 12.345678 before formatting. Any exception shows " - MB".
            double fileSize = SelectedApp.size;
            fileSize = fileSize / 1000000;
            sizeView.setText(SizeFormatter.decimalFormat.format(fileSize)+"MB");
        } catch (Exception ex) {
            ex.printStackTrace();
            sizeView.setText(" - MB");
        }
        appNameView.setText(SelectedApp.appName);
        versionView.setText(getResources().getString(R.string.version) + ": "
                + SelectedApp.versionCode);
        iconView.setImageDrawable(SelectedApp.icon);
        // When permissions is null the list gets no adapter and stays empty.
        if (!(SelectedApp.permissions == null)) {
            // The overridden getView only delegates, so each row is one permission string placed
            // in R.id.mytext of permission_layout.
            ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.permission_layout, R.id.mytext, SelectedApp.permissions) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    return super.getView(position, convertView, parent);
                }
            };
            permissionsList.setAdapter(listAdapter);
            SizeFormatter.setListViewHeight(permissionsList);
            // Lets the permission list scroll inside the outer ScrollView
            permissionsList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rootScrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


        }
        shareApkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareApk(SelectedApp.apkPath);
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchApp(SelectedApp.packageName);
            }
        });
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uninstallApp(SelectedApp.packageName);
            }
        });
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareAppLink(SelectedApp.packageName, SelectedApp.packageName);
            }
        });
        // Ads, and with them the shared countdown, are skipped entirely when the device is
        // offline.
        if(NetworkUtils.isOnline(this))
            loadAds();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        AdService adService = AppBrain.getAds();
        adService.setOfferWallMenuItemClickListener(this, menu.add(adService.getOfferWallButtonLabel(this)));
        // Search and refresh come from the shared main menu, and onOptionsItemSelected here
        // handles neither, so both are hidden.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.refresh).setVisible(false);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.rate_this_app)
            openRateApp();
        else if (item.getItemId() == R.id.more_app)
            openPublisherPage();
        else if (item.getItemId() == R.id.Share_this_app)
            shareApp();
        // Every item still reaches the superclass handler after its own action.
        return super.onOptionsItemSelected(item);
    }
}
