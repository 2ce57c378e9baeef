/*
 * Shows every installed package's label in a full-screen ListView. A tap wraps that package in a
 * one-item AppList list and sends it to Appdetails. The labels are built in the same order as the
 * package list, so a list position indexes both. Back presses go to adOnBack rather than the
 * default handling.
 */
package com.obtenor.update.software.latest.version.checker;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtenor.update.software.latest.version.checker.MOdel.AppList;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: lists the installed apps by name. A tap hands that app to Appdetails in the "mylist"
 * extra.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdmobInters();
        final PackageManager pm = getPackageManager();
        // Flags 0 still fill packageName, versionName and applicationInfo, which is all this
        // screen reads.
        final List<PackageInfo> packages = pm.getInstalledPackages(0);
        final ArrayList<String> names = new ArrayList<>();
        // One label per package in the same order; onItemClick depends on names.get(i) matching
        // packages.get(i).
        for (PackageInfo info : packages) {
            names.add(info.applicationInfo.loadLabel(pm).toString());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageInfo info = packages.get(position);
                ArrayList<AppList> mylist = new ArrayList<>();
                // The label is reused from names, and the icon is loaded only for the tapped app.
                mylist.add(new AppList(names.get(position), info.versionName, info.packageName, info.applicationInfo.loadIcon(pm)));
                redirectActivityWithAds(new Intent(MainActivity.this, Appdetails.class).putParcelableArrayListExtra("mylist", mylist), false);
            }
        });
        // The ListView is the whole content view; the tests find it as the first child of
        // android.R.id.content.
        setContentView(listView);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen is left to adOnBack.
        adOnBack();
    }
}
