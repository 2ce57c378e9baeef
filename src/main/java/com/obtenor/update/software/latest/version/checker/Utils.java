package com.obtenor.update.software.latest.version.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import org.jsoup.Jsoup;

import java.io.IOException;

/**
 * Reads an app's Play Store page and its last update on the phone for the update check in
 * Appdetails. The system property playstore.url (the address up to "id=") points the page
 * elsewhere, such as the stand-in in stubs/playstore.
 */
public class Utils {
    private static String playStorePage(String pkg) {
        return System.getProperty("playstore.url", "https://play.google.com/store/apps/details?id=") + pkg;
    }

    public static long getCurrenttimeApps(Context context, String pkg) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(pkg, 0).lastUpdateTime;
    }

    public static boolean isAppLiveOnPlayStore(String pkg) throws IOException {
        return Jsoup.connect(playStorePage(pkg)).ignoreHttpErrors(true).execute().statusCode() != 404;
    }

    /** The date that follows "Updated on", as the page writes it, such as "Dec 10, 2026". */
    public static String getJsoupResultForApps(String pkg) throws IOException {
        return Jsoup.connect(playStorePage(pkg)).get().selectFirst(":containsOwn(Updated on) + *").text();
    }
}
