package com.welveno.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.control.center.ios.R;

/**
 * Chooses the apps that the panel's four custom buttons open: a tap on an app asks for the button.
 */
public class FavoriteApplicationActivity extends AppListActivity {
    @Override
    protected void onAppChosen(final String packageName) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.favorite_slot)
                .setItems(new String[]{"1", "2", "3", "4"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveApp("favorite_app_" + (which + 1), packageName);
                    }
                })
                .show();
    }
}
