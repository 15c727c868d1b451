/*
 * Log screen that keeps the base log activity's behaviour but applies the AutoRemote theme, adds
 * the shared AutoRemote menu items and opens a help dialog from the help item.
 */
package com.fenvolia.autoremote.activity;

import android.view.Menu;
import android.view.MenuItem;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.dialogs.HelpDialog;
import com.fenvolia.log.ActivityLogBase;
import com.fenvolia.retrofit.R;

public class ActivityLog extends ActivityLogBase {

    @Override
    protected void setupTheme() {
        AutoRemoteHelper.applyTheme(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean returnVal=super.onCreateOptionsMenu(menu);
        AutoRemoteHelper.addMenuItems(this,menu);
        return returnVal;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class still handles every item first; the help item then overrides its result
        // with true.
        boolean returnVal=super.onOptionsItemSelected(item);
        if (item.getItemId()==R.id.config_help)
        {
            new HelpDialog(this).show();
            return true;
        }
        return returnVal;
    }
}
