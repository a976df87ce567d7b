/*
 * Shows a RecyclerView list that mixes app rows with native express ad slots, and runs per-app
 * actions from each row. getItemViewType maps each item's type to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder either fills an app row through bindAppItem
 * or builds a fresh ad view through loadAd. Row selection is kept in a position-keyed
 * SparseBooleanArray that the caller drives through setSelected or toggleSelection. Opening the
 * detail screen hands the chosen app over through SelectedApp's static fields, so those are filled
 * before that activity starts.
 */
package app.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.tallatia.apksender.R;
import com.tallatia.apksender.activity.MainActivity;
import com.tallatia.apksender.activity.MySelectedAPKDetail;
import app.model.AppInfo;
import app.model.SelectedApp;
import app.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Items mix String entries, which become ad slots, and AppInfo entries, which become app rows; any
 * other type gets view type -1, for which onCreateViewHolder creates no holder.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When false, taps on a row's icon or name do nothing; the overflow menu stays active either
     * way.
     */
    public boolean clickEnabled = true;
    /**
     * Request code passed with the share intents started for result; uninstallApp uses 1 instead.
     */
    public int requestCode = 22;
    LayoutInflater inflater;
    Context context;
    MainActivity activity;
    NativeExpressAdView adView;
    private ArrayList<Object> items;
    private LinearLayout adContainer;
    /**
     * Holds only selected positions: setSelected deletes an entry instead of storing false, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;

    /**
     * The items list is kept by reference, so a caller that changes it must then call refresh or
     * another notify method.
     */
    public AppListAdapter(ArrayList<Object> items, final Context context, RecyclerView.Adapter adapter) {
        this.items = items;
        this.context = context;
        // The context must be a MainActivity, or this cast throws ClassCastException; every
        // startActivityForResult call goes through it.
        this.activity = (MainActivity) context;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Replaces the adView field with a new, freshly requested ad view sized to the screen width.
     * The width is converted from pixels to dp, since AdSize takes dp: 1080 px at density 3.0
     * gives 360 dp, divided by 1.1 gives 327.27, cast to 327; the height is fixed at 150 dp.
     */
    private void loadAd() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = ((Activity) context).getResources().getDisplayMetrics().density;
        float adWidthPixels = outMetrics.widthPixels;
        float adWidth = adWidthPixels / density;
        int adHeight = 150;
        adView = new NativeExpressAdView(context);
        adView.setAdSize(new AdSize((int) (adWidth / 1.1), adHeight));
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.loadAd(adBuilder.build());
    }

    /**
     * Starts the app's launcher activity; a null launch intent and an ActivityNotFoundException
     * both end at the toast.
     */
    private void openApp(String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i != null) {
            try {
                context.startActivity(i);
                // Returning here skips the toast once the activity has started.
                return;
            } catch (ActivityNotFoundException err) {
                err.printStackTrace();
            }
        }
        Toast.makeText(context, "App not exist!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Shares plain text naming the app with its Play Store page link, started for result with
     * requestCode.
     */
    private void shareApp(String packageName, String appName) {
        String txt = "Download " + appName + " from \n" + "https://play.google.com/store/apps/details?id=" + packageName;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
        sendIntent.setType("text/plain");
        activity.startActivityForResult(sendIntent, requestCode);
    }

    /**
     * Shows the overflow menu anchored to the tapped view; each item acts on the given appInfo,
     * and every branch, including unknown ids, reports the click as handled.
     */
    private void showPopupMenu(View view, final AppInfo appInfo) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.options_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_btn_send:
                        shareApk(appInfo.apkPath);
                        return true;
                    case R.id.action_btn_share:
                        shareApp(appInfo.packageName, appInfo.appName);
                        return true;
                    case R.id.action_btn_uninstall:
                        uninstallApp(appInfo.packageName);
                        return true;
                    case R.id.action_btn_open:
                        openApp(appInfo.packageName);
                        return true;
                    case R.id.action_btn_details:
                        // SelectedApp is static, so it is filled before startActivity for the
                        // detail screen to read; size widens from long to Long by autoboxing.
                        Intent _intent = new Intent(context, MySelectedAPKDetail.class);
                        SelectedApp.icon = appInfo.icon;
                        SelectedApp.appName = appInfo.appName;
                        SelectedApp.packageName = appInfo.packageName;
                        SelectedApp.versionCode = appInfo.versionCode;
                        SelectedApp.size = appInfo.size;
                        SelectedApp.permissions = appInfo.permissions;
                        SelectedApp.apkPath = appInfo.apkPath;
                        context.startActivity(_intent);
                        return true;
                    default:
                }
                return true;
            }
        });

        popup.show();
    }

    /**
     * Binds by adapter position: the selection overlay follows selectedItems, and the click
     * handlers capture this position's AppInfo, so rebinding a recycled holder replaces the old
     * handlers.
     */
    private void bindAppItem(AppViewHolder holder, final int position) {
        final AppInfo appInfo = (AppInfo) items.get(position);

        holder.getSelectedOverlay().setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);

        holder.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same SelectedApp hand-off as the name click and the details menu item.
                if (clickEnabled) {
                    Intent _intent = new Intent(context, MySelectedAPKDetail.class);
                    SelectedApp.icon = appInfo.icon;
                    SelectedApp.appName = appInfo.appName;
                    SelectedApp.packageName = appInfo.packageName;
                    SelectedApp.versionCode = appInfo.versionCode;
                    SelectedApp.size = appInfo.size;
                    SelectedApp.permissions = appInfo.permissions;
                    SelectedApp.apkPath = appInfo.apkPath;
                    context.startActivity(_intent);
                }
            }
        });


        holder.getNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    Intent _intent = new Intent(context, MySelectedAPKDetail.class);
                    SelectedApp.icon = appInfo.icon;
                    SelectedApp.appName = appInfo.appName;
                    SelectedApp.packageName = appInfo.packageName;
                    SelectedApp.versionCode = appInfo.versionCode;
                    SelectedApp.size = appInfo.size;
                    SelectedApp.permissions = appInfo.permissions;
                    SelectedApp.apkPath = appInfo.apkPath;
                    context.startActivity(_intent);
                }
            }
        });

        if (appInfo != null) {
            holder.getNameView().setText(appInfo.appName);
            holder.getIconView().setImageDrawable(appInfo.icon);
            // Decimal megabytes: 25,400,000 bytes gives 25.4, which SizeFormatter formats before
            // "MB" is appended.
            double appSizeMb = (double) (appInfo.size) / (1000 * 1000);
            Log.i("AllAppAdapter", appInfo.appName + " " + appSizeMb + " --  " + appInfo.size);
            holder.getSizeView().setText(SizeFormatter.decimalFormat.format(appSizeMb) + "MB");
            // The overflow icon and its surrounding layout open the same menu, so a tap on either
            // shows it.
            holder.getOverflowButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v, appInfo);
                }
            });

            holder.getOverflowLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v, appInfo);
                }
            });
        }

    }

    /**
     * Counts selected rows, since only true entries are kept.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live array; clearSelection swaps in a new one, so a reference taken earlier
     * keeps the old selection.
     */
    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    /** The data changed: the grid shows the list again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Every row is rebound so all selection overlays hide.
     */
    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Only the changed row is rebound, which updates its overlay in bindAppItem.
     */
    public void setSelected(int position, boolean isSelected) {
        if (isSelected) {
            this.selectedItems.put(position, isSelected);
        } else {
            this.selectedItems.delete(position);
        }
        this.notifyItemChanged(position);
    }

    public void shareApk(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            context.startActivity(Intent.createChooser(
                    intent, null));
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            activity.startActivityForResult(Intent.createChooser(
                    intent, null), requestCode);
        }
    }

    /**
     * Sends several APKs at once: setAction replaces ACTION_SEND with ACTION_SEND_MULTIPLE, and
     * each path becomes a file Uri in EXTRA_STREAM; an empty list still opens the chooser with no
     * streams.
     */
    public void shareApks(List<String> apkList) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String apkPath : apkList) {
            uris.add(Uri.fromFile(new File(apkPath)));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivityForResult(Intent.createChooser(
                intent, null), requestCode);


    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so an unselected row becomes selected and a selected
        // one is removed.
        this.setSelected(position, !this.selectedItems.get(position));
    }

    /**
     * Asks the system to uninstall the package, started for result with request code 1 rather than
     * requestCode.
     */
    public void uninstallApp(String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent =
                new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        activity.startActivityForResult(uninstallIntent, 1);
    }

    @Override
    public int getItemCount() {
        // Ad slots and app rows are counted alike, so each adapter position indexes items
        // directly.
        return items.size();
    }

    // View types: 0 = app item, 1 = ad slot
    @Override
    public int getItemViewType(int position) {

        // Type -1 matches no case in onCreateViewHolder or onBindViewHolder.
        if (items.get(position) instanceof String) {
            return 1;
        } else if (items.get(position) instanceof AppInfo) {
            return 0;
        }
        // Null entries also land here, since instanceof is false for null.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The case values here must match those returned by getItemViewType; any other value
        // binds nothing.
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                Log.i("ComplexAppAdapter", "onBindViewHolder  APP");
                // The cast holds because onCreateViewHolder made an AppViewHolder for type 0.
                bindAppItem((AppViewHolder) holder, position);
                break;

            case 1:
                AdViewHolder adViewHolder =
                        (AdViewHolder) holder;
                // Clears the previous ad before adding, because a view can belong to only one
                // parent. loadAd makes a new view for each slot, so none is added twice.
                adViewHolder.getAdContainer().removeAllViews();
                // loadAd must run before addView, which reads the adView field it has just
                // replaced.
                loadAd();
                adViewHolder.getAdContainer().addView(adView);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent on each call so inflation uses the RecyclerView's context.
        inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                Log.i("ComplexAppAdapter", "onCreateViewHolder  APP");
                View view = inflater.inflate(R.layout.all_app_layout, parent, false);
                holder = new AppViewHolder(view);
                break;
            case 1:
                Log.i("ComplexAppAdapter", "onCreateViewHolder  ADS");
                // The ad layout's root must be a LinearLayout for this cast; the field keeps only
                // the most recently created container.
                adContainer = (LinearLayout)
                        inflater.inflate(R.layout.testing, parent,
                                false);
                holder = new AdViewHolder(adContainer);
                break;
        }
        return holder;

    }


    /**
     * Looks its views up once, at creation, so binding only reads the cached references.
     */
    private class AppViewHolder extends RecyclerView.ViewHolder {


        private TextView nameView, sizeView;

        private ImageView iconView, overflowButton;

        private CardView container;

        /**
         * Shown over a row whose position is in selectedItems.
         */
        RelativeLayout selectedOverlay;
        LinearLayoutCompat overflowLayout;

        private AppViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.appName);
            iconView = view.findViewById(R.id.appIcon);
            overflowButton = view.findViewById(R.id.overflow);
            overflowLayout = view.findViewById(R.id.llOverflow);
            sizeView = view.findViewById(R.id.appSize);
            container = view.findViewById(R.id.container);
            selectedOverlay = view.findViewById(R.id.rlSelected);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getSizeView() {
            return sizeView;
        }

        public LinearLayoutCompat getOverflowLayout() {
            return overflowLayout;
        }

        public ImageView getOverflowButton() {
            return overflowButton;
        }

        public RelativeLayout getSelectedOverlay() {
            return this.selectedOverlay;
        }


    }

}
