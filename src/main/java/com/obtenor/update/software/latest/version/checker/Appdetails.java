/*
 * Shows an app's name, version, package and icon, taken from a parcelable AppList list passed in
 * the launch intent under "mylist", and checks whether the Play Store has a newer release.
 * onCreate fills the views and wires buttons for going back, launching the app and opening its
 * store page. It then starts VersionChecker, which shows a spinner and fetches the store's update
 * date on a worker thread into playstoreAppUpdateDate. Back on the UI thread, the task hands off
 * to CheckUPdate, which compares that date with Utils.getCurrenttimeApps for the package and shows
 * an update dialog or a toast. The pakg field must be set before the task runs, because both the
 * task and the check read it.
 */
package com.obtenor.update.software.latest.version.checker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.allnetworkads.admob.ENUMS;
import com.obtenor.update.software.latest.version.checker.MOdel.AppList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class Appdetails extends BaseActivity {
    Drawable icon;
    TextView txtname,txtversion,txtpkg;
    ImageView appicon,imglucncapp,imgplaystore,imagback;
    String name,versoin,pakg;
    private String playstoreAppUpdateDate;
    private ProgressDialog progressDialog;
    private VersionChecker versionChecker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_appdetails);
        refreshAd(ENUMS.LARGE_ADS);
        txtname=findViewById(R.id.textView25);
        txtversion=findViewById(R.id.textView26);
        txtpkg=findViewById(R.id.textView27);
        appicon=findViewById(R.id.imageView12);
        imglucncapp=findViewById(R.id.imageViewlunchphone);
        imgplaystore=findViewById(R.id.imageViewlunchplaystore);
        imagback=findViewById(R.id.imageView10);
        imagback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task and
               // finishes the activities above it, rather than stacking a new instance.
               startActivity(new Intent(Appdetails.this,MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        ArrayList<AppList> appLists = getIntent().getExtras().getParcelableArrayList("mylist");
        // Each pass overwrites the fields, so the last entry is the one shown; an empty list
        // leaves the fields null and the icon unchanged.
        for (int i =0;i<appLists.size();i++)
        {
            name=appLists.get(i).getName();
            versoin=appLists.get(i).getVersion();
            pakg=appLists.get(i).getPackages();
            appicon.setImageDrawable(appLists.get(i).getIcon());
        }
        // String concatenation turns a null field into the text "null", and the launch and store
        // buttons later read the package back from this text.
        txtversion.setText(""+versoin );
        txtpkg.setText(""+pakg );
        txtname.setText(""+name);
        imglucncapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Launches the package shown in txtpkg, not the pakg field itself.
                openApp(txtpkg.getText().toString());

            }
        });
        imgplaystore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            Openlaystore(txtpkg.getText().toString());

            }
        });

        // Started last, so pakg is already set when doInBackground reads it.
        versionChecker = new VersionChecker();
        versionChecker.execute();
    }

    @Override
    protected void onDestroy() {
        // A recreated activity starts its own lookup, so this one is cancelled and its spinner closed.
        versionChecker.cancel(true);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void Openlaystore(String pkgname)
    {

        try {
            // The market scheme opens the Play Store app; if no activity handles it, the web store
            // page is opened in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgname)));

        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgname)));
        }
    }

    private void openApp(String pakge)
    {
        try
        {
            // Returns null when the package has no launch activity. Any failure to start it shows
            // a toast.
            Intent intent = getPackageManager().getLaunchIntentForPackage(pakge);
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.getCause();
            Toast.makeText(getApplicationContext(),"App cannot be opened", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reports whether the package manager knows the name: getPackageInfo throws
     * NameNotFoundException for an unknown package, and that becomes false.
     */
    public static boolean isAppInstalled(Appdetails activcontext, String pkgname)
    {
        PackageManager pm = activcontext.getPackageManager();
        boolean isInstalled ;
        try {
            pm.getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e)
        {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * CHECK UPDATE AVAILABLE OR NOT
     */
    private void CheckUPdate() {
        // The pattern expects an abbreviated month name, a two-digit day, a comma and a four-digit
        // year, parsed in the device's default locale.
        SimpleDateFormat playStoreFormat = new SimpleDateFormat("MMM dd, yyyy");
        try {

            // A null date (app not live, or the lookup failed) or unparseable text throws into the
            // catch below, which shows an error toast.
            Date playStoreDate = playStoreFormat.parse(playstoreAppUpdateDate);
            // The parsed text has no time part, so this is midnight of that day in the device's
            // default time zone.
            long appLastUpdateMillis = playStoreDate.getTime();
            long mobileUpdateDateMillis = Utils.getCurrenttimeApps(this, pakg);

            // The comparison is strictly greater, so equal values count as up to date and take the
            // toast branch.
            if (appLastUpdateMillis > mobileUpdateDateMillis)
            {
                AlertDialog.Builder appUpdateAlertBox = new AlertDialog.Builder(this);
                // Not cancelable, so back or an outside tap can't dismiss it and the user must
                // pick a button.
                appUpdateAlertBox.setCancelable(false);
                appUpdateAlertBox.setTitle("Please update your app");
                appUpdateAlertBox.setMessage("This app version is no longer supported. Please update your app from the Play Store.");
                appUpdateAlertBox.setPositiveButton("UPDATE NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pakg)));
                        } catch (ActivityNotFoundException exception) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pakg)));
                        }
                    }
                });
                appUpdateAlertBox.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                appUpdateAlertBox.show();
            } else {
                Toast.makeText(getApplicationContext(),"No Update Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Could not check for updates", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs as an AsyncTask: onPreExecute and onPostExecute on the UI thread, doInBackground on a
     * worker thread. A cancelled task skips onPostExecute, so no check runs after onDestroy
     * cancels it.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Appdetails.this, null, null, true);
            progressDialog.setContentView(R.layout.custom_progress_dialog_layout);
            // A transparent window background leaves only the custom layout visible.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setMessage("Loading..");
            // Back cannot dismiss the spinner; it closes only in onPostExecute or onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String updateDate) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Reads the field rather than updateDate. Both hold the same value.
            CheckUPdate();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the app isn't live, the field stays unset and null is returned. Exceptions
                // are printed and swallowed, so the result is whatever was stored before the
                // failure.
                boolean isAppLiveOnPlayStore = Utils.isAppLiveOnPlayStore(pakg);
                if (isAppLiveOnPlayStore)
                {
                    // Written on the worker thread and read by CheckUPdate on the UI thread after
                    // onPostExecute.
                    playstoreAppUpdateDate = Utils.getJsoupResultForApps(pakg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return playstoreAppUpdateDate;
        }
    }
}
