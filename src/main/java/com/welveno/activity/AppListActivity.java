/*
 * Loads the launcher activities on a background thread, sorts them by display name, then fills a
 * ListView whose rows show each app's label with its icon on the left. Subclasses decide what a
 * tap does through onAppChosen and can store the choice with saveApp, which writes a string to the
 * default shared preferences.
 */
package com.welveno.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.control.center.ios.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps by label, with a progress bar while they load; a tap on one calls
 * onAppChosen with its package name.
 */
public abstract class AppListActivity extends Activity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list);
        final ListView list = (ListView) findViewById(R.id.app_list);
        final View progress = findViewById(R.id.progress_bar);
        final PackageManager pm = getPackageManager();
        // 40 dp in pixels: at density 2.0 this is 80.
        final int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        list.setOnItemClickListener(this);
        new AsyncTask<Void, Void, List<ResolveInfo>>() {
            @Override
            protected List<ResolveInfo> doInBackground(Void... params) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                // Sorting by display name loads each app's label, so it runs off the main thread
                // along with the query.
                Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
                return apps;
            }

            @Override
            protected void onPostExecute(List<ResolveInfo> apps) {
                // Runs on the main thread; the progress bar is hidden only after the adapter is
                // set.
                list.setAdapter(new ArrayAdapter<ResolveInfo>(AppListActivity.this,
                        android.R.layout.simple_list_item_1, apps) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // The super class reuses convertView and fills it with the item's
                        // toString(), which the label then replaces.
                        TextView text = (TextView) super.getView(position, convertView, parent);
                        ResolveInfo app = getItem(position);
                        text.setText(app.loadLabel(pm));
                        Drawable icon = app.loadIcon(pm);
                        // setCompoundDrawables draws a drawable only within bounds already set, so
                        // they are set here to the square icon size.
                        icon.setBounds(0, 0, iconSize, iconSize);
                        text.setCompoundDrawables(icon, null, null, null);
                        return text;
                    }
                });
                progress.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item at position is the ResolveInfo the adapter holds, so subclasses get its
        // activity's package name.
        onAppChosen(((ResolveInfo) parent.getItemAtPosition(position)).activityInfo.packageName);
    }

    /**
     * Called when the user taps an app
     *
     * @param packageName the app's package name
     */
    protected abstract void onAppChosen(String packageName);

    /**
     * Stores the package name under key in the app's preferences
     */
    protected void saveApp(String key, String packageName) {
        // apply() writes asynchronously, so the call returns at once.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, packageName).apply();
    }
}
