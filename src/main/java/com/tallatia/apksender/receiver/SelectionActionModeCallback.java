/*
 * Bound to the activity's grid adapter and to the same list that adapter shows. Selected positions
 * index that list, and ending the mode hands control back to MainActivity through clearActionMode.
 */
package com.tallatia.apksender.receiver;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.tallatia.apksender.R;
import com.tallatia.apksender.activity.MainActivity;

import app.adapter.AppListAdapter;
import app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the selection mode: icon and name taps are off while it lasts, its send action shares
 * the apk files of the selected rows, and ending it clears the selection.
 */
public class SelectionActionModeCallback implements ActionMode.Callback {
    private final MainActivity activity;
    private final AppListAdapter adapter;
    private final ArrayList<Object> apps;

    public SelectionActionModeCallback(MainActivity activity, AppListAdapter adapter, ArrayList<Object> apps) {
        this.activity = activity;
        this.adapter = adapter;
        this.apps = apps;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.selection_menu, menu);
        adapter.clickEnabled = false;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Nothing in the menu changes after creation, so false tells the mode that no update is
        // needed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() != R.id.action_send_selected)
            return false;
        SparseBooleanArray selected = adapter.getSelectedItems();
        List<String> apkPaths = new ArrayList<String>();
        // Each key is an adapter position that must hold an AppInfo in apps; any other entry at
        // that position would make the cast throw.
        for (int i = 0; i < selected.size(); i++)
            apkPaths.add(((AppInfo) apps.get(selected.keyAt(i))).apkPath);
        adapter.shareApks(apkPaths);
        // Finishing the mode runs onDestroyActionMode, which clears the selection and turns clicks
        // back on.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        adapter.clearSelection();
        adapter.clickEnabled = true;
        activity.clearActionMode();
    }
}
